/*
 * Thin wrappers over android.util.Log that write under the single tag scca-auth-sdk and discard
 * every message unless SccaAuthConfig.IS_DEBUG is set.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.util.Log;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

public class LogUtils {

    private final static String LOG_TAG = "scca-auth-sdk";

    public static void debug(String msg) {
        if (SccaAuthConfig.IS_DEBUG) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void info(String msg) {
        if (SccaAuthConfig.IS_DEBUG) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (SccaAuthConfig.IS_DEBUG) {
            Log.w(LOG_TAG, msg);
        }
    }

    /**
     * Passing the throwable makes Log record its stack trace along with the message.
     */
    public static void warn(String msg, Throwable tr) {
        if (SccaAuthConfig.IS_DEBUG) {
            Log.w(LOG_TAG, msg, tr);
        }
    }


}
