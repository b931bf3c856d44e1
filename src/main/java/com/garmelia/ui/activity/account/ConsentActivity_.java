/*
 * Subclass of ConsentActivity that does the runtime wiring for the first consent screen. It
 * injects the auth manager and the "user" extra before the parent's onCreate, then inflates
 * activity_consent. Each setContentView call re-finds the consent button, routes its clicks to
 * onConsentClick and then calls afterViews. The nested IntentBuilder_ builds the launch Intent
 * with an optional User extra and starts the screen from a Context or a support Fragment, with or
 * without a request code.
 */
package com.garmelia.ui.activity.account;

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
import com.garmelia.api.User;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsentActivity_
    extends ConsentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by the builder's user() method and injectExtras_; all three places must use
     * the same string.
     */
    public final static java.lang.String USER_EXTRA = "user";
    /**
     * Per-activity notifier; the listeners it holds are called whenever setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ConsentActivity_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one for the duration of init_ and
        // super.onCreate, keeping the previous one to restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Injection happens before the parent's onCreate, so authManager and user are usable
        // there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier once this activity's registrations are done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires the view binding through the overridden setContentView below, which ends in
        // afterViews.
        setContentView(R.layout.activity_consent);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast; a mismatched view type fails where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the authManager field declared in the parent class.
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the parent has installed the content, so view lookups find the new
        // hierarchy; the same holds for both other overloads.
        this.onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Builder entry points, e.g. ConsentActivity_.intent(this).user(u).startForResult(code).
     */
    public static ConsentActivity_ .IntentBuilder_ intent(Context context) {
        return new ConsentActivity_ .IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Rebound on each content change. A missing consent_btn gives null and no click listener,
        // but afterViews still runs.
        termsAndPrivacy = ((TextView) hasViews.internalFindViewById(R.id.consent_btn));
        if (termsAndPrivacy!= null) {
            termsAndPrivacy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConsentActivity_ .this.onConsentClick();
                }

            }
            );
        }
        // Called after the view field and listener are set up.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // An absent key leaves user unchanged rather than nulling it.
            if (extras_.containsKey("user")) {
                // A Parcelable of another class under this key would throw ClassCastException
                // here.
                user = ((User) extras_.getParcelable("user"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the user field in step with the latest intent handed to the activity.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when set, results are delivered to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConsentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Needs an attached fragment, since getActivity() supplies the context.
            super(fragment.getActivity(), ConsentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context with lastOptions, otherwise a plain
            // startActivity that ignores requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned for chaining after the start call, whichever branch was taken.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ user(User user) {
            // User must be Parcelable for this cast, and the key matches the one injectExtras_
            // reads.
            return super.extra("user", ((Parcelable) user));
        }

    }

}
