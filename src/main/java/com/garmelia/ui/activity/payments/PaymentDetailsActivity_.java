/*
 * Adds view binding, intent-extra injection and a typed launcher to the payment details screen.
 * During onCreate, init_ looks up the notification service, obtains the auth and API manager
 * instances and copies the intent extras into fields. The superclass onCreate runs next, and only
 * then does setContentView inflate the layout. That inflation fires onViewChanged, which binds the
 * views, attaches the click handlers and finally calls afterViews. Callers build the launching
 * intent with IntentBuilder_, whose setters write the same extra keys that injectExtras_ reads.
 */
package com.garmelia.ui.activity.payments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.ui.activity.provider.ProvidersContainerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentDetailsActivity_
        extends PaymentDetailsActivity
        implements HasViews, OnViewChangedListener
{
    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them,
     * so both sides must keep the same strings.
     */
    public final static String PAYMENT_ID_EXTRA = "paymentId";
    public final static String SENDER_DISPLAY_NAME_EXTRA = "senderDisplayName";
    /**
     * This instance's own notifier. It collects the listeners registered during init_ and is fired
     * by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ and super.onCreate run, so
        // any registration made in that window attaches to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current before, so registrations made after this point
        // do not land on this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflated only after super.onCreate, so the extras are already injected by the time
        // onViewChanged and afterViews run.
        setContentView(R.layout.activity_payment_details);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById; this is the HasViews lookup that onViewChanged goes through.
        return super.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which is onViewChangedNotifier_ because of
        // the swap made in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        // Runs before super.onCreate, so code in the superclass's onCreate can already read
        // paymentId and senderDisplayName.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after inflating. Replacing the content view therefore rebinds
        // every view field and calls afterViews again.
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
        // A lookup gives null when the layout lacks that id. Only retryButton and
        // manageCardsTextView are null-checked before use here.
        senderTextView = ((TextView) hasViews.internalFindViewById(R.id.payment_sender));
        providersContainerView = ((ProvidersContainerView) hasViews.internalFindViewById(R.id.providers_container));
        dataLayout = ((View) hasViews.internalFindViewById(R.id.data_container));
        retryButton = ((TextView) hasViews.internalFindViewById(R.id.retry_btn));
        paymentItemsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.payment_items_container));
        amountTextView = ((TextView) hasViews.internalFindViewById(R.id.payment_amount));
        manageCardsTextView = ((TextView) hasViews.internalFindViewById(R.id.payment_manage_cards));
        payButton = ((TextView) hasViews.internalFindViewById(R.id.payment_pay_btn));
        if (retryButton != null) {
            retryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentDetailsActivity_.this.onRetry();
                }
            });
        }
        if (manageCardsTextView != null) {
            manageCardsTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentDetailsActivity_.this.onManageCards();
                }
            });
        }
        // Called last, so all view fields and click handlers are in place when it runs.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home/up item is consumed here through onUp. Every other item goes to the
        // superclass.
        if (id == android.R.id.home) {
            this.onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, the fields keep their current values. Each key is also checked on
        // its own, so a missing key leaves only its own field untouched.
        if (extras_!= null) {
            if (extras_.containsKey(PAYMENT_ID_EXTRA)) {
                paymentId = extras_.getInt(PAYMENT_ID_EXTRA);
            }
            if (extras_.containsKey(SENDER_DISPLAY_NAME_EXTRA)) {
                senderDisplayName = extras_.getString(SENDER_DISPLAY_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-injects the extras but does not rebind views or call afterViews
        // again.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Non-null only when the builder was created from a fragment. It decides which path
         * startForResult takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from the fragment's host activity at the moment the builder is
            // constructed.
            super(fragment.getActivity(), PaymentDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself. An Activity context starts for a result and
            // passes along any options set on the builder.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other context, such as an application context, falls back to a plain
                    // start. The request code is dropped and no result comes back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public PaymentDetailsActivity_.IntentBuilder_ paymentId(int paymentId) {
            // Stored as an int under PAYMENT_ID_EXTRA, which matches the getInt call in
            // injectExtras_.
            return ((PaymentDetailsActivity_.IntentBuilder_) super.extra(PAYMENT_ID_EXTRA, paymentId));
        }

        public PaymentDetailsActivity_.IntentBuilder_ senderDisplayName(String senderDisplayName) {
            return ((PaymentDetailsActivity_.IntentBuilder_) super.extra(SENDER_DISPLAY_NAME_EXTRA, senderDisplayName));
        }

    }

}
