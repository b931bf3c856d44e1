/*
 * Subclass of PhoneNumberActivity that injects the auth manager and the GetPhonesResult extra and
 * binds the toolbar and stub views of activity_account_base. It routes the cancel and save buttons
 * to onCancel and onSave and calls afterViews once the fields are set. onCreate makes this
 * instance's notifier current while init_ and the base onCreate run, then restores the old one;
 * the setContentView that follows triggers onViewChanged. IntentBuilder_ writes the result under
 * the key that injectExtras_ reads.
 */
package com.garmelia.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.GetPhonesResult;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneNumberActivity_ extends PhoneNumberActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_.getPhonesResult and injectExtras_ both use this key, and both must keep it
     * for the result to arrive.
     */
    public final static String GET_PHONES_RESULT_EXTRA = "getPhonesResult";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so getPhonesResult is set by the time afterViews asks
        // createAdapter for the adapter.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Shared account layout; PhoneNumberActivity adds its own bottom section by inflating
        // bottomStubView in afterViews.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type throws ClassCastException at the assignment, and
        // a missing id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each overload notifies after the base call, so new content rebinds the views and re-runs
     * afterViews.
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

    public static PhoneNumberActivity_ .IntentBuilder_ intent(Context context) {
        return new PhoneNumberActivity_ .IntentBuilder_(context);
    }

    public static PhoneNumberActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new PhoneNumberActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        // PhoneNumberActivity.afterViews inflates bottomStubView directly, so the layout must
        // provide profile_bottom_stub.
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        View view_cancelButton = hasViews.internalFindViewById(R.id.cancel_btn);
        View view_saveButton = hasViews.internalFindViewById(R.id.save_btn);
        // A button absent from the layout is skipped rather than causing a failure.
        if (view_cancelButton!= null) {
            view_cancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    PhoneNumberActivity_ .this.onCancel();
                }
            }
            );
        }
        if (view_saveButton!= null) {
            view_saveButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    PhoneNumberActivity_ .this.onSave();
                }
            }
            );
        }
        // Called last, so afterViews finds every field and click listener in place.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed here and sent to onUp; other menu items fall through to the
        // base.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Without this key, getPhonesResult stays null and the adapter shows no rows.
            if (extras_.containsKey(GET_PHONES_RESULT_EXTRA)) {
                getPhonesResult = ((GetPhonesResult) extras_.getParcelable(GET_PHONES_RESULT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra when the intent is replaced; the adapter keeps the result it received
        // in createAdapter unless setResult is called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhoneNumberActivity_ .IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PhoneNumberActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PhoneNumberActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment delivers the result to that fragment, an Activity
            // context uses ActivityCompat with lastOptions, and any other context starts with no
            // result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the parcelable result under GET_PHONES_RESULT_EXTRA and returns the builder for
         * chaining.
         */
        public PhoneNumberActivity_ .IntentBuilder_ getPhonesResult(GetPhonesResult getPhonesResult) {
            return super.extra(GET_PHONES_RESULT_EXTRA, getPhonesResult);
        }

    }

}
