package hc.mhis.paic.com.essclibrary.util;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenShotHelper {

    /**
     * 禁止或允许截屏：action "1" forbids screenshots and screen recording of the page, any other
     * value allows them again.
     */
    public static void applyAction(Activity activity, String action) {
        // Only the exact string "1" secures the window. Null or any other action clears the flag.
        if ("1".equals(action)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
