/*
 * Runs the signup form screen on top of the shared account screen. It inflates the signup bottom
 * bar, wires the next button to the adapter's save and forwards dates from either date-picker
 * callback into the adapter, which holds the form state.
 */
package com.garmelia.ui.activity.account;

import android.widget.DatePicker;

import com.garmelia.R;
import com.garmelia.ui.activity.dialog.DatePickerDialogFragment;
import com.garmelia.ui.activity.dialog.SupportedDatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SignupActivity
    extends AccountBaseActivity<SignupItemsAdapter>
    implements DatePickerDialogFragment.DatePickerDialogListener, SupportedDatePickerDialog.OnDateSetListener {

    @Override
    protected SignupItemsAdapter createAdapter() {
        return new SignupItemsAdapter(this, this, find(R.id.profile_items_container), find(R.id.signup_action_container));
    }

    @Override
    protected void afterViews() {
        bottomStubView.setLayoutResource(R.layout.activity_signup_bottom);
        bottomStubView.inflate();

        super.afterViews();

        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_colorPrimaryDark));
        // The lambda reads the adapter field at click time, not when the listener is attached.
        find(R.id.next_btn).setOnClickListener(view -> adapter.onSave());
    }

    @Override
    public void onDataSetChanged(Date date) {
        adapter.onDateSet(date);
    }

    @Override
    protected void onShake() {
        // On a shake every field is filled with fixed sample values; preset then shows the action
        // container if they pass validation.
        adapter.preset("Jane", "Doe", "January 1, 1980", "1111");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Builds a Date from the spinner dialog's fields in UTC. The month is zero-based, as
        // DatePicker supplies it (0 is January). The time-of-day fields keep the current clock
        // values, since only year, month and day are set.
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        adapter.onDateSet(calendar.getTime());
    }

    @Override
    protected int getToolbarTitleId() {
        return R.string.signup_title;
    }

    @Override
    protected int getTopLabelId() {
        return R.string.signup_label;
    }

    @Override
    protected boolean needCheckSessionValidity() {
        // Returns false, so the base class is told not to check session validity on this screen.
        return false;
    }

    @Override
    protected boolean showHiddenFeatures() {
        return true;
    }
}
