package common.net.log;

import android.util.Log;

import java.util.Map;

import retrofit2.Call;

/**
 * Writes a request's URL and parameters to the log.
 */
public class RequestLogger {

    private static final String TAG = "RequestLogger";

    public static void log(Map<String, ?> params, Call<?> call) {
        Log.d(TAG, "request " + (call == null ? null : call.request().url()) + " params " + params);
    }
}
