/*
 * RecyclerView adapter for account detail rows: plain editable items, read-only items, dividers
 * and gaps, each mapped to a view type by its class. The constructor attaches the adapter to
 * profile_items_list in the given root view. Editing is state kept on the items. Tapping a row's
 * edit button ends any other edit, copies value into changedValue and marks the row. A full rebind
 * then shows the edit field, opens the keyboard and switches the activity's toolbar to
 * cancel/save. Typed text lands in changedValue, subclasses define saving through saveItem, and
 * cancel only clears the flag.
 */
package com.garmelia.ui.activity.account;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.AndroidUtils.EditorDoneListener;
import com.garmelia.utils.AndroidUtils.SimpleTextWatcher;

public abstract class AccountItemsAdapter extends RecyclerAdapter<AccountItemsAdapter.AccountItem> {

    private static final String TAG = "AccountItemsAdapter";

    private static final int TYPE_DIVIDER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ITEM_READONLY = 2;
    private static final int TYPE_GAP = 3;

    protected final AccountBaseActivity activity;
    protected final AuthManager authManager;
    protected final ApiManager apiManager;
    protected final RecyclerView recyclerView;

    /**
     * value is the saved text. changedValue holds the text being typed and is shown only while
     * isEdit is true.
     */
    public static class AccountItem {
        String name;

        String value;
        String changedValue;

        /**
         * Applied to the edit field on each bind. ReadOnlyItem passes TYPE_NULL.
         */
        int valueInputType = InputType.TYPE_CLASS_TEXT;
        boolean isEdit = false;

        Object setter;

        public AccountItem() {
        }

        public AccountItem(String name, String value, int valueInputType, Object setter) {
            this.name = name;
            this.value = value;
            this.valueInputType = valueInputType;
            this.setter = setter;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }
    }

    public static class DividerItem extends AccountItem {
        /**
         * When false, the divider is shown without its margin view. The no-argument constructor
         * uses true.
         */
        boolean displayMargin;

        public DividerItem() {
            this(true);
        }

        public DividerItem(boolean displayMargin) {
            this.displayMargin = displayMargin;
        }
    }

    protected static class ReadOnlyItem extends AccountItem {
        public ReadOnlyItem(String name, String value) {
            super(name, value, InputType.TYPE_NULL, null);
        }
    }

    /**
     * Carries no data of its own; only its class selects TYPE_GAP.
     */
    public static class GapItem extends AccountItem {

    }

    private class DividerViewHolder extends RecyclerViewHolder {

        private final View marginView;

        public DividerViewHolder(ViewGroup parent) {
            super(activity, parent, R.layout.include_profile_item_divider);

            marginView = AndroidUtils.findView(getItemView(), R.id.profile_item_divider_margin);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            boolean displayMargin = ((DividerItem) item).displayMargin;

            if (displayMargin) {
                AndroidUtils.show2(marginView);
            } else {
                AndroidUtils.hide(marginView);
            }
        }
    }

    protected class ItemViewHolder extends RecyclerViewHolder {

        final TextView nameView;
        final EditText valueView;
        final TextView valueTextView;
        final View editButton;

        public ItemViewHolder(ViewGroup parent) {
            super(activity, parent, R.layout.include_profile_item);

            // Tells RecyclerView not to recycle this holder, so each holder keeps the listeners
            // that onBindOtherViewHolder added to it.
            setIsRecyclable(false);

            nameView = AndroidUtils.findView(getItemView(), R.id.profile_item_name);
            valueView = AndroidUtils.findView(getItemView(), R.id.profile_item_value_edit);
            valueTextView = AndroidUtils.findView(getItemView(), R.id.profile_item_value_view);
            editButton = AndroidUtils.findView(getItemView(), R.id.profile_item_edit);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            // Read-only rows, and the row being edited, show no edit button.
            if (item instanceof ReadOnlyItem || item.isEdit == true) {
                AndroidUtils.hide(editButton);
            } else {
                AndroidUtils.show2(editButton);
            }

            nameView.setText(item.name);
            // Example: value "Ann" and typed text "Anna". While editing, the row shows "Anna".
            // After a cancel, isEdit is false and "Ann" is shown again, even though changedValue
            // still holds "Anna".
            String shownValue = item.isEdit && item.changedValue != null ? item.changedValue : item.value;
            valueView.setText(shownValue);
            valueTextView.setText(shownValue);

            if (item.isEdit == true) {
                AndroidUtils.show2(valueView);
                AndroidUtils.hide(valueTextView);
            } else {
                AndroidUtils.hide(valueView);
                AndroidUtils.show2(valueTextView);
            }

            // Read-only rows get TYPE_NULL here, so their field takes no typing.
            valueView.setInputType(item.valueInputType);

            onBindOtherViewHolder(item, adapter);
        }

