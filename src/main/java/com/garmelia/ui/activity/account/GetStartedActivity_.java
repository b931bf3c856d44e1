/*
 * Subclass of GetStartedActivity that does its runtime wiring. onCreate injects the auth manager
 * under this activity's own notifier and then inflates activity_get_started. Every setContentView
 * overload triggers onViewChanged, which looks up the terms text, the directory link and the
 * powered-by image, and attaches listeners for the get-started button, the already-have-an-account
 * link and the directory link. afterViews runs last. Unlike the consent screens it reads no
 * extras. The nested builder starts the screen from a Context or a support Fragment.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GetStartedActivity_
    extends GetStartedActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while this activity is created; setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GetStartedActivity_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier, keeping the previous one so it can be restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Must come before super.onCreate so authManager is set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations elsewhere do not end up here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, so the views are bound and afterViews
        // runs.
        setContentView(R.layout.activity_get_started);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of a different type fails at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only the auth manager is injected; this screen takes no intent extras.
        authManager = AuthManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent has attached the content, so the lookups see the current
        // hierarchy; the other two overloads follow the same order.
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

    public static GetStartedActivity_ .IntentBuilder_ intent(Context context) {
        return new GetStartedActivity_ .IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are reassigned on each content change and become null if the layout
        // lacks the id.
        termsAndPrivacy = ((TextView) hasViews.internalFindViewById(R.id.tos_and_pp));
        providerDirectory = ((TextView) hasViews.internalFindViewById(R.id.goto_provider_directory));
        poweredByHaleImage = ((ImageView) hasViews.internalFindViewById(R.id.get_started_powered_by_hale));
        // The two buttons are kept as locals because the parent class only needs their clicks, not
        // the views.
        View view_get_started_btn = hasViews.internalFindViewById(R.id.get_started_btn);
        View view_get_started_already_have_account = hasViews.internalFindViewById(R.id.get_started_already_have_account);
        // Each listener is attached only when its view exists; a missing view leaves that action
        // without a handler.
        if (view_get_started_btn!= null) {
            view_get_started_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GetStartedActivity_ .this.onGetStartedClick();
                }

            }
            );
        }
        if (view_get_started_already_have_account!= null) {
            view_get_started_already_have_account.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GetStartedActivity_ .this.onAlreadyHaveAccountClick();
                }

            }
            );
        }
        // The directory listener is set on the field before afterViews runs and hides that view,
        // so it stays attached while the view is gone.
        if (providerDirectory!= null) {
            providerDirectory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GetStartedActivity_ .this.onGotoProviderDirectoryClicked();
                }

            }
            );
        }
        // Runs after all fields and listeners are in place.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Non-null only when built from a fragment, which then receives the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GetStartedActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached for getActivity() to give a usable context.
            super(fragment.getActivity(), GetStartedActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the fragment first, then an Activity context via ActivityCompat with
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Plain start from a non-Activity context: the request code is ignored and no
                    // result is delivered.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
