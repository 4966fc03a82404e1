/*
 * format builds a new SimpleDateFormat in Locale.CHINA on each call, so no formatter instance is
 * shared between calls. The dp helpers delegate to DensityUtil.dip2px.
 */
package app.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and dp conversion used by the lists and camera screens.
 */
public class DateUtil {

    /**
     * time is epoch milliseconds; an invalid pattern makes SimpleDateFormat throw
     * IllegalArgumentException.
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
