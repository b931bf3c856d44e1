package com.garmelia.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Receives the app's pushes and hands each one's data to NotificationHelper, which loads what the
 * notification shows and posts it. Runs off the main thread, so the helper's blocking loads are
 * allowed here.
 */
public class MessagePreloadService extends GcmListenerService {
    NotificationHelper notificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = NotificationHelperInjected.createInstance(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        notificationHelper.handleGcmMessage(data);
    }
}
