/*
 * Profile-photo step after signup. When the camera and storage check passes, the screen opens an
 * add-picture dialog, then passes every activity result to ProfilePhotoUploader and shows the
 * uploaded photo before closing. While progress is shown the content container is hidden, and it
 * reappears when progress ends. Every finish, whether from skip or after a successful upload,
 * starts the welcome tour in a fresh task.
 */
package com.garmelia.ui.activity.account;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.PatientResponse;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.ui.activity.welcome.WelcomeTourActivity_;
import com.garmelia.utils.AndroidUtils;

public class SetupProfilePhotoActivity extends ToolbarActivity {
    ImageView imageView;
    View containerView;
    TextView progressText;
    ImageView thumbnailView;

    ProfilePhotoUploader profilePhotoUploader;
    ApiManager apiManager;

    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        progressText.setText(R.string.navigation_uploading_profile_photo);
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);

        actionBar.setTitle(R.string.signup_add_a_profile_picture);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    void onSetPhotoClick() {
        // The dialog opens only when CheckCamStoragePermissions returns true.
        if (CheckCamStoragePermissions())
            profilePhotoUploader.showAddPictureDialog();
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // a successful result for request code 6709 starts the photo upload
        if (requestCode == 6709 && resultCode == RESULT_OK)
            showProgress();

        // Every result is handed to the uploader, including ones not matched above. The callback
        // receives the server response and the photo's Uri.
        profilePhotoUploader.onActivityResult(requestCode, resultCode, data, (PatientResponse response, Uri photoTempFileUri) -> {
            String errorMessage = null;

            // A missing response or patient gives the generic error. A present patient with a
            // failed response gives that response's display message.
            if (response != null && response.getPatient() != null) {
                if (response.isFailure()) errorMessage = response.getDisplayMessage(this);
            } else
                errorMessage = getString(R.string.error_could_not_update_profile_photo);

            // Progress is hidden before the error check, so the container reappears on both the
            // error and the success path.
            hideProgress();

            if (errorMessage != null) {
                showSnackbarMessage(errorMessage);
                return;
            }

            // On success the Uri is loaded into imageView and the thumbnail hidden. finish then
            // runs after 500 ms, so the photo stays on screen that long before the screen closes.
            apiManager.loadProfilePhoto(imageView, photoTempFileUri);
            AndroidUtils.hide(thumbnailView);

            imageView.postDelayed(() -> finish(), 500);
        });
    }

    @Override
    public void showProgress() {
        super.showProgress();

        AndroidUtils.hide(containerView);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();

        AndroidUtils.show(containerView);
    }

    void onSkipClick() {
        finish();
    }

    @Override
    public void finish() {
        // finish always starts the welcome tour with NEW_TASK and CLEAR_TASK, which clears the
        // task, so skipping and a successful upload end in the same place.
        super.finish();

        WelcomeTourActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    private final int CAMERA_STORAGE_REQUEST_CODE = 2;

    private String[] appPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
