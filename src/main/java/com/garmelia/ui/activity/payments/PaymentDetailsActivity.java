/*
 * Shows one payment, identified by paymentId, and lets the user pay it with their default card.
 * afterViews loads the payment details and then the customer; only when both succeed are they
 * bound, the data layout revealed and the payment's notification cancelled. The pay button either
 * opens card management, whose returned customer is rebound in onActivityResult, or asks for
 * confirmation through PayConfirmationDialogFragment, whose yes answer sends the payment. The base
 * progress indicator hides the data while loading, while the extended one covers paying without
 * hiding it.
 */
package com.garmelia.ui.activity.payments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.garmelia.R;
import com.garmelia.api.Customer;
import com.garmelia.api.Payment;
import com.garmelia.api.PaymentItem;
import com.garmelia.api.Source;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.gcm.NotificationHelper;
import com.garmelia.model.PaymentStatus;
import com.garmelia.model.Response;
import com.garmelia.ui.activity.base.ProgressHelper;
import com.garmelia.ui.activity.base.ToolbarActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.dialog.ConfirmationDialogFragment;
import com.garmelia.ui.activity.provider.ProvidersContainerView;
import com.garmelia.utils.AndroidUtils;

import rx.android.schedulers.AndroidSchedulers;

public class PaymentDetailsActivity extends ToolbarActivity implements ConfirmationDialogFragment.ConfirmationDialogListener {

    /**
     * Confirmation dialog for paying; the payment travels in its arguments bundle, and the message
     * reads the total amount back from there.
     */
    public static class PayConfirmationDialogFragment extends ConfirmationDialogFragment {
        private static final String ARG_PAYMENT = "payment";

        private Payment getPayment() {
            return getArguments() == null ? null : (Payment) getArguments().getParcelable(ARG_PAYMENT);
        }

        /**
         * Falls back to 0 when no payment was passed.
         */
        private float getTotalAmount() {
            return getPayment() == null ? 0 : getPayment().getTotalAmount();
        }

        @Override
        protected String getMessageString() {
            // Returns null while the fragment is not attached to an activity.
            return getActivity() == null ? null : getActivity().getString(R.string.payment_pay_confirm_message, getTotalAmount());
        }

        @Override
        protected void configureDialog(MaterialDialog.Builder builder) {
            super.configureDialog(builder);
            builder.theme(Theme.LIGHT);
        }

        public static void show(FragmentManager fm, Payment payment) {
            Bundle args = new Bundle();
            args.putParcelable(ARG_PAYMENT, payment);
            show(fm, PayConfirmationDialogFragment.class, args);
        }

        @Override
        protected int getPositiveButtonTitle() {
            return R.string.pay;
        }

        @Override
        protected int getTitle() {
            return R.string.payment_pay_confirm_title;
        }
    }

    /**
     * Request code for card management; onActivityResult accepts a customer only with this code.
     */
    private static final int PAYMENT_METHOD_REQUEST_CODE = 100;

    String senderDisplayName;
    int paymentId;

    ApiManager apiManager;

    ProvidersContainerView providersContainerView;
    TextView senderTextView;
    TextView amountTextView;
    LinearLayout paymentItemsContainer;
    View dataLayout;
    TextView payButton;
    TextView manageCardsTextView;
    TextView retryButton;

    NotificationManager notificationManager;

    /**
     * Second progress indicator used while paying; unlike the base one it does not hide
     * dataLayout.
     */
    private ProgressHelper extendedProgressHelper;

    private Customer customer;
    private Payment payment;

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    @Override
    protected void initProgress() {
        super.initProgress();
        extendedProgressHelper = new ProgressHelper(this, R.id.progress_container_extended);
    }

