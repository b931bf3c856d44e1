/*
 * A modal screen that sends a password reset link to an email address. The user types an address
 * and then taps reset or presses Done or Next. onReset validates the address, and resetPassword
 * calls the API, moving the circular progress button through start and then complete or error. On
 * success the email is returned to the caller as a result, and the screen closes a second later.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.util.Patterns;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.CircularProgressButton.CircularProgressButton;
import com.garmelia.ui.activity.base.ModalDialogActivity;
import com.garmelia.utils.AndroidUtils;

import rx.android.schedulers.AndroidSchedulers;

public class ResetPasswordActivity
    extends ModalDialogActivity
{

    public static final String EXTRA_EMAIL = "email";
    TextView emailTextView;

    CircularProgressButton resetButton;

    ApiManager apiManager;

    private CircularProgressButtonHelper circularProgressButtonHelper;

    @Override
    protected void configureActionBar(ActionBar actionBar)
    {
        super.configureActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    @Override
    protected void afterViews()
    {
        super.afterViews();
        circularProgressButtonHelper = new CircularProgressButtonHelper(resetButton);
    }

    void onTextInput()
    {
        // The helper exists only after afterViews, so text changes before that point are ignored.
        if (circularProgressButtonHelper != null) {
            circularProgressButtonHelper.onContentChanged();
        }
    }

    void onPasswordDone(TextView emailTextView, int actionId)
    {
        // Either the Done or the Next keyboard action submits the form.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            onReset();
        }
    }

    void onReset()
    {
        AndroidUtils.hideKeyboard(emailTextView);
        // A tap while the button shows an error only clears the error and re-validates, which may
        // show a new error; the request is sent on the next tap.
        if (resetButton.getProgress() < 0) {   // error state
            circularProgressButtonHelper.resetButton();
            validate();
            return;
        }
        if (!validate()) {
            return;
        }
        resetPassword(emailTextView.getText().toString());
    }

    private boolean validate()
    {
        String emptyFieldMessage = getString(R.string.login_error_field_may_not_be_empty);

        // The empty-field message is a format string filled with the field's hint, so the message
        // names the field the user sees.
        if (AndroidUtils.isBlank(emailTextView.getText())) {
            circularProgressButtonHelper
                    .showError(String.format(emptyFieldMessage, emailTextView.getHint()));
            return false;
        }

        // The address is checked against the platform email pattern; a non-blank address that
        // fails the check shows the wrong-format error.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailTextView.getText()).matches()) {
            circularProgressButtonHelper.showError(getString(R.string.login_error_wrong_email_format));
            return false;
        }

        return true;
    }

    private void resetPassword(String email)
    {
        circularProgressButtonHelper.start();
        apiManager.sendPasswordLink(email).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // observeOn runs this callback on the main thread, so the button and setResult
                    // can be used directly.
                    if (result.isSuccess()) {
                        circularProgressButtonHelper.complete();
                        Intent data = new Intent();
                        data.putExtra(EXTRA_EMAIL, email);
                        setResult(Activity.RESULT_OK, data);

                        // The result is set before finish, so the caller receives RESULT_OK with
                        // the email; the 1000 ms delay leaves the completed button visible
                        // briefly.
                        resetButton.postDelayed(this::finish, 1000);
                    } else {
                        circularProgressButtonHelper.showError(result.getDisplayMessage(this));
                    }
                });
    }

    @Override
    protected boolean needCheckSessionValidity()
    {
        // Returns false, so this screen does not request a session validity check.
        return false;
    }
}
