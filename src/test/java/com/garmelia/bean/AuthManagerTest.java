/*
 * Drives the app's auth singleton against the per-test backend server: a good login, a wrong
 * password, a session the server drops while the dashboard is open, and an address where nothing
 * listens. Each test starts from the fresh singletons and server state that the base class sets
 * up.
 */
package com.garmelia.bean;

import android.content.Intent;

import com.garmelia.TestBackend;
import com.garmelia.model.Response;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.account.LoginActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest extends TestBackend {

    private AuthManager auth() {
        return AuthManager_.getInstance_(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginStoresTokenUserLookupKeysDeviceAndActionItems() {
        assertTrue(login(EMAIL, PASSWORD).isSuccess());
        assertTrue(auth().getSessionToken().startsWith("Bearer "));
        assertEquals(EMAIL, auth().getUser().getEmail());
        assertTrue(auth().findLookupKey(com.garmelia.model.TaskStatus.COMPLETE) > 0);
        assertNotNull(auth().getDevice().getUniqueIdentifier());
        assertTrue(auth().getActionItems().length > 0);
        assertTrue(auth().isSessionValid() && auth().isLoggedIn());
    }

    @Test
    public void wrongPasswordIsAFailedResponseWithTheServersCode() {
        Response response = login(EMAIL, "wrong");
        assertTrue(response.isFailure());
        // A wrong password arrives through login's success callback as a failed Response carrying
        // the server's 400. An error callback would instead make the base class's login throw.
        assertEquals(400, response.getResponseCode());
        assertNull(auth().getUser());
    }

    @Test
    public void unauthorizedWhileLoggedInSendsTheUserToLogin() {
        login(EMAIL, PASSWORD);
        // Launching the start screen while logged in must lead to the dashboard; next asserts this
        // and shows that screen.
        next(Robolectric.buildActivity(StartActivity_.class).setup().get(), DashboardActivity_.class);
        // The server state is changed under its own lock because the server reads it from its
        // request threads. Removing the sessions leaves the app's token matching none.
        synchronized (server.state()) {
            server.state().remove("sessions");
        }
        auth().updateActionItems();
        // The redirect is started from the application context, so the wait peeks at the
        // application's started-activity queue without consuming it, and the next line takes it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertFalse(auth().isSessionValid());
        assertTrue(android.text.TextUtils.isEmpty(auth().getSessionToken()));
    }

    @Test
    public void refusedConnectionIsNetworkUnreachable() {
        // Nothing usually listens on port 1 of the loopback address, so the connection is refused.
        // This overrides the server_url the base class set.
        System.setProperty("server_url", "http://127.0.0.1:1");
        Response response = login(EMAIL, PASSWORD);
        assertEquals(Response.ErrorCode.NETWORK_UNREACHABLE.getResponseCode(), response.getResponseCode());
        assertFalse(auth().isLoggedIn());
    }
}
