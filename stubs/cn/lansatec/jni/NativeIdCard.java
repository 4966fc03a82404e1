// Stand-in for the licensed native ID-card OCR engine behind cn.lansatec.IDCardSDK: no native code; it refuses every licence.
package cn.lansatec.jni;

import java.util.HashMap;

/**
 * ID-card OCR engine. Every licence is refused: initIdCard gives no handle (0) and recognition
 * without a handle reports failure in "idcard_ret".
 */
public class NativeIdCard {

    public static final int ERR_NO_LICENCE = -2;

    public static String getIdCardVersion() {
        return "stand-in (no engine)";
    }

    /** Returns the engine handle, or 0 when the licence is refused: always 0 here. */
    public static long initIdCard(String modelDir, String licence) {
        return 0;
    }

    public static void unInitIdCard(long handle) {
    }

    /** Reads one side of an ID card from an NV21 frame (side 1 front, 0 back). */
    public static HashMap<String, Object> recogIdCard(long handle, byte[] data, int width, int height, int side) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("idcard_ret", ERR_NO_LICENCE);
        return result;
    }
}
