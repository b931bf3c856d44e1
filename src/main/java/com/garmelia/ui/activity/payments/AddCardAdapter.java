/*
 * Drives a RecyclerView form for entering a payment card: a card picture, a title, and number,
 * expiration and CVC fields separated by dividers, shown only once a customer is set. Typed values
 * live in three long-lived field items that every rebuild of the list reuses. The row holders
 * write edits back into those items and toggle the action container. The number field regroups
 * digits as they are typed and hands off to an expiration picker, whose choice moves focus to the
 * CVC field. Saving validates the card, exchanges it for a token, attaches that token as a source
 * and closes the activity with the updated customer.
 */
package com.garmelia.ui.activity.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Customer;
import com.garmelia.ui.activity.account.AccountBaseActivity;
import com.garmelia.ui.activity.account.AccountItemsAdapter;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;
import com.codetroopers.betterpickers.expirationpicker.ExpirationPickerBuilder;
import com.stripe.android.model.Card;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

class AddCardAdapter extends AccountItemsAdapter {
    /**
     * View type ids for the rows built here; any other item, such as a divider, falls through to
     * the superclass in getItemViewType and onCreateViewHolder.
     */
    private static final int TYPE_CREDIT_CARD = 101;
    private static final int TYPE_TITLE = 102;
    private static final int TYPE_NUMBER_FIELD = 103;
    private static final int TYPE_EXP_FIELD = 104;
    private static final int TYPE_CVC_FIELD = 105;

    /**
     * The three field items are created once and re-added on every itemsChanged, so typed text and
     * the picked date survive list rebuilds, while the card, title and divider rows are recreated
     * each time.
     */
    private final NumberFieldItem numberFieldItem = new NumberFieldItem();
    private final ExpFieldItem expFieldItem = new ExpFieldItem();
    private final CvcFieldItem cvcFieldItem = new CvcFieldItem();
    private Customer customer;

    /**
     * Holds the save action; checkDisplayingOfActionContainer shows it only while all three fields
     * are non-blank.
     */
    private final View actionContainer;

    AddCardAdapter(AccountBaseActivity activity, View recyclerView, View actionContainer, Customer customer) {
        super(activity, recyclerView);
        this.actionContainer = actionContainer;
        setCustomer(customer);
    }

