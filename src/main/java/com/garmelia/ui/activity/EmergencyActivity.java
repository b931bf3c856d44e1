/*
 * Emergency screen that labels its call button with the provider's display name. Calling dials the
 * provider's contact number and finishes with RESULT_OK; dismissing only finishes.
 */
package com.garmelia.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.base.BaseActivity;

public class EmergencyActivity extends BaseActivity {

    Provider provider;

    TextView emergencyCallView;

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Without a provider, the layout's own label stays.
        if (provider != null) {
            emergencyCallView.setText(getString(R.string.provider_call, provider.getDisplayName()));
        }

    }

    /**
     * A missing dialer app is swallowed, so the screen still closes. With a null provider no call
     * is attempted, yet RESULT_OK is still returned.
     */
    void onCall() {

        if (provider != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tel:" + provider.getContactPhoneNumber()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No app on this device can place the call.
            }
        }
        setResult(RESULT_OK);
        finish();

    }

    void onDismiss() {
        finish();
    }

}
