/*
 * Feeds push payloads to the app's push service as raw receive intents, then checks the
 * notification it posts, the screen a tap opens and the server state the app changes. push
 * resolves the service from the manifest, runs it until it stops itself and returns the
 * notification under the expected id. tap fires the content intent and builds the started
 * activity. find reads a copy of a record from the server state under its lock. Each test logs in
 * first.
 */
package com.garmelia.gcm;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.bean.AuthManager_;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.appointments.AppointmentDetailsActivity_;
import com.garmelia.ui.activity.messages.MessageActivity_;
import com.garmelia.ui.activity.payments.PaymentDetailsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes delivered as the push host does, their notifications, taps and the task's Yes. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends TestBackend {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the notification manager, used to look up posted notifications by id; a null
     * result means nothing is posted under that id.
     */
    private final ShadowNotificationManager posted =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void loginRegistersThePushToken() throws Exception {
        login();
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE);
        // The device stored for user 2001 must carry the same token that the instance ID API hands
        // the app.
        assertEquals(token, find("devices", "userId", 2001).get("notificationToken").getAsString());
    }

    @Test
    public void messagePushOpensTheMessage() throws Exception {
        login();
        // A message push carries no message text and posts under id 1, so its shown text is built
        // from the payload's display name.
        Notification notification = push("{\"messageId\":5001,\"displayName\":\"Dr. Dana Whitfield\"}", null, 1);
        assertEquals(app.getString(R.string.format_notification_one_message, "Dr. Dana Whitfield"), text(notification));
        MessageActivity_ screen = tap(notification, MessageActivity_.class);
        String header = ((TextView) screen.findViewById(R.id.message_title)).getText().toString();
        assertTrue(header, header.startsWith("Dr. Dana Whitfield"));
        // Opening the message must mark it read on the server; each poll reads a fresh copy of the
        // record.
        await(() -> find("messages", "messageId", 5001).get("read").getAsBoolean());
    }

    /** A message push left unopened by one account does not become the target of the next account's push. */
    @Test
    public void nextAccountsMessagePushOpensItsOwnMessage() throws Exception {
        login();
        push("{\"messageId\":5001,\"displayName\":\"Dr. Dana Whitfield\"}", null, 1);
        // The first account's notification stays unopened across this logout.
        AuthManager_.getInstance_(app).logout();
        // A second account with its own case and message is added under the lock the server's
        // threads share.
        synchronized (server.state()) {
            server.state().getAsJsonArray("accounts").add(new JsonParser().parse(
                    "{\"email\": \"sam@example.com\", \"password\": \"" + PASSWORD + "\", \"userId\": 2002}"));
            server.state().getAsJsonArray("cases").add(new JsonParser().parse("{\"caseId\": 4101, \"providerId\": 301,"
                    + " \"patientId\": 1002, \"name\": \"Check-up\", \"displayName\": \"Check-up\", \"caseStatusLU\": 11}"));
            server.state().getAsJsonArray("messages").add(new JsonParser().parse("{\"messageId\": 5101, \"caseId\": 4101,"
                    + " \"senderId\": 3001, \"recipientId\": 2002, \"name\": \"Check-up\", \"sentAt\": \"2025-05-08T09:00:00.000Z\","
                    + " \"read\": false, \"body\": {\"text\": \"Hi Sam, see you on Monday.\"}}"));
        }
        login("sam@example.com", PASSWORD);
        tap(push("{\"messageId\":5101,\"displayName\":\"Dr. Dana Whitfield\"}", null, 1),
                MessageActivity_.class);
        // the screen opened on Sam's own message, which it marks read
        await(() -> find("messages", "messageId", 5101).get("read").getAsBoolean());
    }

    @Test
    public void appointmentPushOpensTheAppointment() throws Exception {
        login();
        // Appointment and payment pushes post under ids that NotificationHelper derives from the
        // record id, and show the push's message text.
        Notification notification = push("{\"appointmentId\":7001}", "Your visit starts soon",
                NotificationHelper.appointmentNotificationId(7001));
        assertEquals("Your visit starts soon", text(notification));
        AppointmentDetailsActivity_ screen = tap(notification, AppointmentDetailsActivity_.class);
        TextView provider = screen.findViewById(R.id.appointment_provider_value);
        // The details load over the network, so the wait runs the main looper until the field has
        // text.
        await(() -> provider.getText().length() > 0);
        assertEquals("Dr. Dana Whitfield", provider.getText().toString());
    }

    @Test
    public void paymentPushOpensThePayment() throws Exception {
        login();
        Notification notification = push("{\"paymentId\":10001}", "You have a new bill",
                NotificationHelper.paymentNotificationId(10001));
        assertEquals("You have a new bill", text(notification));
        PaymentDetailsActivity_ screen = tap(notification, PaymentDetailsActivity_.class);
        TextView amount = screen.findViewById(R.id.payment_amount);
        await(() -> amount.getText().length() > 0);
        assertEquals("$125.50", amount.getText().toString());
    }

    /** Yes on the older of two task notifications completes its own task only. */
    @Test
    public void taskPushYesCompletesItsTask() throws Exception {
        login();
        // The two task pushes post under different ids, so the second does not replace the first.
        Notification first = push("{\"taskId\":12001,\"patientId\":1001,\"title\":\"Measure your blood pressure\","
                + "\"subTitle\":\"Done?\"}", null, NotificationHelper.taskNotificationId(12001));
        push("{\"taskId\":12002,\"patientId\":1001,\"title\":\"Take a 20-minute walk\"}", null,
                NotificationHelper.taskNotificationId(12002));
        assertEquals("Measure your blood pressure", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The tap only opens the start screen; the Yes action is a separate pending intent,
        // checked next.
        tap(first, StartActivity_.class);

        assertEquals(app.getString(R.string.yes), first.actions[0].title.toString());
        // Under Robolectric, sending the Yes action only records a service start, so the test
        // reads that intent and runs the service itself.
        first.actions[0].actionIntent.send();
        Intent yes = shadowOf(app).getNextStartedService();
        assertEquals(TaskUpdateService_.class.getName(), yes.getComponent().getClassName());
        Robolectric.buildService(TaskUpdateService_.class, yes).create().startCommand(0, 1);
        // The status change and the cancelled notification are awaited, not asserted at once,
        // because they follow after startCommand returns.
        await(() -> find("tasks", "recurrenceTaskId", 12001).get("taskStatusLU").getAsInt() == 72);
        await(() -> posted.getNotification(NotificationHelper.taskNotificationId(12001)) == null);
        assertEquals(71, find("tasks", "recurrenceTaskId", 12002).get("taskStatusLU").getAsInt());
        assertNotNull(posted.getNotification(NotificationHelper.taskNotificationId(12002)));
    }

    /** Delivers a push to the service the manifest registers for it and returns its notification. */
    private Notification push(String payload, String message, int notificationId) {
        // The receive action, limited to the app's package, is resolved against the manifest, so
        // the test fails if no service, or a different one, handles pushes.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertEquals(MessagePreloadService.class.getName(), info.serviceInfo.name);
        // The explicit class plus the sender and payload extras form the intent the push host
        // would deliver. message is added only when given, because message pushes leave it out.
        intent.setClassName(app, info.serviceInfo.name).putExtra("from", "100000000000").putExtra("payload", payload);
        if (message != null) {
            intent.putExtra("message", message);
        }
        MessagePreloadService service = Robolectric.buildService(MessagePreloadService.class, intent)
                .create().startCommand(0, 1).get();
        // The service stops itself when its work is done, and only then is the notification looked
        // up.
        await(() -> shadowOf(service).isStoppedBySelf());
        Notification notification = posted.getNotification(notificationId);
        assertNotNull("no notification " + notificationId, notification);
        return notification;
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Taps the notification and shows the screen it opens. */
    private <T extends Activity> T tap(Notification notification, Class<T> type) throws Exception {
        // Sending the content intent records a started activity in the shadowed application; that
        // intent is then built into a real activity with setup.
        notification.contentIntent.send();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private JsonObject find(String list, String key, int id) {
        synchronized (server.state()) {
            for (JsonElement item : server.state().getAsJsonArray(list)) {
                if (item.getAsJsonObject().get(key).getAsInt() == id) {
                    // Returns a deep copy, so the caller can read it after the lock is released
                    // without racing the server's threads.
                    return item.getAsJsonObject().deepCopy();
                }
            }
        }
        // Reached when no record in the list has the id, so find never returns null.
        throw new AssertionError(list + " has no " + key + " " + id);
    }
}
