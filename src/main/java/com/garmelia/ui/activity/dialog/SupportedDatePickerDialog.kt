package com.garmelia.ui.activity.dialog

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.DatePicker
import com.garmelia.R
import java.util.Calendar

/**
 * A simple dialog containing an {@link android.widget.DatePicker}.
 */
class SupportedDatePickerDialog : AlertDialog, DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    interface OnDateSetListener {

        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11)

         * @param dayOfMonth The day of the month that was set.
         */
        fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    val datePicker: DatePicker
    private var dateSetListener: OnDateSetListener? = null
    /**
     * Month values throughout this class are 0-11, for example 0 for January and 11 for December.
     */
    private var year: Int = 0
    private var monthOfYear: Int = 0
    private var dayOfMonth: Int = 0

    /**
     * @param context The context the dialog is to run in.
     */
    constructor(context: Context) : this(context, 0) {
    }

    /**
     * @param context The context the dialog is to run in.
     * *
     * @param theme the theme to apply to this dialog
     */
    constructor(context: Context, theme: Int) : this(context, theme, null, Calendar.getInstance(), -1, -1, -1) {
    }

    /**
     * @param context The context the dialog is to run in.
     * *
     * @param dateSetListener How the parent is notified that the date is set.
     * *
     * @param calendar The initial date to set the dialog to.
     */
    constructor(context: Context, dateSetListener: OnDateSetListener, calendar: Calendar) : this(context, 0, dateSetListener, calendar) {
    }

    /**
     * @param context The context the dialog is to run in.
     * *
     * @param theme the theme to apply to this dialog
     * *
     * @param dateSetListener How the parent is notified that the date is set.
     * *
     * @param calendar The initial date to set the dialog to.
     */
    constructor(
            context: Context,
            theme: Int,
            dateSetListener: OnDateSetListener,
            calendar: Calendar) : this(context, theme, dateSetListener, calendar, -1, -1, -1) {
    }

    /**
     * @param context The context the dialog is to run in.
     * *
     * @param dateSetListener How the parent is notified that the date is set.
     * *
     * @param year The initial year of the dialog.
     * *
     * @param monthOfYear The initial month of the dialog.
     * *
     * @param dayOfMonth The initial day of the dialog.
     */
    constructor(
            context: Context,
            dateSetListener: OnDateSetListener, year: Int, monthOfYear: Int, dayOfMonth: Int) : this(context, 0, dateSetListener, year, monthOfYear, dayOfMonth) {
    }

    /**
     * @param context The context the dialog is to run in.
     * *
     * @param theme the theme to apply to this dialog
     * *
     * @param dateSetListener How the parent is notified that the date is set.
     * *
     * @param year The initial year of the dialog.
     * *
     * @param monthOfYear The initial month of the dialog.
     * *
     * @param dayOfMonth The initial day of the dialog.
     */
    constructor(
            context: Context, theme: Int,
            dateSetListener: OnDateSetListener,
            year: Int, monthOfYear: Int, dayOfMonth: Int): this(context, theme, dateSetListener, null, year, monthOfYear, dayOfMonth) {
    }

    /**
     * Every public constructor ends up here. When calendar is non-null it overrides year,
     * monthOfYear and dayOfMonth, so the -1 placeholders passed with a calendar are never shown.
     */
    private constructor(
            context: Context, theme: Int,
            dateSetListener: OnDateSetListener?,
            calendar: Calendar?,
            year: Int, monthOfYear: Int, dayOfMonth: Int): super(context, resolveDialogTheme(context, theme)) {

        this.dateSetListener = dateSetListener
        this.year = year
        this.monthOfYear = monthOfYear
        this.dayOfMonth = dayOfMonth

        // getContext() returns the context wrapped with the resolved dialog theme, so the picker
        // is inflated with that theme rather than the caller's.
        val themeContext = getContext()
        val layoutInflater = LayoutInflater.from(themeContext)
        val view = layoutInflater.inflate(R.layout.view_date_picker, null) as DatePicker
        datePicker = view

        // This must run before datePicker.init so the picker starts on the calendar's date;
        // Calendar.MONTH is 0-based, matching DatePicker.
        if (calendar != null) {
            this.year = calendar.get(Calendar.YEAR)
            this.monthOfYear = calendar.get(Calendar.MONTH)
            this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        }

        datePicker.init(this.year, this.monthOfYear, this.dayOfMonth, this)

        setView(datePicker)
        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getString(android.R.string.ok), this)
        setButton(DialogInterface.BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel), this)
    }

    /**
     * Re-inits the picker with the date it just reported and registers this dialog as its listener
     * again.
     */
    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        datePicker.init(year, monthOfYear, dayOfMonth, this)
    }

    fun setOnDateSetListener(listener: OnDateSetListener) {
        this.dateSetListener = listener
    }

    /**
     * The listener is told only on the positive button, with the date read from the picker, not
     * from the stored fields. AlertDialog buttons dismiss the dialog after this handler runs.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                if (dateSetListener != null) {
                    // Clearing focus forces the dialog to commit any pending
                    // changes, e.g. typed text in a NumberPicker.
                    datePicker.clearFocus()
                    dateSetListener!!.onDateSet(
                            datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
                }
            }
            // Cancelling runs any cancel listener; onDateSet is not called.
            DialogInterface.BUTTON_NEGATIVE -> cancel()
        }
    }

    /**
     * Sets the current date.

     * @param year The date year.
     * *
     * @param monthOfYear The date month.
     * *
     * @param dayOfMonth The date day of month.
     */
    fun updateDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        datePicker.updateDate(year, monthOfYear, dayOfMonth)
    }

    /**
     * Stores the date the picker currently shows, so a date the user changed survives recreation.
     */
    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()
        state.putInt(YEAR, datePicker.year)
        state.putInt(MONTH, datePicker.month)
        state.putInt(DAY, datePicker.dayOfMonth)
        return state
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without these keys would init the
     * picker to year 0, January, day 0.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val year = savedInstanceState.getInt(YEAR)
        val month = savedInstanceState.getInt(MONTH)
        val day = savedInstanceState.getInt(DAY)
        datePicker.init(year, month, day, this)
    }
    companion object {
        private val YEAR = "year"
        private val MONTH = "month"
        private val DAY = "day"

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun resolveDialogTheme(context: Context, theme: Int): Int {
            // A theme of 0 means take datePickerDialogTheme from the context's theme; that
            // attribute exists from Lollipop on. Any non-zero theme is used unchanged.
            if (theme == 0) {
                val outValue = TypedValue()
                context.theme.resolveAttribute(android.R.attr.datePickerDialogTheme, outValue, true)
                return outValue.resourceId
            } else {
                return theme
            }
        }
    }
}
