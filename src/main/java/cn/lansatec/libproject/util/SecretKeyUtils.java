/*
 * Fetches a secret over HTTP GET on a background thread, choosing the URL from the type. It parses
 * the JSON body into SecretEntity, stores the data field in SharedPreferences, and then reports to
 * a SecretContract. Callbacks run on the worker thread, not on the caller's thread.
 * getYcSecretFromLocal and setSecretToLocal share one preferences file named after the app
 * package, with a separate key for each secret type.
 */
package cn.lansatec.libproject.util;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.IntRange;

import cn.lansatec.libproject.net.SecretEntity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 获取远程密钥工具类
 */
public class SecretKeyUtils {
    /**
     * ocr login code
     */
    public static final int SECRET_TYPE_OCR = 0;
    /**
     * facescan login secret
     */
    public static final int SECRET_TYPE_FACE_SCAN = 1;

    /**
     * Preference keys that keep the OCR secret and the face-scan secret apart inside the same
     * preferences file.
     */
    private static String SECRET_OCR = "SECRET_OCR";
    private static String SECRET_FACE_SCAN = "SECRET_FACE_SCAN";

    private static final String SECRET_OCR_URL = "https://secret-service.example/SECRET_PATH_PLACEHOLDER?type=0";
    private static final String SECRET_FACE_SCAN_URL = "https://secret-service.example/SECRET_PATH_PLACEHOLDER?type=1";

    /**
     * @param context ctx
     * @param type    SECRET_TYPE_OCR or SECRET_TYPE_FACE_SCAN
     */
    public static void getYcSecret(final Context context,
                                   @IntRange(from = SECRET_TYPE_OCR, to = SECRET_TYPE_FACE_SCAN) final int type,
                                   final SecretContract contract) {
        // Each call creates its own pool but submits only one task. The shutdown after execute
        // lets that task finish, and then the threads end.
        ExecutorService threadPool = Executors.newFixedThreadPool(2);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any type other than SECRET_TYPE_OCR fetches from the face-scan URL.
                    String url = type == SECRET_TYPE_OCR ? SECRET_OCR_URL : SECRET_FACE_SCAN_URL;
                    URL httpUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    // Both timeouts are 20000 ms, or 20 s. A timeout raises an IOException subtype
                    // and ends in onGetSecretFail.
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.connect();

                    // HttpURLConnection throws an IOException here for error statuses such as 404,
                    // so those also end in onGetSecretFail.
                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                    //响应输入流
                    StringBuilder responseStrBuilder = new StringBuilder();
                    String inputStr;
                    // readLine drops line breaks, so a JSON body spread over several lines is
                    // joined into one string before parsing.
                    while ((inputStr = streamReader.readLine()) != null) {
                        responseStrBuilder.append(inputStr);
                    }
                    String result = responseStrBuilder.toString().trim();
                    streamReader.close();
                    conn.disconnect();

                    // A malformed body or a "null" body is reported through onGetSecretFail as an
                    // IOException.
                    SecretEntity entity;
                    try {
                        entity = new Gson().fromJson(result, SecretEntity.class);
                    } catch (JsonParseException e) {
                        throw new IOException(e);
                    }
                    // Gson returns null for an empty body, so an empty response is reported here
                    // as well.
                    if (entity == null) {
                        throw new IOException("Empty secret response");
                    }
                    String secret = entity.data;
                    // The secret is stored before the callback runs, so the success handler can
                    // already read it back with getYcSecretFromLocal.
                    setSecretToLocal(context, type, entity.data);
                    // This runs on the pool thread, so any UI work in the handler must be posted
                    // to the main thread.
                    contract.onGetSecretSuccess(secret);
                } catch (IOException e) {
                    e.printStackTrace();
                    contract.onGetSecretFail(e);
                }
            }
        });
        threadPool.shutdown();
    }

    /**
     * @param ctx  ctx
     * @param type SECRET_TYPE_OCR or SECRET_TYPE_FACE_SCAN
     * @return ocr secret or facescan secret
     */
    public static String getYcSecretFromLocal(Context ctx,
                                              @IntRange(from = SECRET_TYPE_OCR, to = SECRET_TYPE_FACE_SCAN) int type) {
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(),
                Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored yet. Any type other than SECRET_TYPE_FACE_SCAN
        // reads the OCR key.
        return sp.getString(type == SECRET_TYPE_FACE_SCAN ? SECRET_FACE_SCAN : SECRET_OCR, "");
    }

    /**
     * @param ctx     ctx
     * @param type    SECRET_TYPE_OCR or SECRET_TYPE_FACE_SCAN
     * @param secrets ocr secret or facescan secret
     */
    public static void setSecretToLocal(Context ctx,
                                        @IntRange(from = SECRET_TYPE_OCR, to = SECRET_TYPE_FACE_SCAN) int type,
                                        String secrets) {
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(),
                Context.MODE_PRIVATE);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new secret.
        sp.edit().putString(type == SECRET_TYPE_FACE_SCAN ? SECRET_FACE_SCAN : SECRET_OCR, secrets).apply();
    }

    /**
     * Receives the outcome of getYcSecret, called from the worker thread rather than the caller's
     * thread.
     */
    public interface SecretContract {
        /**
         * @param secrets login secrets
         */
        void onGetSecretSuccess(String secrets);

        /**
         * @param e Exception
         */
        void onGetSecretFail(IOException e);
    }
}
