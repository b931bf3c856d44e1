/*
 * Turns a GetPhonesResult into account list rows: two number rows and an AlreadyHaveItem row, with
 * dividers and a gap between them. Tapping a row opens VerificationActivity. setResult stores the
 * result and rebuilds the list through itemsChanged. Number rows use holders that are never
 * recycled and that hide a row whose text is empty.
 */
package com.garmelia.ui.activity.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garmelia.R;
import com.garmelia.api.GetPhonesResult;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberItemsAdapter extends AccountItemsAdapter {

    private static final int TYPE_ITEM_NUMBER = 101;
    private static final int TYPE_ITEM_ALREADY_HAVE = 102;

    private static final String TAG = "PhoneNumberItemsAdapter";

    private GetPhonesResult getPhonesResult;

    public PhoneNumberItemsAdapter(AccountBaseActivity activity, View emptyView) {
        super(activity, emptyView);
    }

    public void setResult(GetPhonesResult getPhonesResult) {
        this.getPhonesResult = getPhonesResult;
        itemsChanged();
    }

    protected void itemsChanged() {
        // A null result leaves the current items untouched.
        if (getPhonesResult == null)
            return;

        boolean isPrimaryPhoneSet = !TextUtils.isEmpty(getPhonesResult.getPrimaryPhone());
        boolean isSecondaryPhoneSet = !TextUtils.isEmpty(getPhonesResult.getSecondaryPhone());

        List<AccountItem> items = new ArrayList<>();

        // The dividers depend on which phones are set. With both set the list is divider, primary,
        // divider, secondary, divider, gap, divider, already-have, divider (9 items); with neither
        // set it shrinks to primary, secondary, gap, divider, already-have, divider (6 items).
        if (isPrimaryPhoneSet) {
            items.add(new DividerItem(false));
        }
        // Added even when the number is empty or null; the holder then hides that row.
        items.add(new NumberItem(getPhonesResult.getPrimaryPhone()));

        if (isPrimaryPhoneSet) {
            items.add(new DividerItem(false));
        }
        items.add(new NumberItem(getPhonesResult.getSecondaryPhone()));

        if (isSecondaryPhoneSet) {
            items.add(new DividerItem(false));
        }
        items.add(new GapItem());
        items.add(new DividerItem(false));
        items.add(new AlreadyHaveItem(activity));
        items.add(new DividerItem(false));

        // replaceAll swaps in the new list, and the view is then told that everything changed.
        replaceAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        AccountItem item = getItem(position);

        if (item instanceof NumberItem) {
            return TYPE_ITEM_NUMBER;
        } else if (item instanceof AlreadyHaveItem) {
            return TYPE_ITEM_ALREADY_HAVE;
        }
        // Dividers and gaps use the base adapter's view types.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM_NUMBER: {
                return new NumberItemViewHolder(parent);
            }
            case TYPE_ITEM_ALREADY_HAVE: {
                return new NumberItemViewHolder(parent);
            }
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    static class NumberItem extends AccountItem {

        NumberItem(String number) {
            // Only the name carries data; the other AccountItem arguments are left empty.
            super(number, null, 0, null);
        }
    }

    static class AlreadyHaveItem extends NumberItem {

        AlreadyHaveItem(Context context) {
            super(context.getString(R.string.phone_number_item_already_have));
        }

    }

    private class NumberItemViewHolder extends RecyclerViewHolder {

        final EditText valueEditText;

        final View rowView;
        final View containerView;

        public NumberItemViewHolder(ViewGroup parent) {
            super(activity, parent, R.layout.include_profile_item_phone_number);
            // Holders are never reused, so each bind starts from a freshly inflated row; bind
            // never resets visibility or text itself.
            setIsRecyclable(false);

            containerView = getItemView();

            valueEditText = (EditText) AndroidUtils.findView(getItemView(), R.id.phone_number_item_value);
            rowView = AndroidUtils.findView(getItemView(), R.id.phone_number_item_row);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {

            // An empty or null name hides the row but keeps its space, since it is set INVISIBLE
            // rather than GONE.
            if (TextUtils.isEmpty(item.name)) {
                containerView.setVisibility(View.INVISIBLE);
            } else {
                valueEditText.setText(item.name);
            }

            rowView.setOnClickListener(v -> {
            	// The AlreadyHaveItem row passes a null phone and a number row passes its own
            	// number; in both cases the full result is sent along.
            	String phone = item instanceof AlreadyHaveItem ? null : item.name;
                VerificationActivity_.intent(outerAdapter().activity).getPhonesResult(outerAdapter().getPhonesResult).phone(phone).start();
            });
        }

        private PhoneNumberItemsAdapter outerAdapter() {
            // Gives the click lambda the enclosing adapter, for its activity and its result.
            return PhoneNumberItemsAdapter.this;
        }
    }

}
