/*
 * Installs MultiDex when the base context is attached, then on create resets the StrictMode VM
 * policy and starts Crashlytics only for non-debuggable builds outside Robolectric. It also keeps
 * a running count of active activities that callers raise and lower, and pushes each new count to
 * every registered listener.
 */
package com.garmelia;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Application base: sets up crash reporting and tracks the number of active activities.
 */
public class BaseApplication extends Application {

    /**
     * Never clamped, so unbalanced decrement calls can drive it below zero, which
     * hasActiveActivities treats like zero.
     */
    private int activityCount = 0;
    /**
     * The synchronized wrapper makes each add, and the snapshot copy in notifyListeners, run under
     * the list's lock.
     */
    private List<ActivityCountListener> listeners
            = Collections.synchronizedList(new ArrayList<ActivityCountListener>());

    /**
     * Detects the Robolectric test runtime by trying to load its class; the result is true exactly
     * when the class loads.
     */
    private boolean isRobolectric() {
        boolean isRobolectric = false;
        try {
            Class<?> clazz = Class.forName("org.robolectric.Robolectric");
            if (clazz != null) {
                isRobolectric = true;
            }

        } catch (ClassNotFoundException e) {
        }
        return isRobolectric;

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Runs after super.attachBaseContext because installation needs the attached base
            // context.
            MultiDex.install(this);
        } catch (RuntimeException e) {  // tolerated only when running under Robolectric
            if (!isRobolectric()) {
                throw e;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An empty builder yields a policy with no checks or penalties, replacing whatever VM
        // policy was set before.
        StrictMode.VmPolicy policy
                = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        // Tests the debuggable bit: if the flags have that bit set, the AND is nonzero and isDebug
        // is true.
        boolean isDebug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        if (!isDebug && !isRobolectric()) {
            Fabric.with(this, new Crashlytics());
            Log.i("HaleApplication", "Crashlytics started");
        }
    }

    public void incrementActivityCount() {
        activityCount++;
        // Listeners get the count after the change; the int is widened to the long the callback
        // takes.
        notifyListeners(activityCount);
    }

    public void decrementActivityCount() {
        activityCount--;
        notifyListeners(activityCount);
    }

    public boolean hasActiveActivities() {
        return activityCount > 0;
    }

    public void addListener(ActivityCountListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Iterating over a copy lets a listener add listeners during its callback without a
     * ConcurrentModificationException.
     */
    private void notifyListeners(int count) {
        ArrayList<ActivityCountListener> listenersCopy = new ArrayList<>(listeners);
        for (ActivityCountListener listener : listenersCopy) {
            listener.onActivityCountChange(count);
        }
    }

    public interface ActivityCountListener {
        void onActivityCountChange(long activityCount);
    }
}
