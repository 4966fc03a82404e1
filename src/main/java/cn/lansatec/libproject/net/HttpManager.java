/*
 * Each public call builds a JSON body from the app credentials plus its own fields, then hands it
 * to post. post sends it on one shared background thread and reads the whole reply. Success and
 * failure are both posted through the main looper, so callbacks may touch views. Requests run one
 * at a time in call order.
 */
package cn.lansatec.libproject.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 人脸服务接口：posts JSON to the face server configured in the settings and answers on the main
 * thread. A reply counts as success when its "result" is 0; otherwise its "info" (or the error) is
 * reported as the failure.
 */
public class HttpManager {

    /**
     * One worker thread shared by all calls, so a slow request delays every request queued behind
     * it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so callback code runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 创建人脸组 */
    public static void cwCreateGroup(String server, String appId, String appSecret, String groupId, String tag,
                                     DataCallBack callBack) {
        JSONObject body = base(appId, appSecret);
        put(body, "groupId", groupId);
        put(body, "tag", tag);
        // The server string is joined straight to the path, so a server ending in a slash gives a
        // doubled slash.
        post(server, "/face/clustering/group/create", body, callBack);
    }

    /** 删除人脸组 */
    public static void cwDelGroup(String server, String appId, String appSecret, String groupId, String tag,
                                  DataCallBack callBack) {
        JSONObject body = base(appId, appSecret);
        put(body, "groupId", groupId);
        put(body, "tag", tag);
        post(server, "/face/clustering/group/delete", body, callBack);
    }

    /** 创建人脸并加入人脸组; the reply carries the server's "faceId". */
    public static void cwCreateFace(String server, String appId, String appSecret, String faceId, String groupId,
                                    String image, String tag, DataCallBack callBack) {
        JSONObject body = base(appId, appSecret);
        put(body, "faceId", faceId);
        put(body, "groupId", groupId);
        put(body, "img", image);
        put(body, "tag", tag);
        post(server, "/face/clustering/face/create", body, callBack);
    }

    /** 人脸识别：the topN best matches in the group come back in "faces" (faceId, score). */
    public static void cwFaceRecg(String server, String appId, String appSecret, String groupId, String image,
                                  int topN, DataCallBack callBack) {
        JSONObject body = base(appId, appSecret);
        put(body, "groupId", groupId);
        put(body, "img", image);
        put(body, "topN", topN);
        post(server, "/face/recog/group/identify", body, callBack);
    }

    /** 服务器活体检测：the verdict comes back in "extInfo" (1 live). */
    public static void cwFaceSerLivess(String server, String appId, String appSecret, String imgInfo,
                                       DataCallBack callBack) {
        JSONObject body = base(appId, appSecret);
        // The image info string goes in whole as the single param field.
        put(body, "param", imgInfo);
        post(server, "/face/tool/liveness", body, callBack);
    }

    private static JSONObject base(String appId, String appSecret) {
        JSONObject body = new JSONObject();
        put(body, "app_id", appId);
        put(body, "app_secret", appSecret);
        return body;
    }

    /**
     * On Android's JSONObject a null value removes the key instead of storing null, so an absent
     * argument just leaves the field out.
     */
    private static void put(JSONObject body, String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null here
        }
    }

    private static void post(final String server, final String path, final JSONObject body, final DataCallBack callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
                    conn.setRequestMethod("POST");
                    // 20 s each to connect and to read; a timeout lands in the catch below as a
                    // network failure.
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    // The body is sent as UTF-8 to match the declared content type.
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // Any status other than 200 fails before the body is read; for example, a 500
                    // reports 服务器错误：500.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        fail(callBack, "服务器错误：" + conn.getResponseCode());
                        conn.disconnect();
                        return;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder text = new StringBuilder();
                    String line;
                    // Lines are joined without separators, which does not change the meaning of
                    // the JSON because line breaks there are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        text.append(line);
                    }
                    reader.close();
                    conn.disconnect();
                    // A reply that is not a JSON object throws here and is reported by the catch
                    // below.
                    final JSONObject reply = new JSONObject(text.toString());
                    // A missing result counts as -1, which is a failure.
                    if (reply.optInt("result", -1) == 0) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.requestSucess(reply);
                            }
                        });
                    } else {
                        // The failure text is the server's info field, or 请求失败 when it has none.
                        fail(callBack, reply.optString("info", "请求失败"));
                    }
                } catch (Exception e) {
                    // Covers connection, timeout, I/O and parse errors. An exception without a
                    // message gives the text 网络请求失败：null.
                    fail(callBack, "网络请求失败：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Failures go through the main looper just as success does.
     */
    private static void fail(final DataCallBack callBack, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(message);
            }
        });
    }

    public interface DataCallBack {
        void requestSucess(JSONObject object);

        void requestFailure(String error);
    }
}
