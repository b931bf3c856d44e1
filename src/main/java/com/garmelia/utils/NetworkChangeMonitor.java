/*
 * Wraps a connectivity broadcast receiver. register builds one around the listener and subscribes
 * it to connectivity changes. Each broadcast then becomes onConnected or onDisconnected, judged by
 * the active network at that moment. unregister must get a context that registered this same
 * instance.
 */
package com.garmelia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports connectivity changes to a listener while registered. Right after register the current
 * state is reported once (the connectivity broadcast is sticky).
 */
public class NetworkChangeMonitor extends BroadcastReceiver {

    private final NetworkChangeListener listener;

    private NetworkChangeMonitor(NetworkChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the registered instance, which the caller must keep because unregister removes
     * exactly this object.
     */
    public static NetworkChangeMonitor register(Context context, NetworkChangeListener listener) {
        NetworkChangeMonitor monitor = new NetworkChangeMonitor(listener);
        context.registerReceiver(monitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return monitor;
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, and the else branch then passes that null
        // to onDisconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.onConnected(info);
        } else {
            listener.onDisconnected(info);
        }
    }

    public interface NetworkChangeListener {
        void onConnected(NetworkInfo networkInfo);

        void onDisconnected(NetworkInfo networkInfo);
    }
}
