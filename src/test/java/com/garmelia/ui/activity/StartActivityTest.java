/*
 * Robolectric tests that launch the app's screens against TestBackend's shared server state and
 * check which screen follows start, login, a photo change, an expired session and logout. Each
 * test builds an activity, then uses the inherited next(...) to take the screen it started as the
 * expected class, and await(...) to poll a condition. Reads of server.state() hold its lock, as
 * Screens.row requires.
 */
package com.garmelia.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.bean.AuthManager_;
import com.garmelia.ui.activity.account.GetStartedActivity_;
import com.garmelia.ui.activity.account.LoginActivity_;
import com.garmelia.ui.activity.account.Screens;
import com.garmelia.ui.activity.dashboard.DashboardActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.messages.MessageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends TestBackend {

    @Test
    public void firstStartOpensGetStarted() {
        // With no login first, the start screen is expected to open GetStarted.
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        next(start, GetStartedActivity_.class);
    }

    @Test
    public void validSessionOpensDashboardWithActionItems() {
        // Logging in before StartActivity is built gives it a valid session to find.
        login();
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        DashboardActivity dashboard = next(start, DashboardActivity_.class);
        RecyclerView items = dashboard.findViewById(R.id.action_items_list);
        // The dashboard's list is only checked once its adapter holds at least one action item.
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        TextView name = dashboard.findViewById(R.id.menu_user_name);
        assertEquals("Alex Morgan", name.getText().toString());
    }

    @Test
    public void drawerAvatarChangesThePhoto() throws Exception {
        // Camera and storage permissions are granted up front for the photo flow the avatar opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        DashboardActivity dashboard = next(Robolectric.buildActivity(StartActivity_.class).setup().get(), DashboardActivity_.class);
        dashboard.findViewById(R.id.menu_user_avatar_click_area).performClick();
        // Answers the gallery and crop screens with a small JPEG.
        Screens.choosePhotoFromGallery(dashboard);
        await(() -> {
            // Patient 1001's row is read under the state lock, and the check passes once its photo
            // URI ends in .jpg.
            synchronized (server.state()) {
                return Screens.row(server.state(), "patients", "patientId", 1001).get("profilePhotoURI").getAsString().endsWith(".jpg");
            }
        });
    }

    @Test
    public void expiredSessionLogsInAgainAndReturnsToTheScreen() {
        login();
        // The session is invalidated after login, so the message screen's request meets an expired
        // session.
        AuthManager_.getInstance_(RuntimeEnvironment.getApplication()).invalidateSession();
        // Message 5001 is opened directly by intent rather than through the start screen.
        Intent open = MessageActivity_.intent(RuntimeEnvironment.getApplication()).messageId(5001).get();
        MessageActivity_ message = Robolectric.buildActivity(MessageActivity_.class, open).setup().get();
        LoginActivity_ relogin = next(message, LoginActivity_.class);
        ((EditText) relogin.findViewById(R.id.login_email_field)).setText(EMAIL);
        ((EditText) relogin.findViewById(R.id.login_password_field)).setText(PASSWORD);
        relogin.findViewById(R.id.login_login_btn).performClick();
        await(() -> {
            Screens.later(200); // the login button shows its completion for a second first
            return shadowOf(relogin).peekNextStartedActivity() != null;
        });
        // After logging in again the app returns to the message screen it left.
        next(relogin, MessageActivity_.class);
    }

    @Test
    public void logoutLeadsToLogin() {
        login();
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        DashboardActivity dashboard = next(start, DashboardActivity_.class);
        dashboard.findViewById(R.id.navigation_logout).performClick();
        await(() -> true);
        next(dashboard, LoginActivity_.class);
    }
}
