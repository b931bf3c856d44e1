/*
 * Lets the user photograph the prescription or skip that step. Both paths end in onNext, which
 * sends the case, request, provider and new-case flag to the note step for a result. A picture
 * from the image picker is wrapped in a local Medium and stored on the MedicationRequest before
 * onNext runs. When the note step returns, its data goes back to this activity's caller and this
 * screen closes. Back and up both show the cancel confirmation, and only a yes from it sets the
 * cancel result and finishes.
 */
package com.garmelia.ui.activity.prescription;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.google.common.base.Objects;
import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Medium;
import com.garmelia.api.Provider;
import com.garmelia.model.MediumBase;
import com.garmelia.ui.activity.base.ModalDialogActivity;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ImagePicker;

public class PrescriptionAttachPhotoActivity extends ModalDialogActivity implements ConfirmationDialogFragment.ConfirmationDialogListener {

    /**
     * Request code for the note step. onActivityResult compares against it to tell that step's
     * result apart from the image picker's results.
     */
    static final int REQUEST_CODE_NEXT_STEP = 20;

    MedicationRequest medicationRequest;

    Case patientCase;

    Provider selectedProvider;

    boolean isNewCase;

    private ImagePicker imagePicker;

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);

        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // imagePicker stays null until afterViews runs, so onPhoto and the picker branch of
        // onActivityResult depend on this call having happened.
        imagePicker = new ImagePicker(this, (Uri uri) -> onNewPictureChosen(uri));
    }

    public void onNext() {
        PrescriptionNoteActivity_.intent(this)
                .patientCase(patientCase)
                .medicationRequest(medicationRequest)
                .selectedProvider(selectedProvider)
                .isNewCase(isNewCase)
                .startForResult(REQUEST_CODE_NEXT_STEP);
    }

    public void onPhoto() {
        // The camera launches only when the permission check returns true; otherwise the tap does
        // nothing here.
        if (CheckCamStoragePermissions()) {
            imagePicker.launchCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The next step's result is passed back to the caller; any other result belongs to the image picker.
        if (requestCode == REQUEST_CODE_NEXT_STEP) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onUp() {
        cancel();
    }

    @Override
    public void onYesClick(Bundle arguments, String fragmentTag) {
        // Only the cancel confirmation's tag triggers the cancel result. Objects.equal also copes
        // with a null tag without throwing.
        if (Objects.equal(fragmentTag, PrescriptionRefillActivity.CancelConfirmationDialogFragment.class.getName())) {
            PrescriptionRefillActivity.setCancelResult(this);
            finish();
        }
    }

    private void cancel() {
        PrescriptionRefillActivity.CancelConfirmationDialogFragment.show(getSupportFragmentManager());
    }

    /**
     * The content type comes from the extension in the uri string. The medium is marked local and
     * keeps both the resolved file path and the original uri string.
     */
    private void onNewPictureChosen(final Uri pictureUri) {
        Medium medium = new Medium();

        medium.setContentType(MediumBase.Type.contentTypeFromExtension(pictureUri.toString()));

        String localFilePath = AndroidUtils.getPathFromUri(this, pictureUri);

        medium.setIsLocal(true);
        medium.setLocalPath(localFilePath);
        medium.setLocalUri(pictureUri.toString());

        // This changes the same request object that onNext then puts in the intent, so the photo
        // travels with it to the note step.
        medicationRequest.setMedium(medium);

        onNext();
    }
}
