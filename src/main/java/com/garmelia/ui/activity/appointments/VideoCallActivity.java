/*
 * Runs a two-party video visit on OpenTok for an appointment. After the views are ready it checks
 * in through ApiManager, using either an Appointment extra or a quick-link token, stores the
 * returned session id and token, and connects a Session. Once the session connects it joins a
 * Pusher presence channel for the appointment, marks the call active, publishes the local camera
 * and logs the connection to the server. The first remote stream becomes the one subscriber, and
 * its view replaces the provider preview once video arrives. sessionActive is the shared switch:
 * properDisconnect clears it before disconnecting, so onDisconnected finishes the activity instead
 * of reconnecting.
 */
package com.garmelia.ui.activity.appointments;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.util.HttpAuthorizer;
import com.pusher.client.util.UrlEncodedConnectionFactory;
import com.garmelia.R;
import com.garmelia.api.Appointment;
import com.garmelia.api.AppointmentCheckinRequest;
import com.garmelia.api.AppointmentEventLogRequest;
import com.garmelia.api.AppointmentLog;
import com.garmelia.api.OpenTok;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;
import com.garmelia.utils.AndroidUtils;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

@EActivity(R.layout.activity_video_call)
public class VideoCallActivity extends BaseActivity
		implements PublisherControlsFragment.PublisherCallbacks,
				   ConfirmationDialogFragment.ConfirmationDialogListener,
				   PublisherKit.PublisherListener,
				   Session.SessionListener, Session.SignalListener,
				   SubscriberKit.SubscriberListener, SubscriberKit.VideoListener {

	private static final String TAG = VideoCallActivity.class.getSimpleName();
	/**
	 * Signal type sent by onYesClick; onSignalReceived compares incoming types against it to pick
	 * the activity result.
	 */
	private static final String END_CALL_SIGNAL_TYPE = "END_CALL";
	/**
	 * Result code passed to setResult when the call ended or the server reports the appointment as
	 * ended.
	 */
	private static final int CALL_ENDED = 1;
	/**
	 * Length in milliseconds of the fade in animateFrame; handleCallControls also waits this long
	 * before updating the controls fragment.
	 */
	private static final int ANIMATION_DURATION = 300;

	@Bean
	ApiManager apiManager;

	@ViewById
	TextView providerName;
	@ViewById
	TextView providerMessage;
	@ViewById
	FrameLayout publisherViewContainer;
	@ViewById
	FrameLayout subscriberViewContainer;
	@ViewById
	ImageView providerAvatar;
	@ViewById
	LinearLayout preview;
	@ViewById
	FrameLayout controlsContainer;

	/**
	 * Set when the activity is started for a known appointment; with quickLinkToken empty, it
	 * selects the regular check-in path.
	 */
	@Extra(VideoCallActivity_.APPOINTMENT_EXTRA)
	Appointment appointment;

	/**
	 * Defaults to an empty string, so every TextUtils.isEmpty check treats a missing extra as the
	 * regular appointment mode.
	 */
	@Extra(VideoCallActivity_.QUICK_LINK_TOKEN_EXTRA)
	String quickLinkToken = "";

	/**
	 * sessionId and token come from the check-in response and are reused unchanged by every
	 * reconnect in connectToSession.
	 */
	private String sessionId;
	private String token;
	private Session callSession;
	/**
	 * The single remote stream being followed; later streams are ignored while this is set.
	 */
	private Stream pairedDeviceStream;
	private Publisher sessionPublisher;
	private Subscriber sessionSubscriber;
	private Handler handler = new Handler();
	/**
	 * Lets onResume skip its first run, which arrives before any session exists.
	 */
	private boolean firstTimeLoading = true;
	/**
	 * True only between onConnected and properDisconnect. Publishing and subscribing happen only
	 * while it is true, and onDisconnected reconnects when it is still true.
	 */
	private boolean sessionActive = false;
	private PublisherControlsFragment publisherControlsFragment;
	@SystemService
	NotificationManager notificationManager;
	private ServiceConnection serviceConnection;
	/**
	 * Tracks whether bindService was called, so each unbind path calls unbindService at most once
	 * per bind.
	 */
	private boolean isBound = false;
	private Pusher pusher;
	private Channel channel;
	/**
	 * Stays empty until onConnected builds a channel name; onDisconnected skips Pusher cleanup
	 * while it is empty.
	 */
	private String channelName = "";
	private PusherOptions options;

	private com.garmelia.api.Patient patient;

	/**
	 * Picks the entry mode: an appointment extra fills the preview and checks in directly, while a
	 * non-empty quickLinkToken checks in first and fills the preview from the response. With
	 * neither, nothing is loaded.
	 */
	@AfterViews
	@Override
	protected void afterViews() {
		super.afterViews();
		if(appointment != null) {
			configurePreview();
			initPublisherControlsFragment();
			checkInVideoVisit();
		}else if(!TextUtils.isEmpty(quickLinkToken)){
			appointmentCheckinQuickLink();
		}
	}

	/**
	 * Detaches the publisher and subscriber views and re-adds them through loadInterface. The
	 * controls fragment is removed and rebuilt only when a publisher exists.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (sessionSubscriber != null) {
			subscriberViewContainer.removeView(sessionSubscriber.getView());
		}

		if (sessionPublisher != null) {
			publisherViewContainer.removeView(sessionPublisher.getView());
			if (publisherControlsFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(publisherControlsFragment).commit();
				initPublisherControlsFragment();
			}
		}

		loadInterface();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Unbinds on resume because the activity is back in the foreground.
		if (isBound) {
			unbindService(serviceConnection);
			isBound = false;
		}

		// The first resume follows afterViews, before any session or subscriber exists, so there
		// is nothing to resume or reattach.
		if (firstTimeLoading) {
			firstTimeLoading = false;
			return;
		}

		if (callSession != null) {
			callSession.onResume();
		}

		// Clears the call notification and puts back the subscriber view that onPause removed.
		notificationManager.cancel(ClearNotificationService.getNotificationId());
		if (sessionSubscriber != null) {
			attachSubscriberView(sessionSubscriber);
		}
	}

	/**
	 * Pauses the session and detaches the subscriber view; onResume reattaches it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (callSession != null) {
			callSession.onPause();

			if (sessionSubscriber != null) {
				subscriberViewContainer.removeView(sessionSubscriber.getView());
			}
		}
	}

	/**
	 * The session is torn down here only when the activity is really finishing, not when it merely
	 * goes to the background.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (isBound) {
			unbindService(serviceConnection);
			isBound = false;
		}

		if (isFinishing()) {
			notificationManager.cancel(ClearNotificationService.getNotificationId());
			properDisconnect();
		}
	}

	/**
	 * Cancels the notification and runs properDisconnect again as a final teardown.
	 */
	@Override
	public void onDestroy() {
		notificationManager.cancel(ClearNotificationService.getNotificationId());

		if (isBound) {
			unbindService(serviceConnection);
			isBound = false;
		}

		properDisconnect();
		super.onDestroy();
	}

	/**
	 * Back opens the end-call confirmation while the call is active. Otherwise the press is
	 * consumed and does nothing, because super is not called.
	 */
	@Override
	public void onBackPressed() {
		if (sessionActive) {
			EndCallConfirmationDialogFragment.show(getSupportFragmentManager());
		}
	}

	@Override
	protected boolean needCheckSessionValidity() {
		return false;
	}

	/**
	 * Sends the quick-link token to check in. On success it builds or updates the appointment,
	 * fills the preview, adds the controls, stores the OpenTok credentials and patient, and
	 * connects. The preview needs the provider set first, and onConnected needs patient for the
	 * Pusher auth parameters.
	 */
	private void appointmentCheckinQuickLink(){
		AppointmentCheckinRequest body = new AppointmentCheckinRequest();
		body.setToken(quickLinkToken);
		VideoCallActivity activity = this;
		apiManager.appointmentCheckinQuickLink(body)
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(
						  appointmentCheckinResponse -> {
							  try {
							  if (appointmentCheckinResponse.isSuccess() &&
								  appointmentCheckinResponse.getOpenTok() != null &&
								  appointmentCheckinResponse.getProvider() != null &&
								  appointmentCheckinResponse.getPatient() != null) {
								  // In quick-link mode the appointment extra is normally absent,
								  // so an Appointment is created to hold the id and provider.
								  if (activity.appointment==null)
									  activity.appointment = new Appointment();
								  // The id arrives as text. Non-numeric text throws
								  // NumberFormatException, caught below, and the activity finishes
								  // without connecting.
								  activity.appointment.setAppointmentId(Integer.parseInt(appointmentCheckinResponse.getAppointmentId()));
								  activity.appointment.setProvider(appointmentCheckinResponse.getProvider());
								  configurePreview();
								  initPublisherControlsFragment();
								  sessionId = appointmentCheckinResponse.getOpenTok().getSessionId();
								  token = appointmentCheckinResponse.getOpenTok().getTokenId();
								  patient = appointmentCheckinResponse.getPatient();
								  loadInterface();
								  connectToSession();
							  } else {
								  // A failure whose detail is "appointmentEnded" reports
								  // CALL_ENDED to the caller. Any other failure or error just
								  // finishes, because properDisconnect with no active session goes
								  // straight to clearDataAndFinish.
								  if ("appointmentEnded".equals(appointmentCheckinResponse.getDetail())) {
									  setResult(CALL_ENDED);
								  }
								  properDisconnect();
							  }
							  }catch(NumberFormatException e){
								  e.printStackTrace();
								  properDisconnect();
							  }
						  }, throwable -> {
							  properDisconnect();
						  });
	}
	/**
	 * Checks in the known appointment. On success the server's copy replaces the local one and
	 * supplies the OpenTok credentials. Failure handling matches the quick-link path.
	 */
	private void checkInVideoVisit() {
		apiManager.appointmentCheckIn(appointment)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						appointmentResponse -> {
							if (appointmentResponse.isSuccess() &&
									appointmentResponse.getAppointment() != null) {
								extractOpenTokCredentials(appointmentResponse.getAppointment());
								loadInterface();
								connectToSession();
							} else {
								if ("appointmentEnded".equals(appointmentResponse.getDetail())) {
									setResult(CALL_ENDED);
								}
								properDisconnect();
							}
						}, throwable -> {
							properDisconnect();
						});
	}

	/**
	 * Replaces the appointment with the server copy. sessionId and token change only when both
	 * external data and its OpenTok part are present.
	 */
	private void extractOpenTokCredentials(Appointment appointmentResponse) {
		this.appointment = appointmentResponse;
		if (appointment.getExternalData() != null) {
			OpenTok tokEnvironment = this.appointment.getExternalData().getOpenTok();
			if (tokEnvironment != null) {
				sessionId = tokEnvironment.getSessionId();
				token = tokEnvironment.getTokenId();
			}
		}
	}

	/**
	 * Fills the preview with the provider's name, avatar and a greeting built from the name; with
	 * no provider the preview stays as laid out.
	 */
	private void configurePreview() {
		Provider provider = appointment.getProvider();
		if (provider != null) {
			providerName.setText(provider.getDisplayName());
			apiManager.loadProfilePhoto(providerAvatar, provider.getProfilePhotoURI());
			providerMessage.setText(getString(R.string.video_call_splash_message, provider.getDisplayName()));
		}
	}

	/**
	 * Re-adds whichever of the publisher and subscriber views exist; used after credentials arrive
	 * and after a configuration change.
	 */
	private void loadInterface() {
		if (sessionPublisher != null) {
			attachPublisherView(sessionPublisher);
		}

		if (sessionSubscriber != null) {
			attachSubscriberView(sessionSubscriber);
		}
	}

	/**
	 * Builds a fresh controls fragment and adds it to frame_pub_controls; onConfigurationChanged
	 * removes the old one first.
	 */
	private void initPublisherControlsFragment() {
		publisherControlsFragment = PublisherControlsFragment_.builder().build();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.frame_pub_controls, publisherControlsFragment)
				.commit();
	}

	private void handleNotificationDisplaying() {
		Intent intent = VideoCallActivity_.intent(this).flags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).get();
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		Uri alarmSound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.call_alert_sound);

		final NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this)
				.setContentTitle(getString(R.string.notification_title))
				.setContentText(getString(R.string.video_call_notification))
				.setSmallIcon(R.drawable.ic_notification)
				.setAutoCancel(true)
				.setSound(alarmSound)
				.setContentIntent(resultPendingIntent);

		Notification notification = notifyBuilder.build();
		notification.sound = alarmSound;
		notificationManager.notify(ClearNotificationService.getNotificationId(), notification);

		if (serviceConnection == null) {
			serviceConnection = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					serviceConnection = null;
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					ClearNotificationService clearNotificationService = ((ClearNotificationService.ServiceBinder) service).getService();
					clearNotificationService.startService(new Intent(VideoCallActivity.this, ClearNotificationService.class));
					notificationManager.notify(ClearNotificationService.getNotificationId(), notifyBuilder.build());
				}
			};
		}

		if (!isBound) {
			Log.d(TAG, "IS BOUND GOT CALLED");
			bindService(new Intent(
					this,
					ClearNotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
			isBound = true;
			startService(intent);
		}
	}

	/**
	 * Toggles the controls container with a fade. After ANIMATION_DURATION it sets the fragment's
	 * active state to match the container's final visibility.
	 */
	void handleCallControls() {
		if (controlsContainer != null) {
			animateFrame(controlsContainer.getVisibility() == View.GONE, controlsContainer);
			handler.postDelayed(() -> {
				if (publisherControlsFragment != null) {
					publisherControlsFragment.setActive(controlsContainer.getVisibility() == View.VISIBLE);
				}
			}, ANIMATION_DURATION);
		}
	}

	/**
	 * Builds the Session and attaches listeners only once. Reconnects from onDisconnected or
	 * onError reuse the same session and call connect with the stored token again.
	 */
	private void connectToSession() {
		if (callSession == null) {
			callSession = new Session.Builder(this, "YOUR_OPENTOK_API_KEY", sessionId)
					.setIpWhitelist(true)
					.build();
			callSession.setSessionListener(this);
			callSession.setSignalListener(this);
		}
		callSession.connect(token);
	}

	public Publisher getPublisher() {
		return sessionPublisher;
	}

	/**
	 * Creates the publisher once and attaches its view. It publishes only while sessionActive, so
	 * onConnected sets that flag before calling here, and a delayed retry after the call ended
	 * publishes nothing.
	 */
	private void publishStream() {
		if (sessionPublisher == null) {
			sessionPublisher = new Publisher(this, "Publisher");
			sessionPublisher.setPublisherListener(this);
			attachPublisherView(sessionPublisher);
			publisherControlsFragment.setActive(sessionActive);
		}

		if (sessionActive) {
			callSession.publish(sessionPublisher);
		}
	}

	private void attachPublisherView(Publisher publisher) {
		Log.i(TAG, "attachPublisherView");
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		publisherViewContainer.addView(publisher.getView(), layoutParams);
		publisherViewContainer.setDrawingCacheEnabled(true);
		publisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
	}

	/**
	 * Callers always pass sessionSubscriber, so its view is removed before being added again.
	 * addView on a view that already has a parent throws IllegalStateException.
	 */
	private void attachSubscriberView(Subscriber subscriber) {
		Log.i(TAG, "attachSubscriberView");
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		subscriberViewContainer.removeView(sessionSubscriber.getView());
		subscriberViewContainer.addView(subscriber.getView(), layoutParams);
		subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
	}

	/**
	 * Subscribes only while the session is active. The view is not attached here;
	 * onVideoDataReceived attaches it when the first frame arrives.
	 */
	private void subscribeToStream(Stream stream) {
		Log.i(TAG, "subscribeToStream");
		sessionSubscriber = new Subscriber(this, stream);
		sessionSubscriber.setSubscriberListener(this);
		sessionSubscriber.setVideoListener(this);
		if (sessionActive) {
			callSession.subscribe(sessionSubscriber);
		}
	}

	/**
	 * Acts only when the dropped stream is the one currently subscribed; it then unsubscribes,
	 * removes the view and forgets both the stream and the subscriber.
	 */
	private void unsubscribeFromStream(Stream stream) {
		if (sessionSubscriber != null && sessionSubscriber.getStream().equals(stream)) {
			Log.i(TAG, "unsubscribe from paired device Stream");
			callSession.unsubscribe(sessionSubscriber);
			subscriberViewContainer.removeView(sessionSubscriber.getView());
			pairedDeviceStream = null;
			sessionSubscriber = null;
		}
	}

	/**
	 * Two-phase shutdown. With an active call it clears sessionActive, unsubscribes, unpublishes
	 * and disconnects; the resulting onDisconnected sees the flag cleared and calls
	 * clearDataAndFinish. Clearing the flag first is what stops onDisconnected from reconnecting.
	 */
	private void properDisconnect() {
		Log.i(TAG, "Proper disconnect called");
		if (sessionActive) {
			sessionActive = false;
			if (sessionSubscriber != null) {
				callSession.unsubscribe(sessionSubscriber);
			}
			if (sessionPublisher != null) {
				callSession.unpublish(sessionPublisher);
			}
			callSession.disconnect();
		} else {
			// No live session, as when check-in failed, so the activity finishes at once.
			clearDataAndFinish();
		}
	}

	/**
	 * Removes the renderer views, drops every OpenTok reference and finishes the activity.
	 */
	private void clearDataAndFinish() {
		if (sessionPublisher != null) {
			publisherViewContainer.removeView(sessionPublisher.getRenderer().getView());
		}
		if (sessionSubscriber != null) {
			subscriberViewContainer.removeView(sessionSubscriber.getRenderer().getView());
		}

		sessionPublisher = null;
		sessionSubscriber = null;
		pairedDeviceStream = null;
		callSession = null;
		Log.i(TAG, "All data cleared. Finishing");
		finish();
	}

	/**
	 * When visibilityGone is true the frame fades from 0 to 1 and becomes VISIBLE; when false it
	 * fades from 1 to 0 and becomes GONE.
	 */
	private void animateFrame(boolean visibilityGone, View frame) {
		// Returns early when the frame is already in the requested state: VISIBLE when asked to
		// show, or GONE when asked to hide.
		if (frame == null || (frame.getVisibility() == View.VISIBLE && visibilityGone)) {
			return;
		}

		if (frame.getVisibility() == View.GONE && !visibilityGone) {
			return;
		}

		frame.clearAnimation();
		// Example: visibilityGone false gives toAlpha 0, so the animation runs from 1 to 0.
		// setFillAfter keeps that end alpha once the animation stops.
		float toAlpha = visibilityGone ? 1 : 0;

		AlphaAnimation animation = new AlphaAnimation(1 - toAlpha, toAlpha);
		animation.setDuration(ANIMATION_DURATION);
		animation.setFillAfter(true);
		frame.startAnimation(animation);
		frame.setVisibility(visibilityGone ? View.VISIBLE : View.GONE);
	}

	//<editor-fold desc="Session Listener">
	@Override
	public void onConnected(Session session) {
		// Without an appointment, the Pusher setup is skipped and the call goes on without it.
		if (appointment != null) {
			try {
				// For appointment id 42 the channel is "presence-appointment-42".
				channelName = "presence-appointment-" + appointment.getAppointmentId();
				Log.e("Channel", channelName);
				Collection<String> channels = new ArrayList<String>();
				channels.add(channelName);
				// Regular mode authorizes with a BatchAuthorizer carrying the API headers.
				// Quick-link mode posts the patient id to the "/patient" auth URL instead.
				if(TextUtils.isEmpty(quickLinkToken)){
					// create a BatchAuthorizer with the URL to the batchAuth method
					BatchAuthorizer authorizer = new BatchAuthorizer(PusherSettings.authUrl(this, ""), channels);

					// add the auth headers
					Map<String, String> authHeaders = apiManager.makeHeaders();
					authorizer.setHeaders(authHeaders);

					options = new PusherOptions().setAuthorizer(authorizer);
				}else{
					Map<String, String> params = new HashMap<>();
					params.put("patientId", String.valueOf(patient.getPatientId()));
					UrlEncodedConnectionFactory authData = new UrlEncodedConnectionFactory(params);
					HttpAuthorizer authorizer = new HttpAuthorizer(PusherSettings.authUrl(this, "/patient"), authData);
					options = new PusherOptions().setAuthorizer(authorizer);
				}
				PusherSettings.host(options, this);
				pusher = new Pusher(PusherSettings.key(this), options);

				// connect to Pusher
				pusher.connect();

				channel = pusher.subscribePresence(channelName);
			} catch (Exception e) {
				// Any Pusher failure is only printed, so the video call still proceeds.
				e.printStackTrace();
			}
		}
		Log.i(TAG, "Connected to the callSession.");
		// Must be set before publishStream, which publishes only while the session is active.
		sessionActive = true;
		publishStream();
		// Logs the connection through the endpoint that matches the entry mode.
		if(TextUtils.isEmpty(quickLinkToken))
			AppointmentEventLog(session);
		else
			AppointmentEventLogQL(session);

	}

	/**
	 * Reports the connection id, session id and connection creation time for the appointment; a
	 * failed request ends the call.
	 */
	private void AppointmentEventLog(Session session) {
		AppointmentLog body = new AppointmentLog();
		body.setConnectionId(session.getConnection().getConnectionId());
		body.setSessionId(session.getSessionId());
		body.setTimestamp(session.getConnection().getCreationTime());
		VideoCallActivity activity = this;
		apiManager.appointmentlogEvent(appointment, body)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(appointmentLogResponse -> {
					Log.i(TAG, "Successfully logged  connection.");
				}, throwable -> {
					activity.properDisconnect();
				});
	}

	/**
	 * Quick-link version: sends no timestamp and wraps the connection data with the token instead
	 * of an appointment.
	 */
	private void AppointmentEventLogQL(Session session) {
		AppointmentLog body = new AppointmentLog();
		body.setConnectionId(session.getConnection().getConnectionId());
		body.setSessionId(session.getSessionId());
		AppointmentEventLogRequest request = new AppointmentEventLogRequest();
		request.setToken(quickLinkToken);
		request.setConnection(body);
		VideoCallActivity activity = this;
		apiManager.appointmentlogEventQL(request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(appointmentLogResponse -> {
					Log.i(TAG, "Successfully logged  connection.");
				}, throwable -> {
					activity.properDisconnect();
				});
	}

	/**
	 * Leaves the Pusher channel first. A disconnect while sessionActive is still true was not
	 * requested by properDisconnect, so it reconnects; otherwise it finishes.
	 */
	@Override
	public void onDisconnected(Session session) {
		if (pusher != null && !TextUtils.isEmpty(channelName)) {
			try {
				pusher.disconnect();
				pusher.unsubscribe(channelName);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		Log.i(TAG, "Disconnected from the callSession.");
		if (sessionActive) {
			connectToSession();
		} else {
			sessionActive = false;
			clearDataAndFinish();
		}
	}

	/**
	 * Only the first stream is paired and subscribed; while one is paired, later streams are
	 * ignored.
	 */
	@Override
	public void onStreamReceived(Session session, Stream stream) {
		if (pairedDeviceStream == null) {
			Log.i(TAG, "Stream Received");
			pairedDeviceStream = stream;
			if (sessionSubscriber == null) {
				subscribeToStream(pairedDeviceStream);
			}
		}
	}

	/**
	 * Either way the call ends. A match with the paired stream also unsubscribes and clears the
	 * subscriber first.
	 */
	@Override
	public void onStreamDropped(Session session, Stream stream) {
		if (pairedDeviceStream != null && pairedDeviceStream.getStreamId().equals(stream.getStreamId())) {
			Log.i(TAG, "Stream Dropped");
			pairedDeviceStream = null;
			unsubscribeFromStream(stream);
			properDisconnect();
		} else {
			properDisconnect();
		}
	}

	/**
	 * Connection-type errors retry connectToSession after 700 ms, but only when a network is
	 * available; otherwise nothing more happens.
	 */
	@Override
	public void onError(Session session, OpentokError opentokError) {
		Log.i(TAG, "Session Error: " + opentokError.getErrorCode().name() + " " + opentokError.getMessage());
		switch (opentokError.getErrorCode()) {
			case ConnectionFailed:
				showSnackbarMessage(getString(R.string.api_error_network));
				// falls through to the reconnect attempt
			case SessionConnectionTimeout:
			case SessionUnexpectedGetSessionInfoResponse:
				if (AndroidUtils.isConnectedToAnyNetwork(this)) {
					handler.postDelayed(this::connectToSession, 700);
				}
				break;
			// These errors show a session error and end the call after 700 ms; other codes are
			// only logged.
			case AuthorizationFailure:
			case InvalidSessionId:
			case SessionInternalError:
			case SessionNullOrInvalidParameter:
				showSnackbarMessage(getString(R.string.error_message_session_error));
				handler.postDelayed(this::properDisconnect, 700);
				break;
			default:
				break;
		}
	}
	//</editor-fold>

	//<editor-fold desc="Publisher Listener">
	@Override
	public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
		// The local stream is live, so the controls fragment sets up its audio state.
		Log.i(TAG, "Stream Created");
		publisherControlsFragment.initPublisherAudioUI();
	}

	@Override
	public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
		// Losing the local stream ends the whole call.
		Log.i(TAG, "Stream Destroyed");
		properDisconnect();
	}

	@Override
	public void onError(PublisherKit publisherKit, OpentokError opentokError) {
		Log.i(TAG, "Publisher Error: " + opentokError.getErrorCode().name() + " " + opentokError.getMessage());
		// error codes are matched by their position in OpentokError.ErrorCode
		switch (opentokError.getErrorCode().ordinal()) {
			// These codes retry publishing after 700 ms while the call is active.
			case 14:
			case 34:
			case 37:
				if (sessionActive) {
					handler.postDelayed(this::publishStream, 700);
				}
				break;
			// These codes show a message and end the call after 700 ms; unlisted codes are only
			// logged.
			case 3:
				showSnackbarMessage(getString(R.string.error_message_connection_failure));
				handler.postDelayed(this::properDisconnect, 700);
				break;
			case 15:
				showSnackbarMessage(getString(R.string.error_message_session_error));
				handler.postDelayed(this::properDisconnect, 700);
				break;
		}
	}
	//</editor-fold>

	//<editor-fold desc="Subscriber Listener">
	@Override
	public void onConnected(SubscriberKit subscriberKit) {
		Log.i(TAG, "Subscriber Connected");
	}

	@Override
	public void onDisconnected(SubscriberKit subscriberKit) {
		Log.i(TAG, "Subscriber disconnected.");
	}

	@Override
	public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
		Log.i(TAG, "Subscriber Error: " + opentokError.getErrorCode().name() + " " + opentokError.getMessage());
		// error codes are matched by their position in OpentokError.ErrorCode
		switch (opentokError.getErrorCode().ordinal()) {
			// These codes and the one below end the call after 700 ms with a message; any other
			// code is only logged.
			case 21:
			case 25:
			case 37:
				showSnackbarMessage(getString(R.string.error_message_session_error));
				handler.postDelayed(this::properDisconnect, 700);
				break;
			case 3:
				showSnackbarMessage(getString(R.string.error_message_connection_failure));
				handler.postDelayed(this::properDisconnect, 700);
				break;
		}
	}
	//</editor-fold>

	//<editor-fold desc="VideoSubscriberListener">
	@Override
	public void onVideoDataReceived(SubscriberKit subscriberKit) {
		// The first remote frame fades out and hides the preview, then shows the subscriber video.
		Log.i(TAG, "Video First frame received");
		animateFrame(false, preview);
		attachSubscriberView(sessionSubscriber);
	}

	@Override
	public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
		Log.i(TAG, "Video disabled:" + reason);
	}

	@Override
	public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
		Log.i(TAG, "Video enabled:" + reason);
	}

	@Override
	public void onVideoDisableWarning(SubscriberKit subscriberKit) {
		Log.i(TAG, "Video may be disabled soon due to network quality degradation. Add UI handling here.");
	}

	@Override
	public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
		Log.i(TAG, "Video may no longer be disabled as stream quality improved. Add UI handling here.");
	}
	//</editor-fold>

	@Override
	public void onMutePublisher() {
		// Flips audio publishing on each call, so repeated presses alternate mute and unmute.
		if (sessionPublisher != null) {
			sessionPublisher.setPublishAudio(!sessionPublisher.getPublishAudio());
		}
	}

	@Override
	public void onSwapCamera() {
		if (sessionPublisher != null) {
			sessionPublisher.swapCamera();
		}
	}

	@Override
	public void onEndCall() {
		Log.i(TAG, "End call clicked.");
		EndCallConfirmationDialogFragment.show(getSupportFragmentManager());
	}

	//<editor-fold desc="End Call Confirmation Dialog">
	@Override
	public void onYesClick(Bundle dialogArguments, String tag) {
		// Disables the controls at once so nothing else is pressed while the call ends.
		if (publisherControlsFragment != null) {
			publisherControlsFragment.setActive(false);
		}

		// Without both streams there is no peer to notify, so the call ends locally with
		// CALL_ENDED. Otherwise the END_CALL signal is sent, and onSignalReceived ends the call
		// wherever a matching signal is received.
		if (sessionSubscriber == null || sessionPublisher == null) {
			setResult(CALL_ENDED);
			properDisconnect();
		} else {
			callSession.sendSignal(END_CALL_SIGNAL_TYPE, generateSignalData());
		}
	}

	@Override
	public void onSignalReceived(Session session, String type, String data, Connection connection) {
		Log.i(TAG, "SignalReceived : " + type + " " + data);
		// Signals that lack both of this side's stream ids are ignored. A matching END_CALL gives
		// CALL_ENDED, and any other matching type gives RESULT_OK; both then disconnect.
		if (isProperSignal(data)) {
			if (END_CALL_SIGNAL_TYPE.equals(type)) {
				setResult(CALL_ENDED);
			} else {
				setResult(RESULT_OK);
			}
			properDisconnect();
		}
	}
	//</editor-fold>

	//<editor-fold desc="Utils">
	private String generateSignalData() {
		// Joins the publisher and subscriber stream ids, for example "A_B". Both must be non-null,
		// which onYesClick checks before calling here.
		return sessionPublisher.getStream().getStreamId() + "_" + sessionSubscriber.getStream().getStreamId();
	}

	private boolean isProperSignal(String data) {
		// Checks containment, not order. Data "A_B" sent by one side matches the other side, whose
		// own publisher is B and subscriber is A.
		return sessionSubscriber != null && sessionPublisher != null &&
				data.contains(sessionSubscriber.getStream().getStreamId()) &&
				data.contains(sessionPublisher.getStream().getStreamId());
	}
	//</editor-fold>

	//<editor-fold desc="Confirmation Dialog">
	public static class EndCallConfirmationDialogFragment extends ConfirmationDialogFragment {
		/**
		 * Same confirmation dialog as the base class, but with the light theme.
		 */
		@Override
		protected void configureDialog(MaterialDialog.Builder builder) {
			super.configureDialog(builder);
			builder.theme(Theme.LIGHT);
		}

		/**
		 * Shows the dialog with an empty argument bundle. The activity implements
		 * ConfirmationDialogListener, and its onYesClick handles the positive answer.
		 */
		public static EndCallConfirmationDialogFragment show(FragmentManager fragmentManager) {
			return show(fragmentManager, EndCallConfirmationDialogFragment.class, new Bundle());
		}

		public static void dismiss(FragmentManager fragmentManager) {
			dismiss(fragmentManager, EndCallConfirmationDialogFragment.class);
		}

		@Override
		protected int getMessage() {
			return R.string.video_call_finish_dialog_message;
		}

		@Override
		protected int getNegativeButtonTitle() {
			return R.string.no;

		}

		@Override
		protected int getPositiveButtonTitle() {
			return R.string.yes;

		}

		@Override
		protected int getTitle() {
			return R.string.video_call_finish_dialog_title;
		}
	}
	//</editor-fold>
}
