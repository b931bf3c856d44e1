/*
 * Shows the signed-in patient's profile rows and handles the two edits that leave the row list:
 * birth-date picks and profile photo changes. A date arrives either as a ready Date from
 * DatePickerDialogFragment or as year, month and day from SupportedDatePickerDialog, and both
 * paths end in the adapter's onDateSet. Photo results come back through onActivityResult to
 * ProfilePhotoUploader, which reports to onPictureUpdated. afterViews ties the uploader's progress
 * reports to this screen's progress display.
 */
package com.garmelia.ui.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.widget.DatePicker;

import com.garmelia.R;
import com.garmelia.api.PatientResponse;
import com.garmelia.ui.activity.dialog.DatePickerDialogFragment;
import com.garmelia.ui.activity.dialog.SupportedDatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ProfileActivity extends AccountBaseActivity<ProfileItemsAdapter> implements
        DatePickerDialogFragment.DatePickerDialogListener, SupportedDatePickerDialog.OnDateSetListener {
    /**
     * Set by ProfileActivity_ in init_ and shared with the adapter, whose photo row opens the
     * uploader's dialog.
     */
    ProfilePhotoUploader profilePhotoUploader;

    @Override
    protected ProfileItemsAdapter createAdapter() {
        return new ProfileItemsAdapter(this, this, find(R.id.profile_items_container), profilePhotoUploader,
                (response, uri) -> onPictureUpdated(response, uri));
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    public void onDataSetChanged(Date date) {
        adapter.onDateSet(date);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The text is applied before showing or hiding; the uploader sends false with null text
        // when a request ends.
        profilePhotoUploader.setProgressListener((showProgress, text) -> {
            setProgressText(text);
            if (showProgress) {
                showProgress();
            } else {
                hideProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the uploader, which tells crop results apart from camera
        // and gallery results.
        profilePhotoUploader.onActivityResult(requestCode, resultCode, data, (response, uri) -> onPictureUpdated(response, uri));
    }

    private void onPictureUpdated(final PatientResponse response, Uri uri) {
        // A failed call, or one without a patient, only shows the snackbar; otherwise the rows are
        // rebuilt from the patient the uploader has already stored.
        if (response.isFailure() || response.getPatient() == null) {
            Snackbar.make(bottomStubView, "Could not update patient photo", Snackbar.LENGTH_SHORT).show
                    ();
        } else {
            adapter.itemsChanged();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // the picked date is built in UTC
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Hour, minute and second keep the current UTC time of day from getInstance, and only the
        // date fields are replaced. Month is zero-based, so 5 March arrives as month 2.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        adapter.onDateSet(calendar.getTime());
    }

    @Override
    protected int getToolbarTitleId() {
        return R.string.profile_title;
    }
}
