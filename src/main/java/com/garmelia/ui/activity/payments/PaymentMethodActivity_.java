/*
 * Adds view binding, extra injection and a typed launcher to the payment method screen. In
 * onCreate, init_ obtains the auth manager and reads the customer extra before the superclass
 * onCreate runs. Only then does setContentView inflate the shared account layout, which fires
 * onViewChanged to bind the toolbar and stub views, hook up the cancel and save buttons and call
 * afterViews. IntentBuilder_.customer writes the extra that injectExtras_ later reads.
 */
package com.garmelia.ui.activity.payments;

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
import com.garmelia.api.Customer;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentMethodActivity_
        extends PaymentMethodActivity
        implements HasViews, OnViewChangedListener
{
    /**
     * Holds the same string as EXTRA_CUSTOMER in the superclass, so input and result use one key.
     */
    public final static String CUSTOMER_EXTRA = "customer";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ and super.onCreate run, then
        // restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means customer is already set when onViewChanged and
        // afterViews run.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which at this point is this activity's own because
        // of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        // Runs before super.onCreate, so customer is available to the superclass as well.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so swapping the content view rebinds the views
        // and calls afterViews again.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static IntentBuilder_ intent(android.content.Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the toolbar and stub fields that the account base screen uses. Lookups return null
        // for ids missing from the layout.
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = ((View) hasViews.internalFindViewById(R.id.toolbar_action_container));
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        // The cancel and save buttons are kept only as locals for wiring their click handlers.
        // Each one is skipped if absent.
        View view = hasViews.internalFindViewById(R.id.cancel_btn);
        View view1 = hasViews.internalFindViewById(R.id.save_btn);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMethodActivity_.this.onCancel();
                }
            });
        }
        if (view1!= null) {
            view1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMethodActivity_.this.onSave();
                }
            });
        }
        // Called after every binding and listener is in place.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up item is consumed through onUp. Every other item goes to the superclass.
        if (id == android.R.id.home) {
            this.onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no customer key, the customer field keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(CUSTOMER_EXTRA)) {
                // getParcelable returns a general Parcelable, so it is cast to Customer. A value
                // of any other type would fail here.
                customer = ((Customer) extras_.getParcelable(CUSTOMER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the customer extra without rebuilding the adapter or the views.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only when the builder was created from a fragment. It routes startForResult so the
         * fragment receives the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentMethodActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, read when the builder is constructed.
            super(fragment.getActivity(), PaymentMethodActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so it gets a plain start and
                    // the request code is ignored.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public PaymentMethodActivity_.IntentBuilder_ customer(Customer customer) {
            // The Parcelable cast selects the Parcelable overload of extra, matching the
            // getParcelable read in injectExtras_.
            return ((PaymentMethodActivity_.IntentBuilder_) super.extra(CUSTOMER_EXTRA, ((Parcelable) customer)));
        }

    }

}
