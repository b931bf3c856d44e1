/*
 * Consent step whose onConsentClick opens SetPasswordActivity_ and passes the user field on
 * through the intent builder.
 */
package com.garmelia.ui.activity.account;

import android.widget.TextView;

import com.garmelia.api.User;
import com.garmelia.ui.activity.base.BaseActivity;

public class ConsentActivity extends BaseActivity {
    User user;

    TextView termsAndPrivacy;

    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }

    void onConsentClick() {
        SetPasswordActivity_.intent(this).user(user).start();
    }
}
