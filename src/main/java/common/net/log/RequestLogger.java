package common.net.log;

import app.helper.IntentUtil;

import java.util.Map;

import retrofit2.Call;

/**
 * Writes a request's URL and parameters to the log.
 */
public class RequestLogger {

    public static void log(Map<String, ?> params, Call<?> call) {
        // Only forwards the arguments to IntentUtil.logRequest.
        IntentUtil.logRequest(params, call);
    }
}
