/*
 * Login screen: validates the email and password fields, signs in through authManager and then
 * either resumes a waiting intent or opens the dashboard. With sessionValidity true it acts as a
 * re-login, so Back is ignored, the validity label shows instead of the logo, and the target
 * depends on whether the same user signed in again. Otherwise, a user who already has a valid
 * session is forwarded at once from onCreate. Returning from password reset fills in the email and
 * offers to open a mail app through a confirmation dialog. The login button's progress, success
 * and error states go through CircularProgressButtonHelper.
 */
package com.garmelia.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.garmelia.DateFormats;
import com.garmelia.R;
import com.garmelia.api.User;
import com.garmelia.ui.CircularProgressButton.CircularProgressButton;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;
import com.garmelia.ui.widget.TermsOfServicesHelper;
import com.garmelia.utils.AndroidUtils;

import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity implements ConfirmationDialogFragment.ConfirmationDialogListener {

    /**
     * Matched in onActivityResult to recognise the return from ResetPasswordActivity_.
     */
    private static final int REQUEST_CODE_RESET_PASSWORD = 0x1;

    private static final String TAG = "LoginActivity";

    String errorMessage;

    /**
     * When true, Back is ignored, the logo is hidden, and openNextActivity may resume extraIntent.
     */
    boolean sessionValidity;

    /**
     * Started after a successful re-login by the same user or after no previous user; if null, the
     * activity just finishes.
     */
    Intent extraIntent;

    CircularProgressButton loginButton;

    View logoView;

    View validityLabelView;

    TextView emailTextView;

    TextView passwordTextView;

    TextView termsAndPrivacy;

    private CircularProgressButtonHelper circularProgressButtonHelper;

    /**
     * User id read in onCreate before any login; -1 counts as "no previous user" in
     * openNextActivity.
     */
    private int prevUserId;

    @Override
    public void onBackPressed() {
        // In re-login mode Back is swallowed, so the screen can only be left by logging in.
        if (!sessionValidity) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before a new login can change it, so openNextActivity can tell whether a
        // different account signed in.
        prevUserId = authManager.getUserId();

        if (!sessionValidity) {
            // Only in normal mode does an existing valid login skip the form; openNextActivity
            // then finishes this activity.
            if (authManager.isSessionValid() && authManager.isLoggedIn()) {
                openNextActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_RESET_PASSWORD && resultCode == RESULT_OK) {
            // Null data or a missing extra give a null email, which isEmpty treats as empty, so
            // the field is left unchanged.
            String email = data == null ? null : data.getStringExtra("email");
            if (!TextUtils.isEmpty(email) && emailTextView != null) {
                emailTextView.setText(email);
            }

            // The dialog is posted on the button's queue to show 200 ms later, not directly inside
            // the result callback; loginButton must already be bound.
            loginButton.postDelayed(() -> {
                OpenEmailDialogFragment.show(getSupportFragmentManager());
                }, 200);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // Exactly one of the two views is hidden, depending on the mode.
        if (sessionValidity) {
            AndroidUtils.hide(logoView);
        } else {
            AndroidUtils.hide(validityLabelView);
        }

        // Must be created before the showError below and before onLogin or validate use it.
        circularProgressButtonHelper = new CircularProgressButtonHelper(loginButton);

        final User user = authManager.getUser();
        if (user != null) {
            emailTextView.setText(user.getEmail());
        }

        // A preset errorMessage is shown on the button as soon as the screen appears.
        if (!TextUtils.isEmpty(errorMessage)) {
            circularProgressButtonHelper.showError(errorMessage);
        }

        new TermsOfServicesHelper(this, termsAndPrivacy);
    }

    void onTextInput() {
        // Guards against text input that arrives before afterViews has created the helper.
        if (circularProgressButtonHelper != null) {
            circularProgressButtonHelper.onContentChanged();
        }
    }

    void onPasswordDone(final TextView v, final int actionId) {
        // Both Done and Next on the password field submit the form.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            onLogin();
        }
    }

    void onLogin() {
        AndroidUtils.hideKeyboard(passwordTextView);

        // A negative progress makes this press only reset the button and re-run validation, which
        // shows an error again if still invalid; the next press can then submit.
        if (loginButton.getProgress() < 0) {
            circularProgressButtonHelper.resetButton();
            validate();
            return;
        }
        if (!validate()) {
            return;
        }

        login(emailTextView.getText().toString(), passwordTextView.getText().toString());
    }

    void onNoAccount() {
        NoAccountActivity_.intent(this).start();
    }

    void onResetPassword() {
        ResetPasswordActivity_.intent(this).startForResult(REQUEST_CODE_RESET_PASSWORD);
    }

    private void openNextActivity() {
        // Re-login mode with no previous user (-1), or with the same id as before, resumes
        // extraIntent. Example: prevUserId 5 and a new login as 7 goes to the dashboard instead,
        // with the task cleared. Both paths finish this activity.
        if (sessionValidity && (prevUserId == -1 || (prevUserId != -1 && prevUserId == authManager.getUserId()))) {
            if (extraIntent != null) {
                startActivity(extraIntent);
                Log.d(TAG, "Open extra intent: " + extraIntent);
            }
        } else {
            Log.d(TAG, "Open dashboard");
            DashboardActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
        finish();
    }

    private boolean validate() {
        String template = getString(R.string.login_error_field_may_not_be_empty);

        // Checks run in order (email blank, email format, password empty); the first failure is
        // shown and false is returned. The email uses isBlank while the password uses isEmpty, so
        // a password made only of spaces passes.
        if (AndroidUtils.isBlank(emailTextView.getText())) {
            // Fills the field's hint into the template, so the error names the empty field.
            circularProgressButtonHelper.showError(String.format(template, emailTextView.getHint()));
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(emailTextView.getText()).matches()) {
            circularProgressButtonHelper.showError(getString(R.string.login_error_wrong_email_format));
            return false;
        }

        if (TextUtils.isEmpty(passwordTextView.getText())) {
            circularProgressButtonHelper.showError(String.format(template, passwordTextView.getHint()));
            return false;
        }

        return true;
    }

    private void showProgress(final boolean isProgress) {
        emailTextView.setEnabled(!isProgress);
        passwordTextView.setEnabled(!isProgress);
    }

    private void login(final String email, final String password) {
        circularProgressButtonHelper.start();
        final LoginActivity thisActivity = this;
        // Results are observed on the main thread, where the helper and views are updated;
        // bindToggle is given showProgress to enable or disable the inputs.
        authManager.login(email, password)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AndroidUtils.bindToggle(thisActivity::showProgress))
                .subscribe(loginError -> {
                    if (loginError.isSuccess()) {
                        thisActivity.circularProgressButtonHelper.complete();
                        // Waits 1000 ms after the complete state before navigating away.
                        thisActivity.loginButton.postDelayed(thisActivity::openNextActivity, 1000);
                    } else {
                        // Failure keeps the user on the screen with the display message on the
                        // button.
                        thisActivity.circularProgressButtonHelper.showError(loginError.getDisplayMessage(thisActivity));
                    }
                });
    }

    @Override
    public void onYesClick(final Bundle data, final String tag) {
        // Objects.equal accepts a null tag; only the dialog shown by OpenEmailDialogFragment.show
        // is handled here.
        if (Objects.equal(tag, OpenEmailDialogFragment.class.getName())) {
            final Intent intent = AndroidUtils.getEmailIntent(getPackageManager());
            // No matching email app gives a toast instead of starting an activity.
            if (intent == null) {
                AndroidUtils.showToast(this, R.string.reset_password_open_email_app_error);
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    protected String[] getHiddenFeaturesNames() {
        // Entries for the base class's hidden-features picker; the chosen entry reaches
        // handleHiddenFeature as name.
        return new String[] {"qa@company.example", "dev1@company.example", "dev2@company.example", "dev3@company.example", "demo@company.example"};
    }

    // Fills in the credentials of the chosen test account.
    @Override
    protected void handleHiddenFeature(int selectedIndex, CharSequence name) {
        emailTextView.setText(name);
        passwordTextView.setText("demo@company.example".equals(name) ? "YOUR_DEMO_PASSWORD" : "YOUR_TEST_PASSWORD");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Override
    protected boolean needCheckSessionValidity() {
        // Returns false, like the get-started screen, so the base session check is skipped here.
        return false;
    }

    @Override
    protected boolean showHiddenFeatures() {
        return true;
    }


    /**
     * Confirmation dialog shown after a successful reset; title, message and positive button come
     * from string resources, and it is opened with an empty Bundle.
     */
    public static class OpenEmailDialogFragment extends ConfirmationDialogFragment {
        public static void show(final FragmentManager fragmentManager) {
            ConfirmationDialogFragment.show(fragmentManager, OpenEmailDialogFragment.class, new Bundle());
        }

        @Override
        protected int getMessage() {
            return R.string.reset_password_success_message;
        }

        @Override
        protected int getPositiveButtonTitle() {
            return R.string.open;
        }

        @Override
        protected int getTitle() {
            return R.string.reset_password_success_title;
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Like GetStartedActivity's flag, loginActive is cleared only in onDestroy, so it stays
        // true while the activity is stopped.
        DateFormats.loginActive= true;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        DateFormats.loginActive= false;
    }
}
