/*
 * Tints the status-bar area, or fills it with an image, by appending a view to the activity's
 * content container. The view's height comes from the platform's status_bar_height dimension. On
 * SDK levels below 19 both methods do nothing.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 状态栏修改工具类
 */
public class StatusBarUtil2 {

    private static final int MATCH_PARENT = -1;

    /**
     * ARGB black with alpha 0x20, a faint translucent shade.
     */
    private static final int SHADE_COLOR = 0x20000000;

    /**
     * 使用默认状态栏颜色
     */
    public static void addStatusBarTint(Activity  activity) {
        addStatusBarColor(activity, MATCH_PARENT);
    }

    /**
     * 自定义颜色
     * @param color 状态栏颜色，-1 表示使用默认颜色
     */
    public static void addStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            int statusColor = SHADE_COLOR;
            ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
            // -1 doubles as the request for the default shade, so opaque white (0xFFFFFFFF, which
            // equals -1) cannot be chosen and yields the shade instead.
            statusColor = (color == MATCH_PARENT) ? statusColor : color;
            View decorView = new View(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, getStatusBarHeight(activity));
            decorView.setBackgroundColor(statusColor);
            // Each call adds one more view; earlier ones stay in the container.
            decor.addView(decorView, layoutParams);
        }
    }

    /**
     *
     * 自定义图片
     * @param image 背景图片资源
     */
    public static void addStatusBarImage(Activity activity, int image) {
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
            ImageView decorView = new ImageView(activity);
            decorView.setAdjustViewBounds(true);
            decorView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, getStatusBarHeight(activity));
            decorView.setBackgroundResource(image);
            decor.addView(decorView, layoutParams);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is absent, leaving the height, and so the
        // added view, at 0 pixels.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
