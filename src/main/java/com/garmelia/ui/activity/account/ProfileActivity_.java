/*
 * Concrete ProfileActivity that supplies its collaborators and binds its views. onCreate swaps in
 * this activity's own OnViewChangedNotifier so that the listener registered in init_ lands on it,
 * and then restores the previous one. Each setContentView overload notifies that notifier, which
 * calls onViewChanged: it looks up the toolbar and stub views, wires the cancel and save buttons
 * and finally calls afterViews. The nested IntentBuilder_ starts this screen from a Context or
 * from a support Fragment.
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

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileActivity_
    extends ProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds only this activity's listener, so view changes here reach no other screen.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so authManager and profilePhotoUploader exist during
        // base setup. The value returned here is handed back to OnViewChangedNotifier.a afterwards, so the swap
        // covers only init_ and the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; it notifies onViewChangedNotifier_
        // directly, so views are bound and afterViews runs inside onCreate.
        setContentView(R.layout.activity_account_base);
    }

    /**
     * Unchecked cast: a view of another type fails with ClassCastException where the caller
     * assigns it.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Lands on onViewChangedNotifier_ because onCreate made it the current notifier before
        // calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        authManager = AuthManager_.getInstance_(this);
        // Each activity instance gets a new uploader, since getInstance_ constructs one per call.
        profilePhotoUploader = ProfilePhotoUploader_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so setting the content again rebinds all views and runs
        // afterViews again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        toolbarTitleTextView = hasViews.internalFindViewById(R.id.toolbar_title);
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        View view_cancel_btn = hasViews.internalFindViewById(R.id.cancel_btn);
        View view_save_btn = hasViews.internalFindViewById(R.id.save_btn);
        // Buttons absent from the layout simply get no handler.
        if (view_cancel_btn!= null) {
            view_cancel_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.onCancel();
                }

            }
            );
        }
        if (view_save_btn!= null) {
            view_save_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.onSave();
                }

            }
            );
        }
        // Called last so that afterViews sees every field bound.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button goes to onUp and is consumed; other items fall through to
            // the base.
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
            super(context, ProfileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that the
            // result can go back to it.
            super(fragment.getActivity(), ProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment; an Activity context uses
            // ActivityCompat with any stored options; any other context cannot receive a result,
            // so it starts plainly and the request code is dropped.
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
