package app.network.api;

import android.util.Log;

/**
 * Log helper of the embedded SDK code. Output is on until {@link #setDebug(boolean)} turns it
 * off. Methods without a tag log under {@link #TAG}.
 */
public class Logger {

    public static final String TAG = "Logger";

    /**
     * Logging stays on until setDebug(false) is called.
     */
    private static boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf logs a null message as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void print(String msg) {
        d(TAG, msg);
    }

    /**
     * Uses info level under TAG and is gated by the same flag.
     */
    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
