/*
 * Adds view binding and launching to the signup screen. onCreate makes this instance's notifier
 * current while the auth bean is assigned and the parent onCreate runs, then restores the earlier
 * notifier and sets the shared account layout. Setting the layout fires onViewChanged, which finds
 * the toolbar views and both view stubs, attaches the cancel and save handlers and then calls
 * afterViews. The nested builder starts this screen from an activity, a fragment or a plain
 * context.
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

public final class SignupActivity_
    extends SignupActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; listeners registered while it is current, here this
     * activity itself, are told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so this activity's
        // notifier stays current only for init_ and the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The shared account layout is set after the notifier is restored; its setContentView
        // override then triggers onViewChanged.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate, so the parent's onCreate can already reach the auth
        // manager.
        authManager = AuthManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change runs onViewChanged again, rebinding the fields and calling
        // afterViews once more.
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

    public static SignupActivity_.IntentBuilder_ intent(Context context) {
        return new SignupActivity_.IntentBuilder_(context);
    }

    public static SignupActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SignupActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        // Both stubs are assigned here, before afterViews runs, because SignupActivity.afterViews
        // inflates bottomStubView.
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        View view_on_cancel = hasViews.internalFindViewById(R.id.cancel_btn);
        View view_on_save = hasViews.internalFindViewById(R.id.save_btn);
        // Cancel and save get handlers only if the layout contains them; a missing id gives null
        // and is skipped.
        if (view_on_cancel!= null) {
            view_on_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCancel();
                }

            });
        }
        if (view_on_save!= null) {
            view_on_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSave();
                }

            });
        }
        // Called last, so every field above is set when SignupActivity.afterViews runs.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item goes to onUp and is consumed; other menu items fall through to the
        // parent.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignupActivity_.IntentBuilder_> {

        /**
         * Non-null only when the builder was made from a fragment; it then decides where the
         * result is delivered.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SignupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself; an Activity context starts for result with
            // the stored options; any other context falls back to a plain start that drops
            // requestCode.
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
