/*
 * Fills in the fields of AddCardActivity from outside: the AuthManager singleton, the customer
 * extra, the account-base views and the cancel and save click handlers. onCreate makes this
 * activity's notifier current, then runs init_ to register the activity and inject the manager and
 * extras. Next it calls the parent's onCreate, restores the old notifier and sets
 * activity_account_base. Setting the layout fires onViewChanged, which binds the toolbar views and
 * both view stubs, attaches the button handlers and then calls afterViews. That is when
 * AddCardActivity inflates its bottom stub and creates its adapter with the customer.
 * IntentBuilder_ builds launch intents that carry the customer as a parcelable extra.
 */
package com.garmelia.ui.activity.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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

public final class AddCardActivity_
    extends AddCardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key written by IntentBuilder_.customer and read back by injectExtras_.
     */
    public final static String CUSTOMER_EXTRA = "customer";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while injecting, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so authManager and customer are already set there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate; this is the call that fires onViewChanged and so
        // afterViews.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflation, so the lookups in onViewChanged can find the layout's views.
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static AddCardActivity_.IntentBuilder_ intent(Context context) {
        return new AddCardActivity_.IntentBuilder_(context);
    }

    public static AddCardActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddCardActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        // Must be bound before afterViews is called below, because AddCardActivity.afterViews
        // inflates this stub.
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        View view_cancelBtn = hasViews.internalFindViewById(R.id.cancel_btn);
        View view_saveBtn = hasViews.internalFindViewById(R.id.save_btn);
        // Without these null checks, a layout lacking either button would crash when the listener
        // is set.
        if (view_cancelBtn!= null) {
            view_cancelBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCancel();
                }

            }
            );
        }
        if (view_saveBtn!= null) {
            view_saveBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSave();
                }

            }
            );
        }
        // Called last, so every view field and listener is in place before the parent's setup code
        // runs.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home item is handled here by onUp and consumed, so it does not reach
        // AddCardActivity.onOptionsItemSelected.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, or without the key, customer keeps its current value, which may be null
        // when the adapter is created.
        if (extras_!= null) {
            if (extras_.containsKey(CUSTOMER_EXTRA)) {
                customer = ((Customer) extras_.getParcelable(CUSTOMER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent injects the extras again, overwriting customer only if the new
        // intent carries the key.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddCardActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor, so that startForResult delivers the result to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), AddCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three routes. A fragment builder starts through the fragment; an Activity
            // context uses ActivityCompat with any options set on the builder; any other context
            // starts with no result, and requestCode is ignored.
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

        public AddCardActivity_.IntentBuilder_ customer(Customer customer) {
            // The Parcelable cast picks the Parcelable overload of extra, which injectExtras_
            // reads back with getParcelable.
            return super.extra(CUSTOMER_EXTRA, (Parcelable) customer);
        }

    }

}
