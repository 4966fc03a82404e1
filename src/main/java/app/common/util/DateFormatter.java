package app.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps for display. A null timestamp gives an empty string.
 */
public class DateFormatter {

    /** Date only, as the news lists show it. */
    public static String format(Long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** Date and time to the minute. */
    public static String formatTime(Long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String format(Long time, String pattern) {
        if (time == null) {
            return "";
        }
        // A new formatter on each call because SimpleDateFormat is not thread-safe; the time is
        // shown in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
