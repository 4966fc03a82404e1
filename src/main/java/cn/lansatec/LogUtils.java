package cn.lansatec;

import android.util.Log;

/**
 * 日志工具：tags are prefixed so the SDK's lines can be found in logcat.
 */
public class LogUtils {

    private static final String LOG_PREFIX = "lansatec_";
    /**
     * Android Log rejects tags over 23 characters on older versions; the 9-character prefix leaves
     * 14 for the name.
     */
    private static final int MAX_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        String tag = LOG_PREFIX + str;
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void LOGI(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
