/*
 * Landing screen shown before sign-in. Once views are bound it hides the powered-by image and the
 * provider-directory link, attaches terms-of-service handling to a text view, and sends its click
 * handlers to sign-up, login or the directory. It opts out of the base session check and keeps
 * DateFormats.getStartedActive true from onStart until onDestroy.
 */
package com.garmelia.ui.activity.account;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.DateFormats;
import com.garmelia.ui.activity.DirectoryActivity_;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.widget.TermsOfServicesHelper;

public class GetStartedActivity extends BaseActivity {

    /**
     * These view fields are filled by the generated subclass before afterViews runs.
     */
    ImageView poweredByHaleImage;

    TextView termsAndPrivacy;

   TextView providerDirectory;


    @Override
    protected void afterViews() {
        super.afterViews();

        // Both views are hidden each time afterViews runs, i.e. after every content change.
        poweredByHaleImage.setVisibility(View.GONE);
        providerDirectory.setVisibility(View.GONE);

        new TermsOfServicesHelper(this,termsAndPrivacy);
        Log.e("url ",  "https://api.service.example/");
        Log.e("pusher ", "YOUR_PUSHER_KEY");

        Log.e("pusher ", "YOUR_APP_ID");

    }



    void onGetStartedClick() {
        SignupActivity_.intent(this).start();
    }

    void onAlreadyHaveAccountClick() {
        // NEW_TASK with CLEAR_TASK empties the task first, so Back from login does not come back
        // to this screen.
        LoginActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    void onGotoProviderDirectoryClicked(){
        DirectoryActivity_.intent(this).start();
    }

        @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared only in onDestroy, so it stays true while this activity sits stopped
        // in the back stack.
        DateFormats.getStartedActive= true;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        DateFormats.getStartedActive= false;
    }

}
