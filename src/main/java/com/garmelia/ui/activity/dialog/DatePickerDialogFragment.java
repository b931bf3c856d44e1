/*
 * Shows a date picker that starts on a date passed as epoch milliseconds in the arguments, or on
 * today when none is given. It reports the picked date to a listener found through
 * AndroidUtils.findListener. Both buttons end in onDateSet: the positive one through the
 * framework's OnDateSetListener call, the negative one directly with the starting date.
 */
package com.garmelia.ui.activity.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import com.garmelia.R;
import com.garmelia.utils.AndroidUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DatePickerDialogFragment extends BaseDialogFragment implements DatePickerDialog.OnDateSetListener {
    private static final String EXTRA_START_DATE = "date";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance(Locale.getDefault());
        Date date = getStartDate();
        if(date != null){
            c.setTime(date);
        }
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        // month is zero-based as in Calendar, which is what DatePickerDialog expects, so no
        // conversion is needed.
        final int day = c.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(),
                R.style.CustomDatePickerDialog,
                DatePickerDialogFragment.this,
                year, month, day) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button reports the initially shown date
                if (which == BUTTON_NEGATIVE) {
                    // No view is passed here, so onDateSet must not rely on its view parameter.
                    DatePickerDialogFragment.this.onDateSet(null, year, month, day);
                    dismiss();
                } else {
                    super.onClick(dialog, which);
                }

            }
        };
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        DatePickerDialogListener listener = AndroidUtils.findListener(this, DatePickerDialogListener.class);
        if(listener !=null){
            Calendar calendar  = Calendar.getInstance(Locale.getDefault());
            // The calendar holds the current instant. Switching to UTC before setting the fields
            // makes year, month and day apply in UTC, while hour, minute and second stay at the
            // current UTC time of day.
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            listener.onDataSetChanged(calendar.getTime());
        }

    }

    public Date getStartDate(){
        // Only show() adds this key, and only for a non-null date; without it the picker opens on
        // today.
        if(getArguments().containsKey(EXTRA_START_DATE)){
            return new Date(getArguments().getLong(EXTRA_START_DATE));
        }
        return null;
    }

    public static void show(FragmentManager fragmentManager, Date date) {
        Bundle args = new Bundle();
        if(date!=null){
            args.putLong(EXTRA_START_DATE, date.getTime());
        }
        show(fragmentManager, DatePickerDialogFragment.class, args);

    }


    public interface DatePickerDialogListener {
        void onDataSetChanged(Date date);
    }
}
