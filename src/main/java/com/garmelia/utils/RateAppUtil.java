/*
 * Keeps a call counter and a rated flag in private shared preferences. Once the counter reaches
 * five, each showIfNeeded shows a two-button dialog. The positive button sets the flag and opens
 * the store page, which ends all later prompts. The negative button changes nothing, so the dialog
 * comes back on the next call.
 */
package com.garmelia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;

/**
 * Asks the user to rate the app in the Play Store. showIfNeeded counts its calls and asks from the
 * fifth call on, until the user chose to rate.
 */
public class RateAppUtil {
    private static final String PREFS_NAME = "rate_app";
    private static final String KEY_COUNT = "count";
    private static final String KEY_RATED = "rated";
    private static final int ASK_FROM_COUNT = 5;

    private final Activity activity;
    private final SharedPreferences preferences;

    public RateAppUtil(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void showIfNeeded() {
        if (preferences.getBoolean(KEY_RATED, false)) {
            return;
        }
        // The count is saved before the threshold check, so calls one to four only count. The
        // first call reads 0 and stores 1; the fifth stores 5 and shows the dialog.
        int count = preferences.getInt(KEY_COUNT, 0) + 1;
        preferences.edit().putInt(KEY_COUNT, count).apply();
        if (count < ASK_FROM_COUNT) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.rate_app_title)
                .content(R.string.rate_app_message)
                .positiveText(R.string.rate_app_rate)
                .negativeText(R.string.rate_app_later)
                .onPositive((dialog, which) -> openStore())
                .show();
    }

    private void openStore() {
        // The flag is set before the intent check, so prompting stops even when no app can open
        // the store link.
        preferences.edit().putBoolean(KEY_RATED, true).apply();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
