/*
 * Base screen for starting a new request, where subclasses supply the texts and the background
 * color through abstract hooks. Once views are bound, it fills them in and gives the providers
 * view the provider to show first. It also forwards each resume to that view.
 */
package com.garmelia.ui.activity.base;

import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.ui.activity.provider.ProvidersContainerView;

public abstract class NewRequestActivity extends ModalDialogActivity {

    public static final String EXTRA_PROVIDER_ID = "new_request.provider_id";

    /**
     * Zero means no provider was chosen; the value is compared with providers' user ids, not their
     * provider ids.
     */
    protected int selectedProviderId;

    protected TextView titleView;

    protected TextView subTitleView;

    protected TextView descriptionView;

    protected TextView labelView;

    protected View contentContainer;

    protected ProvidersContainerView providersContainerView;

    protected Patient patient;

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        contentContainer.setBackgroundResource(getContentContainerBackgroundColorResId());
        titleView.setText(getTitleText());
        subTitleView.setText(getSubTitleText());
        descriptionView.setText(getDescriptionText());
        labelView.setText(getLabelText());
        providersContainerView.setPrimaryProvider(getSelectedProvider());
    }

    @Override
    protected void onResume() {
        super.onResume();
        providersContainerView.onActivityResume();
    }

    /**
     * Falls back to the primary provider both when no id is set and when no active provider
     * matches. For example, an id of 42 returns the active provider whose getUserId() is 42, if
     * there is one.
     */
    protected Provider getSelectedProvider() {
        Provider primaryProvider = authManager.getPrimaryProvider();
        if (selectedProviderId == 0) {
            return primaryProvider;
        }
        for (Provider provider : authManager.getActiveProviders()) {
            if (provider.getUserId() == selectedProviderId) {
                return provider;
            }
        }
        return primaryProvider;
    }

    protected abstract String getTitleText();

    protected abstract String getSubTitleText();

    protected abstract String getDescriptionText();

    protected abstract String getLabelText();

    protected abstract int getContentContainerBackgroundColorResId();
}
