/*
 * Covers message flows end to end and checks the outcome in the backend's state, not only on
 * screen. readAndReply opens the reply screen for message 5001, waits for the message to be marked
 * read, then sends and checks the stored reply's case and recipient. newCaseMessage filters
 * topics, sends, picks a case and passes each screen's result back by hand. messageWithImage
 * attaches a file before sending. The public helpers image, attach and reply are shared with
 * MediumsTest.
 */
package com.garmelia.ui.activity.messages;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.base.ChooseCaseActivity_;
import com.garmelia.ui.activity.cases.AttachMessageActivity_;
import com.garmelia.ui.activity.cases.NewCaseActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.dialog.ChooseApplicationDialogFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.garmelia.ui.activity.cases.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading and replying to a message, a message that starts a new case, and a message with a file. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends TestBackend {

    /** The patient's sent message with this text, from the stand-in. */
    JsonObject sent(String text) {
        // Matches on the body text alone, so the same text stored twice fails the size check
        // below; the has("body") guard skips rows without a body before getAsJsonObject("body") is
        // dereferenced.
        List<JsonObject> found = rows(server, "messages", m -> m.has("body")
                && text.equals(m.getAsJsonObject("body").get("text").getAsString()));
        assertEquals(1, found.size());
        JsonObject message = found.get(0);
        assertEquals(2001, message.get("senderId").getAsInt());
        // A message still flagged _draft was saved but not sent.
        assertFalse(message.has("_draft"));
        return message;
    }

    void send(SendMessageActivity send, String text) {
        ((EditText) send.findViewById(R.id.send_message_fld)).setText(text);
        send.findViewById(R.id.send_btn).performClick();
        // Callers read the backend right after, so this waits until the screen finishes, which the
        // tests take as the end of the send.
        await(send::isFinishing);
    }

    @Test
    public void readAndReply() {
        login();
        SendMessageActivity_ send = reply();
        // Opening message 5001 is expected to mark it read on the backend, and that write may land
        // after the reply screen shows, hence the wait.
        await(() -> row(server, "messages", "messageId", 5001).get("read").getAsBoolean());

        send(send, "Thank you, I feel better.");
        next(send, DashboardActivity_.class);
        JsonObject reply = sent("Thank you, I feel better.");
        assertEquals(4001, reply.get("caseId").getAsInt());
        assertEquals(3001, reply.get("recipientId").getAsInt());
    }

    @Test
    public void newCaseMessage() {
        login();
        NewCaseActivity_ newCase = newCase();
        newCase.findViewById(R.id.new_request_attach_message).performClick();
        AttachMessageActivity_ attach = next(newCase, AttachMessageActivity_.class);
        ((EditText) attach.findViewById(R.id.send_message_fld)).setText("rash");
        assertNotNull(find(layout(root(attach)), "Rash or skin problem"));
        assertNull(find(root(attach), "Cough or cold"));

        attach.findViewById(R.id.send_btn).performClick();
        ChooseCaseActivity_ choose = next(attach, ChooseCaseActivity_.class);
        choose.findViewById(R.id.choose_case_item).performClick();
        choose.findViewById(R.id.action_btn).performClick();
        // Results are not passed between activities here, so each one is handed back by hand:
        // first the chooser's to the attach screen, then the attach screen's to the new case
        // screen.
        shadowOf(attach).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        await(attach::isFinishing);
        // Only the result code is passed on; the new case screen finishes on it.
        shadowOf(newCase).receiveResult(attach.getIntent(), shadowOf(attach).getResultCode(), null);
        assertTrue(newCase.isFinishing());

        // The new case is found through the case id on the sent message, and its name is compared
        // with the app's own string resource.
        JsonObject c = row(server, "cases", "caseId", sent("rash").get("caseId"));
        assertEquals(newCase.getString(R.string.new_case_name), c.get("name").getAsString());
        assertEquals(301, c.get("providerId").getAsInt());
        assertEquals(11, c.get("caseStatusLU").getAsInt());
    }

    /** A gallery app, the permissions the screen asks for, and a small PNG file named rash.png. */
    public static File image() throws Exception {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        // The gallery is registered for this exact intent and type, so it resolves when the screen
        // asks for that content type; granting the permissions up front keeps a permission prompt
        // out of the flow.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*,video/*"), gallery);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rash.png");
        // Writes eight bytes; messageWithImage later expects the uploaded medium's _size to be 8.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        return image;
    }

    /** Attach → the gallery in the app chooser → the picked file shows in the grid. */
    public static void attach(SendMessageActivity send, File file) {
        send.findViewById(R.id.send_message_choose_medium).performClick();
        await(() -> true);
        Fragment mediums = send.getSupportFragmentManager().findFragmentById(R.id.mediums_fragment);
        MaterialDialog chooser = (MaterialDialog) ((DialogFragment) mediums.getChildFragmentManager()
                .findFragmentByTag(ChooseApplicationDialogFragment.class.getName())).getDialog();
        ListView apps = chooser.getListView();
        layout(apps);
        // The chooser list is laid out so row 0 exists, then row 0 is clicked, expected to be the
        // gallery that image() registered.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick result comes back with the file's Uri as its data, and the file's name must
        // then show in the grid.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertNotNull(find(layout(send.findViewById(R.id.mediums_list)), file.getName()));
    }

    /** The reply screen on message 5001. */
    public static SendMessageActivity_ reply() {
        MessageActivity_ message = message5001();
        message.findViewById(R.id.reply_btn).performClick();
        return next(message, SendMessageActivity_.class);
    }

    @Test
    public void messageWithImage() throws Exception {
        File image = image();
        login();
        SendMessageActivity_ send = reply();
        attach(send, image);

        send(send, "Here is a photo.");
        JsonObject medium = row(server, "media", "messageId", sent("Here is a photo.").get("messageId"));
        assertEquals("image/png", medium.get("contentType").getAsString());
        assertEquals(8, medium.get("_size").getAsInt());
    }
}
