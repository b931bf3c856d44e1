/*
 * Changes or removes the current patient's profile photo. A list dialog offers camera, gallery or
 * removal; a chosen image is cropped to a square into a fresh avatar URI, and the crop result is
 * uploaded as a file, while removal sends a patient update with a null photo URI. Around each
 * request progressListener gets true with a message, then false with null. On success the returned
 * patient is stored, and the caller's callback gets the response and the cropped URI, or null for
 * removal. The host activity must forward onActivityResult here, and init must run once activity
 * is set.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.garmelia.R;
import com.garmelia.api.Patient;
import com.garmelia.api.PatientResponse;
import com.garmelia.api.PatientSave;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ImagePicker;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.net.URI;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;

public class ProfilePhotoUploader {

    private static final String TAG = "ProfilePhotoUploader";

    /**
     * Used for the dialogs, strings, image picker and crop launch.
     */
    Activity activity;

    AuthManager authManager;

    ApiManager apiManager;

    /**
     * Kept between launching the crop and receiving its result; a new instance starts with it
     * null, and the crop result is then only logged.
     */
    private Uri cropOutPutUri;
    /**
     * May be null; it is reached only through AndroidUtils.callConsumer.
     */
    private Action2<Boolean, String> progressListener;

    private ImagePicker imagePicker;

    void init() {
        // Images from the camera or the gallery come back to onNewPictureChosen.
        imagePicker = new ImagePicker(activity, uri -> onNewPictureChosen(uri));
    }

    public Action2<Boolean, String> getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(Action2<Boolean, String> progressListener) {
        this.progressListener = progressListener;
    }

    public void showChangePictureDialog(final Action2<PatientResponse, Uri> callback) {
        Patient patient = authManager.getCurrentPatient();
        if (patient == null) {
            Log.e(TAG, "Current patient is null, can't clear picture");
            return;
        }

        // The list depends on whether a photo exists; the callback maps index 0 to camera, 1 to
        // gallery and 2 to removal.
        final int itemsResId;
        if (patient.getProfilePhotoURI() == null) {
            itemsResId = R.array.signup_add_profile_picture_items;
        } else {
            itemsResId = R.array.navigation_change_avatar;
        }

        showDialog(itemsResId,
                (dialog, view, which, text) -> {
                    switch (which) {
                        case 0:
                            imagePicker.launchCamera();
                            break;
                        case 1:
                            imagePicker.launchGallery();
                            break;
                        case 2:
                            clearPicture(callback);
                            break;
                        default:
                            ;
                    }
                }
        );
    }

    /**
     * Offers the same camera and gallery choices, with no removal and no result callback.
     */
    public void showAddPictureDialog() {
        showDialog(R.array.signup_add_profile_picture_items,
                (dialog, view, which, text) -> {
                    switch (which) {
                        case 0:
                            imagePicker.launchCamera();
                            break;
                        case 1:
                            imagePicker.launchGallery();
                            break;
                        default:
                            ;
                    }
                }
        );
    }

    private void showDialog(int resId, MaterialDialog.ListCallback listItemCallback) {
        new MaterialDialog.Builder(activity)
                .title(R.string.navigation_choose_action_title)
                .items(resId)
                .theme(Theme.LIGHT)
                .itemsCallback(listItemCallback)
                .show();
    }

    private void clearPicture(final Action2<PatientResponse, Uri> callback) {
        Patient patient = authManager.getCurrentPatient();
        if (patient == null) {
            Log.e(TAG, "Current patient is null, can't clear picture");
            return;
        }

        // Without a photo there is nothing to clear, and the callback is not called.
        if (patient.getProfilePhotoURI() == null) {
            return;
        }

        PatientSave patientSave = patient.asPatientSave(activity);
        patientSave.setProfilePhotoURI(null);

        AndroidUtils.callConsumer(progressListener, true, activity.getString(R.string
                .navigation_clearing_profile_photo));
        apiManager.updatePatient(patientSave).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            AndroidUtils.callConsumer(progressListener, false, null);
            // The callback runs after the progress is hidden, whatever the outcome.
            if (response.isSuccess() && response.getPatient() != null) {
                authManager.saveCurrentPatient(response.getPatient());
            }
            callback.call(response, null);
        });
    }

    private void onNewPictureChosen(Uri imageUri) {
        // A fresh target for each pick, so the crop result is read from this field.
        cropOutPutUri = ImagePicker.createAvatarUri();
        // The crop screen's result returns through the activity's onActivityResult.
        Crop.of(imageUri, cropOutPutUri).asSquare().start(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 final Action2<PatientResponse, Uri> callback) {
        // 6709 is the crop request code
        if (requestCode == 6709 && resultCode == Activity.RESULT_OK) {
            handleCropImageResult(cropOutPutUri, callback);
        } else {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void handleCropImageResult(final Uri uri, final Action2<PatientResponse, Uri>
            callback) {
        if (uri == null) {
            Log.d(TAG, "Handle crop result is null");
            return;
        }

        // File(URI) needs an absolute file: URI and throws IllegalArgumentException otherwise.
        File avatarFile = new File(URI.create(uri.toString()));
        Patient patient = authManager.getCurrentPatient();
        if (patient == null) {
            Log.e(TAG, "Current patient is null, can't upload picture");
            return;
        }
        AndroidUtils.callConsumer(progressListener, true, activity.getString(R.string
                .navigation_uploading_profile_photo));
        // Uploads the cropped file under the current patient's id.
        apiManager.updateProfilePhoto(patient.getPatientId(),
                avatarFile).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            AndroidUtils.callConsumer(progressListener, false, null);
            if (response.isSuccess() && response.getPatient() != null) {
                authManager.saveCurrentPatient(response.getPatient());
            }
            // Hands back the cropped URI whether or not the upload succeeded.
            callback.call(response, uri);
        });
    }
}
