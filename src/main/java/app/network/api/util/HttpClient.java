package app.network.api.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttp client the SDK's requests share. {@link #init()} builds it; a call to
 * {@link #getClient()} before that builds it too.
 */
public class HttpClient {

    private static final int TIMEOUT_SECONDS = 30;

    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls build only one client. Connect, read and write
     * each time out after 30 seconds.
     */
    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * Never returns null, because it builds the client when needed.
     */
    public static synchronized OkHttpClient getClient() {
        init();
        return client;
    }
}
