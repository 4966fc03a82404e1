package app.common.util;

import android.util.Log;

/**
 * The app's log helper. Every method writes to the Android log while {@link #enabled} is true;
 * the application switches it off at start. {@link #isDebug} selects full HTTP body logging.
 */
public class LogUtil {

    /** Master switch for all log output of this class. */
    public static boolean enabled = true;

    /** Read by the HTTP client set-up: true logs request and response bodies. */
    public static boolean isDebug = false;

    /**
     * d, debug, log and print all write at debug level, and all of them honour enabled.
     */
    public static void d(String tag, String msg) {
        if (enabled) {
            // String.valueOf makes a null message log as the text "null" instead of failing inside
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * notice logs at info level, the same as info.
     */
    public static void notice(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) {
            // This is the only method that passes the throwable, so only it puts a stack trace
            // into the log entry.
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
