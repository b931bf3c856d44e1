/*
 * Shows the phone-verification screen for the data held in getPhonesResult and phone. The toolbar
 * title uses the request's first name, and both values are handed to a VerificationItemsAdapter
 * that requests the SMS code and handles code entry. afterViews inflates the verification bottom
 * layout, colours the toolbar and turns the contact-us text into a link that opens activation
 * support. It also wires the resend button to the adapter.
 */
package com.garmelia.ui.activity.account;

import android.content.res.Resources;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.GetPhonesResult;
import com.garmelia.ui.widget.HaleSupportHelper;
import com.garmelia.ui.widget.InternalLinkSpan;

public class VerificationActivity extends AccountBaseActivity<VerificationItemsAdapter> {

    GetPhonesResult getPhonesResult;
    String phone;

    @Override
    protected int getTopLabelId() {
        return R.string.verification_label;
    }

    @Override
    protected String getToolbarTitle() {
        // Requires getPhonesResult and its request to be set, because the title string takes the
        // request's first name as its format argument.
        return getString(R.string.verification_title, getPhonesResult.getRequest().getFirstName());
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }

    @Override
    protected VerificationItemsAdapter createAdapter() {
        // createAdapter looks up next_btn and the adapter constructor dereferences it at once, so
        // that view must already be in the layout.
        VerificationItemsAdapter result = new VerificationItemsAdapter(this, find(R.id.profile_items_container), find(R.id.next_btn));
        // setResult also triggers an immediate SMS request when phone is not empty.
        result.setResult(getPhonesResult, phone);
        return result;
    }

    @Override
    protected void afterViews() {
        // The bottom stub is inflated before super.afterViews, so views from the verification
        // bottom layout are already present when the base class continues.
        bottomStubView.setLayoutResource(R.layout.activity_verification_bottom);
        bottomStubView.inflate();
        super.afterViews();
        Resources res = getResources();
        getToolbar().setBackgroundColor(res.getColor(R.color.theme_colorPrimaryDark));

        new InternalLinkSpan(getString(R.string.link_contact_us), this::onContactUsClick)
                .attachTo((TextView) find(R.id.verification_contact_us));
        // Assigned before any link click can reach onContactUsClick, which dereferences it.
        haleSupportHelper = new HaleSupportHelper(this);

        // adapter is the base-class instance built by createAdapter, so a resend uses the same
        // phone data the adapter holds.
        find(R.id.resend_btn).setOnClickListener(v -> adapter.onResendCode());
    }

    private HaleSupportHelper haleSupportHelper;

    private void onContactUsClick() {
        haleSupportHelper.openActivationSupport();
    }

}
