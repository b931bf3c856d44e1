/*
 * Concrete video call activity that injects its dependencies and intent extras, then sets
 * activity_video_call and binds its views. init_ registers for view notifications and obtains the
 * notification manager and the AuthManager and ApiManager instances. It also copies the
 * appointment and quick-link token extras and requests a window feature. Each setContentView
 * overload fires the notifier, so onViewChanged binds the containers and preview widgets and calls
 * afterViews. IntentBuilder_ builds launch intents using the same extra keys that injectExtras_
 * reads.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class VideoCallActivity_ extends VideoCallActivity implements HasViews, OnViewChangedListener {

    public final static String APPOINTMENT_EXTRA = "appointment";

    public final static String QUICK_LINK_TOKEN_EXTRA = "quickLinkToken";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed only while init_ registers the listener, then the
        // earlier one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must precede super.onCreate because the base onCreate calls initLanguage and
        // subscribes to language changes, both of which use authManager.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the overridden setContentView still notifies
        // onViewChangedNotifier_, which binds the views.
        setContentView(R.layout.activity_video_call);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the result is assigned.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        injectExtras_();
        // Requested inside init_, which runs before setContentView, since window features must be
        // requested before content is added.
        supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the view fields are re-bound and afterViews runs again
        // whenever the content is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        publisherViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.publisher_view));
        subscriberViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.subscriber_view));
        controlsContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.frame_pub_controls));
        preview = ((LinearLayout) hasViews.internalFindViewById(R.id.preview));
        providerName = ((TextView) hasViews.internalFindViewById(R.id.preview_provider_name));
        providerAvatar = ((ImageView) hasViews.internalFindViewById(R.id.preview_provider_avatar));
        providerMessage = ((TextView) hasViews.internalFindViewById(R.id.preview_provider_message));
        // Only the subscriber container gets a listener: tapping the remote video calls
        // handleCallControls.
        if (subscriberViewContainer != null) {
            subscriberViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCallControls();
                }
            });
        }
        afterViews();
    }

    private void injectExtras_() {
        // A field is assigned only when its key is present, so an absent key or a null extras
        // bundle leaves the current value in place.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(APPOINTMENT_EXTRA)) {
                appointment = ((Appointment) extras_.getParcelable(APPOINTMENT_EXTRA));
            }
            if (extras_.containsKey(QUICK_LINK_TOKEN_EXTRA)) {
                quickLinkToken = extras_.getString(QUICK_LINK_TOKEN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extras are re-read so that a replacement intent updates the appointment and the
        // token.
        injectExtras_();
    }

    /**
     * Fluent launcher for this activity; its extra names match APPOINTMENT_EXTRA and
     * QUICK_LINK_TOKEN_EXTRA.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoCallActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VideoCallActivity_.class);
            // The fragment is kept so that results from startForResult are delivered to the
            // fragment rather than to its activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself; an Activity context starts the activity for a
            // result with any last options; any other context starts it plainly, so no result can
            // come back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ appointment(Appointment appointment) {
            // Stored as a Parcelable, matching the getParcelable read in injectExtras_.
            return super.extra("appointment", ((Parcelable) appointment));
        }

        public IntentBuilder_ quickLinkToken(String quickLinkToken) {
            return super.extra("quickLinkToken", quickLinkToken);
        }
    }
}
