/*
 * Entry screen that picks the app's next screen and then closes itself. onCreate checks the stored
 * user and session through authManager and starts exactly one of three screens. Each branch calls
 * finish, so this screen does not stay on the back stack.
 */
package com.garmelia.ui.activity;

import android.os.Bundle;

import com.garmelia.gcm.NotificationHelper;
import com.garmelia.ui.activity.account.GetStartedActivity_;
import com.garmelia.ui.activity.account.LoginActivity_;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class StartActivity extends BaseActivity {
    ActivityIntentBuilder intentBuilder;

    NotificationHelper messagePreloadService;

    String patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Route to onboarding, dashboard or login depending on the stored session
        if (authManager.getUser() == null) {
            intentBuilder = GetStartedActivity_.intent(this);
            intentBuilder.start();
            finish();
        } else {
            // A stored user whose session is invalid, or who is not logged in, goes to login
            // instead of the dashboard.
            if (authManager.isSessionValid() && authManager.isLoggedIn()) {
                intentBuilder = DashboardActivity_.intent(this);
                intentBuilder.start();
                finish();
            } else {
                intentBuilder = LoginActivity_.intent(this);
                intentBuilder.start();
                finish();
            }
        }
    }

    /**
     * Returns the text after the first '=' in the first entry that contains key anywhere in it, or
     * "" when no entry does. For example, key "id" with {"a=1", "pid=7=x"} matches "pid=7=x" and
     * returns "7".
     */
    private String getData(String key, String[] dataArray) {

        for (String data : dataArray) {
            if (data.contains(key)) {
                return data.split("=")[1];
            }
        }
        return "";
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }
}
