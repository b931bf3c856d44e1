/*
 * Renders one appointment as a visit card that lets the user join its video call or pull to
 * refresh. afterViews fills the card from patientAppointment and wires the refresh gesture.
 * Refresh requests and state changes go through the hosting activity when it implements
 * SwipeToRefreshController, which is captured in onAttach. The subscription from that controller
 * drives whether the layout is enabled and refreshing.
 */
package com.garmelia.ui.activity.quicklinks;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.DateFormats;
import com.garmelia.R;
import com.garmelia.api.Appointment;
import com.garmelia.api.Provider;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.model.AppointmentStatus;
import com.garmelia.ui.activity.appointments.AppointmentDetailsActivity;
import com.garmelia.ui.activity.appointments.MultiVideoCallActivity_;
import com.garmelia.ui.activity.base.BaseFragment;
import com.garmelia.ui.activity.timeline.SwipeToRefreshController;
import com.garmelia.utils.AndroidUtils;

import rx.Subscription;

public class VideoVisitItemFragment extends BaseFragment {

	ApiManager apiManager;

	Appointment patientAppointment;

	TextView tv_join_visit;

	TextView provider_display_name;

	TextView tv_date;

	SwipeRefreshLayout visit_card_refresh_layout;

	TextView tv_time;

	ImageView iv_provider_profile;

	private SwipeToRefreshController swipeToRefreshController;

	void afterViews() {
		// With no appointment, the card text is left as it is, but the refresh layout is still
		// configured below.
		if (patientAppointment != null) {
			// The join button is visible only when the appointment's status allows starting a
			// visit; otherwise it is removed from layout.
			if (AppointmentStatus
					.canStartVisit(patientAppointment
							.getAppointmentStatus(getActivity()))) {
				tv_join_visit.setVisibility(View.VISIBLE);
			} else {
				tv_join_visit.setVisibility(View.GONE);
			}
			// The display string is split on commas: A,B,C gives the date A,B and the time C.
			String[] formatedDate = DateFormats.formatDisplay(
					patientAppointment.getScheduledStartTime()).split(",");
			tv_date.setText(formatedDate[0] + "," + formatedDate[1]);
			tv_time.setText(formatedDate[2]);

			// Without a provider, the name and photo stay untouched. The photo loads only when its
			// URI is non-empty.
			if (patientAppointment.getProvider() != null) {
				Provider provider = patientAppointment.getProvider();
				provider_display_name.setText(provider.getDisplayName());
				if (!TextUtils.isEmpty(provider.getProfilePhotoURI()))
					apiManager.loadProfilePhoto(iv_provider_profile,
							provider.getProfilePhotoURI());
			}
		}

		visit_card_refresh_layout.setColorSchemeColors(getA().getResources().getColor(R.color.progress_yellow),
                getA().getResources().getColor(R.color.progress_green),
                getA().getResources().getColor(R.color.progress_blue),
                getA().getResources().getColor(R.color.progress_turquoise));
        // A pull is forwarded to the controller, and onRefresh does nothing when there is none.
        visit_card_refresh_layout.setOnRefreshListener(() -> VideoVisitItemFragment.this.onRefresh());

	}

	void JoinVisit() {
		// Offline, a network-error snackbar is shown. Online, the call starts only if the camera
		// and microphone check passes, with the appointment as an extra.
		if (AndroidUtils.isConnectedToAnyNetwork(getContext())) {
			if (getA().CheckCamMicPermissions()) {
				MultiVideoCallActivity_.intent(this)
						.appointment(patientAppointment)
						.startForResult(AppointmentDetailsActivity.VIDEO_CALL_ACTIVITY_CODE);
			}

		} else {
			getA().showSnackbarMessage(
					getString(R.string.api_error_network));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected Subscription[] initSubscriptions() {
		// The array always has one element, which is null when onAttach found no controller.
		return new Subscription[] {
				swipeToRefreshController == null ? null
						: swipeToRefreshController
								.subscribeSwipeToRefresh(action -> onSwipeToRefreshAction(action)), };
	}

	private void onSwipeToRefreshAction(SwipeToRefreshController.Action action) {
		// Actions that arrive before the layout is bound are ignored.
		if (visit_card_refresh_layout == null) {
			return;
		}
		switch (action) {
		case ENABLE:
			visit_card_refresh_layout.setEnabled(true);
			break;
		case DISABLE:
			visit_card_refresh_layout.setEnabled(false);
			break;
		case REFRESHING_START:
			visit_card_refresh_layout.setRefreshing(true);
			break;
		case REFRESHING_STOP:
			visit_card_refresh_layout.setRefreshing(false);
			break;
		}
	}

	private void onRefresh() {
		if (swipeToRefreshController != null) {
			swipeToRefreshController.onRefresh();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only an activity implementing the interface becomes the controller; otherwise pulls are
		// ignored and no subscription is made.
		if (activity instanceof SwipeToRefreshController) {
			swipeToRefreshController = (SwipeToRefreshController) activity;
		}
	}

}
