/*
 * Account screen for choosing a password for a user handed over by the caller, with no session
 * check. It builds a SetPasswordItemsAdapter over the item and action containers and inflates a
 * bottom layout whose next button saves.
 */
package com.garmelia.ui.activity.account;

import com.garmelia.R;
import com.garmelia.api.User;

public class SetPasswordActivity extends AccountBaseActivity<SetPasswordItemsAdapter> {
    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }

    @Override
    protected int getToolbarTitleId() {
        return R.string.set_password_title;
    }

    /**
     * While this is null the adapter shows no items, because its itemsChanged returns early.
     */
    User user;

    @Override
    protected int getTopLabelId() {
        return R.string.set_password_label;
    }

    @Override
    protected SetPasswordItemsAdapter createAdapter() {
        SetPasswordItemsAdapter adapter = new SetPasswordItemsAdapter(this, find(R.id.profile_items_container), find(R.id.set_password_action_container));
        adapter.setUser(user);
        return adapter;
    }

    @Override
    protected void afterViews() {
        // The bottom stub is inflated before super.afterViews, so next_btn from that layout exists
        // for the click binding below.
        bottomStubView.setLayoutResource(R.layout.activity_set_password_bottom);
        bottomStubView.inflate();
        super.afterViews();

        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_colorPrimaryDark));

        // The next button calls the adapter's onSave, the same path as the done action on the
        // confirmation field.
        find(R.id.next_btn).setOnClickListener((v) -> adapter.onSave());
    }

}
