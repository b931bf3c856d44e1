/*
 * Concrete controls fragment that inflates fragment_publisher_controls, binds its three buttons by
 * id and routes their clicks to the parent's handlers. onCreate registers the fragment with its
 * own OnViewChangedNotifier, and onCreateView keeps the root view. onViewCreated then fires that
 * notifier, so onViewChanged looks up the buttons through internalFindViewById, attaches listeners
 * and calls afterViews. onDestroyView drops every view reference. builder() produces instances of
 * this class with the builder's arguments attached.
 */
package com.garmelia.ui.activity.appointments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublisherControlsFragment_ extends PublisherControlsFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared static notifier is swapped for this fragment's own during init_, so the
        // registration in init_ lands on onViewChangedNotifier_; the previous notifier is then
        // restored for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so a lookup at those times
        // binds null fields.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the parent supplies no view; attachToRoot is false
            // because the fragment manager adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_publisher_controls, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The views are released so the fragment instance does not hold the destroyed hierarchy if
        // it outlives its view.
        super.onDestroyView();
        contentView_ = null;
        swapCamera = null;
        endCall = null;
        publisherMute = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification triggers onViewChanged, whose lookups search the contentView_ stored in
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swapCamera = ((TextView) hasViews.internalFindViewById(R.id.btn_swap_camera));
        endCall = ((TextView) hasViews.internalFindViewById(R.id.btn_end_call));
        publisherMute = ((TextView) hasViews.internalFindViewById(R.id.btn_mute_publisher));
        // A listener is attached only if the id exists in the layout; a missing button simply
        // stays null.
        if (swapCamera != null) {
            swapCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCameraClick();
                }
            });
        }
        if (endCall != null) {
            endCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTelephoneClick();
                }
            });
        }
        if (publisherMute != null) {
            publisherMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMicrophoneClick();
                }
            });
        }
        // Called only after all three fields are assigned, so setActive sees the bound buttons.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, PublisherControlsFragment> {

        @Override
        public PublisherControlsFragment build() {
            // Builds this subclass rather than the parent so that view binding and click wiring
            // happen; the builder's collected args become the fragment arguments.
            PublisherControlsFragment_ fragment_ = new PublisherControlsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
