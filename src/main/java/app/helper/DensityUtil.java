/*
 * Both directions scale by the context's display density and round half up by adding 0.5 before
 * the int cast.
 */
package app.helper;

import android.content.Context;

/**
 * Converts between dp and pixels with the display density of the given context.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 28px at density 2.75 gives about 10.18 + 0.5, truncated to 10 dp.
        return (int) (px / scale + 0.5f);
    }
}
