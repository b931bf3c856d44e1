package com.garmelia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.garmelia.R;
import com.garmelia.api.Provider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

/**
 * Small static helpers for views, keyboard, network, Rx and JSON.
 */
public final class AndroidUtils {

    /**
     * Every Date on the wire, read and written in UTC.
     */
    public static final String JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private AndroidUtils() {
    }

    // JSON
    // --------------------------------------

    public static Gson createGson() {
        JsonSerializer<Date> dateSerializer = (src, type, context) -> new JsonPrimitive(createJsonDateFormat().format(src));
        JsonDeserializer<Date> dateDeserializer = (json, type, context) -> {
            try {
                return createJsonDateFormat().parse(json.getAsString());
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        };
        return new GsonBuilder()
                .enableComplexMapKeySerialization()
                .registerTypeAdapterFactory(new ResponseTypeAdapterFactory())
                .registerTypeAdapter(Date.class, dateSerializer)
                .registerTypeAdapter(Date.class, dateDeserializer)
                .create();
    }

    private static SimpleDateFormat createJsonDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(JSON_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    // Rx
    // --------------------------------------

    /**
     * Runs the request on the io scheduler and delivers on the main thread.
     */
    public static <T> Observable<T> prepareRequest(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls toggle with true on subscribe and with false when the stream ends or is unsubscribed.
     */
    public static <T> Observable.Transformer<T, T> bindToggle(Action1<Boolean> toggle) {
        return observable -> observable
                .doOnSubscribe(() -> toggle.call(true))
                .doOnTerminate(() -> toggle.call(false))
                .doOnUnsubscribe(() -> toggle.call(false));
    }

    /**
     * Does nothing for a null consumer.
     */
    public static <A, B> void callConsumer(Action2<A, B> consumer, A a, B b) {
        if (consumer != null) {
            consumer.call(a, b);
        }
    }

    // Views
    // --------------------------------------

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T findActivityView(Activity activity, int id) {
        return findView(activity, id);
    }

    /**
     * Makes the views VISIBLE; null entries are skipped.
     */
    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void show2(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void showViews(View[] views) {
        setVisibility(View.VISIBLE, views);
    }

    /**
     * Makes the views GONE; null entries are skipped.
     */
    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void hideViews(View[] views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View[] views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void enable(View view) {
        view.setEnabled(true);
    }

    public static void disable(View view) {
        view.setEnabled(false);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void showToast(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    // Fragments
    // --------------------------------------

    /**
     * The parent fragment if it implements listenerClass, else the activity if it does, else null.
     */
    public static <T> T findListener(Fragment fragment, Class<T> listenerClass) {
        if (listenerClass.isInstance(fragment.getParentFragment())) {
            return listenerClass.cast(fragment.getParentFragment());
        }
        if (listenerClass.isInstance(fragment.getActivity())) {
            return listenerClass.cast(fragment.getActivity());
        }
        return null;
    }

    public static <T> void ifParentOfType(Fragment fragment, Class<T> parentClass, Action1<T> action) {
        T parent = findListener(fragment, parentClass);
        if (parent != null) {
            action.call(parent);
        }
    }

    // System
    // --------------------------------------

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnectedToAnyNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIntentAvailable(Intent intent, Context context) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * An intent opening the mail app, or null when none is installed.
     */
    public static Intent getEmailIntent(PackageManager packageManager) {
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent.resolveActivity(packageManager) != null ? intent : null;
    }

    /**
     * Opens the dialer with the provider's contact number.
     */
    public static void callProvider(Activity activity, Provider provider) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + provider.getContactPhoneNumber()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No app on this device can place the call.
        }
    }

    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The file path of a file or media URI, or null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException e) {
                // closing quietly
            }
        }
    }

    // Text and values
    // --------------------------------------

    /**
     * @return -1 when valid, else the id of the error string
     */
    public static int validateEmail(String email) {
        if (isBlank(email)) {
            return R.string.validation_email_empty;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            return R.string.validation_email_invalid;
        }
        return -1;
    }

    /**
     * @return -1 when valid, else the id of the error string
     */
    public static int validatePassword(String password, String confirmation) {
        if (TextUtils.isEmpty(password)) {
            return R.string.validation_password_empty;
        }
        if (!password.equals(confirmation)) {
            return R.string.validation_password_mismatch;
        }
        return -1;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static String join(String separator, String[] parts) {
        return TextUtils.join(separator, parts);
    }

    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    // Listeners
    // --------------------------------------

    public static abstract class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Calls onDone for the Done action or the Enter key.
     */
    public static abstract class EditorDoneListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                onDone();
                return true;
            }
            return false;
        }

        protected abstract void onDone();
    }
}
