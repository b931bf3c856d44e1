/*
 * Subclass of SettingsActivity that does the screen's wiring at runtime. onCreate registers it for
 * view-change callbacks and injects the auth manager before the parent's onCreate, then sets the
 * account base layout. Every setContentView overload fires onViewChanged, which binds the toolbar
 * views, both ViewStubs and the cancel and save buttons, then calls afterViews. IntentBuilder_
 * starts the screen from a Context or a support Fragment.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and the parent's onCreate run, this activity's notifier is current so that
        // init_ registers with it. It is swapped back before setContentView notifies.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // authManager is injected before super.onCreate, so it is set before any parent code in
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, which triggers onViewChanged and afterViews after the parent's
        // onCreate has finished.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by the notifier for view lookups. It returns null for ids missing from the layout,
        // so the bindings below check for null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after attaching the layout, so every later call rebinds the views
        // and reruns afterViews.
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
        // All view fields are assigned before afterViews is called at the end of this method.
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        // Either button may be missing from the layout. A null view gets no listener.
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.garmelia.ui.activity.account.SettingsActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was created from a Fragment, so that a result returns to
         * that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.garmelia.ui.activity.account.SettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's host activity as the Context, so the fragment must be attached
            // at this point.
            super(fragment.getActivity(), com.garmelia.ui.activity.account.SettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity for a result itself, an Activity context uses
            // ActivityCompat with any stored options, and any other Context falls back to
            // startActivity, which ignores the request code.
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

    }

}
