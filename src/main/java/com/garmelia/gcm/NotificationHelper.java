/*
 * Turns a push message bundle into a system notification. handleGcmMessage parses the JSON payload
 * and the count. buildNotification then picks the text, a circular large icon, a tap target and a
 * notification id by payload kind (message, appointment, payment or task), and afterwards
 * subscribers of the shared message state are signalled on the main thread. Every message
 * notification uses id 1 and the shared state, which remembers the message to open and the senders
 * to list. Appointments, payments and tasks each get ids offset into their own range, and icon
 * loading uses blocking API and image calls on the calling thread.
 */
package com.garmelia.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.garmelia.DateFormats;
import com.garmelia.R;
import com.garmelia.api.AppointmentResponse;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.PaymentResponse;
import com.garmelia.api.Provider;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.model.GcmPayload;
import com.garmelia.model.TaskStatus;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.appointments.AppointmentDetailsActivity_;
import com.garmelia.ui.activity.messages.MessageActivity_;
import com.garmelia.ui.activity.payments.PaymentDetailsActivity_;
import com.garmelia.utils.AndroidUtils;

import org.androidannotations.api.builder.ActivityIntentBuilder;

import java.util.List;

public class NotificationHelper {
    Context context;
    NotificationManager notificationManager;
    ApiManager apiManager;
    MessageNotificationState state;
    /**
     * Bound to the main looper so state change callbacks run on the UI thread, whatever thread
     * handles the push message.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            String description = context.getString(R.string.notification_channel_desc);
            NotificationChannel channel = new NotificationChannel(context.getString(R.string.notification_channel_id), "Medvia Notifications", importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
    }

    void cancelPrimaryNotification() {
        // Id 1 is the id buildNotification gives every message notification.
        notificationManager.cancel(1);
    }

    void cancelNotification(int taskId) {
        // Uses the same offset as buildNotification, so task 7 cancels notification 400000007.
        int notificationId = taskNotificationId(taskId);
        notificationManager.cancel(notificationId);
    }

    void cancelAllNotifications() {
        notificationManager.cancelAll();
    }

    /**
     * Returns without notifying when the payload is missing, parses to null or is malformed JSON;
     * only a built notification triggers the state signal.
     */
    void handleGcmMessage(Bundle gcmMessageBundle) {
        String payloadJson = gcmMessageBundle.getString("payload");
        if (TextUtils.isEmpty(payloadJson)) {
            Log.e("MessagePreloadService", "Error, empty notification: " + gcmMessageBundle);
            return;
        }
        int count = parseCount(gcmMessageBundle);
        GcmPayload gcmPayload = null;
        try {
            gcmPayload = AndroidUtils.createGson().fromJson(payloadJson, GcmPayload.class);
            if (gcmPayload == null) {
                Log.e("MessagePreloadService", "Could not parse GCM payload.");
                return;
            }
            buildNotification(gcmPayload, count, gcmMessageBundle.getString("message"));
            // Notify state subscribers on the main thread
            handler.post(state::notifyChanged);
        } catch (JsonSyntaxException e) {
            Log.e("MessagePreloadService", "Error parsing gcm payload from notification: " + payloadJson, e);
        }
    }

