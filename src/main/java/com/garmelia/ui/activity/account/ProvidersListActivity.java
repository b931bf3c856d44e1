/*
 * Shows the patient's providers, either for browsing or for picking one to carry into a follow-up
 * screen. mode, set from the launching intent, decides the toolbar look, the title and what a tap
 * on a provider does.
 */
package com.garmelia.ui.activity.account;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;

import com.garmelia.R;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;

public class ProvidersListActivity
    extends AccountBaseActivity<ProvidersItemsAdapter>
{

    public static final int MODE_SHOW = 0;
    public static final int MODE_SELECT = 1;

    protected int mode;
    protected Intent nextIntent;
    protected int titleResId;

    protected int toolbarPaddingRightSelection;

    protected float selectionTitleTextSize;

    @Override
    protected void configureActionBar(ActionBar actionBar)
    {
        super.configureActionBar(actionBar);
        // Selection mode swaps the up arrow for a close icon and sets the right toolbar padding
        // and the title size; the size is given in raw pixels to match a value read with
        // getDimension.
        if (mode == MODE_SELECT) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), toolbarPaddingRightSelection,
                    toolbar.getPaddingBottom());
            toolbarTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectionTitleTextSize);
        }
    }

    @Override
    protected int getToolbarTitleId()
    {
        // In selection mode, a titleResId of 0 (its value when none was passed) falls back to the
        // default request title.
        return mode == MODE_SELECT? (titleResId != 0? titleResId : R.string.providers_selection_new_request_title)
                : R.string.providers_list_title;
    }

    @Override
    protected boolean needCheckSessionValidity()
    {
        return true;
    }

    @Override
    protected ProvidersItemsAdapter createAdapter()
    {
        return new ProvidersItemsAdapter(this, find(R.id.profile_items_container), authManager.getPatientProviders(),
                this::onProviderClick);
    }

    protected void onProviderClick(Provider provider)
    {
        // Selection mode requires nextIntent. The provider's user id is added under
        // new_request.provider_id, the next screen starts, and this one finishes, so it is removed
        // from the back stack.
        if (MODE_SELECT == mode) {
            nextIntent.setExtrasClassLoader(Patient.class.getClassLoader());
            nextIntent.putExtra("new_request.provider_id", provider.getUserId());
            startActivity(nextIntent);
            finish();
        } else {
            ProviderDetailsActivity_.intent(this)
                    .provider(provider)
                    .start();
        }
    }
}
