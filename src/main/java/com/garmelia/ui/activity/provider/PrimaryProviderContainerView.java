/*
 * Shows one provider's photo with a progress ring, plus a tappable selector that opens a provider
 * action menu. After inflation, onFinishInflate binds the four images. A caller must then run
 * setPatientCase, which stores the case and mode, picks the provider for that mode, shows or hides
 * the selector and menu icons, and loads the photo. Tapping the selector works out where the photo
 * sits relative to main_container, launches ProviderMenuActivity_ with that rectangle and the
 * mode's disable flags, and fades the menu icon out. onActivityResume fades the icon back in when
 * the host screen returns.
 */
package com.garmelia.ui.activity.provider;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.model.CaseStatus;
import com.garmelia.ui.drawable.ProgressDrawable;
import com.garmelia.utils.AndroidUtils;

public class PrimaryProviderContainerView extends FrameLayout {

    private ImageView primaryProviderMenuImage;
    private ImageView primaryProviderSelectorImage;
    private ImageView primaryProviderImage;
    private ImageView progressImage;
    /**
     * setPatientCase sets these and the selector click handler reads them when it builds the menu
     * intent; provider also backs getProvider.
     */
    private Case patientCase;
    private Provider provider;
    private ProvidersContainerView.Mode mode;

    public PrimaryProviderContainerView(Context context) {
        super(context);
    }

    public PrimaryProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrimaryProviderContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PrimaryProviderContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookups happen here and not in the constructors because child views exist only once
        // inflation has finished.
        progressImage = (ImageView) AndroidUtils.findView(this, R.id.primary_provider_progress_circle);
        primaryProviderImage = (ImageView) AndroidUtils.findView(this, R.id.primary_provider_image);
        primaryProviderMenuImage = (ImageView) AndroidUtils.findView(this, R.id.primary_provider_menu_image);
        primaryProviderSelectorImage = (ImageView) AndroidUtils.findView(this, R.id.primary_provider_selector);

