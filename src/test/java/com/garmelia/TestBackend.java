package com.garmelia;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.bean.AuthManager_;
import com.garmelia.model.Response;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets the backend stand-in (stubs/backend) with a fresh state on
 * 127.0.0.1, the app pointed at it through the server_url setting, and new app singletons.
 */
public abstract class TestBackend {

    public static final String EMAIL = "demo@example.com";
    public static final String PASSWORD = "Password1!";

    private static final String[] SINGLETONS = {"com.garmelia.bean.AuthManager_", "com.garmelia.bean.CaseManager_",
            "com.garmelia.bean.api.ApiManager_", "com.garmelia.gcm.SharedMessageNotificationState"};

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("server_url", server.baseUrl());
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network calls run on their own threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the demo patient in through AuthManager, as the login screen does. */
    public static Response login() {
        return login(EMAIL, PASSWORD);
    }

    public static Response login(String email, String password) {
        AtomicReference<Response> result = new AtomicReference<>();
        AuthManager_.getInstance_(RuntimeEnvironment.getApplication()).login(email, password)
                .subscribe(result::set, error -> { throw new AssertionError(error); });
        await(() -> result.get() != null);
        return result.get();
    }

    /** The first text view under root, depth first, whose text matches. */
    public static TextView findText(View root, Predicate<String> matches) {
        if (root instanceof TextView && matches.test(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper a little, then taps the nearest view that listens and holds the text. */
    public static void clickText(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View view = findText(activity.getWindow().getDecorView(), shown -> shown.contains(text));
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The activity the app started last from the given one, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }
}
