/*
 * Concrete support-screen activity that connects SupportScreenActivity to the AndroidAnnotations
 * runtime. onCreate installs this instance's notifier, runs init_ (which registers this as the
 * view-changed listener and injects the AuthManager singleton), calls super.onCreate, restores the
 * previous notifier and then sets the content view. Each setContentView override notifies
 * onViewChanged. That method binds the toolbar, stub fields and button clicks, then calls
 * afterViews. The static intent methods return an IntentBuilder_ that launches this class from a
 * Context or a support Fragment.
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

public final class SupportScreenActivity_
        extends SupportScreenActivity
        implements HasViews, OnViewChangedListener
{


    /**
     * Per-instance notifier, so the listener registered in init_ is attached to this activity and
     * not to whichever notifier was current before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and super.onCreate, and the previous notifier is put back
        // afterwards, so registrations made during creation go to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate has returned, so view binding and afterViews happen only now,
        // through the setContentView override below.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; findViewById gives null when the id
        // is absent from the current layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);

    }

    /**
     * Each setContentView overload notifies the listener, so the view fields are rebound and
     * afterViews runs again whenever the content view is replaced.
     */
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
        // These base-class fields must be assigned before afterViews, which reads bottomStubView
        // to inflate the bottom layout.
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        {
            View view = hasViews.internalFindViewById(R.id.cancel_btn);
            // A button missing from the layout is skipped, so layouts without cancel or save
            // buttons do not fail here.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SupportScreenActivity_.this.onCancel();
                    }

                });
            }
            view = hasViews.internalFindViewById(R.id.save_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SupportScreenActivity_.this.onSave();
                    }

                });
            }
        }
        // Called last, so overrides of afterViews see every bound field.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item goes to onUp and consumes the event; every other item falls
            // through to the base class.
            case android.R.id.home:
                onUp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SupportScreenActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SupportScreenActivity_.class);
            // The fragment is kept so that a result started through it is delivered to that
            // fragment's onActivityResult rather than its activity's.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch preference is the fragment, then an Activity context with the builder's
            // stored options, then a plain Context; the last can only start the activity, so
            // requestCode is ignored in that case.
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
