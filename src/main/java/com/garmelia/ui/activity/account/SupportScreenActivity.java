/*
 * Sets up the support screen on top of AccountBaseActivity. It requires a valid session, builds a
 * SupportItemsAdapter over the profile items container, inflates the support bottom layout into
 * the bottom stub and fills in the version label. When the environment name is not empty, it also
 * attaches a double-tap handler to the version label.
 */
package com.garmelia.ui.activity.account;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.utils.AndroidUtils;

public class SupportScreenActivity extends AccountBaseActivity<SupportItemsAdapter> {

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected SupportItemsAdapter createAdapter() {
        return new SupportItemsAdapter(this, find(R.id.profile_items_container));
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The layout resource has to be set before inflate(), and a ViewStub can be inflated only
        // once, so this step runs a single time per afterViews.
        bottomStubView.setLayoutResource(R.layout.activity_support_bottom);
        bottomStubView.inflate();

        TextView versionLabel = (TextView) find(R.id.support_version_label);
        versionLabel.setText("Version 2.1.2");

        // Double tap on the version label shows the environment name, when one is set
        final String envName = "";
        if (!TextUtils.isEmpty(envName)) {
            GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    AndroidUtils.showToastText(SupportScreenActivity.this, envName);
                    return true;
                }
            });
            // The listener returns true for every event, so the label consumes all touches and the
            // detector receives the full down/up sequence it needs to recognise a double tap.
            versionLabel.setOnTouchListener((v, e) -> {
                detector.onTouchEvent(e);
                return true;
            });
        }
    }

    @Override
    protected int getToolbarTitleId() {
        return R.string.support_title;
    }
}
