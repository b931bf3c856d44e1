/*
 * Full-screen overlay menu for one provider, opened from PrimaryProviderContainerView with a hole
 * rectangle, the case, the provider and two disable flags as intent extras. afterViews draws a
 * background with that hole, pushes the items below it, points a triangle at it once layout is
 * known, and enables the actions. Each action starts its matching screen and closes the menu;
 * tapping anywhere else just closes it. Entering and leaving both use a fade.
 */
package com.garmelia.ui.activity.provider;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.messages.SendMessageActivity_;
import com.garmelia.ui.activity.prescription.PrescriptionRefillActivity_;
import com.garmelia.ui.drawable.HoleDrawable;
import com.garmelia.utils.AndroidUtils;

public class ProviderMenuActivity extends BaseActivity {
    /**
     * Intent extras and view lookups fill these before afterViews runs; eraseRect and patientCase
     * must be present, because afterViews dereferences both.
     */
    Rect eraseRect;
    Case patientCase;
    Provider provider;
    boolean disableSendMessage;
    boolean disableRefillRx;
    View containerView;
    View itemsContainerView;
    View triangleContainerView;
    TextView callTextView;
    View sendView;
    View refillView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades in on entry; finish applies the same fade on exit.
        overridePendingTransition();
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // eraseRect holds the tapped photo's left, top, width and height relative to
        // main_container.
        AndroidUtils.setBackgroundCompat(containerView, new HoleDrawable(ProviderMenuActivity.this, eraseRect));

        // Top padding is the photo's top plus its height, so the items start just below the hole;
        // for example, top 200 and height 120 give padding 320.
        containerView.setPadding(
                containerView.getPaddingLeft(),
                eraseRect.top + eraseRect.bottom,
                containerView.getPaddingRight(),
                containerView.getPaddingBottom()
        );

        // The triangle needs the items container's final right edge, which is known only after
        // layout, so this listener runs once and then removes itself.
        itemsContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                itemsContainerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) triangleContainerView.getLayoutParams();
                // The right margin is the distance from the items container's right edge to the
                // photo's right edge (left plus width), and the triangle is as wide as the photo;
                // for example, right 1000, left 600 and width 120 give a margin of 280.
                lp.setMargins(0, 0, itemsContainerView.getRight() - eraseRect.left - eraseRect.right, 0);
                lp.width = eraseRect.right;
                triangleContainerView.setLayoutParams(lp);
            }

        });

        sendView.setEnabled(!disableSendMessage);
        // Refill is enabled only when its flag is off and the case accepts new requests.
        refillView.setEnabled(!disableRefillRx && patientCase.getAttachNewRequests());

        // Without a provider extra, the label falls back to the case's primary provider; it keeps
        // its layout text if neither exists.
        Provider displayedProvider = provider;
        if (displayedProvider == null) {
            displayedProvider = patientCase.getPrimaryProvider();
        }
        if (displayedProvider != null) {
            callTextView.setText(getString(R.string.provider_call, displayedProvider.getDisplayName()));
        }
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    public void onContainerClick() {
        finish();
    }

    public void onSend() {
        SendMessageActivity_.intent(this).patientCase(patientCase).providerUser(provider == null ? null : provider.asUser()).start();
        finish();
    }

    public void onRefillRx() {
        PrescriptionRefillActivity_.intent(this).patientCase(patientCase).providerUser(provider == null ? null : provider.asUser()).start();
        finish();
    }

    public void onCall() {
        // Calls the same fallback provider that the label shows.
        AndroidUtils.callProvider(this, provider == null ? patientCase.getPrimaryProvider() : provider);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition();
    }

    @SuppressWarnings("deprecation")
    private void overridePendingTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
