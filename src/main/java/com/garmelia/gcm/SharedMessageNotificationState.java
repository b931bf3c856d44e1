/*
 * Holds one process-wide message notification state, created lazily on first request and bound to
 * the application context so it outlives any activity or service that asks for it.
 */
package com.garmelia.gcm;

import android.content.Context;

import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Application-wide single instance of the message notification state.
 */
public final class SharedMessageNotificationState extends MessageNotificationState {

	private Context context3;
	
	private static SharedMessageNotificationState instance;
	public static SharedMessageNotificationState getInstance(Context context) {
		if (instance == null) {
			// Clears the current view-change notifier during construction and restores it
			// afterwards, so building the singleton registers with no view scope.
			final OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);
			instance = new SharedMessageNotificationState(context.getApplicationContext());
			instance.init();
			OnViewChangedNotifier.replaceNotifier(scope);
		}
		return instance;
	}

	private SharedMessageNotificationState(Context context) {
		context3 = context;
	}

	private void init() {
		apiManager = ApiManager_.getInstance_(context3);
		context = context3;
	}

}