        void onBindOtherViewHolder(AccountItem item, RecyclerAdapter adapter) {
            if (item.isEdit == true) {
                // Open the keyboard once the field is laid out
                valueView.post(() -> AndroidUtils.showKeyboard(valueView));
                // Focus is taken right away, while the posted keyboard call runs later on the UI
                // thread.
                valueView.requestFocus();

                activity.setToolbarCancelSaveActionMode();

                valueView.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        // Concatenation stores the text as a String, not as the field's live
                        // CharSequence.
                        item.changedValue = "" + charSequence;
                        valueTextView.setText(charSequence);
                    }
                });

                valueView.setOnEditorActionListener(new EditorDoneListener() {
                    @Override
                    protected void onDone() {
                        // The keyboard's done action takes the same save path as the activity's
                        // onSave.
                        AccountItemsAdapter.this.onSave();
                    }
                });
            }

            editButton.setOnClickListener(view -> {
                // Passing false leaves the toolbar and keyboard as they are, since a new edit
                // starts right after this.
                onCancel(false);

                // Editing starts from the shown value, so saving untouched text changes nothing.
                item.changedValue = item.value;
                item.isEdit = true;
                // Needs a full rebind, because both the old edit row and the new one change.
                adapter.notifyDataSetChanged();
            });
        }
    }

    public AccountItemsAdapter(AccountBaseActivity activity, View rootView) {
        this.activity = activity;

        authManager = AuthManager_.getInstance_(activity);
        apiManager = ApiManager_.getInstance_(activity);

        recyclerView = AndroidUtils.findView(rootView, R.id.profile_items_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(this);

        // Called from this constructor, so a subclass override runs before that subclass's own
        // field initializers and constructor body.
        itemsChanged();
    }

    protected void itemsChanged() {

    }

    public boolean isInEditMode() {
        return getItemInEditMode() != null;
    }

    public void onCancel() {
        onCancel(true);
    }

    /**
     * Clears only the flag; value and changedValue are left untouched. Passing true also restores
     * the normal toolbar and hides the keyboard.
     */
    public void onCancel(boolean setNonActionMode) {
        AccountItem item = getItemInEditMode();
        if (item != null) {
            item.isEdit = false;

            if (setNonActionMode) {
                activity.setToolbarNormalActionMode();
                AndroidUtils.hideKeyboard(recyclerView);
            }

            notifyDataSetChanged();
        }
    }

    protected void saveItem(AccountItem item) {

    }

    /**
     * Does nothing when no row is being edited. Otherwise it hands the row to saveItem, which does
     * nothing by default.
     */
    public void onSave() {
        AccountItem item = getItemInEditMode();
        if (item != null) {
            saveItem(item);
        }
    }

    /**
     * Linear scan that returns the first row with isEdit set. Because the edit button cancels any
     * current edit first, that path leaves at most one such row.
     */
    public AccountItem getItemInEditMode() {
        for (int i = 0; i < getItemCount(); i++) {
            AccountItem item = getItem(i);
            if (item.isEdit == true) {
                return item;
            }
        }

        return null;
    }

    /**
     * The three checked classes are siblings, so the order of the checks does not matter. Any
     * other AccountItem becomes TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        AccountItem item = getItem(position);

        if (item instanceof ReadOnlyItem) {
            return TYPE_ITEM_READONLY;
        }

        if (item instanceof DividerItem) {
            return TYPE_DIVIDER;
        }

        if (item instanceof GapItem) {
            return TYPE_GAP;
        }

        return TYPE_ITEM;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        switch (position) {
            case TYPE_DIVIDER:
                return new DividerViewHolder(parent);

            case TYPE_ITEM_READONLY:
                return new ItemViewHolder(parent);

            case TYPE_GAP:
                return new RecyclerViewHolder(activity, parent, R.layout.include_profile_item_gap);
        }

        return new ItemViewHolder(parent);
    }

}
