package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers the account tests share: finding views in lists, taps, clock, state rows. */
public final class Screens {
    private Screens() {
    }

    /** The views with this id under root, in layout order. */
    public static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** Taps the row of a list (the list's direct child) that holds a text view reading text. */
    public static void tapRow(View list, String text) {
        View row = find(list, text);
        if (row == null) throw new AssertionError("no row " + text);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
    }

    static View find(View root, String text) {
        return TestBackend.findText(root, text::equals);
    }

    /** Taps the link in a text view that reads the given string. */
    public static void tapLink(TextView view, String link) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equalsIgnoreCase(link)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + link);
    }

    /** Taps item i of the latest dialog's list (a MaterialDialog's). */
    public static void pick(int i) {
        android.widget.ListView list = ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        TestBackend.await(() -> list.getChildCount() > i);
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
    }

    /**
     * In the open photo dialog picks the gallery, answers it with a small JPEG, and answers the crop
     * screen the app then starts by writing the cropped JPEG where it asked.
     */
    public static void choosePhotoFromGallery(Activity activity) throws java.io.IOException {
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};
        pick(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        if (!android.content.Intent.ACTION_OPEN_DOCUMENT.equals(gallery.intent.getAction())) throw new AssertionError(gallery.intent);
        java.io.File picked = java.io.File.createTempFile("picked", ".jpg");
        java.nio.file.Files.write(picked.toPath(), jpeg);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        if (!crop.intent.getComponent().getClassName().equals("com.soundcloud.android.crop.CropImageActivity")) throw new AssertionError(crop.intent);
        android.net.Uri output = crop.intent.getParcelableExtra("output");
        java.nio.file.Files.write(new java.io.File(output.getPath()).toPath(), jpeg);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new android.content.Intent());
    }

    /** Lets the main looper's clock run on. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs in, starts the app and opens the drawer entry with this title. */
    public static <T extends Activity> T fromDrawer(int title, Class<T> type) {
        TestBackend.login();
        Activity dashboard = TestBackend.next(Robolectric.buildActivity(StartActivity_.class).setup().get(), DashboardActivity_.class);
        // The Dashboard's patient reply, coming late, would overwrite the patient a screen has saved since.
        TestBackend.await(() -> ((DashboardActivity_) dashboard).getPatient() != null);
        tapRow(dashboard.findViewById(R.id.navigation_items_list), dashboard.getString(title));
        TestBackend.await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        return TestBackend.next(dashboard, type);
    }

    /** The row of a state table whose key has this value (read it under synchronized (state)). */
    public static JsonObject row(JsonObject state, String table, String key, Object value) {
        for (JsonElement e : state.getAsJsonArray(table)) {
            if (String.valueOf(value).equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(table + " has no " + key + "=" + value);
    }
}
