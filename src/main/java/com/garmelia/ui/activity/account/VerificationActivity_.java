/*
 * Concrete verification activity that connects VerificationActivity to the AndroidAnnotations
 * runtime and to its intent extras. onCreate installs this instance's notifier, then runs init_,
 * which registers the listener, injects AuthManager and copies the getPhonesResult and phone
 * extras into the fields. It then calls super.onCreate, restores the previous notifier and sets
 * the content view. Each setContentView override notifies onViewChanged, which binds toolbar and
 * stub fields and button clicks and then calls afterViews. IntentBuilder_ puts both values under
 * the keys injectExtras_ reads and launches the activity from a Context or a support Fragment.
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

public final class VerificationActivity_
        extends VerificationActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * The builder setters and injectExtras_ use the same literal strings rather than these
     * constants, so a key change has to be made in all three places.
     */
    public static final String GET_PHONES_RESULT_EXTRA = "getPhonesResult";
    public static final String PHONE_EXTRA = "phone";
    /**
     * Per-instance notifier, so the listener registered in init_ belongs to this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate and then restored, so
        // the listener registered during creation stays with this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so onViewChanged and afterViews, and with them the title
        // lookup and createAdapter, happen only here, after the extras are already injected.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; an id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);

        // Extras are copied in init_, before super.onCreate, so getPhonesResult and phone are set
        // before afterViews reads them.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies the listener, so fields are rebound and afterViews
        // runs again whenever the content view is replaced.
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
        // These base-class fields must be bound before afterViews, which reads bottomStubView to
        // inflate the verification bottom layout.
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        {
            View view = hasViews.internalFindViewById(R.id.cancel_btn);
            // A missing cancel or save button is skipped, so layouts without them bind without
            // error.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VerificationActivity_.this.onCancel();
                    }

                });
            }
            view = hasViews.internalFindViewById(R.id.save_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VerificationActivity_.this.onSave();
                    }

                });
            }
        }
        // Called last, so afterViews and createAdapter run with every field bound.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item goes to onUp and consumes the event; other items go to the
            // base class.
            case android.R.id.home:
                onUp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Each key is read only when present, and an absent key leaves the field's previous value
        // in place rather than resetting it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("getPhonesResult")) {
                getPhonesResult = extras_.getParcelable("getPhonesResult");
            }
            if (extras_.containsKey("phone")) {
                phone = extras_.getString("phone");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VerificationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VerificationActivity_.class);
            // The fragment is kept so that a result started through it comes back to that
            // fragment's onActivityResult.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch preference is the fragment, then an Activity context with the stored options,
            // then a plain Context; the last cannot return a result, so requestCode is ignored in
            // that case.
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

        /**
         * Stores the value as a Parcelable, matching the getParcelable read in injectExtras_.
         */
        public IntentBuilder_ getPhonesResult(GetPhonesResult getPhonesResult) {
            return super.extra("getPhonesResult", getPhonesResult);
        }

        /**
         * The phone stored here decides in the adapter whether an SMS is sent immediately and
         * whether the primary or secondary phone is used.
         */
        public IntentBuilder_ phone(String phone) {
            return super.extra("phone", phone);
        }

    }

}
