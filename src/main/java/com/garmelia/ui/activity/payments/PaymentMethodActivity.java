/*
 * Lists a customer's saved payment cards through a PaymentMethodAdapter and opens card creation
 * for a result. When the screen closes, it returns the customer, with any changes, to the caller.
 */
package com.garmelia.ui.activity.payments;

import android.content.Intent;
import android.os.Parcelable;

import com.garmelia.R;
import com.garmelia.api.Customer;
import com.garmelia.ui.activity.account.AccountBaseActivity;

public class PaymentMethodActivity
        extends AccountBaseActivity<PaymentMethodAdapter>
{
    private static final int ADD_NEW_CARD_REQUEST_CODE = 100;
    /**
     * The same key names both the incoming extra and the returned one, so callers read the result
     * the same way they pass the input.
     */
    public static final String EXTRA_CUSTOMER = "customer";

    Customer customer;

    @Override
    protected PaymentMethodAdapter createAdapter() {
        // The adapter receives whatever value customer holds at the moment it is created.
        return new PaymentMethodAdapter(this, find(R.id.profile_items_container), customer);
    }

    void onAddNewCard() {
        AddCardActivity_.intent(this).customer(customer).startForResult(ADD_NEW_CARD_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the add-card request that carries data and a non-null customer
        // replaces the current one.
        if (requestCode == ADD_NEW_CARD_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Customer newCustomer = data.getParcelableExtra(EXTRA_CUSTOMER);

            if (newCustomer != null) {
                customer = newCustomer;
                // setCustomer rebuilds and redraws the list, so the new card appears at once.
                adapter.setCustomer(newCustomer);
            }
        }
    }

    /**
     * RESULT_OK is set whenever finish runs, including on cancel. It returns the adapter's
     * customer, which also reflects any default-card changes.
     */
    @Override
    public void finish() {
        // Hand the possibly updated customer back to the caller
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_CUSTOMER, (Parcelable) adapter.getCustomer()));
        super.finish();
    }

    @Override
    protected int getToolbarTitleId() {
        return R.string.payment_method_label;
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }
}
