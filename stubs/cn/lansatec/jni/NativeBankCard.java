// Stand-in for the licensed native bank-card recognition engine (libcloudwalksdk, cn.lansatec.jni.NativeBankCard): no native code; it refuses every licence.
package cn.lansatec.jni;

import java.util.HashMap;

/**
 * Bank-card recognition engine. Every licence is refused: initBankCard gives no handle (0) and
 * recognition without a handle reports failure.
 */
public class NativeBankCard {

    /** Error code of a recognition run without a licensed handle. */
    public static final int ERR_NO_LICENCE = -2;

    public static String getBankCardVersion() {
        return "stand-in (no engine)";
    }

    /** Returns the engine handle, or 0 when the licence is refused: always 0 here. */
    public static long initBankCard(String modelDir, String licence) {
        return 0;
    }

    public static void unInitBankCard(long handle) {
    }

    /** Recognises the card number; "card_recog_ret" is non-zero on failure. */
    public static HashMap<String, Object> recogBankCard(long handle, byte[] cardData, int width, int height, int stride) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("card_recog_ret", ERR_NO_LICENCE);
        return result;
    }
}