    @Override
    protected void configureProgress(ProgressHelper progress) {
        // Clears the progress container's background so the content behind it stays visible.
        AndroidUtils.setBackgroundCompat(progress.getProgressContainer(), new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected boolean needCheckSessionValidity() {
        return true;
    }

    @Override
    protected void afterViews() {
        // When a relogin is needed nothing is bound or loaded, and super.afterViews is skipped as
        // well.
        if (ifNeedRelogin()) {
            return;
        }

        super.afterViews();
        senderTextView.setText(senderDisplayName);
        providersContainerView.setVisibility(View.INVISIBLE);
        loadDetailedData();
    }

    @Override
    public void finish() {
        // When opened from this payment's notification, closing leads to the dashboard unless a
        // relogin is running. Example: paymentId 42 matches action "com.garmelia.ShowNotification42".
        if (isShowNotificationAction() && !reloginRunning) {
            DashboardActivity_.intent(this).start();
        }

        super.finish();
    }

    private boolean isShowNotificationAction() {
        return ("com.garmelia.ShowNotification" + paymentId).equals(getIntent().getAction());
    }

    @Override
    public boolean ifNotProcessError(Response response, boolean showAlert, boolean showRetry) {
        // The superclass is always told not to show a retry, so the retry button is handled here.
        // Callers continue only on a true result, so when showRetry is set a true result hides the
        // button and false shows it.
        boolean error = super.ifNotProcessError(response, showAlert, false);
        if (showRetry) {
            retryButton.setVisibility(error ? View.GONE : View.VISIBLE);
        }

        return error;
    }

    private void showProgress(boolean overwriteData) {
        // Paying uses the extended indicator, so the details stay visible; loading uses the base
        // one, which hides dataLayout and the retry button.
        if (overwriteData) {
            extendedProgressHelper.showProgress();
        } else {
            showProgress();
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
        AndroidUtils.hide(new View[] {dataLayout, retryButton});
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Hides both indicators, whichever one was shown.
        extendedProgressHelper.hideProgress();
    }

    void onRetry() {
        loadDetailedData();
    }

    void onManageCards() {
        // Passes the current customer; an updated one comes back through onActivityResult.
        PaymentMethodActivity_.intent(this).customer(customer).startForResult(PAYMENT_METHOD_REQUEST_CODE);
    }

    @Override
    public void onYesClick(Bundle args, String tag) {
        // Pays only when the confirmed dialog's tag equals this dialog class's name; other
        // confirmation dialogs are ignored.
        if (com.google.common.base.Objects.equal(tag, PayConfirmationDialogFragment.class.getName())) {
            onPaymentPay();
        }
    }

    private void onPaymentPay() {
        showProgress(true);
        // Errors here show an alert but no retry button; success closes the screen.
        apiManager.paymentPay(payment).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (ifNotProcessError(response, true, false)) {
                onPaymentPaid();
            }
        });
    }

    private void onPaymentPaid() {
        // finish may also start the dashboard when this screen was opened from the payment's
        // notification; the toast is shown in either case.
        finish();
        AndroidUtils.showToast(this, R.string.payment_paid_success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying a non-null "customer" extra rebinds; cancelling keeps
        // the current binding.
        if (requestCode == PAYMENT_METHOD_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Customer customer = data.getParcelableExtra("customer");
            if (customer != null) {
                bindCustomer(customer);
            }
        }
    }

    // ======================================
    // ============= Load Data ==============
    // ======================================

    private void loadDetailedData() {
        showProgress();
        // A failed details load gets a retry button but no alert; loadCustomer runs only after the
        // details succeed.
        apiManager.paymentDetailed(paymentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ifNotProcessError(response, false, true)) {
                        loadCustomer(response.getPayment());
                    }
                });
    }

    private void loadCustomer(Payment payment) {
        apiManager.getCustomer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Payment and customer are bound together only after this second call
                    // succeeds, so dataLayout never shows half-loaded data.
                    if (ifNotProcessError(response, true, true)) {
                        bindPayment(payment);
                        bindCustomer(response.getCustomer());
                        AndroidUtils.show(new View[] {dataLayout});
                        // The notification id is derived from paymentId, so a successful load
                        // dismisses that payment's notification.
                        notificationManager.cancel(NotificationHelper.paymentNotificationId(paymentId));
                    }
                });
    }

    private void putPatientRead() {
        // Marks the payment read only while its status is SENT; the call is fire-and-forget, with
        // no result handling.
        if (payment == null || payment.getStatus(this) != PaymentStatus.SENT) {
            return;
        }

        apiManager.setPaymentRead(payment).subscribe();
    }

    // ======================================
    // ============= UI binding =============
    // ======================================

    private void bindPayment(Payment payment) {
        this.payment = payment;
        putPatientRead();

        AndroidUtils.show(new View[] {providersContainerView});
        providersContainerView.setProvider(payment.getProvider());
        amountTextView.setText(getString(R.string.payment_amount, payment.getTotalAmount()));
        // Cleared first so binding again replaces rather than duplicates the rows; a null item
        // list leaves the section empty.
        paymentItemsContainer.removeAllViews();
        if (payment.getPaymentItems() != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (PaymentItem item : payment.getPaymentItems()) {
                View view = inflater.inflate(R.layout.activity_payment_details_item, paymentItemsContainer, false);

                TextView description = (TextView) AndroidUtils.findView(view, R.id.payment_item_description);
                description.setText(item.getDescription());

                TextView cost = (TextView) AndroidUtils.findView(view, R.id.payment_item_amount);
                cost.setText(getString(R.string.payment_amount, item.getNumericAmount()));

                paymentItemsContainer.addView(view);
            }
        }
    }

    private void bindCustomer(Customer customer) {
        this.customer = customer;
        final View.OnClickListener listener;
        final int buttonTitle;
        Source defaultSource = customer.getDefaultSourceEntity();
        // Without a default card the button leads to card management and the card label is hidden;
        // with one it asks to confirm the payment and shows the card's brand and last four digits.
        if (defaultSource == null) {
            buttonTitle = R.string.payment_add_card_button;
            listener = (v) -> onManageCards();
            AndroidUtils.hide(new View[] {manageCardsTextView});
        } else {
            buttonTitle = R.string.payment_send_button;
            // The lambda reads the payment field when clicked, so it confirms whichever payment
            // was bound last.
            listener = (v) -> PayConfirmationDialogFragment.show(getSupportFragmentManager(), payment);
            AndroidUtils.show(new View[] {manageCardsTextView});
            manageCardsTextView.setText(getString(R.string.payment_default_card, defaultSource.getBrand(), defaultSource.getLast4()));
        }

        payButton.setText(buttonTitle);
        payButton.setOnClickListener(listener);
    }
}
