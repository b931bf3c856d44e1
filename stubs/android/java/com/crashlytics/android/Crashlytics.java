package com.crashlytics.android;

import android.util.Log;

/**
 * A plain stand-in for Crashlytics' crash-reporting kit, not the real library, which can't be had
 * here. A reported exception is only written to the log.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Reported exception", throwable);
    }
}
