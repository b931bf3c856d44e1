package com.garmelia.gcm;

import android.app.NotificationManager;
import android.content.Context;

import com.garmelia.bean.api.ApiManager_;

/**
 * Creates a notification helper with its notification manager, message notification state and API manager set,
 * and registers the notification channel.
 */
public final class NotificationHelperInjected extends NotificationHelper {

	private Context context2;

	private NotificationHelperInjected(Context context) {
		context2 = context;
		injectDependencies();
	}

	/**
	 * Every call builds a new helper and registers the channel again. Registering an existing
	 * channel id does not create a duplicate.
	 */
	public static NotificationHelperInjected createInstance(Context context) {
		return new NotificationHelperInjected(context);
	}

	private void injectDependencies() {
        notificationManager = (NotificationManager) context2.getSystemService(Context.NOTIFICATION_SERVICE);
        state = SharedMessageNotificationState.getInstance(context2);
        apiManager = ApiManager_.getInstance_(context2);
        // Assigned before createNotificationChannel, which reads context for the channel strings.
        context = context2;
        createNotificationChannel();
	}

}
