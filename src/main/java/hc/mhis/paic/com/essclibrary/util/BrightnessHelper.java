package hc.mhis.paic.com.essclibrary.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

public class BrightnessHelper {

    /**
     * 设置当前页面亮度。A value from 0 to 1 is used as is, a larger one is read on the 0-255 scale;
     * an empty, negative or unreadable value gives the screen back to the system brightness.
     */
    public static void setBrightness(String brightness, Activity activity) {
        // BRIGHTNESS_OVERRIDE_NONE gives control back to the system brightness.
        float value = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        if (!TextUtils.isEmpty(brightness)) {
            try {
                float asked = Float.parseFloat(brightness.trim());
                // e.g. "128" gives about 0.5, "300" is capped at 255 and gives 1.0, and "0.8" is
                // used as is; "NaN" fails both tests and keeps the system value.
                if (asked > 1) {
                    value = Math.min(asked, 255f) / 255f;
                } else if (asked >= 0) {
                    value = asked;
                }
            } catch (NumberFormatException e) {
                value = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            }
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value;
        // Changes only this activity's window, not the system setting.
        activity.getWindow().setAttributes(lp);
    }
}
