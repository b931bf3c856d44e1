/*
 * Performs the AndroidAnnotations wiring for MultiVideoCallActivity. onCreate injects the
 * notification manager, the auth and API managers and the appointment and quickLinkToken extras,
 * requests a window without a title, and then sets the layout. Each setContentView override fires
 * onViewChanged, which binds the preview and video containers, sends taps on the subscriber view
 * to handleCallControls, and then calls afterViews. IntentBuilder_ puts the appointment as a
 * Parcelable and an optional quick-link token into the launching intent.
 */
package com.garmelia.ui.activity.appointments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Appointment;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiVideoCallActivity_
		extends MultiVideoCallActivity
		implements HasViews, OnViewChangedListener
{

	/**
	 * These keys are shared by injectExtras_ and the IntentBuilder_ setters, so both sides read
	 * and write the same extras.
	 */
	public final static String APPOINTMENT_EXTRA = "appointment";
	public final static String QUICK_LINK_TOKEN_EXTRA = "quickLinkToken";

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// This instance's notifier is current while init_ registers the activity and while
		// super.onCreate runs. The previous notifier is put back before the layout is set.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout triggers onViewChanged, which ends in afterViews with the extras
		// already injected.
		setContentView(R.layout.activity_multi_video_call);
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		return (T) findViewById(id);
	}

	/**
	 * Runs inside onCreate before any setContentView call, which is the point where a window
	 * feature such as the title-less flag may still be requested.
	 */
	private void init_(Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		authManager = AuthManager_.getInstance_(this);
		apiManager = ApiManager_.getInstance_(this);
		injectExtras_();
		//noinspection deprecation
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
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

	public static MultiVideoCallActivity_.IntentBuilder_ intent(Context context)
	{
		return new MultiVideoCallActivity_.IntentBuilder_(context);
	}

	public static MultiVideoCallActivity_.IntentBuilder_ intent(Fragment fragment)
	{
		return new MultiVideoCallActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		publisherViewContainer = (FrameLayout) hasViews.internalFindViewById(R.id.publisher_view);
		subscriberViewContainer = (FrameLayout) hasViews.internalFindViewById(R.id.subscriber_view);
		controlsContainer = (FrameLayout) hasViews.internalFindViewById(R.id.frame_pub_controls);
		preview = (LinearLayout) hasViews.internalFindViewById(R.id.preview);
		providerName = (TextView) hasViews.internalFindViewById(R.id.preview_provider_name);
		providerAvatar = (ImageView) hasViews.internalFindViewById(R.id.preview_provider_avatar);
		providerMessage = (TextView) hasViews.internalFindViewById(R.id.preview_provider_message);
		container = (RelativeLayout) hasViews.internalFindViewById(R.id.container);
		parent_container = (RelativeLayout) hasViews.internalFindViewById(R.id.parent_container);
		// Container lookups return null for missing ids, so the tap handler is attached only when
		// the subscriber view exists.
		if (subscriberViewContainer != null)
		{
			subscriberViewContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					MultiVideoCallActivity_.this.handleCallControls();
				}
			});
		}
		// Runs after every view field has been assigned.
		afterViews();
	}

	private void injectExtras_()
	{
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null)
		{
			if (extras_.containsKey(APPOINTMENT_EXTRA))
			{
				// The appointment travels as a Parcelable, matching the Parcelable cast used by
				// IntentBuilder_.appointment.
				appointment = ((Appointment) (extras_.getParcelable(APPOINTMENT_EXTRA)));
			}
			if (extras_.containsKey(QUICK_LINK_TOKEN_EXTRA))
			{
				// Without this extra, quickLinkToken keeps its current value, which is null unless
				// it was set before.
				quickLinkToken = extras_.getString(QUICK_LINK_TOKEN_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent)
	{
		super.setIntent(newIntent);
		// Re-reads both extras whenever the activity's intent is replaced.
		injectExtras_();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<MultiVideoCallActivity_.IntentBuilder_>
	{
		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context)
		{
			super(context, MultiVideoCallActivity_.class);
		}

		public IntentBuilder_(Fragment fragment)
		{
			super(fragment.getActivity(), MultiVideoCallActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode)
		{
			// A fragment launch wins so the fragment receives the result. A context that is not an
			// Activity falls back to a plain startActivity, and the request code is not used.
			if (fragmentSupport_ != null)
			{
				fragmentSupport_.startActivityForResult(intent, requestCode);
			}
			else if (context instanceof Activity)
			{
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
			}
			else
			{
				context.startActivity(intent);
			}
			return new PostActivityStarter(context);
		}

		public MultiVideoCallActivity_.IntentBuilder_ appointment(Appointment appointment)
		{
			// The Parcelable cast selects the builder's Parcelable overload of extra, which stores
			// the value under APPOINTMENT_EXTRA.
			return ((MultiVideoCallActivity_.IntentBuilder_) super.extra(APPOINTMENT_EXTRA, (Parcelable) appointment));
		}

		public MultiVideoCallActivity_.IntentBuilder_ quickLinkToken(String quickLinkToken)
		{
			// Stores the token under QUICK_LINK_TOKEN_EXTRA, where injectExtras_ reads it back.
			return ((MultiVideoCallActivity_.IntentBuilder_) super.extra(QUICK_LINK_TOKEN_EXTRA, quickLinkToken));
		}
	}
}
