package com.garmelia.ui.activity.cases;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.account.ProvidersListActivity_;
import com.garmelia.ui.activity.messages.MessageActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer;

import static com.garmelia.TestBackend.await;
import static com.garmelia.TestBackend.next;

/** What the case, message and timeline tests do on screens: start to the Dashboard, find and tap a shown text. */
public final class Views {

    private Views() {
    }

    /** Start → Dashboard, once the logged-in patient with the cases is loaded. */
    public static DashboardActivity dashboard() {
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        DashboardActivity dashboard = next(start, DashboardActivity_.class);
        await(() -> dashboard.getPatient() != null);
        return dashboard;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static View layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
        return v;
    }

    /** Dashboard → New request → the primary provider → the new case screen. */
    public static NewCaseActivity_ newCase() {
        return newCase("Dr. Dana Whitfield");
    }

    /** Dashboard → New request → the provider of that name → the new case screen. */
    public static NewCaseActivity_ newCase(String provider) {
        DashboardActivity dashboard = dashboard();
        ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.dashboard_new_request, 0);
        ProvidersListActivity_ providers = next(dashboard, ProvidersListActivity_.class);
        click(root(providers), provider);
        return next(providers, NewCaseActivity_.class);
    }

    /** Dashboard → the unread message 5001 in the action items → the message screen with its details. */
    public static MessageActivity_ message5001() {
        DashboardActivity dashboard = dashboard();
        click(dashboard.findViewById(R.id.action_items_list), "Hi Alex");
        MessageActivity_ message = next(dashboard, MessageActivity_.class);
        await(() -> find(layout(message.findViewById(R.id.message_items_list)), "Lab results") != null
                && message.findViewById(R.id.mediums_list) != null); // the media row comes with the details' reply
        return message;
    }

    /** The shown text view under v whose text starts with text, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for text under root, then taps it (or its nearest ancestor that listens). */
    public static void click(View root, String text) {
        await(() -> find(layout(root), text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        await(() -> true);
    }

    /** Copies of the stand-in's objects in one collection that match. */
    public static List<JsonObject> rows(BackendServer server, String collection, Predicate<JsonObject> match) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray(collection)) {
                if (match.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject().deepCopy());
            }
        }
        return rows;
    }

    /** The stand-in's object whose key has the value. */
    public static JsonObject row(BackendServer server, String collection, String key, Object value) {
        List<JsonObject> rows = rows(server, collection, o -> o.has(key) && o.get(key).getAsString().equals(String.valueOf(value)));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
