/*
 * Fills a TextView with the combined terms and privacy text and turns two parts of it into links.
 * Each link opens the help screen, in mode 0 for terms and mode 1 for privacy.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.activity.HelpScreenActivity_;

public class TermsOfServicesHelper {

	private Context context;

	public TermsOfServicesHelper(Context context, TextView target) {
		this.context = context;

		// The text must be set first because attachTo searches the current text, and it throws if
		// either link string is missing.
		target.setText(R.string.no_account_tos_and_pp);

		new InternalLinkSpan(context.getString(R.string.link_terms_of_services),
				() -> onTermsOfServicesClick()).attachTo(target);
		new InternalLinkSpan(context.getString(R.string.link_privacy_policy),
				() -> onPrivacyClick()).attachTo(target);
	}

	private void onTermsOfServicesClick() {
		HelpScreenActivity_.intent(context).mode(0).start();
	}

	private void onPrivacyClick() {
		HelpScreenActivity_.intent(context).mode(1).start();
	}
}
