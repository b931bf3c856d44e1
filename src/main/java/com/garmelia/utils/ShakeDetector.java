/*
 * Turns accelerometer readings into a shake counter. Each reading's total acceleration in g is
 * compared with the threshold. A shake closer than half a second to the last counted one is
 * dropped, and a gap over three seconds restarts the count at one.
 */
package com.garmelia.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that counts shakes: a shake is an acceleration above 2.7 g, shakes less
 * than 3 s apart add up, and the listener gets the running count.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

    private final OnShakeListener listener;
    private long shakeTimestamp;
    private int shakeCount;

    public ShakeDetector(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // A reading of (0, 0, 30) m/s² is about 3.06 g and counts; a phone lying still gives about
        // 1 g.
        if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) <= SHAKE_THRESHOLD_GRAVITY) {
            return;
        }
        long now = System.currentTimeMillis();
        if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
            return;
        }
        // Shakes at 0, 1 and 2.5 s report 1, 2 and 3. A shake at 6 s comes 3.5 s after the last
        // one, so it reports 1 again. The first shake always resets, because the timestamp starts
        // at 0.
        if (shakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
            shakeCount = 0;
        }
        shakeTimestamp = now;
        shakeCount++;
        listener.onShake(shakeCount);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake(int count);
    }
}
