/*
 * Exercises appointment 7001 against the test backend and a local presence server. The tests cover
 * opening it from the dashboard's action items, running the video visit, the status shown for each
 * lookup value, and how the details screen reacts when check-in fails. A PusherServer is started
 * before each test, and its address and key go into system properties that are cleared afterwards.
 * Helpers read and edit the first appointment row under the lock on server.state(). The call tests
 * then drive MultiVideoCallActivity_ and check the result codes it hands back to the details
 * screen.
 */
package com.garmelia.ui.activity.appointments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.google.gson.JsonObject;
import com.opentok.android.Publisher;
import com.opentok.android.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PusherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Appointment 7001 (video visit with provider 301, Pending) from the dashboard, and its video call. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentVisitTest extends TestBackend {

    /**
     * Presence server for the current test, created in startPusher and stopped in stopPusher.
     */
    private PusherServer pusher;

    @Before
    public void startPusher() {
        pusher = PusherServer.start(0);
        // The properties are set before any activity is built and cleared in stopPusher, so one
        // test's server address does not carry into the next.
        System.setProperty("pusher_host", pusher.url());
        System.setProperty("pusher_key", pusher.key());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopPusher() {
        pusher.stop();
        System.clearProperty("pusher_host");
        System.clearProperty("pusher_key");
    }

    /**
     * Returns the first appointments row, the one every helper edits. Callers already holding the
     * lock re-enter it here, which Java monitors allow.
     */
    private JsonObject appointment() {
        synchronized (server.state()) {
            return server.state().getAsJsonArray("appointments").get(0).getAsJsonObject();
        }
    }

    private boolean stored(String key) {
        synchronized (server.state()) {
            return appointment().get(key).getAsBoolean();
        }
    }

    private void setStatus(int lookup) {
        synchronized (server.state()) {
            appointment().addProperty("appointmentStatusLU", lookup);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Concatenates, depth first, the text of every TextView under view, each followed by a space,
     * so a row can be matched by a substring of its labels; non-text leaves add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** StartActivity_ -> dashboard -> the appointment's action item -> its details, loaded. */
    private AppointmentDetailsActivity_ openFromActionItem() {
        login();
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        DashboardActivity_ dashboard = next(start, DashboardActivity_.class);
        await(() -> dashboard.getPatient() != null); // a row's tap opens nothing before the patient's reply
        RecyclerView items = dashboard.findViewById(R.id.action_items_list);
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand so its rows exist as children. The tall
        // 5000-pixel bounds give them room before the search.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 5000);
        View row = null;
        // Stops at the first row whose combined text contains the visit title; no match leaves row
        // null and fails the assertion.
        for (int i = 0; i < items.getChildCount() && row == null; i++) {
            if (texts(items.getChildAt(i)).contains("Video visit with")) row = items.getChildAt(i);
        }
        assertTrue("no appointment action item", row != null);
        row.performClick();
        AppointmentDetailsActivity_ details = next(dashboard, AppointmentDetailsActivity_.class);
        View data = details.findViewById(R.id.data_container);
        await(() -> data.getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void appointmentOpensFromActionItemAndIsAcknowledged() {
        AppointmentDetailsActivity_ details = openFromActionItem();
        assertEquals("Dr. Dana Whitfield", text(details, R.id.appointment_provider_value));
        assertEquals("20 minutes", text(details, R.id.appointment_duration_value));
        assertEquals(View.VISIBLE, details.findViewById(R.id.start_visit_btn).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.appointment_status).getVisibility());
        // The acknowledgement is stored asynchronously after the details load, so the test waits
        // for the flag.
        await(() -> stored("patientAcknowledged"));
    }

    @Test
    public void startVisitChecksInConnectsShowsProviderMutesSwapsAndEnds() {
        AppointmentDetailsActivity_ details = openFromActionItem();
        details.findViewById(R.id.start_visit_btn).performClick();
        MultiVideoCallActivity_ call = next(details, MultiVideoCallActivity_.class);
        // The publisher and its stream are created asynchronously; the check-in flag is asserted
        // only once the stream exists.
        await(() -> call.getPublisher() != null && call.getPublisher().getStream() != null);
        assertTrue(stored("patientCheckedIn"));
        // Member 2001 joins the appointment's presence channel during the call, and the last wait
        // checks that the channel is empty again after it ends.
        await(() -> pusher.members("presence-appointment-7001").contains("2001"));
        // Starting the visit is expected to write exactly one appointment log entry.
        await(() -> {
            synchronized (server.state()) {
                return server.state().getAsJsonArray("appointmentLogs").size() == 1;
            }
        });
        View preview = call.findViewById(R.id.preview);
        assertEquals(View.VISIBLE, preview.getVisibility());

        // A remote stream adds one tile to the container and hides the local preview.
        Session.addRemoteStream();
        ViewGroup tiles = call.findViewById(R.id.container);
        await(() -> tiles.getChildCount() == 1);
        assertEquals(View.GONE, preview.getVisibility());

        call.findViewById(R.id.btn_mute_publisher).performClick();
        assertFalse(call.getPublisher().getPublishAudio());
        int camera = ((Publisher) call.getPublisher()).getCameraId();
        call.findViewById(R.id.btn_swap_camera).performClick();
        // Swapping moves between camera ids 0 and 1, so the new id is 1 minus the old one.
        assertEquals(1 - camera, ((Publisher) call.getPublisher()).getCameraId());

        call.findViewById(R.id.btn_end_call).performClick();
        // The always-true wait only lets queued work run so the end-visit dialog exists before
        // confirm looks it up.
        await(() -> true);
        confirm(call);
        await(call::isFinishing);
        assertEquals(AppointmentDetailsActivity.CALL_ENDED, shadowOf(call).getResultCode());
        await(() -> pusher.members("presence-appointment-7001").isEmpty());
    }

    @Test
    public void statusShownForEachAppointmentState() {
        login();
        // null marks the status for which the action container is shown instead of a status label.
        String[] shown = {"Scheduled", null, null, "Completed", "Cancelled"}; // lookups 31..35
        for (int k = 0; k < shown.length; k++) {
            // Each pass stores the next lookup from 31 to 35 and then builds a fresh details
            // activity for the same appointment, so each one loads that status.
            setStatus(31 + k);
            AppointmentDetailsActivity_ details = Robolectric.buildActivity(AppointmentDetailsActivity_.class,
                    AppointmentDetailsActivity_.intent(RuntimeEnvironment.getApplication()).appointmentId(7001).get()).setup().get();
            View data = details.findViewById(R.id.data_container);
            await(() -> data.getVisibility() == View.VISIBLE);
            String status = shown[k];
            // The status string is the assertion message, so a failure names the case.
            assertEquals(status, status == null ? View.VISIBLE : View.GONE, details.findViewById(R.id.appointment_action_container).getVisibility());
            assertEquals(status, status == null ? View.GONE : View.VISIBLE, details.findViewById(R.id.appointment_status).getVisibility());
            if (status != null) assertEquals(status, text(details, R.id.appointment_status));
        }
    }

    @Test
    public void checkInFailureEndsCallWhenVisitEndedElseVisitRestarts() {
        AppointmentDetailsActivity_ details = openFromActionItem();
        details.findViewById(R.id.start_visit_btn).performClick();
        // The call intent is taken rather than run, so the backend can be changed before the call
        // activity starts.
        Intent callIntent = shadowOf(details).getNextStartedActivity();
        synchronized (server.state()) {
            // Giving the appointment another patient makes check-in fail for the logged-in one,
            // and the call finishes with RESULT_CANCELED.
            appointment().addProperty("patientId", 1002);
        }
        MultiVideoCallActivity_ failed = Robolectric.buildActivity(MultiVideoCallActivity_.class, callIntent).setup().get();
        await(failed::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        synchronized (server.state()) {
            appointment().addProperty("patientId", 1001);
        }
        // Handing the cancelled result back makes the details screen queue another call intent to
        // restart the visit.
        shadowOf(details).receiveResult(callIntent, Activity.RESULT_CANCELED, null);
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        callIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(MultiVideoCallActivity_.class.getName(), callIntent.getComponent().getClassName());

        // Lookup 34 is the fourth entry of the table above, "Completed". With it stored, the next
        // call ends with CALL_ENDED, and the details screen shows the status and starts nothing.
        setStatus(34);
        MultiVideoCallActivity_ ended = Robolectric.buildActivity(MultiVideoCallActivity_.class, callIntent).setup().get();
        await(ended::isFinishing);
        assertEquals(AppointmentDetailsActivity.CALL_ENDED, shadowOf(ended).getResultCode());
        shadowOf(details).receiveResult(callIntent, AppointmentDetailsActivity.CALL_ENDED, null);
        await(() -> "Completed".equals(text(details, R.id.appointment_status)));
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    /** Presses Yes in the end-visit dialog. */
    public static void confirm(Activity activity) {
        // The dialog fragment is found by its class name used as the tag; the cast means only a
        // MultiVideoCallActivity may be passed.
        Fragment dialog = ((MultiVideoCallActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(MultiVideoCallActivity.EndCallConfirmationDialogFragment.class.getName());
        assertTrue("no end-visit dialog", dialog != null);
        MaterialDialog shown = (MaterialDialog) ((android.support.v4.app.DialogFragment) dialog).getDialog();
        assertEquals("End visit", shown.getTitleView().getText().toString());
        shown.getActionButton(DialogAction.POSITIVE).performClick();
        // Idles the main looper so the Yes click is handled before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
