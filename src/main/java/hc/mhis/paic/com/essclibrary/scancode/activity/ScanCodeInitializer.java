package hc.mhis.paic.com.essclibrary.scancode.activity;

import android.app.Application;
import android.util.DisplayMetrics;

import com.journeyapps.barcodescanner.Size;

/**
 * 扫码模块初始化：sizes the scan frame from the screen once, for every CaptureFragment after it.
 */
public class ScanCodeInitializer {

    private static Size framingSize;

    /**
     * The scan frame is a square two thirds of the screen's shorter side. A null application (the
     * SDK used before ESSCSdk.init) leaves the scanner's own default frame.
     */
    public static void init(Application application) {
        if (application == null) {
            return;
        }
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // e.g. a 1080x1920 screen gives a 720x720 frame.
        int side = Math.min(dm.widthPixels, dm.heightPixels) * 2 / 3;
        // A zero side keeps the earlier frame, or the scanner's default if there was none.
        if (side > 0) {
            framingSize = new Size(side, side);
        }
    }

    static Size getFramingSize() {
        return framingSize;
    }
}
