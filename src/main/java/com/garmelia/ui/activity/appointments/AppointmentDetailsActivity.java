/*
 * Shows one appointment's details, loaded from the API by the id taken from the launching intent,
 * and offers a video visit when the appointment's status allows one. afterViews starts the first
 * load and subscribes to the shared notification state, so each incoming message triggers a silent
 * reload. Each successful response fills the views, dismisses this appointment's system
 * notification and acknowledges the appointment if the server says the patient has not.
 * ifNotProcessError is where progress, the data layout and the retry button are switched for every
 * load. A network monitor, registered in onResume and removed in onStop, repeats a failed first
 * load once the device reconnects.
 */
package com.garmelia.ui.activity.appointments;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmelia.DateFormats;
import com.garmelia.R;
import com.garmelia.api.Appointment;
import com.garmelia.bean.TimeFormatter;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.gcm.MessageNotificationState;
import com.garmelia.gcm.NotificationHelper;
import com.garmelia.model.AppointmentStatus;
import com.garmelia.model.AppointmentType;
import com.garmelia.model.Response;
import com.garmelia.ui.activity.base.ProgressHelper;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.NetworkChangeMonitor;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fields without an access modifier are package-visible so the AppointmentDetailsActivity_
 * subclass can assign the injected beans, the extra and the views before afterViews runs.
 */
public class AppointmentDetailsActivity extends ToolbarActivity
{
	// region constants
	private static final int ANIMATION_DURATION = 300;
	// endregion

	// region inject

	ApiManager apiManager;

	TimeFormatter timeFormatter;

	NotificationManager notificationManager;

	// endregion

	// region Results
	public static final int CALL_ENDED = 1;
	/**
	 * Request code used to launch MultiVideoCallActivity_. onActivityResult checks it, and
	 * CALL_ENDED is the one result code that does not lead to an automatic relaunch of the visit.
	 */
	public static final int VIDEO_CALL_ACTIVITY_CODE = 12;
	// endregion

	// region params
	int appointmentId;
	// endregion

	// region vars
	private Appointment appointment;

	/**
	 * Shared message-notification state. Each emission to the subscriber made in afterViews causes
	 * a silent reload of the details.
	 */
	MessageNotificationState notificationHolder;

	/**
	 * Held so that onDestroy can end the subscription made in afterViews. It stays null when
	 * afterViews returns early for a relogin.
	 */
	private Subscription notificationSubscription;
	// endregion

	// region Views

	View dataLayout;

	TextView retryButton;

	TextView subTitleView;

	TextView dateView;

	TextView timeView;

	TextView durationView;

	TextView providerView;

	TextView statusView;

	FrameLayout actionContainer;

	// endregion

	private NetworkChangeMonitor networkChangedReceiver;

	@Override
	protected void configureActionBar(ActionBar actionBar)
	{
		super.configureActionBar(actionBar);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
	}

