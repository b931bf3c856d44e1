/*
 * StartActivity subclass that injects its collaborators and the optional patient id extra before
 * the routing in onCreate runs. init_ fills authManager first because StartActivity.onCreate reads
 * it at once to pick the next screen. No layout is set in onCreate, so onViewChanged, and
 * afterViews with it, runs only if a setContentView overload is called later. IntentBuilder_
 * starts the screen from a Context or a support Fragment, optionally with a patient id.
 */
package com.garmelia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.garmelia.bean.AuthManager_;
import com.garmelia.gcm.NotificationHelperInjected;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartActivity_ extends StartActivity implements HasViews, OnViewChangedListener {

    public static final String PATIENT_ID_EXTRA = "patientId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the listener that init_ registers attaches to
        // it. The old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Routing and finish happen inside this call, so everything it uses must be injected
        // above.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        authManager = AuthManager_.getInstance_(this);
        messagePreloadService = NotificationHelperInjected.createInstance(this);
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies the listeners, which runs afterViews.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static StartActivity_.IntentBuilder_ intent(Context context) {
        return new StartActivity_.IntentBuilder_(context);
    }

    public static StartActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new StartActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Without this key, patientId stays null.
            if (extras_.containsKey(PATIENT_ID_EXTRA)) {
                patientId = extras_.getString(PATIENT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Updates patientId from the new intent. The routing in onCreate is not repeated.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are looked up here; only afterViews is called.
        afterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<StartActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StartActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StartActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of checks: a fragment first, so that fragment receives the result; then an
            // Activity context with the stored options; otherwise a plain start with no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public StartActivity_.IntentBuilder_ patientId(String patientId) {
            // Stored under PATIENT_ID_EXTRA, the key that injectExtras_ reads back.
            return super.extra(PATIENT_ID_EXTRA, patientId);
        }
    }

}
