/*
 * Shows one visit reached through a quick link. The token comes from the last path segment of a
 * VIEW intent, or from the url field when that is set. It is sent to the API, and the reply fills
 * the provider name and photo, the date, the time and the join button. Joining starts the video
 * call for a result, and a call that returns CALL_ENDED reloads the same data. Closing routes the
 * user by auth state to a get-started, dashboard or login screen. If that screen's flag on
 * DateFormats is set, the activity just finishes instead.
 */
package com.garmelia.ui.activity.quicklinks;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.DateFormats;
import com.garmelia.R;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.account.GetStartedActivity_;
import com.garmelia.ui.activity.account.LoginActivity_;
import com.garmelia.ui.activity.appointments.MultiVideoCallActivity_;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.base.ProgressHelper;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.utils.AndroidUtils;

import org.androidannotations.api.builder.ActivityIntentBuilder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QuickLinksActivity extends BaseActivity {
	/**
	 * This is the result code expected back under VIDEO_CALL_ACTIVITY_CODE; only this value
	 * triggers a reload.
	 */
	private static final int CALL_ENDED = 1;

	@Override
	protected boolean needCheckSessionValidity() {
		return false;
	}

	private static final int VIDEO_CALL_ACTIVITY_CODE = 12;

	TextView tv_join_visit;

	TextView provider_display_name;

	TextView tv_date;

	TextView tv_time;

	ImageView iv_provider_profile;

	protected ApiManager apiManager;

	ActivityIntentBuilder intentBuilder;

	/**
	 * Both fields start empty rather than null. afterViews prefers a non-empty url over the token
	 * parsed in onCreate.
	 */
	String token = "";
	String url = "";

	private Subscription quickLinkSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent appLinkIntent = getIntent();
		String appLinkAction = appLinkIntent.getAction();
		Uri appLinkData = appLinkIntent.getData();
		// The token is taken only from an ACTION_VIEW intent with data: for a path ending in /abc
		// it becomes abc. Otherwise it stays empty.
		if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
			token = appLinkData.getLastPathSegment();
		}

	}

	/**
	 * Exactly one branch chooses the target: no user, a valid logged-in session, or anything else,
	 * such as a user whose session is invalid. When the branch's DateFormats flag is set, the
	 * activity finishes without starting anything.
	 */
	void finished() {
		if (authManager.getUser() == null) {
			if (DateFormats.getStartedActive) {
				finish();
				return;
			} else {
				intentBuilder = GetStartedActivity_.intent(this);
			}
		} else if (authManager.isSessionValid() && authManager.isLoggedIn()) {
			if (DateFormats.dashboardActive) {
               finish();
               return;
			} else {
				intentBuilder = DashboardActivity_.intent(this);
			}

		} else {
			if (DateFormats.loginActive) {
               finish();
               return;
			} else {
				intentBuilder = LoginActivity_.intent(this);
			}
		}

		// Reached only after a builder was chosen; the quick-link screen finishes after handing
		// off.
		intentBuilder.start();
		finish();
	}

	void JoinVisit() {
		// Nothing happens unless CheckPermissions returns true.
		if (CheckPermissions()) {

			MultiVideoCallActivity_.intent(this).quickLinkToken(token)
					.startForResult(VIDEO_CALL_ACTIVITY_CODE);
		}
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		if (!TextUtils.isEmpty(url)) {
			token = url;
		}
		GetInitialDataFromQuickLink();

	}

	private void GetInitialDataFromQuickLink() {

		showProgress();
		// The reply is observed on the main thread so that views can be updated. On error, only
		// the progress indicator is hidden, and the screen keeps its previous content.
		quickLinkSubscription = apiManager.quickLinkInitialData(token).observeOn(AndroidSchedulers.mainThread())
				.subscribe(quickLinkInitialDataCallback -> {
					hideProgress();
					if (quickLinkInitialDataCallback.isSuccess()) {
						try {
							Log.e("datetime",
									quickLinkInitialDataCallback.getScheduledTime()
											.toString());
							Log.e("appointment ",
									quickLinkInitialDataCallback
											.getAppointmentStatusDisplay());
							if (quickLinkInitialDataCallback.getProviderName() != null) {
								provider_display_name
										.setText(quickLinkInitialDataCallback
												.getProviderName());
								if (!TextUtils
										.isEmpty(quickLinkInitialDataCallback
												.getProviderPhotoURI()))
									apiManager
											.loadProfilePhoto(
													iv_provider_profile,
													quickLinkInitialDataCallback
															.getProviderPhotoURI());
							}

							// The display string is split on commas: for a result shaped A,B,C,
							// the date shows A,B and the time shows C.
							String[] formatedDate = DateFormats
									.formatDisplay(
											quickLinkInitialDataCallback
													.getScheduledTime())
									.split(",");
							if (formatedDate.length > 0) {
								tv_date.setText(formatedDate[0] + ","
										+ formatedDate[1]);
								tv_time.setText(formatedDate[2]);
							}

							// The match ignores case, so any casing of Completed disables joining,
							// and every other status enables it.
							if (quickLinkInitialDataCallback
									.getAppointmentStatusDisplay()
									.equalsIgnoreCase("Completed")) {
								tv_join_visit.setEnabled(false);
								tv_join_visit
										.setText(getString(R.string.visit_completed));
							} else {
								tv_join_visit.setEnabled(true);
								tv_join_visit
										.setText(getString(R.string.join_visit));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						// An unsuccessful reply is shown the same way as a completed visit, with
						// joining disabled.
						tv_join_visit.setEnabled(false);
						tv_join_visit
								.setText(getString(R.string.visit_completed));

					}

				}, throwable -> hideProgress());

	}

	@Override
	protected void onDestroy() {
		// Unsubscribing keeps a pending reply from reaching the views of a destroyed activity.
		if (quickLinkSubscription != null) {
			quickLinkSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	protected void configureProgress(ProgressHelper progressHelper) {
		// ColorDrawable(0) is fully transparent, so the progress container does not tint the
		// screen.
		AndroidUtils.setBackgroundCompat(
				progressHelper.getProgressContainer(), new ColorDrawable(0));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == VIDEO_CALL_ACTIVITY_CODE) {
			switch (resultCode) {
			case CALL_ENDED:
				// The reload needs the token for the API call, so it runs only when one exists.
				if (!TextUtils.isEmpty(token))
					GetInitialDataFromQuickLink();
				break;
			}
		}

	}

}
