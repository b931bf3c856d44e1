/*
 * Gets an image from the camera or from a picker and passes its Uri to a callback. launchCamera
 * and launchGallery start activities with request code 1 for the camera, 2 for the pick chooser
 * before KitKat and 3 for the document picker. The host activity must forward its onActivityResult
 * here so each code reaches its handler. The camera's output Uri is made before launch and kept in
 * pendingUri, because the camera result is read from that file and not from the returned intent.
 * Static helpers create files in the public Pictures directory and check pick results.
 */
package com.garmelia.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.garmelia.R;

import rx.functions.Action1;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePicker {
    private final Activity activity;
    private final Action1<Uri> callback;
    /**
     * Set when the camera is launched and read when its result arrives; it is not preserved if the
     * activity is recreated in between.
     */
    private Uri pendingUri;

    public ImagePicker(Activity activity, Action1<Uri> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void launchCamera() {
        if (ImagePicker.hasCamera(activity)) {
            // captureImage returns null if file creation fails, and then an OK result passes null
            // to the callback.
            pendingUri = ImagePicker.captureImage(activity, 1);
        } else {
            Toast.makeText(activity, R.string.error_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void launchGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Create intent using ACTION_OPEN_DOCUMENT and the appropriate category for a picture
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
            // Request code 3 leads to handleDocumentResult; older versions use the pick chooser
            // with code 2.
            activity.startActivityForResult(intent, 3);
        } else {
            activity.startActivityForResult(createChooserIntent(), 2);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host may forward every result.
        switch (requestCode) {
            case 1:
                handleCameraResult(resultCode, data);
                break;
            case 2:
                handlePickResult(resultCode, data);
                break;
            case 3:
                handleDocumentResult(resultCode, data);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    void handleDocumentResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Uri uri = data.getData();
        if (uri == null) {
            Log.e("ImagePicker", "Error getting image !!!");
            return;
        }

        // Only the read and write grant flags present on the result intent are kept, and
        // persisting them lets the Uri be opened again later.
        final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.getContentResolver().takePersistableUriPermission(uri, takeFlags);

        callback.call(data.getData());
    }

    void handleCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The intent is ignored; the image is in the file given as EXTRA_OUTPUT, whose Uri is
            // pendingUri.
            callback.call(pendingUri);
        }
    }

    void handlePickResult(int resultCode, Intent data) {
        // A cancelled pick with no data still shows the error toast before returning.
        if (!isPickResultValid(activity, resultCode, data))
            return;

        callback.call(data.getData());
    }

    public static Intent createPickIntent() {
        Intent picImageIntent = new Intent();
        picImageIntent.setType("image/*");
        picImageIntent.setAction(Intent.ACTION_PICK);
        return picImageIntent;
    }

    public static Intent createChooserIntent() {
        return Intent.createChooser(createPickIntent(), "Select picture");
    }

    @SuppressLint("SimpleDateFormat")
    public static File createImageFile() throws IOException {
        // Create an image file name

        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        );

        return image;
    }

    /**
     * Creates an empty "avatar...jpg" file in Pictures and returns its Uri, or null if creation
     * throws IOException.
     */
    public static Uri createAvatarUri() {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Uri uri = null;

        try {
            storageDir = File.createTempFile(
                "avatar",  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
            );

            uri = Uri.fromFile(storageDir);
        } catch (IOException e) {
            // ignore
        }

        return uri;
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * The second argument is the request code passed to startActivityForResult. Returns null,
     * without launching, if no activity handles image capture or the file cannot be made.
     */
    public static Uri captureImage(Activity activity, int resultCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoURI = null;
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                if (photoFile != null) {
                    photoURI = Uri.fromFile(photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoURI);
                }
            } catch (IOException e) {
                Log.e("ImagePicker", "Error !", e);
                return null;
            }
            activity.startActivityForResult(takePictureIntent, resultCode);
        }
        return photoURI;
    }

    /**
     * The toast appears whenever data or its Uri is missing, whatever the result code; true only
     * for RESULT_OK with a Uri.
     */
    public static boolean isPickResultValid(Activity activity, int resultCode, Intent data) {
        boolean hasPhoto = data != null && data.getData() != null;
        if (!hasPhoto) {
            Toast.makeText(activity, R.string.error_getting_image, Toast.LENGTH_SHORT).show();
        }
        return Activity.RESULT_OK == resultCode && hasPhoto;
    }
}
