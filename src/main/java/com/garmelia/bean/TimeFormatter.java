/*
 * Turns dates into display text and converts birthdays between the text users see and the form the
 * server uses. Relative and long forms compare against the current time. Birthdays use a localized
 * long pattern for users and a fixed US-locale year-month-day pattern for the server, both read
 * and written in UTC so a birthday does not shift by a day across time zones. Parse failures are
 * logged and come back as null rather than thrown.
 */
package com.garmelia.bean;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.garmelia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {

    private static final String TAG = "TimeFormatter";

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own server formatter instead
     * of sharing one.
     */
    private static final ThreadLocal<SimpleDateFormat> SMP_BIRTHDAY_SERVER_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return simpleDateFormat;
        }
    };

    public String formatSince(Date date, Context context) {
        if (date == null) {
            return null;
        }

        long timeSinceNow = new Date().getTime() - date.getTime();
        // The absolute value makes dates up to a minute in the future also read as just now;
        // beyond a minute either way, Android's relative time span text is used.
        if (Math.abs(timeSinceNow) < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.just_now);
        }

        return "" + DateUtils.getRelativeTimeSpanString(date.getTime());
    }

    public String formatLongSince(Context context, Date date) {
        if (date == null) {
            return null;
        }

        Date now = new Date();
        // Year, month and day are compared in UTC, while the pattern chosen below formats in the
        // default time zone.
        GregorianCalendar nowCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        nowCalendar.setTime(now);
        GregorianCalendar dateCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        dateCalendar.setTime(date);

        String time = context.getString(R.string.at);

        String datePattern;

        // Cases are tried in order: an earlier year gives month, day, year and time; an earlier
        // month in the same year, however few days back, or a day-of-month gap of seven or more
        // gives month, day and time; a gap of one to six days gives the weekday and time; anything
        // else gives only the time. For example, day 10 against day 2 of the same month is a gap
        // of 8 and picks the month-day form, while day 10 against day 9 picks the weekday form.
        // The localized "at" text is quoted so it prints literally.
        if (nowCalendar.get(Calendar.YEAR) - dateCalendar.get(Calendar.YEAR) > 0) {
            datePattern = "MMM d',' yyyy '" + time + "' h':'mma";
        } else if (nowCalendar.get(Calendar.MONTH) - dateCalendar.get(Calendar.MONTH) > 0 || nowCalendar.get(Calendar.DAY_OF_MONTH) - dateCalendar.get(Calendar.DAY_OF_MONTH) >= 7) {
            datePattern = "MMM d '" + time + "' h':'mma";
        } else {
            if (nowCalendar.get(Calendar.DAY_OF_MONTH) - dateCalendar.get(Calendar.DAY_OF_MONTH) >= 1) {
                datePattern = "EEEE '" + time + "' h':'mma";
            } else {
                datePattern = "h:mma";
            }
        }
        // The pattern depends on the case above, so a new formatter is built on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public String formatUserDob(Date date) {
        if (date == null) {
            return null;
        }
        // A fresh formatter per call, since its month names follow the current default locale.
        SimpleDateFormat dateFormat = createBirthdayFormatter();
        return dateFormat.format(date);
    }

    public String formatServerDob(Date date) {
        if (date == null) {
            return null;
        }
        return SMP_BIRTHDAY_SERVER_FORMAT.get().format(date);
    }

    public Date parseUserDob(String dob) {
        if (dob != null) {
            try {
                // The text must start with a full month name in the current default locale, then
                // day and year; otherwise the error is logged and null is returned.
                SimpleDateFormat dateFormat = createBirthdayFormatter();
                return dateFormat.parse(dob);
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return null;
    }

    public Date parseServerDob(String dob) {
        if (dob != null) {
            try {
                SimpleDateFormat dateFormat = SMP_BIRTHDAY_SERVER_FORMAT.get();
                return dateFormat.parse(dob);
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return null;
    }

    public String convertUserDobToServer(String dob) {
        // Chains the two steps: for example, a full English month name with day and year becomes a
        // four-digit year, two-digit month and two-digit day joined by dashes. Null or unparseable
        // input gives null.
        Date date = parseUserDob(dob);
        if (date == null) {
            return null;
        }
        return formatServerDob(date);
    }

    private SimpleDateFormat createBirthdayFormatter() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    public String formatSimpleDate(Date date) {
        // Formats in the default time zone and locale as weekday, abbreviated month and two-digit
        // day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMM dd", Locale.getDefault());
        return dateFormat.format(date);
    }
}
