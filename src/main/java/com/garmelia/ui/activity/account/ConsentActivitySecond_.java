/*
 * Subclass of ConsentActivitySecond that wires the screen up at runtime. During onCreate it fills
 * the auth manager and the "user" extra, then inflates activity_consent_second. Every content
 * change re-binds the consent button to onConsentClick and calls afterViews. Swapping the notifier
 * around super.onCreate makes view listeners registered in that window attach to this activity's
 * own notifier. The nested builder creates the launch Intent, optionally carrying a User, and
 * starts the screen from a Context or a support Fragment.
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

public final class ConsentActivitySecond_
    extends ConsentActivitySecond
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the User parcelable travels. The builder's user() and injectExtras_ both use
     * the same "user" literal, so the three must stay in step.
     */
    public final static java.lang.String USER_EXTRA = "user";
    /**
     * Holds the listeners registered while this activity is being created; notifyViewChanged on it
     * is what drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ConsentActivitySecond_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current one and returns the one it replaced.
        // Listener registrations made in init_ and super.onCreate therefore land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Runs before super.onCreate so authManager and user are already set when the parent's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so objects created after this point do not register with
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore. The overridden setContentView fires the notifier, which looks
        // up the views and then runs afterViews.
        setContentView(R.layout.activity_consent_second);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the id resolves to a different view type, the ClassCastException
        // appears at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        // With no extras, or no "user" key, the user field keeps its current value (null on a
        // fresh instance).
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the new hierarchy is attached, so the lookups in onViewChanged see
        // the new views; the two other overloads do the same.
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
     * Usual entry point, e.g. ConsentActivitySecond_.intent(context).user(u).start().
     */
    public static ConsentActivitySecond_ .IntentBuilder_ intent(Context context) {
        return new ConsentActivitySecond_ .IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Re-looked-up on every content change. If the layout lacks consent_btn the field becomes
        // null, no listener is set, and afterViews still runs.
        termsAndPrivacy = ((TextView) hasViews.internalFindViewById(R.id.consent_btn));
        if (termsAndPrivacy!= null) {
            termsAndPrivacy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConsentActivitySecond_ .this.onConsentClick();
                }

            }
            );
        }
        // Runs last, so afterViews can rely on termsAndPrivacy and its click handler being in
        // place.
        afterViews();
    }

    private void injectExtras_() {
        // Reads whichever intent is current; when called from setIntent, that is the replacement
        // intent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Testing for the key first leaves the field untouched when the extra is absent,
            // instead of overwriting it with null.
            if (extras_.containsKey("user")) {
                user = ((User) extras_.getParcelable("user"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the user field reflects the replacement intent rather than the
        // one that first created the activity.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a fragment; it decides which launch path
         * startForResult takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConsentActivitySecond_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, otherwise getActivity() gives a null context to the
            // builder.
            super(fragment.getActivity(), ConsentActivitySecond_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: a fragment sends the result to that fragment; an Activity context uses
            // ActivityCompat together with any options; any other context falls back to a plain
            // start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // On this path requestCode and lastOptions are dropped, so no result comes
                    // back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ user(User user) {
            // The cast requires User to implement Parcelable; it is stored under the same key that
            // injectExtras_ reads.
            return super.extra("user", ((Parcelable) user));
        }

    }

}
