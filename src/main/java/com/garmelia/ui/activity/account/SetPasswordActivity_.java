/*
 * Subclass of SetPasswordActivity that does the screen's wiring at runtime. onCreate registers it
 * for view-change callbacks, injects the auth manager and reads the User extra before the parent's
 * onCreate, then sets the shared account layout. Every setContentView overload fires
 * onViewChanged, which binds the toolbar views, both ViewStubs and the cancel and save buttons,
 * then calls afterViews. IntentBuilder_ stores the User as a Parcelable under USER_EXTRA, and
 * setIntent reads it again from the replacement intent.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.User;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetPasswordActivity_ extends SetPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.user, which writes it, and injectExtras_, which reads it.
     */
    public final static String USER_EXTRA = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and the parent's onCreate run, this activity's notifier is current so that
        // init_ registers with it. The old notifier is restored before setContentView notifies.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The account base layout is set last. This fires onViewChanged and then afterViews, which
        // inflates the bottom stub and builds the adapter with the user already read.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        // Extras are read before super.onCreate and before the layout is set, so user is in place
        // by the time afterViews runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // The stub fields are assigned here, before afterViews, because afterViews inflates
        // bottomStubView.
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        // cancel_btn and save_btn may be absent from the layout. A missing button simply gets no
        // listener.
        View view = hasViews.internalFindViewById(R.id.cancel_btn);
        View view_ = hasViews.internalFindViewById(R.id.save_btn);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCancel();
                }
            }
            );
        }
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSave();
                }
            }
            );
        }
        // afterViews runs only after every field above has been looked up.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item goes to onUp and is reported as handled. Other items fall through
        // to the parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                onUp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or without the key, user keeps its current value. A value under the key
        // is cast to User.
        if (extras_!= null) {
            if (extras_.containsKey(USER_EXTRA)) {
                user = ((User) extras_.getParcelable(USER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are read again after the intent is replaced, so user follows the newest
        // intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.garmelia.ui.activity.account.SetPasswordActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.garmelia.ui.activity.account.SetPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), com.garmelia.ui.activity.account.SetPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity for a result itself, an Activity context uses
            // ActivityCompat with any stored options, and any other Context falls back to
            // startActivity without the request code.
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

        public com.garmelia.ui.activity.account.SetPasswordActivity_.IntentBuilder_ user(User user) {
            // Stores the user as a Parcelable under USER_EXTRA, the key injectExtras_ reads, and
            // returns the builder cast back to this type for chaining.
            return ((com.garmelia.ui.activity.account.SetPasswordActivity_.IntentBuilder_) super.extra(USER_EXTRA, ((Parcelable) user)));
        }

    }

}
