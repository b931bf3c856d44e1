/*
 * Robolectric tests of the profile screen reached through the dashboard drawer: editing the
 * nickname and birth date, and setting then clearing the photo. Each change is checked on the
 * server state through patient() and on the screen's rows. all() returns views by id in layout
 * order, so an index picks a row: 2 is the nickname and 3 the birth date.
 */
package com.garmelia.ui.activity.account;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.bean.AuthManager_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.garmelia.ui.activity.account.Screens.all;
import static com.garmelia.ui.activity.account.Screens.choosePhotoFromGallery;
import static com.garmelia.ui.activity.account.Screens.fromDrawer;
import static com.garmelia.ui.activity.account.Screens.pick;
import static com.garmelia.ui.activity.account.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestBackend {

    /**
     * Returns a deep copy of patient 1001's row taken under the state lock, so callers read it
     * outside the lock.
     */
    JsonObject patient() {
        synchronized (server.state()) {
            return row(server.state(), "patients", "patientId", 1001).deepCopy();
        }
    }

    @Test
    public void editNicknameAndBirthDate() {
        ProfileActivity profile = fromDrawer(R.string.navigation_profile, ProfileActivity_.class);
        View list = profile.findViewById(R.id.profile_items_list);
        // The third edit icon belongs to the nickname row.
        all(list, R.id.profile_item_edit).get(2).performClick();
        // Editing shows the row's input and the save button.
        await(() -> all(list, R.id.profile_item_value_edit).get(2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.save_btn).getVisibility());
        ((EditText) all(list, R.id.profile_item_value_edit).get(2)).setText("Lexi");
        profile.findViewById(R.id.save_btn).performClick();
        await(() -> "Lexi".equals(patient().get("nickname").getAsString()));
        await(() -> !profile.findViewById(R.id.save_btn).isShown()); // the reply ended the edit
        await(() -> ((TextView) all(list, R.id.profile_item_value_view).get(2)).getText().toString().equals("Lexi"));

        // The birth-date row opens a DatePickerDialog instead of an inline field.
        all(list, R.id.profile_item_edit).get(3).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 6 is July: the server stores 1986-07-20 and the
        // row reads "July 20, 1986".
        picker.updateDate(1986, 6, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> patient().get("dob").getAsString().startsWith("1986-07-20"));
        await(() -> ((TextView) all(list, R.id.profile_item_value_view).get(3)).getText().toString().equals("July 20, 1986"));
        // The nickname saved earlier survives the date save.
        assertEquals("Lexi", patient().get("nickname").getAsString());
    }

    @Test
    public void changePhotoFromGalleryThenClearIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = fromDrawer(R.string.navigation_profile, ProfileActivity_.class);
        View list = profile.findViewById(R.id.profile_items_list);
        all(list, R.id.change_picture_item_row).get(0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        choosePhotoFromGallery(profile);
        // The stored URI is a photo path for patient 1001 ending in .jpg.
        await(() -> patient().get("profilePhotoURI").getAsString().startsWith("/api/v1/photos/patient-1001-"));
        assertTrue(patient().get("profilePhotoURI").getAsString().endsWith(".jpg"));
        // The app's cached current patient must also catch up; String.valueOf turns a null URI
        // into "null" rather than throwing.
        await(() -> String.valueOf(AuthManager_.getInstance_(profile).getCurrentPatient().getProfilePhotoURI()).endsWith(".jpg"));

        all(list, R.id.change_picture_item_row).get(0).performClick();
        // Choice 2 clears the photo, stored as JSON null.
        pick(2);
        await(() -> patient().get("profilePhotoURI").isJsonNull());
        await(() -> AuthManager_.getInstance_(profile).getCurrentPatient().getProfilePhotoURI() == null);
        all(list, R.id.change_picture_item_row).get(0).performClick();
        assertEquals(2, ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }
}
