package ui.video;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Text and view helpers of the video player screens.
 */
public class DurationFormatter {

    /** Milliseconds as "HH:mm:ss". */
    public static String format(int millis) {
        // Negative values count as 0, and milliseconds below a second are dropped. For example,
        // 3725999 ms is 3725 s, shown as "01:02:05". Hours do not wrap: 100 hours shows as
        // "100:00:00".
        int seconds = Math.max(millis, 0) / 1000;
        // Locale.US keeps ASCII digits whatever the device language is.
        return String.format(java.util.Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The message shown when the player reports an error in the given state. */
    public static String errorMessage(int state) {
        return "视频播放出错(" + state + ")";
    }

    /** Shows or hides the view; an animated image (the buffering indicator) runs only while shown. */
    public static void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // GONE, not INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // Only Animatable drawables are started or stopped. Other images are only shown or
            // hidden.
            if (drawable instanceof Animatable) {
                if (visible) {
                    ((Animatable) drawable).start();
                } else {
                    ((Animatable) drawable).stop();
                }
            }
        }
    }
}
