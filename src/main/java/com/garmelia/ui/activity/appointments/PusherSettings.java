package com.garmelia.ui.activity.appointments;

import android.content.Context;

import com.garmelia.R;
import com.garmelia.bean.api.ApiManager;
import com.pusher.client.PusherOptions;

import java.net.URI;

/**
 * Where the call screens reach Pusher. The host ("wss://host:port" or "ws://host:port") and the app
 * key are string resources that a run may replace with the system properties pusher_host and
 * pusher_key; the auth endpoints live on the backend (ApiManager.serverUrl).
 */
final class PusherSettings {
	private PusherSettings() {
	}

	static String key(Context context) {
		return System.getProperty("pusher_key", context.getString(R.string.pusher_key));
	}

	static String authUrl(Context context, String path) {
		return ApiManager.serverUrl(context) + "/api/v3/pusher/auth" + path;
	}

	static PusherOptions host(PusherOptions options, Context context) {
		URI uri = URI.create(System.getProperty("pusher_host", context.getString(R.string.pusher_host)));
		boolean encrypted = !"ws".equals(uri.getScheme());
		int port = uri.getPort() != -1 ? uri.getPort() : (encrypted ? 443 : 80);
		return options.setHost(uri.getHost()).setEncrypted(encrypted).setWsPort(port).setWssPort(port);
	}
}