	@Override
	protected void configureProgress(ProgressHelper progress)
	{
		progress.getImageView().setDrawableColorSchemeColors(
				getResources().getColor(R.color.progress_green),
				getResources().getColor(R.color.progress_blue),
				getResources().getColor(R.color.progress_turquoise)
		);

		// A transparent container background lets the progress indicator overlay the screen
		// instead of covering it with a solid colour.
		AndroidUtils.setBackgroundCompat(progress.getProgressContainer(), new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void afterViews()
	{
		// When a relogin is needed, nothing is loaded and no subscription is made, which is why
		// onDestroy checks notificationSubscription for null.
		if (ifNeedRelogin())
		{
			return;
		}

		super.afterViews();
		// Reloads triggered by notifications pass silent = true. They leave progress, the data
		// layout and the retry button as they are and only refresh the content when the load
		// succeeds.
		notificationSubscription = notificationHolder.subscribe(ignored -> loadDetailedData(true));
		loadDetailedData(false);
	}

	@Override
	public void finish()
	{
		//Open dashboard in case if we created with 'Show' action inside Android notification
		if (isShowNotificationAction() && !reloginRunning)
		{
			DashboardActivity_.intent(this).start();
		}
		super.finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// registerNetworkChanges skips the call if a receiver is already held, so repeated resumes
		// do not register twice.
		registerNetworkChanges();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// unregisterNetworkChanges nulls the field, so the next onResume registers a fresh
		// receiver.
		unregisterNetworkChanges();
	}

	@Override
	protected void onDestroy()
	{
		if (notificationSubscription != null)
		{
			notificationSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	// region Android events
	private boolean isShowNotificationAction()
	{
		// The action carries the appointment id, so only intents for this appointment match. For
		// example, id 42 gives "com.garmelia.ShowNotification42".
		final String action = "com.garmelia.ShowNotification" + appointmentId;
		return action.equals(getIntent().getAction());
	}
	// endregion

	// region load data
	private void loadDetailedData(boolean silent)
	{
		// A null response with completed = false is the "loading started" state. Unless silent, it
		// shows progress and hides both the data layout and the retry button before the request is
		// sent.
		ifNotProcessError(null, false, silent);

		// Callbacks are observed on the main thread because they update views. A request error
		// goes through ifNotProcessError with a null response and completed = true, so a
		// non-silent load ends with the retry button shown.
		apiManager.appointmentDetailed(appointmentId)
		          .observeOn(AndroidSchedulers.mainThread())
		          .subscribe(response ->
		          {
			          if (ifNotProcessError(response, true, silent))
			          {
				          appointment = response.getAppointment();
				          // Once details arrive, the system notification tied to this appointment
				          // id is cancelled.
				          notificationManager.cancel(NotificationHelper.appointmentNotificationId(appointmentId));
				          processContentFiling();
			          }
		          }, error -> ifNotProcessError(null, true, silent));
	}
	// endregion

	private void processContentFiling()
	{
		// The subtitle and the provider name are set only when present. Otherwise those views keep
		// whatever text they already had.
		AppointmentType appointmentType = appointment.getAppointmentType(getApplicationContext());
		if (appointmentType != null)
		{
			subTitleView.setText(appointmentType.getNameResource());
		}
		dateView.setText(timeFormatter.formatSimpleDate(appointment.getScheduledStartTime()));
		timeView.setText(DateFormats.twelveHourFormat.get().format(appointment.getScheduledStartTime()));
		durationView.setText(getString(R.string.appointment_duration_minutes, appointment.getDuration()));
		if (appointment.getProvider() != null)
		{
			providerView.setText(appointment.getProvider().getName());
		}

		handleStatus();

		// The acknowledgement's outcome is ignored. If it does not take effect, the next
		// successful load still reports the appointment as unacknowledged and sends it again.
		if (!appointment.getPatientAcknowledged())
		{
			putPatientAcknowledged();
		}
	}

	private void handleStatus()
	{
		AppointmentStatus status = appointment.getAppointmentStatus(getApplicationContext());
		// At most one of the status text and the action container ends up visible. A startable
		// visit shows the action container. Any other status shows its text, and a null status
		// shows neither.
		if (AppointmentStatus.canStartVisit(status))
		{
			animateView(false, statusView);
			animateView(true, actionContainer);
		}
		else
		{
			animateView(false, actionContainer);
			if (status != null)
			{
				animateView(true, statusView);
				statusView.setText(getResources().getString(status.getStatusResource()).trim());
			}
		}

		// For a finished appointment, the auth manager is asked to refresh its action items.
		if (AppointmentStatus.finishedAppointment(status))
		{
			authManager.updateActionItems();
		}
	}

	void onStartVisit()
	{
		// Connectivity is checked before permissions. When CheckCamMicPermissions returns false,
		// nothing is launched here.
		if (AndroidUtils.isConnectedToAnyNetwork(this))
		{
			if (CheckCamMicPermissions())
			{
				// Started for a result so that onActivityResult can reload the details and
				// possibly relaunch the call.
				MultiVideoCallActivity_.intent(this).appointment(appointment).startForResult(VIDEO_CALL_ACTIVITY_CODE);
			}
		}
		else
		{
			showSnackbarMessage(getString(R.string.api_error_network));
		}
	}

	void onRetry()
	{
		if (AndroidUtils.isConnectedToAnyNetwork(this))
		{
			loadDetailedData(false);
		}
		else
		{
			showSnackbarMessage(getString(R.string.api_error_network));
		}
	}

	// region networking events
	private void putPatientAcknowledged()
	{
		// Both the result and any error are discarded.
		apiManager.appointmentAcknowledge(appointment).subscribe(ignored -> {}, error -> {});
	}

	/**
	 * Handles loading state and errors for every load. When not silent: (null, completed false)
	 * shows progress and hides the data and the retry button; (success, true) hides progress and
	 * shows the data; (failure or null, true) hides progress and the data and shows retry. A
	 * non-null failed response shows its message in a snackbar even when silent. Returns true only
	 * for a non-null successful response.
	 */
	@Override
	public boolean ifNotProcessError(Response response, boolean completed, boolean silent)
	{
		boolean success = false;
		if (response != null)
		{
			success = response.isSuccess();

			if (!success)
			{
				showSnackbarMessage(response.getDisplayMessage(this));
			}
		}

		if (!silent)
		{
			if (completed)
			{
				hideProgress();
			}
			else
			{
				showProgress();
			}

			animateView(completed && success, dataLayout);

			retryButton.setVisibility(completed && !success ? View.VISIBLE : View.GONE);
		}

		return success;
	}
	// endregion

	// region network changes
	private void registerNetworkChanges()
	{
		if (networkChangedReceiver == null)
		{
			networkChangedReceiver = NetworkChangeMonitor.register(this, new NetworkChangeMonitor.NetworkChangeListener()
			{
				@Override
				public void onConnected(NetworkInfo activeNetwork)
				{
					// Reloads only after a failed first load, that is, when no appointment has
					// been loaded yet and the retry button is showing.
					if (appointment == null && retryButton.getVisibility() == View.VISIBLE)
					{
						loadDetailedData(false);
					}
				}

				@Override
				public void onDisconnected(NetworkInfo activeNetwork)
				{
				}
			});
		}
	}

	private void unregisterNetworkChanges()
	{
		if (networkChangedReceiver != null)
		{
			networkChangedReceiver.unregister(this);
			networkChangedReceiver = null;
		}
	}
	// endregion

	// region animation
	private void animateView(boolean show, final View view)
	{
		if (view == null)
		{
			return;
		}
		// Returns early for a view already in the requested state, so repeated calls do not replay
		// the fade.
		if ((view.getVisibility() == View.VISIBLE && show) || (view.getVisibility() == View.GONE && !show))
		{
			return;
		}

		view.clearAnimation();

		float fromAlpha = 1f;
		float toAlpha = 0f;

		if (show)
		{
			fromAlpha = 0f;
			toAlpha = 1f;
		}

		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(ANIMATION_DURATION);
		// setFillAfter keeps the end alpha once the fade finishes.
		animation.setFillAfter(true);
		view.startAnimation(animation);

		// Visibility is switched when the fade starts, not when it ends.
		view.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	// endregion

	// region Actions
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result other than CALL_ENDED for the video request reloads the details and, if the
		// visit can still start, launches it again; an error loading the details finishes this
		// screen. Every other request simply reloads.
		if (requestCode == VIDEO_CALL_ACTIVITY_CODE && resultCode != CALL_ENDED)
		{
			apiManager.appointmentDetailed(appointmentId)
			          .observeOn(AndroidSchedulers.mainThread())
			          .subscribe(response ->
			          {
				          if (ifNotProcessError(response, true, false))
				          {
					          appointment = response.getAppointment();
					          processContentFiling();
					          AppointmentStatus status = appointment.getAppointmentStatus(getApplicationContext());
					          if (AppointmentStatus.canStartVisit(status))
					          {
						          onStartVisit();
					          }
				          }
			          }, error ->
			          {
				          finish();
			          });
		}
		else
		{
			loadDetailedData(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	// endregion

	@Override
	protected void setDarkStatusBarColor()
	{
		//Nothing to do
	}

	@Override
	protected void setNormalStatusBarColor()
	{
		//Nothing to do
	}

	@Override
	protected boolean needCheckSessionValidity()
	{
		return true;
	}
}
