/*
 * Screen for adding a payment card for a customer, built on AccountBaseActivity with an
 * AddCardAdapter. It adds a bottom layout holding an Add button that calls adapter.onSave. Up,
 * back and toolbar navigation all go through exitIfEmpty. That method finishes straight away when
 * the adapter is empty and otherwise shows a discard dialog. onYesClick finishes the activity only
 * when the confirmed dialog is that exit dialog.
 */
package com.garmelia.ui.activity.payments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.garmelia.R;
import com.garmelia.api.Customer;
import com.garmelia.ui.activity.account.AccountBaseActivity;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;

public class AddCardActivity extends AccountBaseActivity<AddCardAdapter> implements ConfirmationDialogFragment.ConfirmationDialogListener
{
    public static final String EXTRA_CUSTOMER = "customer";

    /**
     * Passed into the adapter when it is created; AddCardActivity_ sets it from the customer
     * extra.
     */
    Customer customer;

    @Override
    protected int getToolbarTitleId()
    {
        return R.string.add_card_label;
    }

    @Override
    protected boolean needCheckSessionValidity()
    {
        return true;
    }

    @Override
    protected void configureActionBar( android.support.v7.app.ActionBar actionBar )
    {
        super.configureActionBar( actionBar );
        actionBar.setDisplayHomeAsUpEnabled( true );
        // Toolbar navigation clicks take the same discard check as the back button.
        getToolbar().setNavigationOnClickListener( ( View v ) -> exitIfEmpty() );
    }

    @Override
    protected void afterViews()
    {
        // The bottom layout is inflated before the parent's afterViews and before add_btn is
        // looked up, so that view already exists.
        bottomStubView.setLayoutResource( R.layout.activity_add_card_bottom );
        bottomStubView.inflate();
        super.afterViews();
        find( R.id.add_btn ).setOnClickListener( ( View v ) -> adapter.onSave() );
    }

    @Override
    protected AddCardAdapter createAdapter()
    {
        return new AddCardAdapter( this, find( R.id.profile_items_container ), find( R.id.add_card_action_container ), customer );
    }

    @Override
    public void onYesClick( Bundle arguments, String tag )
    {
        // Guava's Objects.equal copes with a null tag; confirmations from any other dialog are
        // ignored.
        if( com.google.common.base.Objects.equal( tag, ExitConfirmationDialogFragment.class.getName() ) )
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Does not call super, so back leaves only through finish in exitIfEmpty or through the
        // dialog's confirm.
        exitIfEmpty();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        if( item.getItemId() == android.R.id.home )
        {
            exitIfEmpty();
            return true;
        }
        return super.onOptionsItemSelected( item );
    }

    private void exitIfEmpty()
    {
        // An empty adapter means there is nothing to lose, so the activity closes without asking.
        if( adapter.isEmpty() )
        {
            finish();
        }
        else
        {
            com.garmelia.ui.activity.payments.AddCardActivity.ExitConfirmationDialogFragment.show( getSupportFragmentManager() );
        }
    }

    public static class ExitConfirmationDialogFragment extends ConfirmationDialogFragment
    {
        @Override
        protected int getTitle()
        {
            return R.string.add_card_exit_confirm_title;
        }

        @Override
        protected int getMessage()
        {
            return R.string.add_card_exit_confirm_message;
        }

        @Override
        protected int getPositiveButtonTitle()
        {
            return R.string.discard;
        }

        @Override
        protected void configureDialog( MaterialDialog.Builder builder )
        {
            super.configureDialog( builder );
            // Forces the light dialog theme on top of the base configuration.
            builder.theme( Theme.LIGHT );
        }

        public static void show( FragmentManager fm )
        {
            // The dialog gets an empty arguments bundle, which onYesClick does not read.
            show( fm, com.garmelia.ui.activity.payments.AddCardActivity.ExitConfirmationDialogFragment.class, new Bundle() );
        }
    }

}
