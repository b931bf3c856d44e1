/*
 * Groups the primary provider view with a row of secondary provider avatars and forwards calls to
 * them. setPatientCase hands the case, message and Mode to the primary view, and rebuilds the
 * secondary row only when the Mode asks for it. The convenience setters wrap a single provider in
 * a fresh Case so they reuse the same path. Mode also carries the two flags that the primary view
 * passes on to the provider menu.
 */
package com.garmelia.ui.activity.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Provider;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.utils.AndroidUtils;

public class ProvidersContainerView extends LinearLayout {

    private PrimaryProviderContainerView primaryProviderContainerView;
    private LinearLayout secondaryProviderContainer;

    public ProvidersContainerView(Context context) {
        super(context);
    }

    public ProvidersContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProvidersContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProvidersContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views exist only after inflation, so every other method depends on this having
        // run.
        primaryProviderContainerView = (PrimaryProviderContainerView) AndroidUtils.findView(this, R.id.primary_provider_container);
        secondaryProviderContainer = (LinearLayout) AndroidUtils.findView(this, R.id.secondary_providers_container);
    }

    /**
     * Builds a throwaway Case holding only this provider; the null message is allowed because
     * NEW_REQUEST never reads it.
     */
    public void setPrimaryProvider(Provider provider) {
        Case _case = new Case();
        _case.setProvider(new Provider[]{provider});
        setPatientCase(_case, null, Mode.NEW_REQUEST);
    }

    public void setProvider(Provider provider) {
        Case _case = new Case();
        _case.setProvider(new Provider[]{provider});
        // PAYMENT reads the first array entry, which is the provider passed in here.
        setPatientCase(_case, null, Mode.PAYMENT);
    }

    public void setPatientCase(Case selectedCase) {
        setPatientCase(selectedCase, null, Mode.CASE);
    }

    public void setPatientCase(Case patientCase, CaseMessage message, Mode mode) {
        primaryProviderContainerView.setPatientCase(patientCase, message, mode);

        // Only CASE sets this flag; in every other mode the secondary row keeps its previous
        // children.
        if (mode.displaySecondaryProviders) {
            SecondaryProvidersAdapter adapter = new SecondaryProvidersAdapter(secondaryProviderContainer, ApiManager_.getInstance_(getContext()));
            adapter.bind(patientCase.getSecondaryProviders());
        }
    }

    public void onActivityResume() {
        primaryProviderContainerView.onActivityResume();
    }

    public void setPrimaryProfilePhotoURI(String uri) {
        primaryProviderContainerView.setProfilePhotoURI(uri);
    }

    /**
     * Forwards both arguments unchanged, in the same order, to setProgress.
     */
    public void setPrimaryProgress(int max, int current) {
        primaryProviderContainerView.setProgress(max, current);
    }

    public Provider getDisplayedPrimaryProvider() {
        return primaryProviderContainerView.getProvider();
    }

    /**
     * Per-screen settings: whether secondary providers are shown, and whether the menu's
     * send-message and refill actions are disabled. For example, NEW_REQUEST shows no secondary
     * providers and disables both actions.
     */
    public enum Mode {
        MESSAGE(false, false, false),
        CASE(true, false, false),
        QUESTIONNAIRE(false, false, false),
        QUESTIONNAIRE_NEW_CASE(false, true, true),
        NEW_REQUEST(false, true, true),
        PAYMENT(false, true, true);

        final boolean displaySecondaryProviders;
        final boolean disableSendMessage;
        final boolean disableRefillRx;

        Mode(boolean displaySecondaryProviders, boolean disableSendMessage, boolean disableRefillRx) {
            this.displaySecondaryProviders = displaySecondaryProviders;
            this.disableSendMessage = disableSendMessage;
            this.disableRefillRx = disableRefillRx;
        }

    }

}
