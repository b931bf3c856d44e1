/*
 * Connects EmergencyActivity to the AndroidAnnotations runtime. onCreate injects the auth manager
 * and the Parcelable provider extra before inflating the layout. onViewChanged then binds the call
 * label, routes the call and dismiss clicks to onCall and onDismiss, and runs afterViews.
 * IntentBuilder_ stores the provider under the key that injectExtras_ reads, and starts the screen
 * from a context or a support fragment.
 */
package com.garmelia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmergencyActivity_ extends EmergencyActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String PROVIDER_EXTRA = "provider";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this instance's notifier is current, so its listener registration lands
        // there; the previous notifier is restored after the base onCreate, which therefore sees
        // the provider and auth manager already set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView fires the notifier, leading to onViewChanged and
        // afterViews.
        setContentView(R.layout.activity_emergency);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after inflation, so views are rebound and afterViews runs again
        // on each call.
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

    public static EmergencyActivity_.IntentBuilder_ intent(Context context) {
        return new EmergencyActivity_.IntentBuilder_(context);
    }

    public static EmergencyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EmergencyActivity_.IntentBuilder_(fragment);
    }

    /**
     * Binding happens before afterViews, which writes the provider label into emergencyCallView.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        emergencyCallView = ((TextView) hasViews.internalFindViewById(R.id.emergency_call));
        View view = hasViews.internalFindViewById(R.id.emergency_dismiss);
        // A click handler is attached only when the layout contains that view.
        if (emergencyCallView != null) {
            emergencyCallView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EmergencyActivity_.this.onCall();
                }

            }
            );
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EmergencyActivity_.this.onDismiss();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Without the key, provider keeps its earlier value, null on first creation, which afterViews
     * and onCall both handle.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_!= null)&&extras_.containsKey(PROVIDER_EXTRA)) {
            provider = ((Provider) extras_.getParcelable(PROVIDER_EXTRA));
        }
    }

    /**
     * A replacement intent updates provider only if it carries the key.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<EmergencyActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EmergencyActivity_.class);
        }

        /**
         * The fragment must be attached so that getActivity yields the context; the fragment is
         * kept so that results go back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EmergencyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * From a fragment, the fragment itself starts the activity and gets the result. From an
         * Activity context, ActivityCompat starts it with any stored options. Any other context
         * cannot return a result, so a plain start is used and the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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

        /**
         * The cast selects the Parcelable overload of extra, matching the getParcelable call in
         * injectExtras_.
         */
        public EmergencyActivity_.IntentBuilder_ provider(Provider provider) {
            return super.extra(PROVIDER_EXTRA, (Parcelable) provider);
        }

    }

}
