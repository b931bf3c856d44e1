/*
 * Starts outside actions on behalf of a single activity. These are opening web pages named in
 * string resources, composing a support email, opening this app's store page, and opening the
 * in-app help screen in a given mode. Each public method builds an intent and starts it from the
 * held activity.
 */
package com.garmelia.ui.widget;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.garmelia.R;
import com.garmelia.ui.activity.HelpScreenActivity_;
import com.garmelia.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * a helper for actions leading from the app to the outside world
 */
public class HaleSupportHelper {
	private static final String TAG = "HaleSupportHelper";

	private final BaseActivity activity;

	public HaleSupportHelper(BaseActivity activity) {
		this.activity = activity;
	}

	public void openWebsite() {
		Intent browseIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(activity.getString(R.string.website_URL)));
		activity.startActivity(browseIntent);
	}

	public void openActivationSupport() {
		Intent browseIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(activity.getString(R.string.activationSupport_URL)));
		activity.startActivity(browseIntent);
	}

	public void contactHaleForAccount() {
		openContactEmail(new String[]{activity.getString(R.string.hale_support_email)}, activity.getString(R.string.hale_support_email_subject_access_account));
	}

	public void contactHaleForSupport() {
		openContactEmail(new String[]{activity.getString(R.string.hale_support_email)}, activity.getString(R.string.hale_support_email_subject_support));
	}

	/**
	 * The recipient is passed as an array because EXTRA_EMAIL takes a String array. When no
	 * activity resolves the send intent as a default, the intent is wrapped in a chooser titled
	 * from resources; otherwise it is started directly.
	 */
	private void openContactEmail(String[] to, String subject) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);

		final PackageManager pm = activity.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (matches.isEmpty()) {
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.hale_support_send_email)));
		} else {
			activity.startActivity(intent);
		}
	}

	public void openFaq() {
		// The help screen is opened in mode 2 here and in mode 0 by openTermsOfServices.
		// TermsOfServicesHelper uses mode 1 for its privacy link.
		HelpScreenActivity_.intent(activity).mode(2).start();
	}

	public void openTermsOfServices() {
		HelpScreenActivity_.intent(activity).mode(0).start();
	}

	public void openHaleUpdate() {
		// Targets the Play Store web address built from this package's name. If nothing resolves
		// the intent, the request is only logged and dropped.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
		final PackageManager pm = activity.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (matches.isEmpty()) {
			Log.d(TAG, "Could not open Google Play for update.");
		} else {
			activity.startActivity(intent);
		}

	}
}