    /**
     * Setting the customer rebuilds the rows; a null customer yields an empty list.
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;
        itemsChanged();
    }

    /**
     * True only when all three fields are empty (null or zero-length), unlike isValid, which needs
     * all three non-blank.
     */
    boolean isEmpty() {
        return TextUtils.isEmpty(numberFieldItem.getValue()) && TextUtils.isEmpty(expFieldItem.getValue()) && TextUtils.isEmpty(cvcFieldItem.getValue());
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Reports a cancelled result, so the caller receives no customer extra.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onSave() {
        super.onSave();
        // Month and year come from the picker's ints rather than the displayed text, so before any
        // pick both are still 0; the number is passed with the spaces the formatter inserted.
        Card card = new Card.Builder(numberFieldItem.getValue(), expFieldItem.month, expFieldItem.year, cvcFieldItem.getValue()).build();
        // Only a card that passes Stripe's local check reaches the network; otherwise a snackbar
        // shows the validation message and nothing is sent.
        if (card.validateCard()) {
            AndroidUtils.hideKeyboard(recyclerView);
            activity.showProgress();
            // Two chained calls: the card becomes a token, then the token id is added as a source.
            // Each callback runs on the main thread and continues only when ifNotProcessError
            // returns true, so a failure at either step leaves the activity open.
            apiManager.createCardToken(card)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (activity.ifNotProcessError(response, false, false)) {
                            apiManager.addSource(response.getToken().getId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response2 -> {
                                        if (activity.ifNotProcessError(response2, false, false)) {
                                            // The returned customer goes back under the "customer"
                                            // key, the same key PaymentDetailsActivity reads from
                                            // its card-management result.
                                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("customer", (Parcelable) response2.getCustomer()));
                                            activity.finish();
                                        }
                                    });
                        }
                    });
        } else {
            activity.showSnackbarMessage(activity.getString(R.string.add_card_item_validate_error));
        }
    }

    @Override
    protected void saveItem(AccountItem item) {

    }

    private void checkDisplayingOfActionContainer() {
        // Runs after every text change in any field, so the action container follows the form's
        // completeness live.
        if (isValid()) {
            AndroidUtils.show(new View[] {actionContainer});
        } else {
            AndroidUtils.hide(new View[] {actionContainer});
        }
    }

    private boolean isValid() {
        return (!AndroidUtils.isBlank(numberFieldItem.getValue())
                && !AndroidUtils.isBlank(expFieldItem.getValue())
                && !AndroidUtils.isBlank(cvcFieldItem.getValue()));
    }

    private void openExpirationDialog() {
        AndroidUtils.hideKeyboard(recyclerView);
        // The current year becomes the picker's minimum, so earlier years can't be chosen.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        new ExpirationPickerBuilder()
                .setFragmentManager(activity.getSupportFragmentManager())
                .addExpirationPickerDialogHandler((dialog, year, month) -> {
                    // Stores the numeric month and year plus their formatted text, flags the CVC
                    // item so its next bind takes focus, and rebuilds the list so that bind
                    // happens right away.
                    expFieldItem.setValue(activity, month, year);
                    cvcFieldItem.setEdit(true);
                    itemsChanged();
                })
                .setStyleResId(R.style.BetterPickersDialogFragment)
                .setMinYear(calendar.get(Calendar.YEAR))
                .show();
    }

    @Override
    protected void itemsChanged() {
        List<AccountItem> items = new ArrayList<>();
        // Order matters: position decides the view type, and each content row is followed by a
        // divider.
        if (customer != null) {
            items.add(new CreditCardItem());
            items.add(new DividerItem(false));
            items.add(new TitleItem());
            items.add(new DividerItem(false));
            items.add(numberFieldItem);
            items.add(new DividerItem(false));
            items.add(expFieldItem);
            items.add(new DividerItem(false));
            items.add(cvcFieldItem);
            items.add(new DividerItem(false));
        }
        replaceAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        AccountItem item = getItem(position);
        if (item instanceof CreditCardItem) {
            return TYPE_CREDIT_CARD;
        } else if (item instanceof TitleItem) {
            return TYPE_TITLE;
        } else if (item instanceof NumberFieldItem) {
            return TYPE_NUMBER_FIELD;
        } else if (item instanceof ExpFieldItem) {
            return TYPE_EXP_FIELD;
        } else if (item instanceof CvcFieldItem) {
            return TYPE_CVC_FIELD;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CREDIT_CARD:
                return new CreditCardItemHolder(parent);
            case TYPE_TITLE:
                return new RecyclerViewHolder(activity, parent, R.layout.activity_add_card_item_title);
            case TYPE_NUMBER_FIELD:
                return new NumberFieldItemHolder(parent);
            case TYPE_EXP_FIELD:
                return new ExpFieldItemHolder(parent);
            case TYPE_CVC_FIELD:
                return new CvcFieldItemHolder(parent);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Marker rows: they carry no value and only select a view type.
     */
    private static class CreditCardItem extends AccountItem {
    }

    private static class TitleItem extends AccountItem {
    }

    private static class NumberFieldItem extends FieldItem {
        public NumberFieldItem() {
            super(R.string.add_card_item_number);
        }
    }

    private static class ExpFieldItem extends FieldItem {
        /**
         * Numeric copies of the picked date used to build the Card; the string value is only for
         * display.
         */
        int month;
        int year;

        public ExpFieldItem() {
            super(R.string.add_card_item_exp);
        }

        public void setValue(Activity activity, int month, int year) {
            this.month = month;
            this.year = year;
            setValue(activity.getString(R.string.add_card_item_exp_format, month, year));
        }
    }

    private static class CvcFieldItem extends FieldItem {
        public CvcFieldItem() {
            super(R.string.add_card_item_cvc);
        }
    }

    private static class FieldItem extends AccountItem {
        /**
         * String resource for the row label, fixed per field type by the subclass constructors.
         */
        private int nameResId;

        public FieldItem(int nameResId) {
            this.nameResId = nameResId;
        }
    }

    private class CreditCardItemHolder extends RecyclerViewHolder {
        final TextView itemCardNumber;

        CreditCardItemHolder(ViewGroup parent) {
            super(AddCardAdapter.this.activity, parent, R.layout.include_payment_method_item_credit_card);
            itemCardNumber = (TextView) AndroidUtils.findView(getItemView(), R.id.payment_method_item_card_number);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            // Shows fixed placeholder text; the typed number is not reflected on the card picture.
            itemCardNumber.setText(R.string.add_card_cc_number);
        }
    }

    private class FieldItemHolder extends RecyclerViewHolder {
        final TextView itemName;
        final EditText itemValue;

        FieldItemHolder(ViewGroup parent) {
            super(AddCardAdapter.this.activity, parent, R.layout.activity_add_card_item_field);
            itemName = (TextView) AndroidUtils.findView(getItemView(), R.id.add_card_item_field_name);
            itemValue = (EditText) AndroidUtils.findView(getItemView(), R.id.add_card_item_field_value);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            FieldItem fieldItem = (FieldItem) item;
            itemName.setText(fieldItem.nameResId);
            itemValue.setText(item.getValue());
            // Disables long-press on the field.
            itemValue.setLongClickable(false);
            // Each change writes the text back into the bound item, so values are kept in the item
            // rather than the view, then rechecks whether the action container should be visible.
            itemValue.addTextChangedListener(new AndroidUtils.SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    item.setValue(charSequence + "");
                    checkDisplayingOfActionContainer();
                }
            });
        }
    }

    private class NumberFieldItemHolder extends FieldItemHolder {

        NumberFieldItemHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            super.onBindViewHolder(item, adapter);
            itemValue.addTextChangedListener(new AndroidUtils.SimpleTextWatcher() {
                // Guards against re-entry: clearing and appending to the Editable below fires
                // afterTextChanged again on this same watcher.
                private boolean lock;

                @Override
                public void afterTextChanged(Editable editable) {
                    if (lock) {
                        return;
                    }

                    lock = true;
                    // -1 means the cursor was at the end, where it ends up anyway after the
                    // rewrite; any other index is restored below.
                    int pos = itemValue.getSelectionStart() == editable.length() ? -1 : itemValue.getSelectionStart();
                    // Drops spaces and then every other non-digit, so pasted or already grouped
                    // text is normalised before regrouping.
                    String regex = editable.toString().replace(" ", "").trim();
                    StringBuilder digitsOnly = new StringBuilder();
                    for (int i = 0; i < regex.length(); i++) {
                        char c = regex.charAt(i);
                        if (Character.isDigit(c)) {
                            digitsOnly.append(c);
                        }
                    }

                    String digits = digitsOnly.toString();
                    digitsOnly.setLength(0);
                    // Example: the 16 digits 4242424242424242 get a space after indexes 3, 7 and
                    // 11 but not 15, giving "4242 4242 4242 4242". With 20 digits, index 18 is
                    // still appended before the loop breaks, so the 20th is dropped.
                    for (int i = 0; i < digits.length(); i++) {
                        digitsOnly.append(digits.charAt(i));
                        // At most 19 digits; a space follows every group of four unless it ends the input
                        if (i < 18) {
                            if (i % 4 == 3 && digitsOnly.length() != 1 && i != digits.length() - 1) {
                                digitsOnly.append(" ");
                            }
                        } else {
                            break;
                        }
                    }

                    editable.clear();
                    editable.append(digitsOnly);

                    // A saved index that now lies at or past the end, as after spaces were
                    // removed, is clamped to one before the end.
                    if (pos != -1) {
                        if (pos < editable.length()) {
                            itemValue.setSelection(pos);
                        } else {
                            itemValue.setSelection(editable.length() - 1);
                        }
                    }

                    lock = false;
                }
            });

            // Pressing Next opens the expiration picker instead of moving focus, since the
            // expiration field itself is not focusable.
            itemValue.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    v.clearFocus();
                    openExpirationDialog();
                    return true;
                }

                return false;
            });
        }
    }

    private class ExpFieldItemHolder extends FieldItemHolder {

        ExpFieldItemHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            super.onBindViewHolder(item, adapter);
            // The expiration text can't be typed; tapping anywhere on the row opens the picker,
            // which is the only way to set the date.
            itemValue.setEnabled(false);
            itemValue.setClickable(false);
            itemValue.setFocusable(false);

            getItemView().setOnClickListener((view) -> openExpirationDialog());
        }
    }

    private class CvcFieldItemHolder extends FieldItemHolder {
        CvcFieldItemHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            super.onBindViewHolder(item, adapter);
            // The edit flag set by the picker callback is consumed once, so later rebinds don't
            // grab focus again; the keyboard call is posted so it runs after the view is laid out.
            if (item.isEdit()) {
                itemValue.post(() -> AndroidUtils.showKeyboard(itemValue));
                itemValue.requestFocus();
                item.setEdit(false);
            }

            // Limits the CVC to 5 characters; pressing Done saves the card just like the save
            // action.
            itemValue.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
            itemValue.setOnEditorActionListener(new AndroidUtils.EditorDoneListener() {
                @Override
                protected void onDone() {
                    AddCardAdapter.this.onSave();
                }
            });
        }
    }
}
