/*
 * Performs the AndroidAnnotations wiring for AppointmentDetailsActivity. onCreate injects the
 * notification manager, the auth, API and time-format beans, the shared notification state and the
 * appointmentId extra, and then sets the layout. Each setContentView override notifies
 * onViewChanged, which looks up the views, attaches the start-visit and retry click handlers and
 * then calls afterViews. IntentBuilder_ builds the launching intent with the appointmentId extra
 * and starts it from a context or a support fragment.
 */
package com.garmelia.ui.activity.appointments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.TimeFormatter_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.gcm.SharedMessageNotificationState;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointmentDetailsActivity_
		extends AppointmentDetailsActivity
		implements HasViews, OnViewChangedListener
{

	/**
	 * This key is read by injectExtras_ and written by IntentBuilder_.appointmentId, so the two
	 * stay in step through this constant.
	 */
	public final static String APPOINTMENT_ID_EXTRA = "appointmentId";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The instance notifier is made current while init_ and super.onCreate run, so
		// registerOnViewChangedListener inside init_ attaches this activity to it. The previous
		// notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier =
				OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after injection has finished. Its setContentView override fires
		// onViewChanged, so afterViews always sees the injected fields and bound views.
		setContentView(R.layout.activity_appointments_details);
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		// This is an unchecked cast: a caller that expects the wrong view type gets a
		// ClassCastException where it assigns the result.
		return (T) findViewById(id);
	}

	/**
	 * Everything here runs before super.onCreate, so the beans and the extra are in place before
	 * any base-class setup.
	 */
	private void init_(Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		authManager = AuthManager_.getInstance_(this);
		apiManager = ApiManager_.getInstance_(this);
		notificationHolder = SharedMessageNotificationState.getInstance(this);
		timeFormatter = TimeFormatter_.getInstance_(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Each setContentView variant notifies listeners, so view binding and afterViews follow
		// whichever variant is used.
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	public static AppointmentDetailsActivity_.IntentBuilder_ intent(Context context)
	{
		return new AppointmentDetailsActivity_.IntentBuilder_(context);
	}

	public static AppointmentDetailsActivity_.IntentBuilder_ intent(Fragment fragment)
	{
		return new AppointmentDetailsActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// A lookup returns null when the layout has no such id. Click handlers are attached only
		// to views that were found.
		dataLayout = hasViews.internalFindViewById(R.id.data_container);
		retryButton = (TextView) hasViews.internalFindViewById(R.id.retry_btn);
		subTitleView = (TextView) hasViews.internalFindViewById(R.id.appointment_subtitle);
		dateView = (TextView) hasViews.internalFindViewById(R.id.appointment_date_value);
		timeView = (TextView) hasViews.internalFindViewById(R.id.appointment_time_value);
		durationView = (TextView) hasViews.internalFindViewById(R.id.appointment_duration_value);
		providerView = (TextView) hasViews.internalFindViewById(R.id.appointment_provider_value);
		statusView = (TextView) hasViews.internalFindViewById(R.id.appointment_status);
		actionContainer = (FrameLayout) hasViews.internalFindViewById(R.id.appointment_action_container);
		View view_start_visit_btn = hasViews.internalFindViewById(R.id.start_visit_btn);
		if (view_start_visit_btn != null)
		{
			view_start_visit_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					AppointmentDetailsActivity_.this.onStartVisit();
				}
			});
		}
		if (retryButton != null)
		{
			retryButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					AppointmentDetailsActivity_.this.onRetry();
				}
			});
		}
		// Runs once the views are bound, from within the setContentView call.
		afterViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The toolbar's home/up button is routed to onUp, and the event is consumed.
			case android.R.id.home:
				onUp();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void injectExtras_()
	{
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null)
		{
			if (extras_.containsKey(APPOINTMENT_ID_EXTRA))
			{
				// If the extras or this key are missing, appointmentId keeps its default of 0.
				appointmentId = extras_.getInt(APPOINTMENT_ID_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent)
	{
		super.setIntent(newIntent);
		// Re-reads the extras whenever the activity's intent is replaced.
		injectExtras_();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<AppointmentDetailsActivity_.IntentBuilder_>
	{
		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context)
		{
			super(context, AppointmentDetailsActivity_.class);
		}

		public IntentBuilder_(Fragment fragment)
		{
			super(fragment.getActivity(), AppointmentDetailsActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode)
		{
			// A fragment launch takes precedence so the result is delivered to the fragment. A
			// context that is not an Activity cannot receive results, so it falls back to a plain
			// startActivity and the request code is not used.
			if (fragmentSupport_ != null)
			{
				fragmentSupport_.startActivityForResult(intent, requestCode);
			}
			else if (context instanceof Activity)
			{
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
			} else
			{
				context.startActivity(intent);
			}
			return new PostActivityStarter(context);
		}

		public AppointmentDetailsActivity_.IntentBuilder_ appointmentId(int appointmentId)
		{
			// Stores the id under APPOINTMENT_ID_EXTRA, where injectExtras_ reads it back.
			return super.extra(APPOINTMENT_ID_EXTRA, appointmentId);
		}
	}
}
