/*
 * Account screen that lists the user's phone numbers from a GetPhonesResult and adds a contact
 * link in a bottom section, along with its own toolbar colour, title and top label. createAdapter
 * hands the injected result to PhoneNumberItemsAdapter, which builds the rows.
 */
package com.garmelia.ui.activity.account;

import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.GetPhonesResult;
import com.garmelia.ui.widget.HaleSupportHelper;
import com.garmelia.ui.widget.InternalLinkSpan;

public class PhoneNumberActivity extends AccountBaseActivity<PhoneNumberItemsAdapter> {

	GetPhonesResult getPhonesResult;

	@Override
	protected PhoneNumberItemsAdapter createAdapter() {
		// getPhonesResult is already set here because PhoneNumberActivity_ reads the extras in
		// init_, before onCreate; a null result leaves the adapter empty.
		PhoneNumberItemsAdapter adapter = new PhoneNumberItemsAdapter(this, find(R.id.profile_items_container));
		adapter.setResult(getPhonesResult);
		return adapter;
	}

	private HaleSupportHelper haleSupportHelper;

	@Override
	protected void afterViews() {
		// The stub is inflated before super.afterViews so the bottom layout exists while the base
		// sets up, and the contact link view is looked up only after this.
		bottomStubView.setLayoutResource(R.layout.activity_phone_number_bottom);
		bottomStubView.inflate();
		super.afterViews();
		getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_colorPrimaryDark));
		
		new InternalLinkSpan(getString(R.string.link_contact_us), this::onContactUsClick).attachTo((TextView) find(R.id.phone_number_contact_us));

		haleSupportHelper = new HaleSupportHelper(this);
	}
	
	private void onContactUsClick(){
		haleSupportHelper.openActivationSupport();
	}

	@Override
	protected int getToolbarTitleId() {
		return R.string.phone_number_title;
	}

	@Override
	protected int getTopLabelId() {
		return R.string.phone_number_label;
	}

    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }
}
