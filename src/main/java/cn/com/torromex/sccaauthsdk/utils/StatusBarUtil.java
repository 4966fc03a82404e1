package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and translucency for the SDK screens.
 */
public class StatusBarUtil {

    /**
     * Paints the status bar in the given colour; a light colour gets dark status bar icons.
     */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and the
        // system-bar-background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Luma weights 0.299/0.587/0.114 against 186 of 255. White gives 255, so dark icons; pure
        // red gives about 76, so light icons stay.
        if (isLight(color)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Makes the status bar transparent so the content draws under it, with the given alpha
     * (0 = fully transparent) of black over it; needOffsetView (may be null) is moved down by the
     * status bar height so its content stays below the bar.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha runs 0..255 over black; 0 leaves the bar fully clear.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Any tag already on the view blocks the offset, so a view tagged for another purpose is
        // never moved.
        if (needOffsetView != null && needOffsetView.getTag() == null) {
            ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
            // Only margin-based params are shifted, yet the tag is set even when nothing moved.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += SccaAuthSdkUtils.getStatusBarHeight(activity);
                needOffsetView.setLayoutParams(lp);
            }
            // Marks the view so a second call does not move it again.
            needOffsetView.setTag(Boolean.TRUE);
        }
    }

    private static boolean isLight(int color) {
        double lum = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return lum > 186;
    }
}