    private void buildNotification(GcmPayload gcmPayload, int count, String messageSummary) {
        String title = context.getString(R.string.notification_title);
        StringBuilder content = new StringBuilder();
        if (gcmPayload.isMessage()) {
            // A count below two names just this sender; that includes the zero parseCount gives
            // for a missing or non-numeric value. With two or more, the sender joins the stored
            // list, so names from earlier pushes stay, for example A, B.
            if(count < 2) {
                content.append(context.getString(R.string.format_notification_one_message, gcmPayload.displayName));
            } else {
                List<String> senders = state.addSenderAndGetNames(gcmPayload.displayName);
                content.append(context.getString(R.string.format_notification_messages, TextUtils.join(", ", senders)));
            }
        } else {
            // Kinds other than messages show the bundle's message text unchanged.
            content.append(messageSummary);
        }
        int currentMessageId = state.getCurrentMessageId();
        // The first message after a reset fixes the id. Later messages keep that id, so tapping
        // the stacked notification opens the first message.
        if(currentMessageId == 0 && gcmPayload.isMessage()) {
            currentMessageId = gcmPayload.messageId;
            state.setCurrentMessageId(currentMessageId);
        }
        Bitmap largeIcon = null;
        if (gcmPayload.isMessage()) {
            // Passes the stored id rather than this payload's, so details are fetched or reused
            // for the message the notification opens.
            largeIcon = loadMessageSenderBitmap(currentMessageId);
        } else if (gcmPayload.isAppointmentId()) {
            // Sets a static flag in DateFormats for other code to read.
            DateFormats.appointmentNotificationReceived = true;
            largeIcon = loadAppointmentProviderBitmap(gcmPayload.appointmentId);
        } else if (gcmPayload.isPaymentId()) {
            largeIcon = loadPaymentProviderBitmap(gcmPayload.paymentId);
        }
        if (largeIcon != null) {
            largeIcon = AndroidUtils.toCircleBitmap(largeIcon);
        }
        ActivityIntentBuilder intent;
        if (gcmPayload.isMessage()) {
            intent = MessageActivity_.intent(context).messageId(currentMessageId).action("com.garmelia.ShowNotification");
        } else if (gcmPayload.isAppointmentId()) {
            // Appointment and payment actions carry the id, which keeps each PendingIntent
            // distinct under request code 0; otherwise FLAG_UPDATE_CURRENT would rewrite an
            // earlier notification's extras. Messages need no suffix because there is only one
            // message notification.
            intent = AppointmentDetailsActivity_.intent(context).appointmentId(gcmPayload.appointmentId).action("com.garmelia.ShowNotification" + gcmPayload.appointmentId);
        } else if (gcmPayload.isPaymentId()) {
            intent = PaymentDetailsActivity_.intent(context).paymentId(gcmPayload.paymentId).action("com.garmelia.ShowNotification" + gcmPayload.paymentId);
        } else {
            // For tasks we handle the notification action buttons separately.
            intent = StartActivity_.intent(context);
        }
        // The two flags are separate bits, so adding them equals or-ing them; the tapped activity
        // starts in a fresh task.
        intent.flags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent.get(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getPackageName() + "/" + R.raw.hale_notification);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setSound(soundUri);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (gcmPayload.isTaskId()) {
            // We can intercept the "actions" button press for a task here and do a background action instead of launching the activity.
            builder.setContentTitle(gcmPayload.title);
            builder.setContentText(gcmPayload.subTitle);

            // Keys and status must match what TaskUpdateServiceBase.handleTaskStatusUpdate reads.
            // The task id is sent as taskRecurrenceId, so that handler cancels this same
            // notification. Both actions use the task id as request code, so each notification's
            // buttons keep acting on their own task.
            Bundle updateApiData = new Bundle();
            updateApiData.putInt("patientId", gcmPayload.patientId);
            updateApiData.putInt("taskRecurrenceId", gcmPayload.taskId);
            updateApiData.putString("newStatus", TaskStatus.COMPLETE.getName());
            PendingIntent pendingYesTaskIntent = PendingIntent.getService(context, gcmPayload.taskId, TaskUpdateService_.createBuilder(context).withData(updateApiData).get(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.ic_notification, context.getString(R.string.yes), pendingYesTaskIntent);

            // This intent carries the dismiss action and only the task id, so tapping No removes
            // the notification without changing the task's status.
            PendingIntent pendingNoTaskIntent = PendingIntent.getService(context, gcmPayload.taskId, TaskUpdateService_.createBuilder(context).withTaskId(gcmPayload.taskId).get(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.ic_notification, context.getString(R.string.no), pendingNoTaskIntent);

            // All task notifications share one group key.
            builder.setGroup("com.garmelia.taskStatus");
        }
        // Big text style lets a long joined sender list expand instead of being cut to one line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        Notification notification = builder.build();
        notification.sound = soundUri;
        // Stays 0 when the payload is none of the four kinds, so such a notification is posted
        // under id 0.
        int notificationId = 0;
        if (gcmPayload.isMessage()) {
            notificationId = 1;
        } else if (gcmPayload.isAppointmentId()) {
            notificationId = appointmentNotificationId(gcmPayload.appointmentId);
        } else if (gcmPayload.isPaymentId()) {
            notificationId = paymentNotificationId(gcmPayload.paymentId);
        } else if (gcmPayload.isTaskId()) {
            notificationId = taskNotificationId(gcmPayload.taskId);
        }
        // Posting under an id that is already shown replaces that notification, which is how a new
        // message updates the single message notification.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Reuses the stored message and case when they already belong to this id; otherwise it loads
     * them, which replaces the stored pair on success. Returns null when loading fails or the
     * sender has no photo URI, leaving the notification without a large icon.
     */
    private Bitmap loadMessageSenderBitmap(int messageId) {
        boolean preLoadSuccess = false;
        CaseMessage caseMessageCurrent = state.getCaseMessage();
        Case caseCurrent = state.getCase();
        // Don't reload message details if we've already loaded message details, caseMessage and case.
        if (caseMessageCurrent == null || caseMessageCurrent.getMessageId() != messageId || caseCurrent == null) {
            // Note, this will modify _caseMessage and _case on the fly if it succeeds.
            preLoadSuccess = state.loadMessageDetails();
            if (!preLoadSuccess) {
                Log.e("MessagePreloadService", "Error pre loading data for message");
            }
        } else {
            preLoadSuccess = true;
        }
        if (preLoadSuccess) {
            // Load message sender's picture for notification.
            String messageSenderPhotoUrl = state.getCaseMessage().getSenderPhotoURI();
            if (!TextUtils.isEmpty(messageSenderPhotoUrl)) {
                return apiManager.loadImageFileSync(messageSenderPhotoUrl);
            }
        }
        return null;
    }

    private Bitmap loadAppointmentProviderBitmap(int appointmentId) {
        // Blocks for the first emitted response; a failed response or a missing appointment gives
        // no icon.
        AppointmentResponse appointmentResponse = apiManager.appointmentDetailed(appointmentId).toBlocking().first();
        if (appointmentResponse.isSuccess() && appointmentResponse.getAppointment() != null) {
            return loadProviderBitmap(appointmentResponse.getAppointment().getProvider());
        } else {
            return null;
        }
    }

    private Bitmap loadPaymentProviderBitmap(int paymentId) {
        // Same pattern as appointments, applied to the payment's provider.
        PaymentResponse paymentResponse = apiManager.paymentDetailed(paymentId).toBlocking().first();
        if (paymentResponse.isSuccess() && paymentResponse.getPayment() != null) {
            return loadProviderBitmap(paymentResponse.getPayment().getProvider());
        } else {
            return null;
        }
    }

    /**
     * A null provider or an empty photo URI means no icon; otherwise the image is loaded
     * synchronously.
     */
    private Bitmap loadProviderBitmap(Provider provider) {
        if(provider == null) {
            return null;
        }
        String profilePhotoURI = provider.getProfilePhotoURI();
        if (!TextUtils.isEmpty(profilePhotoURI)) {
            return apiManager.loadImageFileSync(profilePhotoURI);
        } else {
            return null;
        }
    }

    /**
     * Reads count as a string extra. A missing or unparsable value gives 0: for example 3 gives 3,
     * while x is logged and gives 0.
     */
    private int parseCount(Bundle gcmMessageBundle) {
        int count = 0;
        if (gcmMessageBundle.containsKey("count")) {
            try {
                count = Integer.parseInt(gcmMessageBundle.getString("count"));
            } catch (NumberFormatException e) {
                Log.e("MessagePreloadService", "Not a number in count value: " + gcmMessageBundle.getString("count"), e);
            }
        }
        return count;
    }

    public static int appointmentNotificationId(int appointmentId) {
        // Offsets keep the ranges apart from each other and from message id 1: appointment 42
        // becomes 200000042, while payment 42 becomes 300000042. Ids of 100000000 or more reach
        // into the next range, and very large ids overflow int.
        return appointmentId + 200000000;
    }

    public static int paymentNotificationId(int paymentId) {
        return paymentId + 300000000;
    }

    public static int taskNotificationId(int taskId) {
        return taskId + 400000000;
    }
}
