package hc.mhis.paic.com.essclibrary.scancode.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.journeyapps.barcodescanner.BarcodeView;

/**
 * 扫码辅助：the layout of a CaptureFragment, the torch of the scanner on screen, and the result
 * callback.
 */
public class ScanCaptureHelper {

    static final String LAYOUT_ID = "layout_id";

    /** The scanner currently on screen, set by its CaptureFragment; null when none is shown. */
    private static BarcodeView activeScanner;

    /**
     * 设置扫码界面的布局. The layout must hold a BarcodeView with the id essc_barcode_view.
     */
    public static void setCameraLayout(CaptureFragment fragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        // Replaces any arguments already set; call this before the fragment is shown.
        fragment.setArguments(bundle);
    }

    /**
     * 打开或关闭手电筒 of the scanner on screen; nothing happens when no scanner is shown or its
     * camera is closed.
     */
    public static void setFlashlight(boolean on) {
        if (activeScanner != null) {
            activeScanner.setTorch(on);
        }
    }

    static void attach(BarcodeView scanner) {
        // The last scanner attached wins and replaces any earlier one.
        activeScanner = scanner;
    }

    static void detach(BarcodeView scanner) {
        // Compared by identity, so an old fragment being torn down does not clear a newer scanner.
        if (activeScanner == scanner) {
            activeScanner = null;
        }
    }

    /**
     * 扫码结果回调
     */
    public interface ScanCallback {
        void onSuccess(Bitmap bitmap, String result);

        void onFail();
    }
}
