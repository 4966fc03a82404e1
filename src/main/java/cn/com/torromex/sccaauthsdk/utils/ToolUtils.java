/*
 * Converts a dp value to pixels with the screen density, rounding half up: 10 dp at density 2.75
 * gives (int)(27.5 + 0.5) = 28 px.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;

/**
 * Size conversions.
 */
public class ToolUtils {

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
