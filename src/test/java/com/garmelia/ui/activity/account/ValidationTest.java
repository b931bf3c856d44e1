/*
 * Checks the two validators directly. Each returns the string resource id of the first rule the
 * input breaks, or -1 when it passes.
 */
package com.garmelia.ui.activity.account;

import com.garmelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garmelia.utils.AndroidUtils.validateEmail;
import static com.garmelia.utils.AndroidUtils.validatePassword;
import static org.junit.Assert.assertEquals;

/** The e-mail and password rules the set-password and settings screens rest on (-1 = valid). */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    @Test
    public void emailRule() {
        assertEquals(R.string.validation_email_empty, validateEmail(null));
        // Input that is only whitespace counts as empty, and surrounding spaces are ignored, as
        // the last email case shows.
        assertEquals(R.string.validation_email_empty, validateEmail("   "));
        assertEquals(R.string.validation_email_invalid, validateEmail("alex@"));
        assertEquals(R.string.validation_email_invalid, validateEmail("alex example.com"));
        assertEquals(-1, validateEmail(" alex@example.com "));
    }

    @Test
    public void passwordRule() {
        assertEquals(R.string.validation_password_empty, validatePassword(null, null));
        assertEquals(R.string.validation_password_empty, validatePassword("", ""));
        assertEquals(R.string.validation_password_mismatch, validatePassword("Secret123", "Secret124"));
        // A null confirmation beside a non-empty password is reported as a mismatch, not as empty.
        assertEquals(R.string.validation_password_mismatch, validatePassword("Secret123", null));
        assertEquals(-1, validatePassword("Secret123", "Secret123"));
    }
}
