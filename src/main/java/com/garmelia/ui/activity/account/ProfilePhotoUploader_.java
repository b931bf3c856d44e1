/*
 * Builds a ProfilePhotoUploader for a Context: it supplies the auth and API managers and, for an
 * Activity context, the activity, then runs init. getInstance_ returns a new object on each call.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;

public final class ProfilePhotoUploader_
    extends ProfilePhotoUploader
{

    private Context context_;

    private ProfilePhotoUploader_(Context context) {
        context_ = context;
        init_();
    }

    public static ProfilePhotoUploader_ getInstance_(Context context) {
        return new ProfilePhotoUploader_(context);
    }

    private void init_() {
        authManager = AuthManager_.getInstance_(context_);
        apiManager = ApiManager_.getInstance_(context_);
        // With a non-Activity context, activity keeps its previous value, null on first setup, and
        // only a warning is logged.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("ProfilePhotoUploader_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        init();
    }

    /**
     * Re-runs all setup, replacing the managers and the image picker.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
