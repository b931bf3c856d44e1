package io.fabric.sdk.android;

import android.content.Context;

/**
 * A plain stand-in for Fabric's kit starter, not the real library, which can't be had here. It
 * only remembers that it was started.
 */
public class Fabric {

    private static Fabric instance;

    public static Fabric with(Context context, Object... kits) {
        instance = new Fabric();
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }
}
