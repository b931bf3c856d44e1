/*
 * Robolectric tests of the settings screen opened from the drawer: email, password and language
 * edits with their checks, the push switch, device binding with per-provider data sharing, moving
 * a binding from another device, and a refused push change. Results are checked on server state
 * through state() and on screen messages through snackbar() or the latest toast. Rows and switches
 * are found by id in layout order with all().
 */
package com.garmelia.ui.activity.account;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garmelia.ui.activity.account.Screens.all;
import static com.garmelia.ui.activity.account.Screens.fromDrawer;
import static com.garmelia.ui.activity.account.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestBackend {

    /**
     * Deep copy of the row in table whose key has value, taken under the state lock so a polled
     * read sees a fixed snapshot.
     */
    JsonObject state(String table, String key, Object value) {
        synchronized (server.state()) {
            return row(server.state(), table, key, value).deepCopy();
        }
    }

    /**
     * Returns the visible snackbar's text, or null when none is shown, so await can poll for one.
     */
    static String snackbar(SettingsActivity settings) {
        View text = settings.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    @Test
    public void changeEmailPasswordAndLanguage() {
        SettingsActivity settings = fromDrawer(R.string.navigation_settings, SettingsActivity_.class);
        View list = settings.findViewById(R.id.profile_items_list);
        all(list, R.id.profile_item_edit).get(0).performClick();
        await(() -> all(list, R.id.profile_item_value_edit).get(0).getVisibility() == View.VISIBLE);
        ((EditText) all(list, R.id.profile_item_value_edit).get(0)).setText("alex@example");
        settings.findViewById(R.id.save_btn).performClick();
        await(() -> snackbar(settings) != null);
        assertEquals(settings.getString(R.string.validation_email_invalid), snackbar(settings));
        ((EditText) all(list, R.id.profile_item_value_edit).get(0)).setText("alex@example.com");
        settings.findViewById(R.id.save_btn).performClick();
        // The new address lands on user 2001.
        await(() -> "alex@example.com".equals(state("users", "userId", 2001).get("email").getAsString()));
        await(() -> !settings.findViewById(R.id.save_btn).isShown()); // the reply ended the edit (the row shows the typed text before)
        await(() -> ((TextView) all(list, R.id.profile_item_value_view).get(0)).getText().toString().equals("alex@example.com"));

        // The first profile_item_row opens the new and confirm password fields.
        all(list, R.id.profile_item_row).get(0).performClick();
        ((EditText) all(list, R.id.profile_item_new_pass).get(0)).setText("NewSecret9");
        ((EditText) all(list, R.id.profile_item_confirm_pass).get(0)).setText("NewSecret8");
        settings.findViewById(R.id.save_btn).performClick();
        await(() -> settings.getString(R.string.validation_password_mismatch).equals(snackbar(settings)));
        ((EditText) all(list, R.id.profile_item_confirm_pass).get(0)).setText("NewSecret9");
        settings.findViewById(R.id.save_btn).performClick();
        await(() -> settings.getString(R.string.settings_item_pass_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NewSecret9", state("accounts", "userId", 2001).get("password").getAsString());

        // Waits until two rows exist before tapping the second, which holds the language choice.
        await(() -> all(list, R.id.profile_item_row).size() == 2);
        all(list, R.id.profile_item_row).get(1).performClick();
        ((CompoundButton) all(list, R.id.profile_item_language_es).get(0)).setChecked(true);
        settings.findViewById(R.id.save_btn).performClick();
        // Choosing Spanish stores "ES" in the user's preferences.
        await(() -> "ES".equals(state("users", "userId", 2001).getAsJsonObject("preferences").get("language").getAsString()));
    }

    @Test
    public void pushSwitchDeviceBindingAndDataSharing() {
        SettingsActivity settings = fromDrawer(R.string.navigation_settings, SettingsActivity_.class);
        View list = settings.findViewById(R.id.profile_items_list);
        CompoundButton push = (CompoundButton) all(list, R.id.profile_item_push_enabled).get(0);
        // The switch's first value is kept so the check holds whichever way it starts.
        boolean pushWas = push.isChecked();
        push.performClick();
        await(() -> {
            synchronized (server.state()) {
                JsonObject device = server.state().getAsJsonArray("devices").get(0).getAsJsonObject();
                // The device row must have notificationEnabled set to the opposite of that first
                // value.
                return device.has("notificationEnabled") && device.get("notificationEnabled").getAsBoolean() != pushWas;
            }
        });

        CompoundButton fit = (CompoundButton) all(list, R.id.profile_item_google_fit_enabled).get(0);
        // Google Fit starts off; turning it on creates one binding.
        assertFalse(fit.isChecked());
        fit.performClick();
        await(() -> {
            synchronized (server.state()) {
                return server.state().getAsJsonArray("deviceBindings").size() == 1;
            }
        });
        String deviceId;
        synchronized (server.state()) {
            deviceId = server.state().getAsJsonArray("devices").get(0).getAsJsonObject().get("uniqueIdentifier").getAsString();
        }
        // The binding for patient 1001 names this device's uniqueIdentifier and is enabled.
        JsonObject binding = state("deviceBindings", "patientId", 1001);
        assertEquals(deviceId, binding.get("deviceId").getAsString());
        assertTrue(binding.get("enabled").getAsBoolean());

        RecyclerView sharing = settings.findViewById(R.id.google_fit_providers_recycler_view);
        // The sharing list must show two provider switches; the second maps to provider 302.
        await(() -> all(sharing, R.id.profile_item_provider_google_fit_enabled).size() == 2);
        CompoundButton second = (CompoundButton) all(sharing, R.id.profile_item_provider_google_fit_enabled).get(1);
        assertFalse(second.isChecked());
        second.performClick();
        await(() -> {
            synchronized (server.state()) {
                JsonObject patient = row(server.state(), "patients", "patientId", 1001);
                return row(patient, "_providers", "providerId", 302).get("shareDeviceData").getAsBoolean();
            }
        });

        // Turning Google Fit off keeps the binding row but sets enabled to false.
        fit.performClick();
        await(() -> !state("deviceBindings", "patientId", 1001).get("enabled").getAsBoolean());
    }

    @Test
    public void bindingWhileAnotherDeviceIsBoundAsksThenMovesTheBinding() {
        // A binding for another device is added under the lock before the screen loads.
        synchronized (server.state()) {
            JsonObject old = new JsonObject();
            old.addProperty("deviceId", "old-phone");
            old.addProperty("patientId", 1001);
            old.addProperty("enabled", true);
            old.addProperty("enabledForOther", false);
            server.state().getAsJsonArray("deviceBindings").add(old);
        }
        SettingsActivity settings = fromDrawer(R.string.navigation_settings, SettingsActivity_.class);
        all(settings.findViewById(R.id.profile_items_list), R.id.profile_item_google_fit_enabled).get(0).performClick();
        // With another device bound, the switch asks for confirmation first.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> {
            synchronized (server.state()) {
                return server.state().getAsJsonArray("deviceBindings").size() == 2;
            }
        });
        // The old binding is disabled and the new one appended second, enabled.
        assertFalse(state("deviceBindings", "deviceId", "old-phone").get("enabled").getAsBoolean());
        synchronized (server.state()) {
            assertTrue(server.state().getAsJsonArray("deviceBindings").get(1).getAsJsonObject().get("enabled").getAsBoolean());
        }
    }

    @Test
    public void refusedPushChangePutsTheSwitchBack() {
        SettingsActivity settings = fromDrawer(R.string.navigation_settings, SettingsActivity_.class);
        synchronized (server.state()) {
            // The device's owner is changed after the screen loads, so the next push update is
            // refused.
            server.state().getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("userId", 9999);
        }
        CompoundButton push = (CompoundButton) all(settings.findViewById(R.id.profile_items_list), R.id.profile_item_push_enabled).get(0);
        boolean pushWas = push.isChecked();
        push.performClick();
        await(() -> snackbar(settings) != null);
        // The refusal shows a snackbar and returns the switch to its first value, still enabled.
        await(() -> push.isChecked() == pushWas);
        assertTrue(push.isEnabled());
    }
}
