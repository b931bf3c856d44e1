/*
 * A plain stand-in for the OpenTok Android SDK's Publisher, not the real library: swapping the
 * camera only switches between camera ids 1 (front, the start) and 0 (back).
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {
    private int cameraId = 1;

    public Publisher(Context context, String name) {
        super(context, name);
    }

    public void swapCamera() {
        cameraId = 1 - cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }
}