        // The handler reads mode, so setPatientCase must have run before the selector is tapped.
        primaryProviderSelectorImage.setOnClickListener(view -> {
            // Starts from the photo's offset in its parent and climbs the hierarchy, adding each
            // ancestor's left minus its horizontal scroll, and its top, so the result is relative
            // to main_container; main_container's own offset is not added. Example: a photo at
            // left 16 inside a row at left 40 scrolled by 10, whose parent is main_container,
            // gives left 46.
            int left = primaryProviderImage.getLeft();
            int top = primaryProviderImage.getTop();
            ViewParent parent = primaryProviderImage.getParent();
            // The walk also stops at the first parent that is not a View, when main_container is
            // never reached.
            while (parent != null && parent instanceof View) {
                View view1 = (View) parent;
                if (view1.getId() == R.id.main_container)
                    break;
                parent = view1.getParent();
                left += view1.getLeft() - view1.getScrollX();
                top += view1.getTop();
            }
            // right and bottom carry the image's width and height, not its edges
            Rect rect = new Rect(left, top, primaryProviderImage.getWidth(), primaryProviderImage.getHeight());
            // The menu draws a hole at this rectangle and lays out its items beneath it, and the
            // mode's two flags decide which of its actions are enabled.
            ProviderMenuActivity_.intent(getContext())
                    .eraseRect(rect)
                    .patientCase(patientCase)
                    .provider(provider)
                    .disableSendMessage(mode.disableSendMessage)
                    .disableRefillRx(mode.disableRefillRx)
                    .start();
            // The menu icon stays faded while the menu is open; onActivityResume brings it back.
            ObjectAnimator.ofFloat(primaryProviderMenuImage, "alpha", 1.0F, 0.0F)
                    .setDuration(getResources().getInteger(android.R.integer.config_longAnimTime))
                    .start();
        });
    }

    public void setPatientCase(Case patientCase, CaseMessage message, ProvidersContainerView.Mode mode) {
        this.patientCase = patientCase;
        this.mode = mode;
        // message is dereferenced only in QUESTIONNAIRE, QUESTIONNAIRE_NEW_CASE and MESSAGE, so
        // callers may pass null for CASE, NEW_REQUEST and PAYMENT.
        switch (mode) {
            case QUESTIONNAIRE_NEW_CASE:
            case QUESTIONNAIRE:
                AndroidUtils.show(primaryProviderSelectorImage, primaryProviderMenuImage);
                // Looks up a provider by the message sender's id; the photo is loaded only if a
                // provider comes back.
                provider = patientCase.findProviderByUserIdIfNullReturnPrimary(message.getSenderId());
                if (provider != null) {
                    ApiManager_.getInstance_(getContext()).loadProfilePhoto(primaryProviderImage, provider.getProfilePhotoURI());
                }
                break;

            case MESSAGE:
                // A message sent by the signed-in user gets no selector, and in this branch
                // provider keeps whatever value it already had; neither MESSAGE branch loads a
                // photo.
                if (message.getSenderId() == AuthManager_.getInstance_(getContext()).getUserId()) {
                    AndroidUtils.hide(new View[]{primaryProviderSelectorImage, primaryProviderMenuImage});
                } else {
                    AndroidUtils.show(primaryProviderSelectorImage, primaryProviderMenuImage);
                    provider = patientCase.findProviderByUserIdIfNullReturnPrimary(message.getSenderId());
                }
                break;
            case CASE:
                // A closed case hides the selector and menu icon but still shows the primary
                // provider's photo; an open case shows both and loads the same photo.
                if (patientCase.getStatus(getContext()).equals(CaseStatus.CLOSED)) {
                    AndroidUtils.hide(new View[]{primaryProviderSelectorImage, primaryProviderMenuImage});
                    provider = patientCase.getPrimaryProvider();
                    if (provider != null) {
                        ApiManager_.getInstance_(getContext()).loadProfilePhoto(primaryProviderImage, provider.getProfilePhotoURI());
                    }
                } else {
                    AndroidUtils.show(primaryProviderSelectorImage, primaryProviderMenuImage);
                    provider = patientCase.getPrimaryProvider();
                    if (provider != null) {
                        ApiManager_.getInstance_(getContext()).loadProfilePhoto(primaryProviderImage, provider.getProfilePhotoURI());
                    }
                }
                break;
            case NEW_REQUEST:
                AndroidUtils.show(primaryProviderSelectorImage, primaryProviderMenuImage);
                provider = patientCase.getPrimaryProvider();
                if (provider != null) {
                    ApiManager_.getInstance_(getContext()).loadProfilePhoto(primaryProviderImage, provider.getProfilePhotoURI());
                }
                break;
            case PAYMENT:
                AndroidUtils.hide(new View[]{primaryProviderMenuImage, primaryProviderSelectorImage});
                // Takes the first entry of the provider array; ProvidersContainerView.setProvider
                // builds a one-element array for this mode.
                provider = patientCase.getProvider()[0];
                if (provider != null) {
                    ApiManager_.getInstance_(getContext()).loadProfilePhoto(primaryProviderImage, provider.getProfilePhotoURI());
                }
                break;
        }
    }

    /**
     * Replaces the ring with a new ProgressDrawable built from the two values in the order given.
     */
    public void setProgress(int valueStart, int valueEnd) {
        progressImage.setImageDrawable(new ProgressDrawable(getContext(), valueStart, valueEnd));
    }

    public void onActivityResume() {
        // Animates back only an icon that is fully faded, as the selector tap leaves it; the null
        // check covers calls made before inflation has finished.
        if (primaryProviderMenuImage != null && primaryProviderMenuImage.getAlpha() == 0) {
            ObjectAnimator.ofFloat(primaryProviderMenuImage, "alpha", 0.0F, 1.0F)
                    .setDuration(primaryProviderMenuImage.getContext().getResources().getInteger(android.R.integer.config_longAnimTime))
                    .start();
        }
    }

    /**
     * Loads the photo straight into the main image, whichever provider setPatientCase chose.
     */
    public void setProfilePhotoURI(String uri) {
        ApiManager_.getInstance_(getContext()).loadProfilePhoto(primaryProviderImage, uri);
    }

    public Provider getProvider() {
        return provider;
    }
}
