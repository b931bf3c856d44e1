/*
 * Runs a multi-party video visit. The activity checks in either a known appointment or a
 * quick-link token, takes the OpenTok session id and token from the response, connects, publishes
 * the local camera and shows up to three remote streams as tiles in container. Once connected it
 * also joins a Pusher presence channel for the appointment and logs the connection to the API.
 * Tile layout depends on the float count and on the order of mSubscribers, whose indexes pick view
 * ids from a resource array; the attach, drop and rotation paths rewrite these together. The
 * end-call dialog, an end signal, errors, a finished appointment status and a failed check-in all
 * lead to disconnectSession, which releases the OpenTok objects and finishes, setting CALL_ENDED
 * first on the paths that report the visit as over.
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
import android.content.res.TypedArray;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.garmelia.R;
import com.garmelia.api.Appointment;
import com.garmelia.api.AppointmentCheckinRequest;
import com.garmelia.api.AppointmentEventLogRequest;
import com.garmelia.api.AppointmentLog;
import com.garmelia.api.OpenTok;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.model.AppointmentStatus;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;
import com.garmelia.utils.AndroidUtils;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.util.HttpAuthorizer;
import com.pusher.client.util.UrlEncodedConnectionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the OpenTok session, publisher, subscriber, video and signal listeners itself, so the
 * SDK callbacks below all land on this instance, as do the control fragment's callbacks and the
 * confirmation dialog's Yes.
 */
