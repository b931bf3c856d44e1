/*
 * Builds a custom chooser for taking a photo, recording a video or picking an image or video, and
 * hands it to ChooseApplicationDialogFragment. showMediaChooser first makes a temporary base path
 * on external storage, then derives the photo output path by appending "jpeg" and the video output
 * path by appending "mp4". It asks the package manager which activities handle each intent and
 * picks at most one camera app per capture type, plus the gallery apps. addChooserEntry fills two
 * index-aligned lists, one of intents and one of ResolveInfo, that the dialog receives together.
 * The base path is returned so the caller can find the captured file when the result arrives.
 */
package com.garmelia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.garmelia.R;
import com.garmelia.ui.activity.dialog.ChooseApplicationDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CameraIntentHelper {

    private CameraIntentHelper() {
    }

    /**
     * Returns the temp base path without an extension, or null if it could not be created; in that
     * case no intent carries EXTRA_OUTPUT.
     */
    public static String showMediaChooser(final Context context, android.support.v4.app.FragmentManager fragmentManager, int requestCode) {
        final String outputPath = createTempOutputPath(context);

        final Intent pickPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Low video quality is requested only if a camcorder profile can be read for the chosen
        // camera; getCamcorderProfile turns any exception into null, and then the extra is left
        // off.
        final int quality = getCamcorderProfile(CamcorderProfile.QUALITY_LOW) != null ? CamcorderProfile.QUALITY_LOW : -1;
        if (quality != -1) {
            videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        }
        final Intent pickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickerIntent.setType("*/*");
        // The wildcard type plus EXTRA_MIME_TYPES narrows the content picker to images and videos,
        // for pickers that honour the extra.
        pickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});

        if (outputPath != null) {
            // Example: a base path ".../tmp/output123." becomes ".../tmp/output123.jpeg", because
            // createTempOutputPath ends the name with a dot.
            pickPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath + "jpeg")));
            // Below API 17 the video intent carries no output URI.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath + "mp4")));
            }
            pickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath + "jpeg")));
        }

        final List<Intent> intents = new ArrayList<Intent>();
        final List<ResolveInfo> infos = new ArrayList<ResolveInfo>();

        final PackageManager pm = context.getPackageManager();

        boolean foundCamera = false;
        List<ResolveInfo> photoList = pm.queryIntentActivities(pickPhotoIntent, 0);
        // The first handler whose package name contains "camera" wins; the loop breaks so only one
        // photo entry is added.
        for (ResolveInfo currentInfo : photoList) {
            if (currentInfo.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains("camera")) {
                addChooserEntry(intents, infos, pickPhotoIntent, currentInfo, context.getString(R.string.mediums_edit_app_camera_photo));
                foundCamera = true;
                break;
            }
        }

        // With no "camera" package, the first handler found is used; if none exist, no photo entry
        // is added.
        if (!foundCamera) {
            if (photoList.size() > 0) {
                addChooserEntry(intents, infos, pickPhotoIntent, photoList.get(0), context.getString(R.string.mediums_edit_app_camera_photo));
            }
        }

        boolean foundVideo = false;
        List<ResolveInfo> videoList = pm.queryIntentActivities(videoIntent, 0);
        for (ResolveInfo currentInfo : videoList) {
            if (currentInfo.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains("camera")) {
                addChooserEntry(intents, infos, videoIntent, currentInfo, context.getString(R.string.mediums_edit_app_camera_video));
                foundVideo = true;
                break;
            }
        }

        // Same fallback as for photos: the first video handler, or no video entry at all.
        if (!foundVideo) {
            if (videoList.size() > 0) {
                addChooserEntry(intents, infos, videoIntent, videoList.get(0), context.getString(R.string.mediums_edit_app_camera_video));
            }
        }

        // Prefer gallery or Google Photos apps, else fall back to the first match
        List<ResolveInfo> galleryList = new ArrayList<>();
        List<ResolveInfo> unfilteredList = pm.queryIntentActivities(pickerIntent, 0);
        for (ResolveInfo currentInfo : unfilteredList) {
            String packageName = currentInfo.activityInfo.packageName.toLowerCase(Locale.getDefault());
            if (packageName.contains("gallery") || packageName.contains("com.google.android.apps.photos")) {
                galleryList.add(currentInfo);
            }
        }
        // If no package looks like a gallery, the first picker handler is the only gallery entry.
        if (galleryList.isEmpty() && !unfilteredList.isEmpty()) {
            galleryList.add(unfilteredList.get(0));
        }

        if (!galleryList.isEmpty()) {
            // A single gallery entry gets the plain gallery title; several get the app label plus
            // the gallery title in parentheses, e.g. "Photos(Gallery)", so the user can tell them
            // apart.
            if (galleryList.size() == 1) {
                addChooserEntry(intents, infos, pickerIntent, galleryList.get(0), context.getString(R.string.mediums_edit_app_gallery));
            } else {
                for (ResolveInfo currentInfo : galleryList) {
                    addChooserEntry(intents, infos, pickerIntent, currentInfo, currentInfo.activityInfo.loadLabel(pm) + "(" + context.getString(R.string.mediums_edit_app_gallery) + ")");
                }
            }
        }

        showChooserDialog(context, fragmentManager, intents, infos, requestCode);
        return outputPath;
    }

    /**
     * Copies the template intent so each entry has its own component and title; without the copy,
     * setComponent would change the shared template for later entries. The "component_name" extra
     * carries the label shown in the dialog.
     */
    private static void addChooserEntry(List<Intent> intents, List<ResolveInfo> infos, Intent intent, ResolveInfo info, String title) {
        intent = new Intent(intent);
        intent.putExtra("component_name", title);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        intents.add(intent);
        infos.add(info);
    }

    private static void showChooserDialog(final Context context, android.support.v4.app.FragmentManager fragmentManager, final List<Intent> intents, final List<ResolveInfo> infos, int requestCode) {
        ChooseApplicationDialogFragment.show(fragmentManager, intents, infos, requestCode);
    }

    /**
     * Makes "/tmp/" under the external storage root if missing and ignores mkdir's result; any
     * exception, including one from createTempFile, is logged and turned into null.
     */
    private static String createTempOutputPath(Context context) {
        try {
            final File outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/");
            if (!outputDir.exists()) {
                outputDir.mkdir();
            }
            // The "." suffix leaves the name ending in a dot, e.g. "output123.", so the caller
            // only appends an extension.
            return File.createTempFile("output", ".", outputDir).getAbsolutePath();
        } catch (Exception exc) {
            Log.e(CameraIntentHelper.class.getCanonicalName(), exc.getMessage(), exc);
        }
        return null;
    }

    private static CamcorderProfile getCamcorderProfile(int quality) {
        try {
            return CamcorderProfile.get(findBackCameraId(), quality);
        } catch (Exception exc) {
            return null;
        }
    }

    /**
     * Returns the index of the first back-facing camera, or 0 if cameras exist but none faces
     * back, or -1 if there are none.
     */
    private static int findBackCameraId() {
        int result = -1;
        final int camerasCount = Camera.getNumberOfCameras();
        if (camerasCount > 0) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < camerasCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    result = i;
                    break;
                }
            }

            if (result == -1) {
                result = 0;
            }
        }
        return result;
    }
}
