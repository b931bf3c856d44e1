/*
 * Base screen for account pages that list editable items through an AccountItemsAdapter subclass.
 * Subclasses supply the adapter, and may supply a toolbar title and a top label through
 * resource-id hooks where -1 means none. The toolbar's cancel/save container is shown while an
 * item is being edited and hidden otherwise. Back first leaves editing, and only then leaves the
 * screen.
 */
package com.garmelia.ui.activity.account;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.utils.AndroidUtils;

public abstract class AccountBaseActivity<A extends AccountItemsAdapter> extends ToolbarActivity {

    protected A adapter;

    protected ViewStub topStubView;

    protected ViewStub bottomStubView;

    protected View toolbarActionContainerView;

    protected TextView toolbarTitleTextView;

    /**
     * -1 means no title. Override this to return a string resource id.
     */
    protected int getToolbarTitleId(){
        return -1;
    }

    protected String getToolbarTitle() {
        int res = getToolbarTitleId();
        if (res == -1) {
            return null;
        }
        return getString(res);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        String title = getToolbarTitle();
        if (title != null) {
            // With no title, the text view keeps whatever text the layout gives it.
            toolbarTitleTextView.setText(title);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Forced, so the action container starts hidden whatever visibility the layout gave it.
        setToolbarNormalActionMode(true);
    }

    protected int getTopLabelId() {
        return -1;
    }

    protected abstract A createAdapter();

    @Override
    protected void afterViews() {
        super.afterViews();

        // The stub is inflated only when a label id is given, and the label is then filled from
        // that id.
        if (getTopLabelId() != -1) {
            topStubView.setLayoutResource(R.layout.include_profile_top_label);
            topStubView.inflate();

            ((TextView) find(R.id.profile_top_label)).setText(getTopLabelId());
        }

        // Created last, after the stub work. adapter stays null until afterViews has run.
        adapter = createAdapter();
    }

    public void setToolbarNormalActionMode() {
        setToolbarNormalActionMode(false);
    }

    public void setToolbarNormalActionMode(boolean force) {
        // Without force, this only hides a container that is currently VISIBLE.
        if (force || toolbarActionContainerView.getVisibility() == View.VISIBLE) {
            AndroidUtils.hide(toolbarActionContainerView);
        }
    }

    public void setToolbarCancelSaveActionMode() {
        // Shows the container only when it is GONE, so an INVISIBLE container stays hidden.
        if (toolbarActionContainerView.getVisibility() == View.GONE) {
            AndroidUtils.show2(toolbarActionContainerView);
        }
    }

    protected void onCancel() {
        adapter.onCancel();
    }

    protected void onSave() {
        adapter.onSave();
    }

    @Override
    public void onBackPressed() {
        // Back while editing cancels the edit and stays on this screen.
        if (adapter.isInEditMode()) {
            onCancel();
        } else {
            super.onBackPressed();
        }
    }

}
