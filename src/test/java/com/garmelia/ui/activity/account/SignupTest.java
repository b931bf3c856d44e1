/*
 * Drives the sign-up screens under Robolectric against the test backend's stored data. One test
 * walks from the start screen through name, birth date and last-four-digits entry, phone choice,
 * SMS verification, password, photo and the welcome tour to the dashboard. Another checks exactly
 * when the signup form's action container appears, and the third uploads a first profile photo.
 * Each step gets the next activity from the one before, fills fields through the field helper, and
 * waits for asynchronous results before asserting. Backend rows are only read inside blocks
 * synchronized on server.state().
 */
package com.garmelia.ui.activity.account;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.bean.AuthManager_;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.welcome.WelcomeTourActivity_;
import com.garmelia.ui.widget.FloatLabeledEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static com.garmelia.ui.activity.account.Screens.all;
import static com.garmelia.ui.activity.account.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignupTest extends TestBackend {

    /**
     * Collects every signup_item under root, takes the one at index and casts it to
     * FloatLabeledEditText, so an index past the rows or a row of another widget type throws
     * instead of returning null.
     */
    static EditText field(View root, int index) {
        return ((FloatLabeledEditText) all(root, R.id.signup_item).get(index)).getEditText();
    }

    @Test
    public void signUpReachesDashboard() {
        GetStartedActivity start = next(Robolectric.buildActivity(StartActivity_.class).setup().get(), GetStartedActivity_.class);
        start.findViewById(R.id.get_started_btn).performClick();
        SignupActivity signup = next(start, SignupActivity_.class);
        View list = signup.findViewById(R.id.profile_items_list);
        View action = signup.findViewById(R.id.signup_action_container);
        field(list, 0).setText("Sam");
        field(list, 1).setText("Rivera");
        field(list, 3).setText("6789");
        // The three text fields are filled but no birth date is set yet, so the action must still
        // be hidden.
        assertEquals(View.GONE, action.getVisibility());
        all(list, R.id.signup_dob).get(0).performClick();
        // The picker dialog appears asynchronously, so the test waits for it before casting the
        // latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 3 selects April.
        picker.updateDate(1990, 3, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> action.getVisibility() == View.VISIBLE);
        // Three characters make the form incomplete again and hide the action; the next line
        // restores four characters before Next is tapped.
        field(list, 3).setText("678");
        assertEquals(View.GONE, action.getVisibility());
        field(list, 3).setText("6789");
        signup.findViewById(R.id.next_btn).performClick();
        // Only the fact that some activity was queued is awaited here; the following next call
        // checks that it is PhoneNumberActivity_.
        await(() -> shadowOf(signup).peekNextStartedActivity() != null);

        PhoneNumberActivity phones = next(signup, PhoneNumberActivity_.class);
        // Taps the second phone row; the assertion below expects patient 1002's signup row to
        // record a destination masked down to its last four digits.
        all(phones.findViewById(R.id.profile_items_list), R.id.phone_number_item_row).get(1).performClick();
        VerificationActivity verification = next(phones, VerificationActivity_.class);
        // Opening the verification screen sends a code by itself, signalled by the resend-success
        // toast before any button is tapped.
        await(() -> verification.getString(R.string.verification_resend_success).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state()) {
            assertEquals("***-***-0188", row(server.state(), "signup", "patientId", 1002).get("_smsSentTo").getAsString());
        }
        // Clearing the toast makes the next wait see only the toast produced by the resend tap.
        ShadowToast.reset();
        verification.findViewById(R.id.resend_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        ((EditText) all(verification.findViewById(R.id.profile_items_list), R.id.verification_value).get(0)).setText("246810");
        verification.findViewById(R.id.next_btn).performClick();
        await(() -> shadowOf(verification).peekNextStartedActivity() != null);

        SetPasswordActivity password = next(verification, SetPasswordActivity_.class);
        View form = password.findViewById(R.id.profile_items_list);
        field(form, 0).setText("sam@example.com");
        field(form, 1).setText("Secret123");
        field(form, 2).setText("Secret123");
        password.findViewById(R.id.next_btn).performClick();
        await(() -> shadowOf(password).peekNextStartedActivity() != null);
        synchronized (server.state()) {
            // The password is read back from the accounts row keyed by the email entered above.
            assertEquals("Secret123", row(server.state(), "accounts", "email", "sam@example.com").get("password").getAsString());
        }
        // By the time set-password has queued its next screen, the auth manager already reports a
        // login.
        assertTrue(AuthManager_.getInstance_(RuntimeEnvironment.getApplication()).isLoggedIn());

        SetupProfilePhotoActivity photo = next(password, SetupProfilePhotoActivity_.class);
        photo.findViewById(R.id.skip_btn).performClick();
        WelcomeTourActivity_ tour = next(photo, WelcomeTourActivity_.class);
        // Five taps on Next run through the tour; fewer would leave the dashboard unstarted and
        // the final next call would fail.
        for (int i = 0; i < 5; i++) tour.findViewById(R.id.next_btn).performClick();
        next(tour, DashboardActivity_.class);
    }

    @Test
    public void nextShowsOnlyForACompleteForm() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity_.class).setup().get();
        View list = signup.findViewById(R.id.profile_items_list);
        View action = signup.findViewById(R.id.signup_action_container);
        // Sets the birth date through the data-set callback instead of the picker, so only the
        // text fields decide visibility below.
        signup.onDataSetChanged(new Date(639878400000L));
        field(list, 0).setText("Sam");
        // A last name made only of spaces does not count as filled.
        field(list, 1).setText("   ");
        field(list, 3).setText("6789");
        assertEquals(View.GONE, action.getVisibility());
        field(list, 1).setText("Rivera");
        assertEquals(View.VISIBLE, action.getVisibility());
        field(list, 3).setText("67");
        assertEquals(View.GONE, action.getVisibility());
        // The field keeps only four characters: six typed become "6789", which completes the form
        // again.
        field(list, 3).setText("678901");
        assertEquals("6789", field(list, 3).getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
    }

    @Test
    public void firstPhotoIsUploadedThenTheTourOpens() throws Exception {
        login();
        // Both permissions are granted before the photo activity is built.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetupProfilePhotoActivity photo = Robolectric.buildActivity(SetupProfilePhotoActivity_.class).setup().get();
        photo.findViewById(R.id.signup_choose_photo_container).performClick();
        Screens.choosePhotoFromGallery(photo);
        // The chooser container is hidden while the upload runs and shown again when it finishes,
        // which the next wait relies on.
        assertEquals(View.GONE, photo.findViewById(R.id.signup_choose_photo_container).getVisibility());
        await(() -> photo.findViewById(R.id.signup_choose_photo_container).getVisibility() == View.VISIBLE);
        synchronized (server.state()) {
            // The upload stores a URI ending in .jpg on patient 1001's row.
            assertTrue(row(server.state(), "patients", "patientId", 1001).get("profilePhotoURI").getAsString().endsWith(".jpg"));
        }
        // After the pause, the photo screen moves on to the tour without any tap.
        Screens.later(500);
        next(photo, WelcomeTourActivity_.class);
    }
}
