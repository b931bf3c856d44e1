/*
 * Base activity that installs the layout's toolbar as the action bar once views are bound, with an
 * up button and no title. configureActionBar is the hook subclasses extend, and onUp closes the
 * screen by default.
 */
package com.garmelia.ui.activity.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.garmelia.R;

public abstract class ToolbarActivity extends BaseActivity {

    protected Toolbar toolbar;

    protected void onUp() {
        finish();
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        initToolbar();
    }

    protected void initToolbar() {
        toolbar = (Toolbar) find(R.id.toolbar);
        setSupportActionBar(toolbar);
        configureActionBar(getSupportActionBar());
    }

    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle((CharSequence) null);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

}