public class MultiVideoCallActivity extends BaseActivity implements PublisherControlsFragment.PublisherCallbacks, ConfirmationDialogFragment.ConfirmationDialogListener,
        PublisherKit.PublisherListener, Session.SessionListener, Session.SignalListener, SubscriberKit.SubscriberListener,
        SubscriberKit.VideoListener {

    private static final String TAG = MultiVideoCallActivity.class.getSimpleName();

    /**
     * Signal type that ends the call with CALL_ENDED when the signal data names the current stream
     * ids; any other type with matching ids ends it with RESULT_OK.
     */
    private static final String END_CALL_SIGNAL_TYPE = "END_CALL";
    /**
     * Result code set before finishing when the server, a signal, the user's Yes or the
     * appointment status reports the visit as over.
     */
    private static final int CALL_ENDED = 1;

    Appointment appointment;
    private String sessionId;
    private String token;
    /**
     * Lets onResume skip the first resume after creation, when there is no session to resume and
     * no notification to clear.
     */
    private boolean firstTimeLoading = true;
    private Session callSession;
    private Publisher sessionPublisher;
    private Subscriber sessionSubscriber;
    private Stream pairedDeviceStream;
    private PublisherControlsFragment publisherControlsFragment;
    /**
     * True only between onConnected and disconnectSession. It gates publishing and subscribing,
     * the back-press dialog, and whether onDisconnected reconnects or tears down.
     */
    private boolean sessionActive = false;

    private static final int ANIMATION_DURATION = 300;
    /**
     * Whether the publisher view is in publisherViewContainer. The first subscriber tile attaches
     * the preview only while this is false, so clearing it lets the preview be added again.
     */
    private boolean isPreviewActive = false;

    RelativeLayout parent_container;
    RelativeLayout container;

    /**
     * Tile wrapper most recently built by attachSubscriberView; each tile gets a fresh instance,
     * and the field does not hold one wrapper per subscriber.
     */
    RelativeLayout MultipleSubscribers;

    FrameLayout subscriberViewContainer;
    FrameLayout publisherViewContainer;
    FrameLayout controlsContainer;
    TextView providerMessage;
    LinearLayout preview;
    TextView providerName;

    ImageView providerAvatar;

    private Patient patient;

    ApiManager apiManager;

    NotificationManager notificationManager;

    /**
     * Delays retries, teardowns and control updates; new Handler() binds it to the looper of the
     * thread that constructs the activity.
     */
    private Handler handler = new Handler();
    /**
     * Number of subscriber tiles currently laid out, from 0 to 3. attachSubscriberView picks its
     * layout branch from this value before incrementing it, onStreamDropped decrements it, and
     * rotation resets it to 0.
     */
    private float count = 0;
    /**
     * Cap checked in onStreamReceived; streams past the third are ignored and never subscribed.
     */
    private final int MAX_NUM_SUBSCRIBERS = 3;
    /**
     * Tracks the bind to ClearNotificationService so that each lifecycle exit unbinds at most
     * once.
     */
    private boolean isBound = false;

    private ServiceConnection serviceConnection;

    /**
     * mSubscribers and mSubscriberStreams are updated together. The list order is the tile order:
     * index i gets the view id at position i of subscriber_view_ids.
     */
    private ArrayList<Subscriber> mSubscribers = new ArrayList<>();
    private HashMap<Stream, Subscriber> mSubscriberStreams = new HashMap<>();

    /**
     * Pusher presence channel joined in onConnected. It stays empty until then, and onDisconnected
     * closes Pusher only when it is non-empty.
     */
    private String channelName = "";
    private Pusher pusher;
    private Channel channel;
    private PusherOptions options;
    /**
     * A non-empty value selects the quick-link path: check-in by token, Pusher auth with
     * patientId, a token-based event log and status polling by token.
     */
    String quickLinkToken = "";


    /**
     * appointment or quickLinkToken must be set before this runs. With an appointment, the preview
     * and controls are shown before check-in; the quick-link path shows them only after its
     * check-in succeeds, since it has no provider until then. With neither set, nothing starts.
     */
    @Override
    protected void afterViews() {
        super.afterViews();
        if (appointment != null) {
            configurePreview();
            initPublisherControlsFragment();
            checkInVideoVisit();
        } else if (!TextUtils.isEmpty(quickLinkToken)) {
            appointmentCheckinQuickLink();
        }
        // Starts the tile list empty; streams arrive only after connectToSession, which both paths
        // reach asynchronously.
        mSubscribers = new ArrayList<>();
    }

    /**
     * Tiles are rebuilt from scratch on rotation. Every subscriber is unsubscribed and destroyed,
     * the tiles and the stream map are cleared, the list and count are reset to empty and 0, and
     * each stream is subscribed and attached again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The publisher view is detached and isPreviewActive is cleared, so the first re-attached
        // tile, which takes the count 0 branch, adds the preview back under the new configuration.
        // The controls fragment is replaced rather than kept.
        if (sessionPublisher != null) {
            publisherViewContainer.removeView(sessionPublisher.getView());
            isPreviewActive = false;

            if (this.publisherControlsFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(publisherControlsFragment).commit();
                initPublisherControlsFragment();
            }
        }
        ArrayList<Stream> streams = new ArrayList<>();
        if(mSubscribers.size() > 0){
            for (Subscriber mSubscriber : mSubscribers) {
                if (mSubscriber != null) {
                    streams.add(mSubscriber.getStream());
                    callSession.unsubscribe(mSubscriber);
                    mSubscriber.destroy();
                }
            }
            container.removeAllViews();
        }
        mSubscriberStreams.clear();
        count = 0;
        mSubscribers = new ArrayList<>();
        // Streams are subscribed again in their old order, so tile order and view ids match the
        // state before rotation. subscribeToStream leaves the new subscriber in sessionSubscriber,
        // which is why it must run right before attachSubscriberView.
        for (Stream stream : streams) {
            subscribeToStream(stream);
            attachSubscriberView(sessionSubscriber, stream);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        // The first resume comes right after creation and returns here.
        if (firstTimeLoading) {
            firstTimeLoading = false;
            return;
        }

        if(callSession != null){
            callSession.onResume();
        }
        // Returning to the call clears the call notification posted under
        // ClearNotificationService's id.
        notificationManager.cancel(ClearNotificationService.getNotificationId());
        if (callSession != null) {
            callSession.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (callSession != null ) {
            callSession.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        // Only a finishing activity tears the call down here. A plain stop keeps the session,
        // which onPause has already paused.
        if (isFinishing()) {
            notificationManager.cancel(ClearNotificationService.getNotificationId());
            disconnectSession();
        }
    }

    /**
     * Runs teardown again. When callSession is null, disconnectSession only calls finish, so a
     * second pass after onStop does no OpenTok work.
     */
    @Override
    public void onDestroy() {
        notificationManager.cancel(ClearNotificationService.getNotificationId());
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        disconnectSession();
        super.onDestroy();
    }

    /**
     * super is not called, so back never leaves directly: during a call it asks for confirmation,
     * and otherwise it is ignored.
     */
    @Override
    public void onBackPressed() {
        if (sessionActive) {
            EndCallConfirmationDialogFragment.show(getSupportFragmentManager());
        }

    }

    /**
     * Quick-link check-in. The response must be successful and carry OpenTok credentials, a
     * provider and a patient; otherwise the activity finishes, with CALL_ENDED when the detail is
     * appointmentEnded. On success it builds or updates appointment from the response, shows the
     * preview and controls, stores the credentials and patient, and then connects.
     */
    private void appointmentCheckinQuickLink() {
        AppointmentCheckinRequest request = new AppointmentCheckinRequest();
        request.setToken(quickLinkToken);
        apiManager.appointmentCheckinQuickLink(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        if (!response.isSuccess() ||
                                response.getOpenTok() == null ||
                                response.getProvider() == null ||
                                response.getPatient() == null) {
                            if ("appointmentEnded".equals(response.getDetail())) {
                                setResult(CALL_ENDED);
                            }
                            disconnectSession();
                            return;
                        }
                        // appointment is created here if absent so that onConnected can name the
                        // presence channel from its id.
                        if (appointment == null)
                            appointment = new Appointment();
                        // A non-numeric id throws NumberFormatException. It is caught and logged,
                        // and the call finishes without connecting.
                        appointment.setAppointmentId(Integer.parseInt(response.getAppointmentId()));
                        appointment.setProvider(response.getProvider());

                        configurePreview();
                        initPublisherControlsFragment();


                        sessionId = response.getOpenTok().getSessionId();
                        token = response.getOpenTok().getTokenId();
                        // patient is needed later by onConnected, which sends its id to the Pusher
                        // authorizer on this path.
                        patient = response.getPatient();
                        connectToSession();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        disconnectSession();
                    }
                }, (e) -> {
                    // Any request error finishes the activity; callSession is still null here, so
                    // disconnectSession only calls finish.
                    disconnectSession();
                });
    }

    /**
     * Check-in for a known appointment. A successful response that carries an appointment replaces
     * the local one and supplies the credentials before connecting.
     */
    private void checkInVideoVisit() {
        apiManager.appointmentCheckIn(appointment)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appointmentResponse -> {
                    if (appointmentResponse.isSuccess() && appointmentResponse.getAppointment() != null) {
                        extractOpenTokCredentials(appointmentResponse.getAppointment());
                        connectToSession();
                    } else {
                        // A failure sets CALL_ENDED only when the server reports appointmentEnded,
                        // so the result separates an ended visit from other failures.
                        if ("appointmentEnded".equals(appointmentResponse.getDetail())) {
                            setResult(CALL_ENDED);
                        }
                        disconnectSession();
                    }
                }, (e) -> {
                    disconnectSession();
                });
    }

    /**
     * Reads sessionId and token from the appointment's external OpenTok data. If either layer is
     * null, the fields keep their previous values and connectToSession still runs with them.
     */
    private void extractOpenTokCredentials(Appointment appointment) {
        this.appointment = appointment;
        if (this.appointment.getExternalData() != null) {
            OpenTok openTokWrapper = this.appointment.getExternalData().getOpenTok();
            if (openTokWrapper != null) {
                sessionId = openTokWrapper.getSessionId();
                token = openTokWrapper.getTokenId();
            }
        }
    }

    /**
     * Fills the waiting preview with the provider's name, photo and message; with no provider, the
     * preview is left as laid out.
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
     * Adds a new controls fragment to frame_pub_controls on each call; onConfigurationChanged
     * removes the old one first, so only one stays attached.
     */
    private void initPublisherControlsFragment() {
        publisherControlsFragment = PublisherControlsFragment_.builder().build();
        getSupportFragmentManager().beginTransaction().add(R.id.frame_pub_controls, publisherControlsFragment).commit();
    }

    /**
     * Toggles the controls with a fade. The fragment is told its new state after 300 ms, which
     * matches ANIMATION_DURATION; animateFrame has already set the visibility that it reads.
     */
    void handleCallControls() {
        if (controlsContainer != null) {
            animateFrame(controlsContainer.getVisibility() == View.GONE, controlsContainer);
            handler.postDelayed(() -> {
                if (publisherControlsFragment != null) {
                    publisherControlsFragment.setActive(controlsContainer.getVisibility() == View.VISIBLE);
                }
            }, 300);
        }
    }

    /**
     * The session is built once, with both listeners, and reused. Retries from onError and the
     * reconnect in onDisconnected call connect again on the same object with the current token.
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

    /**
     * Creates the publisher once and reuses it for republish retries. It is published only while
     * sessionActive is true, so calling this before onConnected only prepares it.
     */
    private void publishStream() {
        if (sessionPublisher == null) {
            sessionPublisher = new Publisher(this, "Publisher");
            sessionPublisher.setPublisherListener(this);
            // Passes the current sessionActive to the controls; on the onConnected path this is
            // already true.
            publisherControlsFragment.setActive(sessionActive);
        }
        if (sessionActive) {
            callSession.publish(sessionPublisher);
        }
    }

    /**
     * Adds the camera preview over the full publisher container. The view is a GLSurfaceView, and
     * setZOrderOnTop places its surface above the subscribers' surfaces so they do not cover the
     * preview.
     */
    private void attachPublisherView(Publisher sessionPublisher) {
        isPreviewActive = true;
        Log.i(TAG, "attachPublisherView");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        publisherViewContainer.addView(sessionPublisher.getView(), params);
        ((GLSurfaceView) sessionPublisher.getView()).setZOrderOnTop(true);
        publisherViewContainer.setDrawingCacheEnabled(true);
        sessionPublisher.setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL");
    }

    /**
     * Registers the subscriber, then lays out a new tile based on count before incrementing it. At
     * count 0 the tile fills the container; at 1 the screen splits into top and bottom halves; at
     * 2 the bottom half splits into left and right. On a 1080x1920 screen: the first tile is full
     * size; the second makes tile 0 1080x960 and adds a 1080x960 tile below it; the third narrows
     * tile 1 to 540 wide and adds a 540x960 tile to its right, both below tile 0.
     */
    private void attachSubscriberView(Subscriber subscriber, Stream stream) {
        Log.i(TAG, "attachSubscriberView");
        mSubscribers.add(subscriber);
        mSubscriberStreams.put(stream, subscriber);
        if (count == 2) {

            // The second tile's width is halved and it is re-anchored below tile 0; its height
            // becomes MATCH_PARENT, so it fills the space below.
            View view = container.getChildAt(1);
            count = count + 1;
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            ViewGroup.LayoutParams Param = view.getLayoutParams();
            Param.width = width / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Param.width, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, container.getChildAt(0).getId());
            view.setLayoutParams(params);

            MultipleSubscribers = new RelativeLayout(this);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Param.width, Param.height);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, view.getId());
            params2.addRule(RelativeLayout.BELOW, container.getChildAt(0).getId());
            MultipleSubscribers.setLayoutParams(params2);
        } else if (count == 1) {

            // Tile 0 keeps its width and gets half the display height; the new tile takes the
            // other half below it, anchored by tile 0's id.
            View view = container.getChildAt(0);
            count = count + 1;
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int height = size.y;


            ViewGroup.LayoutParams Param = view.getLayoutParams();
            Param.height = height / 2;

            view.setLayoutParams(new RelativeLayout.LayoutParams(Param));


            MultipleSubscribers = new RelativeLayout(this);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Param.height);
            params1.addRule(RelativeLayout.BELOW, view.getId());
            MultipleSubscribers.setLayoutParams(params1);


        } else {
            count = count + 1;
            // The first tile also brings in the camera preview, once per isPreviewActive cycle,
            // and fades out the waiting preview.
            if (!isPreviewActive) {
                attachPublisherView(sessionPublisher);
                animateFrame(false, preview);
            }
            MultipleSubscribers = new RelativeLayout(this);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            MultipleSubscribers.setLayoutParams(params1);

        }
        // mSubscribers already holds the new subscriber, so the index runs from 0 for the first
        // tile to 2 for the third. The same id goes on the subscriber view and on the wrapper, and
        // the wrapper's tag lets onStreamDropped find it.
        int addViewID = getResIdForSubscriberIndex(mSubscribers.size() - 1);
        Log.e("IDS ", "" + addViewID);
        subscriber.getView().setId(addViewID);
        MultipleSubscribers.setTag(addViewID);
        MultipleSubscribers.setId(addViewID);
        MultipleSubscribers.addView(subscriber.getView());
        container.addView(MultipleSubscribers);
        subscriber.setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL");

    }

    /**
     * Builds a subscriber for the stream and stores it in sessionSubscriber, which callers pass to
     * attachSubscriberView next. It subscribes only while sessionActive is true; otherwise the
     * subscriber exists but receives nothing.
     */
    private void subscribeToStream(Stream stream) {
        Log.i(TAG, "subscribeToStream");
        sessionSubscriber = new Subscriber.Builder(this, stream).build();
        sessionSubscriber.setSubscriberListener(this);
        sessionSubscriber.setVideoListener(this);
        if (sessionActive) {
            callSession.subscribe(sessionSubscriber);
        }
    }

    private void unsubscribeFromStream(Stream stream) {
        if (sessionSubscriber != null && sessionSubscriber.getStream().equals(stream)) {
            Log.i(TAG, "unsubscribe from paired device Stream");
            callSession.unsubscribe(sessionSubscriber);
            subscriberViewContainer.removeView(sessionSubscriber.getView());
            pairedDeviceStream = null;
            sessionSubscriber = null;
        }
    }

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
            clearDataAndFinish();
        }
    }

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
     * Fades v in or out. It returns early for a null view or for one already in the target state,
     * judged only by VISIBLE and GONE.
     */
    private void animateFrame(boolean show, View v) {
        if (v == null || v.getVisibility() == View.VISIBLE && show ||
                v.getVisibility() == View.GONE && !show) {
            return;
        }
        v.clearAnimation();
        float startAlpha = show ? 0.0f : 1.0f;
        float endAlpha = show ? 1.0f : 0.0f;
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        // Keeps the end alpha after the animation finishes.
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
        // Visibility changes at once, so callers that read it right after, such as
        // handleCallControls, see the new state while the fade is still running.
        v.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    private void handleNotificationDisplaying() {
        Intent callReturnIntent = new Intent(this, VideoCallActivity_.class);
        callReturnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingCallReturnIntent = PendingIntent.getActivity(this, 0, callReturnIntent, 0);

        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.call);

        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.video_call_notification))
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingCallReturnIntent);

        Notification notification = notifyBuilder.build();
        notification.sound = soundUri;

        notificationManager.notify(ClearNotificationService.getNotificationId(), notification);
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    ClearNotificationService.ServiceBinder binder = (ClearNotificationService.ServiceBinder) service;
                    ClearNotificationService mService = binder.getService();
                    Intent clearServiceIntent = new Intent(MultiVideoCallActivity.this, ClearNotificationService.class);
                    mService.startService(clearServiceIntent);
                    notificationManager.notify(ClearNotificationService.getNotificationId(), notifyBuilder.build());
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    serviceConnection = null;
                }
            };
        }
        if (!isBound) {
            Log.d(TAG, "IS BOUND GOT CALLED");
            bindService(new Intent(this, ClearNotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            isBound = true;
            startService(callReturnIntent);
        }
    }


    /**
     * Return Publisher instance.
     */
    public Publisher getPublisher() {
        return sessionPublisher;
    }

    // Session.SessionListener callbacks implementation.
    @Override
    public void onConnected(Session session) {
        // Runs once the session connects. With an appointment, it joins the presence channel for
        // that appointment id and picks the authorizer by path; any error there is printed, and
        // the call still goes on. It then marks the session active, publishes, and logs the
        // connection through the matching endpoint.
        if (appointment != null) {
            try {
                // For appointment id 42, the channel is presence-appointment-42.
                channelName = "presence-appointment-" + appointment.getAppointmentId();

                Log.e("Channel", channelName);
                Collection<String> names = new ArrayList<>();
                names.add(channelName);
                // Logged-in users authorize the channel through BatchAuthorizer, using the API
                // headers and the base auth URL.
                if (TextUtils.isEmpty(quickLinkToken)) {

                    BatchAuthorizer batchAuthorizer = new BatchAuthorizer(PusherSettings.authUrl(this, ""), names);
                    batchAuthorizer.setHeaders(apiManager.makeHeaders());
                    options = new PusherOptions().setAuthorizer(batchAuthorizer);

                } else {
                    // Quick-link users send patientId as a URL-encoded parameter to the /patient
                    // auth path instead of the API headers.
                    Map<String, String> queryParams = new HashMap<String, String>();
                    queryParams.put("patientId",  String.valueOf(patient.getPatientId()));
                    UrlEncodedConnectionFactory authParams = new UrlEncodedConnectionFactory(queryParams);

                    HttpAuthorizer authorizer = new HttpAuthorizer(PusherSettings.authUrl(this, "/patient"), authParams);

                    options = new PusherOptions().setAuthorizer(authorizer);

                }

                // Host settings are applied to options before the Pusher client is built from
                // them.
                PusherSettings.host(options, this);
                pusher = new Pusher(PusherSettings.key(this), options);
                pusher.connect();
                channel = pusher.subscribePresence(channelName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "Connected to the callSession.");
        // sessionActive must be true before publishStream runs; otherwise the publisher is created
        // but never published.
        sessionActive = true;
        publishStream();
        if (TextUtils.isEmpty(quickLinkToken) == true) {
            AppointmentEventLog(session);
        } else {
            AppointmentEventLogQL(session);

        }

    }

    /**
     * Logs the connection id, session id and creation time against the appointment. A failed log
     * request ends the call.
     */
    private void AppointmentEventLog(Session session) {
        final AppointmentLog log = new AppointmentLog();
        log.setConnectionId(session.getConnection().getConnectionId());
        log.setSessionId(session.getSessionId());
        log.setTimestamp(session.getConnection().getCreationTime());

        apiManager.appointmentlogEvent(appointment, log).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Log.i(TAG, "Successfully logged  connection.");
        }, (e) -> {
            disconnectSession();
        });
    }

    /**
     * Quick-link variant: the log carries no timestamp and is wrapped with the token instead of an
     * appointment. A failure here also ends the call.
     */
    private void AppointmentEventLogQL(Session session) {
        final AppointmentLog log = new AppointmentLog();
        log.setConnectionId(session.getConnection().getConnectionId());
        log.setSessionId(session.getSessionId());

        final AppointmentEventLogRequest requestQL = new AppointmentEventLogRequest();
        requestQL.setToken(quickLinkToken);
        requestQL.setConnection(log);
        apiManager.appointmentlogEventQL(requestQL).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Log.i(TAG, "Successfully logged  connection.");
        }, (e) -> {
            disconnectSession();
        });
    }

    /**
     * Closes the Pusher connection and channel first. If sessionActive is still true, the drop was
     * not requested, so it reconnects the same session. disconnectSession clears sessionActive
     * before calling disconnect, so a requested disconnect takes the else branch.
     */
    @Override
    public void onDisconnected(Session session) {
        if (pusher != null) {
            if (!TextUtils.isEmpty(channelName)) {
                try {
                    pusher.disconnect();
                    pusher.unsubscribe(channelName);
                    isPreviewActive = false;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "Disconnected from the callSession.");
        if (sessionActive) {
            connectToSession();
        } else {
            sessionActive = false;
            disconnectSession();
        }
    }

    /**
     * The local stream is live, so the controls can set up their audio state.
     */
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.i(TAG, "Stream Created");
        publisherControlsFragment.initPublisherAudioUI();
    }

    /**
     * Losing the published stream ends the whole call.
     */
    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.i(TAG, "Stream Destroyed");
        disconnectSession();
    }

    /**
     * Each new remote stream, up to the cap, gets a subscriber and a tile.
     */
    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.e("onStreamReceived","onStreamReceived");

        // At most MAX_NUM_SUBSCRIBERS streams are shown.
        if (mSubscribers.size() == MAX_NUM_SUBSCRIBERS) {
            return;
        }

        subscribeToStream(stream);
        attachSubscriberView(sessionSubscriber, stream);
    }

    @Override
    public void onStreamDropped(Session session, Stream stream){

        Log.d(TAG, "onStreamDropped: Stream " + stream.getStreamId() + " dropped from session " + session.getSessionId());

        // Streams that were never given a tile, such as those past the cap, are not in the map and
        // are ignored.
        Subscriber subscriber = mSubscriberStreams.get(stream);

        if (subscriber == null) {
            return;
        }
        mSubscribers.remove(subscriber);
        mSubscriberStreams.remove(stream);

        // This local count is the number of child views and shadows the tile counter, which is
        // updated through this.count.
        int count = container.getChildCount();

        Log.e("Sub IDS ",""+subscriber.getView().getId());

        // Finds the wrapper whose tag equals the dropped subscriber's view id; both were set to
        // the same resource id when the tile was attached.
        for (int j = 0; j < count; j++) {
            View view = this.container.getChildAt(j);
            if (view.getTag().equals(subscriber.getView().getId())) {
                this.container.removeView(view);
                this.count = this.count - 1;
                Log.e("Cont IDS ",""+view.getTag());
                break;
            }
        }
        // The remaining subscribers are renumbered from 0 so that ids follow list order again;
        // child i of container is taken to belong to mSubscribers.get(i).
        for (int i = 0; i < mSubscribers.size(); i++) {
            int addViewID = getResIdForSubscriberIndex(i);
            mSubscribers.get(i).getView().setId(addViewID);
            container.getChildAt(i).setTag(addViewID);
        }
        // After 2 s, the appointment status is fetched through the path in use, and the call ends
        // if the visit is finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(quickLinkToken) == true) {
                    GetAppointmentStatusLoginUser();
                } else {
                    GetAppointmentStatusFromToken();

                }

            }
        }, 2000L);

        // Layout is fixed at once for the remaining tiles.
        UpdateLayout();

    }

    /**
     * Lays out the tiles again after a drop. Two remaining tiles become full-width top and bottom
     * halves, one becomes full screen, and with none nothing changes. On 1080x1920, two tiles
     * become 1080x960 each, the second anchored below the first.
     */
    private void UpdateLayout() {

        if (mSubscribers.size() == 2) {

            View view = container.getChildAt(0);
            View view1 = container.getChildAt(1);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;


            ViewGroup.LayoutParams Param = view1.getLayoutParams();
            Param.width = width;
            Param.height = height / 2;
            view.setLayoutParams(new RelativeLayout.LayoutParams(Param.width, Param.height));



            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Param.width, Param.height);
            params1.addRule(RelativeLayout.BELOW, view.getId());
            view1.setLayoutParams(params1);

        } else if (mSubscribers.size() == 1) {
            View view = container.getChildAt(0);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            ViewGroup.LayoutParams Param = view.getLayoutParams();
            Param.width = width;
            Param.height = height;
            view.setLayoutParams(new RelativeLayout.LayoutParams(Param.width, Param.height));

        }

    }

    /**
     * Fetches the detailed appointment and ends the call with CALL_ENDED when its status counts as
     * finished. Errors are only logged, so the call continues.
     */
    private void GetAppointmentStatusLoginUser() {
        if (appointment != null) {
            apiManager.appointmentDetailed(appointment.getAppointmentId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // The local appointment is replaced only when ifNotProcessError accepts
                        // the response.
                        if (ifNotProcessError(response, true)) {
                            appointment = response.getAppointment();
                            if (AppointmentStatus.finishedAppointment(appointment.getAppointmentStatus(getApplicationContext()))) {
                                setResult(CALL_ENDED);
                                disconnectSession();
                            }
                        }
                    }, (e) -> {
                        Log.e(TAG, "Appointment status request failed", e);
                    });
        }
    }

    /**
     * Quick-link status check. An unsuccessful response is ignored, and the call ends only when
     * the status display reads Completed, compared without regard to case.
     */
    private void GetAppointmentStatusFromToken() {

        apiManager.quickLinkInitialData(quickLinkToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        return;
                    }
                    try {
                        // A null scheduled time or status display throws here and is caught, so
                        // the call is left running.
                        Log.e("datetime", response.getScheduledTime().toString());
                        Log.e("appointment ", response.getAppointmentStatusDisplay());

                        if (response.getAppointmentStatusDisplay().equalsIgnoreCase("Completed")) {
                            // finish video
                            setResult(CALL_ENDED);
                            disconnectSession();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, (e) -> {
                    Log.e(TAG, "Appointment status request failed", e);
                });
    }

    /**
     * Only finishes while callSession is null (a failed check-in). Otherwise subscribers are
     * released first, then the publisher is unpublished and its view removed, and the session is
     * disconnected (onDisconnected then closes the Pusher channel). finish() runs on success and
     * on any exception.
     */
    private void disconnectSession() {
        try {
            if (callSession == null) {
                finish();
                return;
            }

            // Each subscriber is unsubscribed and destroyed before the session is released.
            if(mSubscribers.size() > 0){
                for (Subscriber mSubscriber : mSubscribers) {
                    if (mSubscriber != null) {
                        callSession.unsubscribe(mSubscriber);
                        mSubscriber.destroy();
                    }
                }
            }


            // The publisher and session are released only when the publisher container exists.
            // sessionActive is cleared before disconnect so that onDisconnected does not
            // reconnect.
            if (publisherViewContainer != null) {

                callSession.unpublish(sessionPublisher);
                if (sessionPublisher != null) {
                    publisherViewContainer.removeView(sessionPublisher.getRenderer().getView());

                }
                sessionPublisher = null;
                sessionPublisher = null;
                sessionSubscriber = null;
                pairedDeviceStream = null;
                sessionActive = false;
                callSession.disconnect();
                callSession = null;
            }
            isPreviewActive = false;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Retries connection problems after 700 ms when any network is available, and ends the call
     * after 700 ms on authorization or session errors. Other codes are only logged.
     */
    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.i(TAG, "Session Error: " + opentokError.getErrorCode().name()
                + " " + opentokError.getMessage());
        switch (opentokError.getErrorCode()) {
            // connection issues case
            case ConnectionFailed:
                // There is no break: a failed connection shows the network message and then takes
                // the retry path below.
                showSnackbarMessage(getString(R.string.api_error_network));
                // trying to connect to callSession again
            case SessionConnectionTimeout:
            case SessionUnexpectedGetSessionInfoResponse:
                // Without a network there is no retry, and the call is left as it is.
                if (AndroidUtils.isConnectedToAnyNetwork(this)) {
                    handler.postDelayed(this::connectToSession, 700);
                }
                break;
            // internal errors
            case AuthorizationFailure:
            case InvalidSessionId:
            case SessionNullOrInvalidParameter:
            case SessionInternalError:
                showSnackbarMessage(getString(R.string.error_message_session_error));
                // disconnecting from callSession
                handler.postDelayed(this::disconnectSession, 700);
                break;
        }
    }

    /**
     * Publisher errors are grouped by ordinal. Ordinal 3 ends the call; ordinals 14, 34 and 37
     * republish after 700 ms while the session is active; ordinal 15 ends the call with the
     * session message. All others are only logged.
     */
    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.i(TAG, "Publisher Error: " + opentokError.getErrorCode().name()
                + " " + opentokError.getMessage());
        // cases are OpentokError.ErrorCode ordinals
        switch (opentokError.getErrorCode().ordinal()) {
            // connection failure
            case 3:
                showSnackbarMessage(getString(R.string.error_message_connection_failure));
                // disconnecting from callSession
                handler.postDelayed(this::disconnectSession, 700);
                break;
            // publishing again
            case 14:
            case 34:
            case 37:
                // publishStream reuses the same publisher, so a retry publishes it again without
                // creating a new one.
                if (sessionActive) {
                    handler.postDelayed(this::publishStream, 700);
                }
                break;
            // session error
            case 15:
                showSnackbarMessage(getString(R.string.error_message_session_error));
                // disconnecting from callSession
                handler.postDelayed(this::disconnectSession, 700);
                break;
        }
    }

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.i(TAG, "Subscriber Connected");
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        Log.i(TAG, "Subscriber disconnected.");
    }



    /**
     * Subscriber errors are grouped the same way: ordinal 3, and ordinals 21, 25 and 37, end the
     * call after 700 ms with different messages. Others are only logged.
     */
    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        Log.i(TAG, "Subscriber Error: " + opentokError.getErrorCode().name() + " " + opentokError.getMessage());
        // cases are OpentokError.ErrorCode ordinals
        switch (opentokError.getErrorCode().ordinal()) {
            // connection failure
            case 3:
                showSnackbarMessage(getString(R.string.error_message_connection_failure));
                // disconnecting from callSession
                handler.postDelayed(this::disconnectSession, 700);
                break;
            // session errors
            case 21:
            case 25:
            case 37:
                // disconnecting from callSession
                showSnackbarMessage(getString(R.string.error_message_session_error));
                handler.postDelayed(this::disconnectSession, 700);
                break;
        }
    }

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        Log.i(TAG, "Video First frame received");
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

    /**
     * Toggles audio publishing from its current state; it does nothing before a publisher exists.
     */
    @Override
    public void onMutePublisher() {
        if (sessionPublisher != null) {
            sessionPublisher.setPublishAudio(!sessionPublisher.getPublishAudio());
        }

    }

    /**
     * Switches between the device cameras; it does nothing without a publisher.
     */
    @Override
    public void onSwapCamera() {
        if (sessionPublisher != null)
            sessionPublisher.swapCamera();
    }

    /**
     * The end button and the back press show the same confirmation; the call ends only in
     * onYesClick.
     */
    @Override
    public void onEndCall() {
        Log.i(TAG, "End call clicked.");
        EndCallConfirmationDialogFragment.show(getSupportFragmentManager());
    }

    /**
     * Confirming deactivates the controls, sets CALL_ENDED and tears down. The bundle and tag are
     * not read.
     */
    @Override
    public void onYesClick(Bundle bundle, String tag) {
        if (publisherControlsFragment != null) {
            publisherControlsFragment.setActive(false);
        }
        setResult(CALL_ENDED);
        disconnectSession();
    }

    /**
     * A signal is acted on only when its data names both current stream ids. END_CALL then
     * finishes with CALL_ENDED, and any other type finishes with RESULT_OK.
     */
    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        Log.i(TAG, "SignalReceived : " + type + " " + data);
        if (isProperSignal(data)) {
            if (END_CALL_SIGNAL_TYPE.equals(type)) {
                setResult(CALL_ENDED);
            } else {
                setResult(RESULT_OK);
            }
            disconnectSession();
        }
    }

    private String generateSignalData() {
        return sessionPublisher.getStream().getStreamId() + "_" + sessionSubscriber.getStream().getStreamId();
    }

    /**
     * Matches by substring against the publisher's stream id and the stream id of
     * sessionSubscriber, the most recently subscribed remote. It returns false while either is
     * null.
     */
    private boolean isProperSignal(String data) {
        return sessionSubscriber != null && sessionPublisher != null && data.contains(sessionSubscriber.getStream().getStreamId())
                && data.contains(sessionPublisher.getStream().getStreamId());
    }
    /**
     * Looks up the tile view id for list index i in subscriber_view_ids; an index past the end of
     * the array yields 0. The typed array is recycled after each read.
     */
    private int getResIdForSubscriberIndex(int i) {
        TypedArray array = getResources().obtainTypedArray(R.array.subscriber_view_ids);
        int resId = array.getResourceId(i, 0);
        array.recycle();
        return resId;
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return false;
    }


    //region dialogs
    public static class EndCallConfirmationDialogFragment extends ConfirmationDialogFragment {
        /**
         * The same confirmation dialog as the base, forced to the light theme.
         */
        @Override
        protected void configureDialog(MaterialDialog.Builder builder) {
            super.configureDialog(builder);
            builder.theme(Theme.LIGHT);
        }

        /**
         * Shows the dialog with an empty argument bundle. The activity implements
         * ConfirmationDialogListener, and its onYesClick ends the call.
         */
        public static EndCallConfirmationDialogFragment show(FragmentManager fm) {
            return show(fm, EndCallConfirmationDialogFragment.class, new Bundle());
        }

        public static void dismiss(FragmentManager fm) {
            dismiss(fm, EndCallConfirmationDialogFragment.class);
        }

        /**
         * The title, message and Yes/No labels come from string resources.
         */
        @Override
        protected int getMessage() {
            return R.string.video_call_finish_dialog_message;
        }

        @Override
        protected int getTitle() {
            return R.string.video_call_finish_dialog_title;
        }

        @Override
        protected int getPositiveButtonTitle() {
            return R.string.yes;
        }

        @Override
        protected int getNegativeButtonTitle() {
            return R.string.no;
        }

    }
    //endregion
}
