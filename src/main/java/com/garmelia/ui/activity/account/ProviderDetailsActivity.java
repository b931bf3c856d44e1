/*
 * Shows a provider's detail rows through ProviderItemsAdapter, titled with the provider's display
 * name, and asks the base to check session validity.
 */
package com.garmelia.ui.activity.account;

import com.garmelia.R;
import com.garmelia.api.Provider;

public class ProviderDetailsActivity extends AccountBaseActivity<ProviderItemsAdapter> {

    Provider provider;

    @Override
    protected String getToolbarTitle() {
        // With no provider the title is null.
        if (provider == null) {
            return null;
        }
        return provider.getDisplayName();
    }

    @Override
    protected ProviderItemsAdapter createAdapter() {
        return new ProviderItemsAdapter(this, find(R.id.profile_items_container), provider);
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }
}
