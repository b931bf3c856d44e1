/*
 * Checks that opening the dashboard after login posts Google Fit step data as readings of the
 * device bound to patient 1001. The test seeds three things before login: the device's identifier
 * in shared preferences, an enabled binding for it in the server state, and two step data points.
 * readings() snapshots the server's readings array, and clearSteps empties the static step list
 * after each test.
 */
package com.garmelia.utils;

import android.content.Context;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garmelia.TestBackend;
import com.garmelia.api.DeviceBinding;
import com.garmelia.bean.AuthManager_;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The Dashboard syncs the steps Google Fit holds to the backend as readings of the bound device. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitSyncTest extends TestBackend {

    @After
    public void clearSteps() {
        // The step list is static, so points left here would be posted again by the next test.
        Fitness.stepData.clear();
    }

    @Test
    public void dashboardPostsStepsOfTheBoundDevice() {
        // This device was bound to the patient for Google Fit before.
        RuntimeEnvironment.getApplication().getSharedPreferences("ApiManager_device", Context.MODE_PRIVATE)
                .edit().putString("uniqueIdentifier", "device-7").commit();
        synchronized (server.state()) {
            JsonObject binding = new JsonObject();
            binding.addProperty("deviceId", "device-7");
            binding.addProperty("patientId", 1001);
            // A binding that is enabled for this device and this patient is the one the readings
            // are expected to carry.
            binding.addProperty("enabled", true);
            server.state().getAsJsonArray("deviceBindings").add(binding);
        }
        // The two points cover consecutive one-day intervals, the second ending one second before
        // now so both lie in the past.
        long now = System.currentTimeMillis(), day = TimeUnit.DAYS.toMillis(1);
        Fitness.stepData.add(new DataPoint(now - 2 * day, now - day, 4200));
        Fitness.stepData.add(new DataPoint(now - day, now - 1000, 6100));

        login();
        // The device's bindings arrive after the login's own reply, before the Dashboard opens.
        await(() -> {
            List<DeviceBinding> bindings = AuthManager_.getInstance_(RuntimeEnvironment.getApplication()).getDeviceBindingInfo();
            return bindings != null && !bindings.isEmpty();
        });
        next(Robolectric.buildActivity(StartActivity_.class).setup().get(), DashboardActivity_.class);
        await(() -> readings().size() == 2);
        JsonArray readings = readings();
        // Readings are expected in the order of the data points, with each step count sent as a
        // string value.
        for (int i = 0; i < 2; i++) {
            JsonObject reading = readings.get(i).getAsJsonObject();
            assertEquals(i == 0 ? "4200" : "6100", reading.get("value").getAsString());
            assertEquals("Step Count", reading.get("readingType").getAsString());
            assertEquals("device-7", reading.get("deviceId").getAsString());
            assertEquals(1001, reading.get("patientId").getAsInt());
        }
    }

    private JsonArray readings() {
        synchronized (server.state()) {
            // The copy lets the caller inspect the readings after the lock is released without
            // racing the backend's writes.
            return server.state().getAsJsonArray("readings").deepCopy();
        }
    }
}
