/*
 * Shows a four-field signup form (first name, last name, birth date and a four-digit SSN) as a
 * list with dividers between the fields. Field values live in four item objects that itemsChanged
 * creates on its first call; typing, a date picker or preset write into those values, and each
 * write re-runs isValid to show or hide the action container. onSave validates again, sends a
 * GetPhonesRequest through apiManager and, on the main thread, opens PhoneNumberActivity with the
 * result unless the activity reports an error. Picked dates come back through SignupActivity to
 * onDateSet.
 */
package com.garmelia.ui.activity.account;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garmelia.R;
import com.garmelia.api.GetPhonesRequest;
import com.garmelia.api.GetPhonesResult;
import com.garmelia.bean.TimeFormatter;
import com.garmelia.bean.TimeFormatter_;
import com.garmelia.ui.activity.dialog.DatePickerDialogFragment;
import com.garmelia.ui.activity.dialog.SupportedDatePickerDialog;
import com.garmelia.ui.widget.FloatLabeledEditText;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SignupItemsAdapter extends AccountItemsAdapter {

    private static final String TAG = "SignupItemsAdapter";
    /**
     * Used both as the SSN length filter and as the exact length that isValid requires.
     */
    private static final int MAX_SSN = 4;

    private static final int TYPE_ITEM_FIRST_NAME = 101;
    private static final int TYPE_ITEM_LAST_NAME = 102;
    private static final int TYPE_ITEM_DOB = 103;
    private static final int TYPE_ITEM_SSN = 104;
    /**
     * Converts birth dates between Date, the displayed text and the server form.
     */
    private final TimeFormatter timeFormatter;
    /**
     * Shown only while every field passes isValid and hidden otherwise.
     */
    private final View actionContainer;
    /**
     * Kept as a SignupActivity so it can serve as the spinner dialog's context and its date
     * listener.
     */
    SignupActivity signupActivity;

    private FirstNameItem firstNameItem;
    private LastNameItem lastNameItem;
    private DobItem dobItem;
    private SsnItem ssnItem;

    private static final String DOB_START_DATE = "1980-01-01";

    public SignupItemsAdapter(SignupActivity signupActivity, AccountBaseActivity accountBaseActivity, View recyclerView, View actionContainer) {
        super(accountBaseActivity, recyclerView);
        this.timeFormatter = TimeFormatter_.getInstance_(accountBaseActivity);
        this.actionContainer = actionContainer;
        this.signupActivity = signupActivity;
    }

    /**
     * Precondition: itemsChanged must have run, because the item fields are null until then and
     * would throw here. The date is stored as display text, not as a Date.
     */
    public void onDateSet(Date date) {
        dobItem.value = timeFormatter.formatUserDob(date);

        checkDisplayingOfActionContainer();
        itemsChanged();
    }

    /**
     * Overwrites all four values at once; like onDateSet, it needs the items created by
     * itemsChanged first.
     */
    public void preset(String firstName, String lastName, String birthday, String ssn) {
        firstNameItem.value = firstName;
        lastNameItem.value = lastName;
        dobItem.value = birthday;
        ssnItem.value = ssn;

        checkDisplayingOfActionContainer();

        itemsChanged();
    }

    @Override
    public void onSave() {
        // A tap while the form is incomplete does nothing; for example, an SSN of "123" fails the
        // length check.
        if (!isValid()) {
            return;
        }

        AndroidUtils.hideKeyboard(recyclerView);
        // The keyboard is hidden and progress shown before the request is sent.
        activity.showProgress();

        final GetPhonesRequest getPhonesRequest = new GetPhonesRequest();
        getPhonesRequest.setFirstName(firstNameItem.value);
        getPhonesRequest.setLastName(lastNameItem.value);
        // The displayed birth date is converted back into the server's form before it is sent.
        getPhonesRequest.setDob(timeFormatter.convertUserDobToServer(dobItem.value));
        getPhonesRequest.setLastFourSocial(ssnItem.value);
        apiManager
            .getPhones(getPhonesRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getPhonesResponse -> {
                // ifNotProcessError returns false when the response carries an error; the screen
                // then stays as it is.
                if (!activity.ifNotProcessError(getPhonesResponse, true)) {
                    return;
                }

                final GetPhonesResult getPhonesResult = getPhonesResponse.getGetPhonesResult();
                // The original request is attached to the result, so the next screen receives the
                // entered details along with the phone list.
                getPhonesResult.setRequest(getPhonesRequest);
                PhoneNumberActivity_
                    .intent(activity)
                    .getPhonesResult(getPhonesResult)
                    .start();
            });
    }

    private void openDatePicker() {
        AndroidUtils.hideKeyboard(recyclerView);

        // The dialog opens at the current value; an empty or unparseable value gives null and
        // falls back to the fixed start date, parsed in the server format.
        Date currentDob = timeFormatter.parseUserDob(dobItem.value);
        if (currentDob == null) {
            currentDob = timeFormatter.parseServerDob(DOB_START_DATE);
        }

        // The year, month and day are read in the default time zone and passed to the spinner
        // dialog; the fragment path gets the Date itself.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDob);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Android 7.0 gets the spinner-style dialog instead of the dialog fragment
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // signupActivity is passed both as the context and as the listener, so the chosen date
            // arrives at SignupActivity.onDateSet.
            final SupportedDatePickerDialog datePickerDialog = new SupportedDatePickerDialog(signupActivity, R.style.SpinnerDatePickerDialogTheme, signupActivity, year, month, day);
            datePickerDialog.show();
        } else {
            DatePickerDialogFragment.show(activity.getSupportFragmentManager(), currentDob);
        }
    }

    private void checkDisplayingOfActionContainer() {
        if (isValid()) {
            AndroidUtils.show2(actionContainer);
        } else {
            AndroidUtils.hide(actionContainer);
        }
    }

    /**
     * All four values must be non-blank and the SSN exactly MAX_SSN characters long: "1234"
     * passes, while "12" or an empty value fails.
     */
    private boolean isValid() {
        return !AndroidUtils.isBlank(firstNameItem.value)
            && !AndroidUtils.isBlank(lastNameItem.value)
            && !AndroidUtils.isBlank(dobItem.value)
            && !AndroidUtils.isBlank(ssnItem.value)
            && ssnItem.value.length() == MAX_SSN;
    }

    @Override
    protected void itemsChanged() {
        // The items are created once and reused on later calls, so the entered values survive
        // every rebuild of the list.
        if (firstNameItem == null) {
            firstNameItem = new FirstNameItem(activity);
            lastNameItem = new LastNameItem(activity);
            dobItem = new DobItem(activity);
            ssnItem = new SsnItem(activity);
        }

        // Final order is divider, first name, divider, last name, divider, date, divider, SSN,
        // divider: nine rows at positions 0 to 8, where the outer dividers use the false variant.
        final List<AccountItem> items = new ArrayList<>();
        items.add(new DividerItem(false));
        items.add(firstNameItem);
        items.add(new DividerItem());
        items.add(lastNameItem);
        items.add(new DividerItem());
        items.add(dobItem);
        items.add(new DividerItem());
        items.add(ssnItem);
        items.add(new DividerItem(false));

        replaceAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each field class gets its own view type in 101 to 104; dividers and anything else take
        // the parent's type.
        final AccountItem item = getItem(position);

        if (item instanceof FirstNameItem) {
            return TYPE_ITEM_FIRST_NAME;
        } if (item instanceof LastNameItem) {
            return TYPE_ITEM_LAST_NAME;
        } if (item instanceof DobItem) {
            return TYPE_ITEM_DOB;
        } if (item instanceof SsnItem) {
            return TYPE_ITEM_SSN;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM_FIRST_NAME:
                // First name uses the plain text holder; the other three add behavior on top of
                // it.
                return new SignupItemViewHolder(parent);
            case TYPE_ITEM_LAST_NAME:
                return new LastNameItemViewHolder(parent);
            case TYPE_ITEM_DOB:
                return new DobNameItemViewHolder(parent);
            case TYPE_ITEM_SSN:
                return new SsnItemViewHolder(parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    static class FirstNameItem extends SignupItem {
        FirstNameItem(Context context) {
            // Plain text with sentence capitalization and no suggestions; last name uses the same
            // flags.
            super(context.getString(R.string.signup_item_first_name), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    static class LastNameItem extends SignupItem {
        LastNameItem(Context context) {
            super(context.getString(R.string.signup_item_last_name), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    static class DobItem extends SignupItem {
        DobItem(Context context) {
            // TYPE_NULL, so the field is not set up for keyboard text input; its value comes from
            // the date picker.
            super(context.getString(R.string.signup_item_birthdate), InputType.TYPE_NULL);
        }
    }

    static class SsnItem extends SignupItem {
        SsnItem(Context context) {
            // A numeric input type, so the keyboard offers digits for the SSN.
            super(context.getString(R.string.signup_item_ssn), InputType.TYPE_CLASS_NUMBER);
        }
    }

    static class SignupItem extends AccountItem {
        SignupItem(String name, int valueInputType) {
            // Each signup field starts with a null value, which isBlank has to handle until the
            // user enters something.
            super(name, null, valueInputType, null);
        }
    }

    private class SignupItemViewHolder extends RecyclerViewHolder {
        final FloatLabeledEditText labeledEditText;

        public SignupItemViewHolder(ViewGroup parent) {
            this(parent, R.layout.include_profile_item_signup);
        }

        public SignupItemViewHolder(ViewGroup parent, int layoutResId) {
            super(SignupItemsAdapter.this.activity, parent, layoutResId);
            // The holder is marked not recyclable, so RecyclerView does not move it to another
            // position.
            setIsRecyclable(false);

            labeledEditText = (FloatLabeledEditText) AndroidUtils.findView(getItemView(), R.id.signup_item);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            labeledEditText.setHint(item.name);

            final EditText editText = labeledEditText.getEditText();
            editText.setInputType(item.valueInputType);
            // The text is set before the watcher is attached, so filling the field on bind does
            // not count as an edit.
            editText.setText(item.value);

            editText.addTextChangedListener(new AndroidUtils.SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Concatenating with "" stores the text as a String copy instead of the live
                    // CharSequence.
                    item.value = "" + s;

                    // Only the action container is updated while typing; the list is not rebuilt.
                    checkDisplayingOfActionContainer();
                }
            });
        }
    }

    private class DobNameItemViewHolder extends SignupItemViewHolder {
        private final View actionView;

        public DobNameItemViewHolder(ViewGroup parent) {
            // Uses the date layout, which adds a signup_dob view over the field.
            super(parent, R.layout.include_profile_item_signup_dob);

            actionView = AndroidUtils.findView(getItemView(), R.id.signup_dob);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            super.onBindViewHolder(item, adapter);

            // Tapping the date view opens a picker instead of editing text.
            actionView.setOnClickListener(v -> openDatePicker());
        }
    }

    private class LastNameItemViewHolder extends SignupItemViewHolder {
        public LastNameItemViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            super.onBindViewHolder(item, adapter);

            labeledEditText.getEditText().setOnEditorActionListener((v, actionId, event) -> {
                // The keyboard's Next on the last-name field clears focus and moves straight to
                // the date picker; returning true consumes the action, while any other action
                // returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    v.clearFocus();
                    openDatePicker();
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    private class SsnItemViewHolder extends SignupItemViewHolder {
        public SsnItemViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            super.onBindViewHolder(item, adapter);

            final EditText editText = labeledEditText.getEditText();
            final InputFilter[] filters = editText.getFilters();
            final List<InputFilter> newFilters = new ArrayList<>();
            // Filters already on the field are kept, and the length limit is appended after them,
            // so the field accepts at most MAX_SSN characters.
            if (filters != null) {
                Collections.addAll(newFilters, filters);
            }
            newFilters.add(new InputFilter.LengthFilter(MAX_SSN));
            editText.setFilters((InputFilter[])newFilters.toArray(new InputFilter[newFilters.size()]));

            editText.setOnEditorActionListener(new AndroidUtils.EditorDoneListener() {
                @Override
                protected void onDone() {
                    // Done on the keyboard submits the form; onSave still returns early if
                    // validation fails.
                    SignupItemsAdapter.this.onSave();
                }
            });
        }
    }
}
