/*
 * Keeps one SimpleDateFormat per thread for each pattern, because a SimpleDateFormat instance is
 * not thread-safe. Each ThreadLocal builds its formatter lazily on a thread's first get(), through
 * initialValue calling createFormat. The localized patterns come from the default locale's short
 * styles but are rendered with US symbols. The UTC variants fix the time zone so output does not
 * depend on the device zone.
 */
package com.garmelia;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormats {

    /**
     * A caller gets this thread's shared instance, so changing its time zone or pattern affects
     * every later use on the same thread.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        // The cast assumes getDateInstance returns a SimpleDateFormat; the pattern follows the
        // default locale while names use Locale.US.
        protected SimpleDateFormat createFormat() {
            // Use the localized short date pattern.
            return new SimpleDateFormat(((SimpleDateFormat) SimpleDateFormat.getDateInstance(
                    DateFormat.SHORT)).toLocalizedPattern(), Locale.US);
        }
    };

    public static final ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            // Use the localized short time pattern.
            return new SimpleDateFormat(((SimpleDateFormat) SimpleDateFormat.getTimeInstance(
                    DateFormat.SHORT)).toLocalizedPattern(), Locale.US);
        }
    };

    public static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            // Use localized date format and time format.
            String dateFormat = ((SimpleDateFormat) SimpleDateFormat.getDateInstance(
                    DateFormat.SHORT)).toLocalizedPattern();
            String timeFormat = ((SimpleDateFormat) SimpleDateFormat.getTimeInstance(
                    DateFormat.SHORT)).toLocalizedPattern();
            // For example, if the date pattern is "M/d/yy" and the time pattern is "h:mm a", the
            // result is "M/d/yy h:mm a".
            return new SimpleDateFormat(dateFormat + " " + timeFormat, Locale.US);
        }
    };

    public static final ThreadLocal<SimpleDateFormat> dayMonthFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            // For example, the fifth of March renders as "05 Mar".
            return new SimpleDateFormat("dd MMM", Locale.US);
        }
    };

    public static final ThreadLocal<SimpleDateFormat> hourMinuteFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("HH:mm", Locale.US);
        }
    };

    public static final ThreadLocal<SimpleDateFormat> utcDateFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Without the UTC zone, an instant late in the evening west of UTC would print as the
            // previous local date.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return formatter;
        }
    };

    public static final ThreadLocal<SimpleDateFormat> utcDateTimeMillisFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            // SSS pads milliseconds to three digits, so 7 ms prints as "007".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                    Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return formatter;
        }
    };

    public static final ThreadLocal<SimpleDateFormat> utcIsoDateTimeFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            // The quoted T is a literal, and no zone suffix is written, so readers must assume
            // UTC.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return formatter;
        }
    };

    public static final ThreadLocal<SimpleDateFormat> weekdayMonthFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            // For example, "Monday, Mar 05".
            return new SimpleDateFormat("EEEE, MMM dd", Locale.US);
        }
    };

    public static final ThreadLocal<SimpleDateFormat> twelveHourFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            // For example, 15:07 renders as "3:07 PM".
            return new SimpleDateFormat("h:mm aa", Locale.US);
        }
    };

    public static final ThreadLocal<SimpleDateFormat> utcMinuteSecondFormat = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.US);
            // Used to show a millisecond duration as an epoch offset: 125000 ms is 00:02:05 GMT,
            // giving "02:05".
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00"));
            return formatter;
        }
    };

    public static final ThreadLocal<SimpleDateFormat> utcHourMinuteSecondFormat =
            new ThreadLocal() {
                @Override
                protected Object initialValue() {
                    return createFormat();
                }

                protected SimpleDateFormat createFormat() {
                    // 3725000 ms gives "01:02:05"; durations of a day or more wrap, because HH
                    // only runs to 23.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00"));
                    return formatter;
                }
            };

    /**
     * Set while the get-started, login or dashboard screen is alive, so a quick link can return to
     * it; appointmentNotificationReceived is set when an appointment push arrives.
     */
    public static boolean getStartedActive = false, loginActive = false, dashboardActive = false,
            appointmentNotificationReceived = false;

    /**
     * Builds new formatters on each call in the default locale, instead of using the thread-local
     * ones above.
     */
    public static String formatDisplay(Date date) {
        // EEEE gives the full weekday and MMM the short month name
        String format = "EEEE, MMM dd, hh:mm a";
        // For example, "Monday, Mar 05, 03:07 PM" in the device's zone.
        DateFormat outputFormat = new SimpleDateFormat(format);
        // format date/time to current timezone
        outputFormat.setTimeZone(TimeZone.getDefault());

        // round-trip the value through a UTC formatter
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSS");
        parseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        java.util.Date parsedDate = null;
        try {
            // SSSSS zero-pads milliseconds, so 123 ms formats as "00123" and parses back as 123.
            // The parsed value therefore matches the input's instant to the millisecond.
            parsedDate = parseFormat.parse(parseFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // format the result with the output pattern
        return outputFormat.format(parsedDate);

    }
}
