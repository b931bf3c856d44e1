/*
 * Connects AfterHoursActivity to the AndroidAnnotations runtime. onCreate injects the auth manager
 * and the two Parcelable extras. Each setContentView call fires the view-changed notifier.
 * onViewChanged binds the text views, attaches the call and dismiss click handlers, and then runs
 * afterViews. IntentBuilder_ puts extras under the same keys that injectExtras_ reads back, and it
 * can start the screen from a context or a support fragment.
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
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.LimitNewRequests;
import com.garmelia.api.OutOfOffice;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AfterHoursActivity_ extends AfterHoursActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String LIMIT_NEW_REQUESTS_EXTRA = "limitNewRequests";
    public static final String OUT_OF_OFFICE_EXTRA = "outOfOffice";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this instance's notifier is the current one, so listeners registered
        // during injection attach to it; the previous notifier is restored after the base
        // onCreate. Fields are injected before super.onCreate, so they are already set when the
        // base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the override below, which triggers onViewChanged and
        // through it afterViews.
        setContentView(R.layout.activity_afterhours);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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

    public static AfterHoursActivity_.IntentBuilder_ intent(Context context) {
        return new AfterHoursActivity_.IntentBuilder_(context);
    }

    public static AfterHoursActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AfterHoursActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterHoursCallView = ((TextView) hasViews.internalFindViewById(R.id.after_hours_call));
        afterHoursTextView = ((TextView) hasViews.internalFindViewById(R.id.after_hours_text));
        View view = hasViews.internalFindViewById(R.id.after_hours_dismiss);
        // A click handler is attached only when the layout contains that view.
        if (afterHoursCallView != null) {
            afterHoursCallView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AfterHoursActivity_.this.onCall();
                }

            }
            );
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AfterHoursActivity_.this.onDismiss();
                }

            }
            );
        }
        // Runs only after both text fields are bound, since afterViews writes to them.
        afterViews();
    }

    /**
     * Only keys present in the bundle are assigned, so a field keeps its earlier value when a new
     * intent lacks that extra.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(OUT_OF_OFFICE_EXTRA)) {
                outOfOffice = ((OutOfOffice) extras_.getParcelable(OUT_OF_OFFICE_EXTRA));
            }
            if (extras_.containsKey(LIMIT_NEW_REQUESTS_EXTRA)) {
                limitNewRequests = ((LimitNewRequests) extras_.getParcelable(LIMIT_NEW_REQUESTS_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras whenever the activity's intent is replaced.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AfterHoursActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AfterHoursActivity_.class);
        }

        public IntentBuilder_ outOfOffice(OutOfOffice outOfOffice) {
            return super.extra(OUT_OF_OFFICE_EXTRA, outOfOffice);
        }

		public IntentBuilder_ limitNewRequests(LimitNewRequests limitNewRequests) {
			return super.extra(LIMIT_NEW_REQUESTS_EXTRA, limitNewRequests);
		}

		/**
		 * The fragment must be attached so that getActivity yields the context. Keeping the
		 * fragment lets startForResult deliver the result to it.
		 */
		public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AfterHoursActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * From a fragment, the fragment starts the activity so that its own onActivityResult
         * receives the result. From an Activity context, ActivityCompat starts it with any stored
         * options. Any other context cannot receive a result, so the request code is dropped and a
         * plain start is used.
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

    }

}
