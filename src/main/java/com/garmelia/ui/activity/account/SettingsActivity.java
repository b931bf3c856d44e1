/*
 * Settings screen on the account base layout. It requires a valid session and shows its entries
 * through a SettingsItemsAdapter.
 */
package com.garmelia.ui.activity.account;

import com.garmelia.R;

public class SettingsActivity extends AccountBaseActivity<SettingsItemsAdapter> {

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected int getToolbarTitleId() {
        return R.string.settings_title;
    }

    @Override
    protected SettingsItemsAdapter createAdapter() {
        return new SettingsItemsAdapter(this, find(R.id.profile_items_container));
    }

    /**
     * Calls initLanguage and then sets the toolbar title again from its resource id, so the title
     * is read after the language change.
     */
    void updateLanguage() {
        initLanguage();
        toolbarTitleTextView.setText(getToolbarTitleId());
    }
}
