/*
 * Robolectric tests of the login screens: a wrong then a right password, field checks made before
 * any request, the forgot-password flow and the no-account links. Each test reaches login through
 * openLogin with no session. Results show on the CircularProgressButton, whose progress is -1
 * after a failed request and 100 after a successful one. The tests wait for that value, then run
 * the main looper's clock a second with later(1000) before reading the button text or the next
 * screen.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.CircularProgressButton.CircularProgressButton;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.utils.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.garmelia.ui.activity.account.Screens.later;
import static com.garmelia.ui.activity.account.Screens.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestBackend {

    /**
     * Goes start screen, GetStarted, then its already-have-an-account link, and returns the
     * LoginActivity that link opened.
     */
    static LoginActivity openLogin() {
        GetStartedActivity start = next(Robolectric.buildActivity(StartActivity_.class).setup().get(), GetStartedActivity_.class);
        start.findViewById(R.id.get_started_already_have_account).performClick();
        return next(start, LoginActivity_.class);
    }

    @Test
    public void wrongPasswordShowsServerErrorThenLoginOpensDashboard() {
        LoginActivity login = openLogin();
        CircularProgressButton button = login.findViewById(R.id.login_login_btn);
        ((TextView) login.findViewById(R.id.login_email_field)).setText(EMAIL);
        ((TextView) login.findViewById(R.id.login_password_field)).setText("wrong");
        button.performClick();
        // Progress -1 marks the failed request; the second of clock time lets the button show its
        // error text.
        await(() -> button.getProgress() == -1);
        later(1000);
        assertEquals("The e-mail or password is not correct", button.getText().toString());
        ((TextView) login.findViewById(R.id.login_password_field)).setText(PASSWORD);
        button.performClick();
        // After success, a second of clock time lets login go on to the dashboard.
        await(() -> button.getProgress() == 100);
        later(1000);
        next(login, DashboardActivity_.class);
    }

    @Test
    public void loginValidatesFieldsBeforeAsking() {
        LoginActivity login = openLogin();
        CircularProgressButton button = login.findViewById(R.id.login_login_btn);
        ((TextView) login.findViewById(R.id.login_email_field)).setText("demo@");
        ((TextView) login.findViewById(R.id.login_password_field)).setText(PASSWORD);
        // "demo@" is expected to fail the email format check.
        button.performClick();
        later(1000);
        assertEquals(login.getString(R.string.login_error_wrong_email_format), button.getText().toString());
        ((TextView) login.findViewById(R.id.login_email_field)).setText(EMAIL);
        TextView password = login.findViewById(R.id.login_password_field);
        password.setText("");
        button.performClick();
        later(1000);
        // The expected message is the format string filled with the password field's hint,
        // capitalized as the button shows it.
        String empty = String.format(login.getString(R.string.login_error_field_may_not_be_empty), password.getHint());
        assertEquals(AndroidUtils.capitalize(empty), button.getText().toString());
        // An empty sessions table shows neither rejected attempt created a session.
        synchronized (server.state()) {
            assertEquals(0, server.state().getAsJsonObject("sessions").size());
        }
    }

    @Test
    public void forgotPasswordSendsLinkFillsEmailAndOpensMailApp() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_reset_password).performClick();
        // The request is only peeked, so next can still take the reset screen and the same intent
        // can be answered later with receiveResult.
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        ResetPasswordActivity reset = next(login, ResetPasswordActivity_.class);
        ((TextView) reset.findViewById(R.id.reset_email_field)).setText("nobody@example.com");
        CircularProgressButton button = reset.findViewById(R.id.reset_password_btn);
        button.performClick();
        // An unknown address is expected to fail with the server's message.
        await(() -> button.getProgress() == -1);
        later(1000);
        assertEquals("No account uses this e-mail address", button.getText().toString());
        ((TextView) reset.findViewById(R.id.reset_email_field)).setText(EMAIL);
        button.performClick();
        // Each poll runs 100 ms of clock until the reset screen is finishing.
        await(() -> {
            later(100); // the button shows its completion for a second before the screen closes
            return reset.isFinishing();
        });
        synchronized (server.state()) {
            // One reset token shows the link request reached the server.
            assertEquals(1, server.state().getAsJsonObject("resetTokens").size());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

        // A mail app is registered for the main-selector intent with CATEGORY_APP_EMAIL, so that
        // intent resolves.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Inbox";
        Intent mailIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        shadowOf(login.getPackageManager()).addResolveInfoForIntent(mailIntent, mail);
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        assertEquals(EMAIL, ((TextView) login.findViewById(R.id.login_email_field)).getText().toString());
        // Gives the open-email dialog fragment time to appear.
        later(200);
        // The dialog is found by its fragment tag, the OpenEmailDialogFragment class name.
        MaterialDialog dialog = (MaterialDialog) ((android.support.v4.app.DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag(LoginActivity.OpenEmailDialogFragment.class.getName())).getDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        // The positive button starts an intent whose selector carries the email category.
        assertTrue(opened.getSelector().hasCategory(Intent.CATEGORY_APP_EMAIL));
    }

    @Test
    public void noAccountLinksOpenWebsiteSupportAndGetStarted() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_no_account).performClick();
        NoAccountActivity none = next(login, NoAccountActivity_.class);
        // tapLink clicks the span whose text matches the link string, ignoring case; each link's
        // started intent carries its URL resource.
        tapLink(none.findViewById(R.id.no_account_visit_website), none.getString(R.string.link_our_website));
        assertEquals(none.getString(R.string.website_URL), shadowOf(none).getNextStartedActivity().getDataString());
        tapLink(none.findViewById(R.id.no_account_contact_us), none.getString(R.string.link_contact_us));
        assertEquals(none.getString(R.string.activationSupport_URL), shadowOf(none).getNextStartedActivity().getDataString());
        tapLink(none.findViewById(R.id.no_account_invitation), none.getString(R.string.link_create_account));
        // The create-account link leads back to GetStarted.
        next(none, GetStartedActivity_.class);
    }
}
