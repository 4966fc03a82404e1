// Stand-in for the licensed native card-front engine (libcloudwalksdk, cn.lansatec.jni.NativeCardFront): no native code; it refuses every licence.
package cn.lansatec.jni;

import java.util.HashMap;

/**
 * Card-front detection engine. Every licence is refused, so initCardFront never hands out a
 * handle (0), and a call with no handle detects nothing.
 */
public class NativeCardFront {

    public static String getCardFrontVersion() {
        return "stand-in (no engine)";
    }

    /** Returns the engine handle, or 0 when the licence is refused: always 0 here. */
    public static long initCardFront(String modelDir, String licence) {
        return 0;
    }

    /** Releases a handle; false for an unknown one, which every handle is here. */
    public static boolean unInitCardFront(long handle) {
        return false;
    }

    /** Detects a card in a frame; an empty map when there is no valid handle. */
    public static HashMap<String, Object> detectBankCard(long handle, byte[] data, int width, int height, int stride,
                                                         int type, int minRotation, int maxRotation, int option,
                                                         int cameraBack) {
        return new HashMap<>();
    }
}
