/*
 * Tests the refill request wizard against the test backend. The local dashboard helper logs in and
 * pages the cases pager until the named case card shows. The tests then walk the steps in order
 * (refill screen, drug name, optional case choice, photo, note, send), each reached from the last
 * with next. Results come from the backend's state under its lock, mostly through lastRx, which
 * expects exactly two medication requests and takes the second as the one just sent.
 */
package com.garmelia.ui.activity.prescription;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.AfterHoursActivity_;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.messages.MessageActivity_;
import com.garmelia.ui.activity.provider.ProviderMenuActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rx refills: asked from a case's provider menu, on a new case, started over; a sent one viewed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PrescriptionTest extends TestBackend {

    /**
     * The bytes the fake camera writes; the uploaded medium's _size is later compared with this
     * array's length.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    @Test
    public void refillFromTheCaseProviderMenu() {
        // Reaches the refill through the Skin rash card's provider avatar, so the refill carries
        // that case and its provider.
        PrescriptionRefillActivity_ refill = refillFromCase(dashboard("Skin rash"));
        // the case card shows the case's own provider, to whom the refill goes
        assertEquals("Dr. Priya Natarajan", text(refill, R.id.new_request_title));
        assertEquals("Refill for Alex", text(refill, R.id.new_request_subtitle));

        // Skips the photo and fills in the note; the summary must then list both the drug and the
        // note.
        PrescriptionSendActivity_ send = throughSteps(refill, "Hydrocortisone cream", "Almost empty");
        assertNotNull(find(send.findViewById(R.id.prescription_summary_list), "Hydrocortisone cream"));
        assertNotNull(find(send.findViewById(R.id.prescription_summary_list), "Almost empty"));

        send.findViewById(R.id.submit_btn).performClick();
        await(send::isFinishing);
        assertEquals("Your refill request was sent", ShadowToast.getTextOfLatestToast());
        // her office is closed: the after-hours screen opens
        next(send, AfterHoursActivity_.class);
        // The new request sits at index 1 in lastRx; its message must belong to the card's case
        // and must be sent, not a draft.
        JsonObject rx = lastRx();
        assertEquals("Almost empty", rx.get("patientNote").getAsString());
        assertEquals(3002, rx.get("recipientId").getAsInt());
        JsonObject message = message(rx.get("messageId").getAsInt());
        assertEquals(4002, message.get("caseId").getAsInt());
        assertFalse("message sent", message.has("_draft"));
    }

    @Test
    public void refillGoesToTheProviderChosenInTheMenu() {
        DashboardActivity_ dashboard = dashboard("Skin rash");
        // a message from the case's other provider, and her avatar there
        click(dashboard, "Please send a photo of the rash");
        MessageActivity_ message = next(dashboard, MessageActivity_.class);
        // Idling lets the message screen finish binding before its provider selector is tapped.
        idle();
        message.findViewById(R.id.primary_provider_selector).performClick();
        ProviderMenuActivity_ menu = next(message, ProviderMenuActivity_.class);
        menu.findViewById(R.id.provider_action_refill).performClick();
        PrescriptionRefillActivity_ refill = next(menu, PrescriptionRefillActivity_.class);
        assertEquals("Dr. Priya Natarajan", text(refill, R.id.new_request_title));

        // An empty note is allowed; the checks below cover only the recipient and the case that
        // holds the message.
        PrescriptionSendActivity_ send = throughSteps(refill, "Hydrocortisone cream", "");
        send.findViewById(R.id.submit_btn).performClick();
        await(send::isFinishing);
        // her office is closed: the after-hours screen opens
        next(send, AfterHoursActivity_.class);
        JsonObject rx = lastRx();
        assertEquals(3002, rx.get("recipientId").getAsInt());
        assertEquals(4002, message(rx.get("messageId").getAsInt()).get("caseId").getAsInt());
    }

    @Test
    public void startOverKeepsTheRefillScreenAndSendsNothing() {
        PrescriptionRefillActivity_ refill = refillFromCase(dashboard("Skin rash"));
        PrescriptionNameActivity_ name = name(refill, "Hydrocortisone cream");
        PrescriptionAttachPhotoActivity_ photo = next(name, PrescriptionAttachPhotoActivity_.class);
        photo.findViewById(R.id.skip_btn).performClick();
        PrescriptionNoteActivity_ note = next(photo, PrescriptionNoteActivity_.class);
        note.findViewById(R.id.next_btn).performClick();
        PrescriptionSendActivity_ send = next(note, PrescriptionSendActivity_.class);
        // Start over asks for confirmation, and yes() taps its positive button.
        send.findViewById(R.id.start_over_btn).performClick();
        yes();
        assertTrue(send.isFinishing());

        // each step hands the result back and closes; the refill screen stays for another try
        Activity[] chain = {send, note, photo, name, refill};
        // Walks backward along the chain: each finishing screen's result goes to the screen that
        // started it, and every screen but refill must be finishing before its result is passed
        // on.
        for (int i = 1; i < chain.length; i++) {
            assertTrue(chain[i - 1].isFinishing());
            shadowOf(chain[i]).receiveResult(chain[i - 1].getIntent(), shadowOf(chain[i - 1]).getResultCode(),
                    shadowOf(chain[i - 1]).getResultIntent());
        }
        assertFalse(refill.isFinishing());
        // Only the request already in the backend remains, so nothing was sent.
        assertEquals(1, count("medicationRequests"));
    }

    @Test
    public void refillWithoutCaseGoesToANewCaseWithItsPhoto() {
        DashboardActivity_ dashboard = dashboard("Skin rash");
        // the refill screen as it opens without a case
        PrescriptionRefillActivity_ refill = Robolectric.buildActivity(PrescriptionRefillActivity_.class,
                PrescriptionRefillActivity_.intent(dashboard).get()).setup().get();
        PrescriptionNameActivity_ name = name(refill, "Metformin 500 mg");
        PrescriptionChooseCaseActivity_ choose = next(name, PrescriptionChooseCaseActivity_.class);
        // The action area stays hidden until a case is picked; the first item is then chosen and
        // confirmed, and the checks below show a new case was made.
        assertEquals(View.GONE, choose.findViewById(R.id.choose_case_action_container).getVisibility());
        choose.findViewById(R.id.choose_case_item).performClick();
        choose.findViewById(R.id.action_btn).performClick();
        PrescriptionAttachPhotoActivity_ photo = next(choose, PrescriptionAttachPhotoActivity_.class);
        // Only this path takes a photo, so the sent request gets a linked medium.
        takePhoto(photo);
        PrescriptionNoteActivity_ note = next(photo, PrescriptionNoteActivity_.class);
        note.findViewById(R.id.next_btn).performClick();
        PrescriptionSendActivity_ send = next(note, PrescriptionSendActivity_.class);
        send.findViewById(R.id.submit_btn).performClick();
        await(send::isFinishing);
        // the primary provider's office is open: back to the dashboard
        next(send, DashboardActivity_.class);

        JsonObject rx = lastRx();
        assertEquals(3001, rx.get("recipientId").getAsInt());
        assertEquals("Metformin 500 mg", rx.get("drugName").getAsString());
        JsonObject message = message(rx.get("messageId").getAsInt());
        // The message points at a new case: its name, its status code and a cases count of 3 are
        // checked.
        JsonObject newCase = find("cases", "caseId", message.get("caseId").getAsInt());
        assertEquals("Rx refill", newCase.get("name").getAsString());
        assertEquals(11, newCase.get("caseStatusLU").getAsInt());
        assertEquals(3, count("cases"));
        // the photo was uploaded and linked to the request
        JsonObject medium = find("media", "mediumId", rx.get("_mediumId").getAsInt());
        // Equal mediumURI values link the request to the medium, and the stored size must equal
        // PHOTO's length.
        assertEquals(rx.get("mediumURI").getAsString(), medium.get("mediumURI").getAsString());
        assertEquals(PHOTO.length, medium.get("_size").getAsInt());
    }

    @Test
    public void sentRefillOpensFromTheCaseTimeline() {
        synchronized (server.state()) {
            // without its visit, case 4001 shows as a case card with its timeline
            server.state().getAsJsonArray("appointments").get(0).getAsJsonObject().remove("_caseId");
        }
        DashboardActivity_ dashboard = dashboard("Persistent cough");
        // the Medications row of the case card
        click(dashboard, "Prescription refill");
        PrescriptionSummaryActivity_ summary = next(dashboard, PrescriptionSummaryActivity_.class);
        idle();
        View list = summary.findViewById(R.id.prescription_summary_list);
        assertNotNull(find(list, "Albuterol inhaler"));
        assertNotNull(find(list, "Running low, about three days left."));
        // A sent refill is read-only: the summary hides its action area.
        assertEquals(View.GONE, summary.findViewById(R.id.prescription_summary_action_container).getVisibility());
    }

    // -------- helpers

    private static DashboardActivity_ dashboard(String caseName) {
        login();
        DashboardActivity_ dashboard = next(Robolectric.buildActivity(StartActivity_.class).setup().get(), DashboardActivity_.class);
        ViewPager pager = dashboard.findViewById(R.id.dashboard_cases_pager);
        // swipes to the case card
        await(() -> {
            idle();
            PagerAdapter cards = pager.getAdapter();
            // In each await pass, pages through the cards until the case name shows, stopping
            // early once found; while the adapter is still null the loop is skipped and await
            // tries again.
            for (int i = 0; cards != null && i < cards.getCount() && find(pager, caseName) == null; i++) {
                pager.setCurrentItem(i, false);
                idle();
            }
            return find(pager, caseName) != null;
        });
        return dashboard;
    }

    /** The shown case card's provider avatar → provider menu → refill. */
    private static PrescriptionRefillActivity_ refillFromCase(DashboardActivity_ dashboard) {
        View card = find(dashboard.findViewById(R.id.dashboard_cases_pager), "Skin rash");
        // Climbs from the matched text to the first ancestor that holds a provider selector, and
        // takes that ancestor as the card.
        while (card.findViewById(R.id.primary_provider_selector) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.primary_provider_selector).performClick();
        ProviderMenuActivity_ menu = next(dashboard, ProviderMenuActivity_.class);
        menu.findViewById(R.id.provider_action_refill).performClick();
        return next(menu, PrescriptionRefillActivity_.class);
    }

    private static PrescriptionNameActivity_ name(PrescriptionRefillActivity_ refill, String drug) {
        refill.findViewById(R.id.new_request_attach_message).performClick();
        PrescriptionNameActivity_ name = next(refill, PrescriptionNameActivity_.class);
        // The action area is hidden while the field is empty; the drug is then typed and Next
        // tapped, and the caller picks up the screen that follows.
        assertEquals(View.GONE, name.findViewById(R.id.prescription_text_action_container).getVisibility());
        ((EditText) name.findViewById(R.id.prescription_text_message_fld)).setText(drug);
        name.findViewById(R.id.next_btn).performClick();
        return name;
    }

    /**
     * Name, skipped photo, note and send in order; the final idle binds the summary list before
     * callers search it.
     */
    private static PrescriptionSendActivity_ throughSteps(PrescriptionRefillActivity_ refill, String drug, String noteText) {
        PrescriptionNameActivity_ name = name(refill, drug);
        PrescriptionAttachPhotoActivity_ photo = next(name, PrescriptionAttachPhotoActivity_.class);
        photo.findViewById(R.id.skip_btn).performClick();
        PrescriptionNoteActivity_ note = next(photo, PrescriptionNoteActivity_.class);
        ((EditText) note.findViewById(R.id.prescription_text_message_fld)).setText(noteText);
        note.findViewById(R.id.next_btn).performClick();
        PrescriptionSendActivity_ send = next(note, PrescriptionSendActivity_.class);
        idle();
        return send;
    }

    /** Takes a photo with a camera app that writes a picture where the app asked. */
    private static void takePhoto(PrescriptionAttachPhotoActivity_ photo) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, a camera feature and an app for the capture intent let the screen start a
        // capture. The pictures folder is created because Files.write below does not create
        // missing folders.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();

        photo.findViewById(R.id.prescription_attach_photo_btn).performClick();
        Intent capture = shadowOf(photo).getNextStartedActivityForResult().intent;
        // The capture intent names where the picture must go; the test writes PHOTO there itself,
        // then returns RESULT_OK with no data.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Files.write(new File(output.getPath()).toPath(), PHOTO);
        } catch (IOException e) {
            // Turns a write failure into a test failure, so callers need not declare IOException.
            throw new AssertionError(e);
        }
        shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static void yes() {
        // Idles first so the dialog has shown, and again after the tap so the confirmation's
        // effects run.
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private JsonObject lastRx() {
        synchronized (server.state()) {
            var all = server.state().getAsJsonArray("medicationRequests");
            // Exactly two requests are expected: the one already in the backend plus the one just
            // sent, taken from index 1.
            assertEquals(2, all.size());
            return all.get(1).getAsJsonObject();
        }
    }

    private JsonObject message(int id) {
        return find("messages", "messageId", id);
    }

    private JsonObject find(String collection, String key, int id) {
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray(collection)) {
                // Matches on the integer id and returns the stored object itself; an absent id
                // fails the test, naming the collection and the id.
                if (e.getAsJsonObject().get(key).getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no " + collection + " " + id);
    }

    private int count(String collection) {
        synchronized (server.state()) {
            return server.state().getAsJsonArray(collection).size();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void click(Activity activity, String text) {
        clickText(activity, text);
    }

    private static View find(View root, String text) {
        // Matches the text anywhere in a shown view, not only as a prefix.
        return findText(root, shown -> shown.contains(text));
    }
}
