/*
 * Turns a Customer into the rows of the account list: a summary row for the default card, one row
 * per saved card, and an add-card row, separated by divider and gap items. Every call to
 * setCustomer rebuilds the whole row list. Tapping a card that is not the default asks the API to
 * make it the default and then loads the returned customer. Tapping the add row hands off to
 * PaymentMethodActivity's add-card flow.
 */
package com.garmelia.ui.activity.payments;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Customer;
import com.garmelia.api.Source;
import com.garmelia.ui.activity.account.AccountBaseActivity;
import com.garmelia.ui.activity.account.AccountItemsAdapter;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.ui.widget.Typeface;
import com.garmelia.utils.AndroidUtils;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

class PaymentMethodAdapter
        extends AccountItemsAdapter
{
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. Any other id
     * falls through to the base adapter.
     */
    private final static int TYPE_CARD = 101;
    private final static int TYPE_ADD_CARD = 102;
    private final static int TYPE_CREDIT_CARD = 103;

    /**
     * The customer that the rows are built from. The activity reads it back through getCustomer
     * when it finishes.
     */
    private Customer customer;

    PaymentMethodAdapter( AccountBaseActivity activity, View saveTopContainerView, Customer customer ) {
        super(activity, saveTopContainerView);
        setCustomer(customer);
    }

    public void setCustomer( Customer customer ) {
        this.customer = customer;
        // Rebuilds the rows immediately, so each customer change is reflected without any other
        // call.
        itemsChanged();
    }

    public Customer getCustomer() {
        return customer;
    }

    @Override
    protected void itemsChanged() {
        // Row order for two sources: summary, divider, card, divider, card, divider, gap, divider,
        // add, divider, which is 10 rows. With a null or empty sources array there are 5 rows:
        // summary, gap, divider, add, divider.
        List<AccountItem> newItems = new ArrayList<>();

        // A null customer gives an empty list, so the add-card row is not shown either.
        if (customer != null) {

            // The summary row always comes first, even when the default source is null; its holder
            // then shows the empty-card text.
            newItems.add(new CreditCardItem(customer.getDefaultSourceEntity()));
            Source[] sources = customer.getSourcesArray();

            if (sources != null) {

                for (int i = 0, l = sources.length; i < l; i++) {

                    // A divider before the first card separates it from the summary row. Each card
                    // is then followed by its own divider.
                    if (i == 0) {
                        newItems.add(new DividerItem(false));
                    }

                    newItems.add(new CardItem(sources[i]));
                    newItems.add(new DividerItem(false));
                }
            }

            newItems.add(new GapItem());
            newItems.add(new DividerItem(false));
            newItems.add(new AddCardItem());
            newItems.add(new DividerItem(false));
        }

        // Replaces the full list and then redraws all of it, since rows are not diffed.
        replaceAll(newItems);

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType( int position ) {
        AccountItem item = getItem(position);

        // CreditCardItem is checked before CardItem because it is a subclass. Reversing the checks
        // would draw the summary row as an ordinary card row.
        if (item instanceof CreditCardItem) {
            return TYPE_CREDIT_CARD;
        } else if (item instanceof CardItem) {
            return TYPE_CARD;
        } else if (item instanceof AddCardItem) {
            return TYPE_ADD_CARD;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        switch (viewType) {
            case TYPE_CREDIT_CARD:
                return new PaymentMethodCreditCardItemHolder(parent);
            case TYPE_CARD:
                return new PaymentMethodCardItemHolder(parent);
            case TYPE_ADD_CARD:
                return new PaymentMethodAddItemHolder(parent);
        }

        // Dividers, gaps and any other base items use the base adapter's holders.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void saveItem( AccountItem item ) {

    }

    private void onSetDefaultSource( Source source ) {
        // When the tapped card is already the default, the rows are only rebuilt and no request is
        // sent.
        if (customer.isDefaultSource(source)) {
            itemsChanged();
        } else {
            activity.showProgress();
            // The progress indicator is shown before the request. The response is handled on the
            // main thread so the adapter can touch its views.
            apiManager.setDefaultSource(source.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Only a response that ifNotProcessError accepts replaces the customer.
                        // Otherwise the current customer is kept.
                        if (activity.ifNotProcessError(response, true, false)) {
                            setCustomer(response.getCustomer());
                            notifyDataSetChanged();
                        }
                    });
        }
    }

    private void onAddNewCard() {
        // The add-card flow only starts when the hosting activity is a PaymentMethodActivity. In
        // any other host the tap does nothing.
        if (activity instanceof PaymentMethodActivity) {
            ((PaymentMethodActivity) activity).onAddNewCard();
        }
    }

    class PaymentMethodCardItemHolder
            extends RecyclerViewHolder
    {
        final ImageView itemIcon;
        final TextView itemName;
        final ImageView itemImage;

        PaymentMethodCardItemHolder(ViewGroup parent) {
            // Inflates the shared payment method row layout. The add-card holder reuses this
            // constructor and these views.
            super(activity, parent, R.layout.include_payment_method_item);

            itemIcon = AndroidUtils.findView(getItemView(), R.id.payment_method_item_icon);
            itemName = AndroidUtils.findView(getItemView(), R.id.payment_method_item_name);
            itemImage = AndroidUtils.findView(getItemView(), R.id.payment_method_item_image);
        }

        @Override
        public void onBindViewHolder( AccountItem item, RecyclerAdapter adapter ) {
            CardItem cardItem = (CardItem) item;
            int iconResId;
            int colorResId;

            // The default card is drawn with the green icon and text and shows the extra image.
            // Every other card is drawn light on white, with the image hidden.
            if (customer != null && customer.isDefaultSource(cardItem.source)) {
                iconResId = R.drawable.ic_card_green;
                colorResId = R.color.green;
                AndroidUtils.show(itemImage);
            } else {
                iconResId = R.drawable.ic_card_light;
                colorResId = android.R.color.white;
                AndroidUtils.hide(itemImage);

                // Only cards that are not the default get a tap handler that requests a default
                // change.
                getItemView().setOnClickListener(view -> outerAdapter().onSetDefaultSource(cardItem.source));
            }

            itemIcon.setImageResource(iconResId);

            itemName.setTextColor(ContextCompat.getColor(activity, colorResId));

            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(cardItem.source.getBrand()).append(" ");

            // Only the "ending" label is drawn in the light font
            int start = sb.length();
            sb.append(activity.getString(R.string.payment_method_card_ending));
            int end = sb.length();

            sb.append(" ").append(activity.getString(R.string.payment_method_card_ending_digits, cardItem.source.getLast4()));
            // INCLUSIVE_EXCLUSIVE keeps the light font on the label only, ending before the space
            // and digits.
            sb.setSpan(new Typeface.FontSpan(Typeface.TRADE_GOTHIC_LT_LIGHT.getTypeface(activity)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            itemName.setText(sb);
        }

        private PaymentMethodAdapter outerAdapter() {
            return PaymentMethodAdapter.this;
        }
    }

    /**
     * Reuses the card row layout and views, but replaces the binding with a fixed icon, a label
     * and the add-card tap handler.
     */
    private class PaymentMethodAddItemHolder
            extends PaymentMethodCardItemHolder
    {
        PaymentMethodAddItemHolder( ViewGroup parent ) {
            super(parent);
        }

        @Override
        public void onBindViewHolder( AccountItem item, RecyclerAdapter adapter ) {
            itemIcon.setImageResource(R.drawable.ic_add_card);
            itemName.setText(R.string.payment_method_add_card);

            getItemView().setOnClickListener(view -> outerAdapter().onAddNewCard());
        }

        private PaymentMethodAdapter outerAdapter() {
            return PaymentMethodAdapter.this;
        }
    }

    private class PaymentMethodCreditCardItemHolder
            extends RecyclerViewHolder
    {
        final TextView itemCardNumber;

        PaymentMethodCreditCardItemHolder( ViewGroup parent ) {
            super(activity, parent, R.layout.include_payment_method_item_credit_card);

            itemCardNumber = AndroidUtils.findView(getItemView(), R.id.payment_method_item_card_number);
        }

        @Override
        public void onBindViewHolder( AccountItem item, RecyclerAdapter adapter ) {
            CreditCardItem creditCardItem = (CreditCardItem) item;
            // A null default source shows the empty-card text. Otherwise the last four digits are
            // formatted into the number text.
            String text = creditCardItem.source == null
                    ? activity.getString(R.string.payment_method_cc_empty)
                    : activity.getString(R.string.payment_method_cc_number, creditCardItem.source.getLast4());

            itemCardNumber.setText(text);
        }
    }

    private static class AddCardItem
            extends AccountItem
    {
    }

    /**
     * A separate subclass only so getItemViewType can send the default-card summary to its own
     * holder. It still carries the source like a card row.
     */
    private static class CreditCardItem
            extends CardItem
    {
        public CreditCardItem( Source source ) {
            super(source);
        }
    }

    /**
     * Holds the source that a row draws and that a tap on the row passes to onSetDefaultSource.
     */
    private static class CardItem
            extends AccountItem
    {
        final Source source;

        public CardItem( Source source ) {
            this.source = source;
        }
    }

}
