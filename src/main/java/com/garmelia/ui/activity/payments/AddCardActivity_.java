package com.garmelia.ui.activity.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Customer;
import com.garmelia.bean.AuthManager_;

import org.a.a.a.f;

/**
 * Binds the auth manager, the customer extra, the view fields and the click listeners, then calls
 * AddCardActivity.afterViews.
 */
public final class AddCardActivity_
    extends AddCardActivity
    implements org.a.a.c.a_2, org.a.a.c.b_2
{

    public final static String CUSTOMER_EXTRA = "customer";
    private final org.a.a.c.c_2 onViewChangedNotifier_ = new org.a.a.c.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while injecting, then restore the previous one
        org.a.a.c.c_2 previousNotifier = org.a.a.c.c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.c.c_2.a(previousNotifier);
        // Called after super.onCreate, so customer is already injected when afterViews creates the
        // adapter.
        setContentView(R.layout.activity_account_base);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        org.a.a.c.c_2.a((org.a.a.c.b_2) this);
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.a((org.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.a((org.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.a((org.a.a.c.a_2) this);
    }

    public static AddCardActivity_.IntentBuilder_ intent(Context context) {
        return new AddCardActivity_.IntentBuilder_(context);
    }

    public static AddCardActivity_.IntentBuilder_ intent(android.support.v4.app.g supportFragment) {
        return new AddCardActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(org.a.a.c.a_2 hasViews) {
        // These fields are assigned even when the view is absent, so they may be null.
        toolbarTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbarActionContainerView = hasViews.internalFindViewById(R.id.toolbar_action_container);
        topStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_top_stub));
        bottomStubView = ((ViewStub) hasViews.internalFindViewById(R.id.profile_bottom_stub));
        View view_cancelBtn = hasViews.internalFindViewById(R.id.cancel_btn);
        View view_saveBtn = hasViews.internalFindViewById(R.id.save_btn);
        // Absent buttons get no listener rather than a NullPointerException.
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
        // Runs the AddCardActivity override, which inflates the bottom stub found above.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Home is consumed here with onUp. AddCardActivity's own home branch, which calls
        // exitIfEmpty, is not reached through this class.
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike the message screen, no afterExtras hook runs after injection.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A key with a null value sets customer to null. A missing key keeps the old value.
            if (extras_.containsKey(CUSTOMER_EXTRA)) {
                customer = ((Customer) extras_.getParcelable(CUSTOMER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injects from the new intent. A missing customer key leaves the previous customer in
        // place.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends org.a.a.a.a_2<AddCardActivity_.IntentBuilder_>
    {

        private android.support.v4.app.g fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddCardActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.g fragment) {
            super(fragment.getActivity(), AddCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public f startForResult(int requestCode) {
            // Starting from the fragment delivers the result to the fragment. A non-Activity
            // context drops requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.a_2.a(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new f(context);
        }

        public AddCardActivity_.IntentBuilder_ customer(Customer customer) {
            // The cast selects the Parcelable overload of extra.
            return super.extra(CUSTOMER_EXTRA, (Parcelable) customer);
        }

    }

}
