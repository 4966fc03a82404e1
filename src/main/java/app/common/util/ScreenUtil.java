package app.common.util;

import android.content.Context;

public class ScreenUtil {

    /** Width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        // The width in the current orientation, so it swaps with the height when the device
        // rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
