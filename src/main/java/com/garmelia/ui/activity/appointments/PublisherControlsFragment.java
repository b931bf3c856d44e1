/*
 * Bottom-bar controls for the local video stream in a multi-party call: three text buttons forward
 * their clicks to the hosting activity through PublisherCallbacks. The mute button's icon follows
 * whether the activity's publisher is sending audio. onAttach must run first, because it stores
 * the host both as MultiVideoCallActivity, for reading the publisher, and as the callback target.
 * A subclass fills the three view fields and then calls afterViews, which starts every button
 * non-clickable.
 */
package com.garmelia.ui.activity.appointments;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.activity.base.BaseFragment;

public class PublisherControlsFragment extends BaseFragment {

    private static final String TAG = "PublisherControlsFragment";

    TextView swapCamera;
    TextView endCall;
    TextView publisherMute;

    private MultiVideoCallActivity videoActivity;

    private PublisherCallbacks mCallbacks;

    /**
     * A callback interface that all activities containing fragment must implement
     */
    public interface PublisherCallbacks {
        /**
         * End call button click.
         */
        void onEndCall();

        /**
         * Mute/Unmute button click.
         */
        void onMutePublisher();

        /**
         * Swap camera button click.
         */
        void onSwapCamera();

    }

    /**
     * Runs once the button fields are bound; everything stays non-clickable until the activity
     * calls setActive(true).
     */
    protected void afterViews() {
        setActive(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG, "On attach Publisher control fragment");
        // The host must be a MultiVideoCallActivity; this cast runs before the callback check
        // below.
        videoActivity = (MultiVideoCallActivity) activity;

        // Activity must implement fragment callbacks
        if (!(activity instanceof PublisherCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callback");
        }

        mCallbacks = (PublisherCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "On detach Publisher control fragment");
        // The click handlers below dereference mCallbacks, so they rely on clicks only arriving
        // while the fragment is attached.
        mCallbacks = null;
    }

    void onCameraClick() {
        mCallbacks.onSwapCamera();
    }

    void onTelephoneClick() {
        mCallbacks.onEndCall();
    }

    void onMicrophoneClick() {
        // Mute acts only once a publisher exists; after the activity toggles it, the icon is
        // redrawn from the publisher's new audio state.
        if (videoActivity.getPublisher() != null){
            mCallbacks.onMutePublisher();
            initPublisherAudioUI();
        }
    }

    /**
     * Init publisher audio UI.
     */
    public void initPublisherAudioUI() {
        if (videoActivity.getPublisher() != null) {
            // The icon is the top compound drawable: microphone-on while getPublishAudio is true,
            // microphone-off otherwise.
            publisherMute.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    videoActivity.getPublisher().getPublishAudio() ?
                            R.drawable.ic_microphone_on : R.drawable.ic_microphone_off,
                    0,
                    0);
        }
    }

    /**
     * Set clickable flag state of controls
     *
     * @param active true/false
     */
    public void setActive(boolean active) {
        // Mute and swap need both the active flag and an existing publisher, while end call needs
        // only the flag; for example, setActive(true) with no publisher yet leaves only endCall
        // clickable.
        boolean enabled = active && videoActivity.getPublisher() != null;
        publisherMute.setClickable(enabled);
        swapCamera.setClickable(enabled);
        endCall.setClickable(active);
    }

}
