/*
 * Holds the process-wide SDK object, which sets up networking and code scanning, keeps title-bar
 * colors and listeners for the SDK screens, and launches face detection, code scanning and web
 * pages. init must run first: it builds the single instance with the base URL and records the
 * Application and base URL in statics. The face and scan screens open only after the runtime
 * camera and storage permissions are granted. Activities registered by URL in a static map are
 * finished one at a time by closeActivity or all at once by closeSdk. Callbacks live in static
 * fields with paired setters and getters.
 */
package hc.mhis.paic.com.essclibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.widget.Toast;

import app.network.api.ApiClient;
import app.network.api.util.HttpClient;
import app.network.api.Logger;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import hc.mhis.paic.com.essclibrary.activity.ESSCFaceDetectActivity;
import hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity;
import hc.mhis.paic.com.essclibrary.activity.ESSCScanCodeActivity;
import hc.mhis.paic.com.essclibrary.listener.ESSCResultListener;
import hc.mhis.paic.com.essclibrary.listener.FaceResultListener;
import hc.mhis.paic.com.essclibrary.listener.ResultCallback;
import hc.mhis.paic.com.essclibrary.scancode.activity.ScanCodeInitializer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ESSCSdk {

    /**
     * Application context that showToast uses, so toasts do not depend on any activity.
     */
    private Application appContext; // 上下文
    private static ESSCSdk instance;
    private FaceResultListener resultListener;

    /**
     * Set only by init; getInstance substitutes a fixed default address when it is empty.
     */
    private static String baseUrl;
    private static Application application;
    private String tintColor;

    /**
     * The callback slots are process-wide: each setter replaces the previous value, and a getter
     * returns null until its setter has run.
     */
    private static com.pingan.ai.face.c.a detectCallback;

    private static com.pingan.ai.face.c.a compareCallback;

    private static com.pingan.ai.face.c.a scanCallback;

    private static com.pingan.ai.face.c.a uploadCallback;

    private static com.pingan.ai.face.c.a liveCallback;

    private static com.pingan.ai.face.c.a ocrCallback;

    private DownloadListener downloadListener;
    // 标题栏背景颜色
    private String titleColor = "#666F78";
    // 标题栏字体颜色
    private String textColor = "#ffffffff";
    // 标题栏沉浸式状态栏
    private boolean immersiveStatusBar = true;

    /**
     * Keyed by URL, so registering a second activity under the same URL replaces the first, and
     * only the newer one is finished on close. Entries are removed here once their activity is
     * finished.
     */
    private static Map<String, Activity> activityMap = new HashMap<>();

    //设置activity至集合
    public static void registerActivity(AppCompatActivity activity, String url) {
        // The map holds a strong reference to the activity until closeActivity or closeSdk removes
        // it.
        activityMap.put(url, activity);
    }

    public static void setScanCallback(com.pingan.ai.face.c.a c) {
        scanCallback = c;
    }

    /**
     * Runs setup in this order: HTTP client, API base URL, scan-code support with the application,
     * then debug logging switched off.
     */
    private ESSCSdk(Application appContext, String baseUrl) {
        this.appContext = appContext;
        HttpClient.init();
        ApiClient.getInstance().setBaseUrl(baseUrl);
        ScanCodeInitializer.init(appContext);
        Logger.setDebug(false);
    }

    /**
     * Finishes every registered activity and then empties the map.
     */
    private void finishAllActivities() {
        Set<String> key = activityMap.keySet();
        if (key.size() > 0) {
            // The loop only reads the map, and clear empties it afterwards, because removing
            // entries while iterating keySet would throw ConcurrentModificationException.
            for (String url : key) {
                if (activityMap.get(url) != null) {
                    Logger.log("--------关闭-----------"+activityMap.get(url));
                    activityMap.get(url).finish();
                }
            }
        }
        activityMap.clear();
        Logger.log("--------SDK全部关闭-----------");
    }

    public static com.pingan.ai.face.c.a getCompareCallback() {
        return compareCallback;
    }

    public static com.pingan.ai.face.c.a getDetectCallback() {
        return detectCallback;
    }

    public static com.pingan.ai.face.c.a getUploadCallback() {
        return uploadCallback;
    }

    public static com.pingan.ai.face.c.a getScanCallback() {
        return scanCallback;
    }

    public static com.pingan.ai.face.c.a getLiveCallback() {
        return liveCallback;
    }

    /**
     * Returns the instance built by init. Before init has run, it constructs and returns a new
     * object on each call without storing it, repeating the constructor's setup, and uses the
     * default base URL when none is recorded.
     */
    public static ESSCSdk getInstance() {
        if (instance != null)
            return instance;
        if (TextUtils.isEmpty(baseUrl)) baseUrl = "https://ssc.mohrss.gov.cn";
        return new ESSCSdk(application, baseUrl);
    }

    public static com.pingan.ai.face.c.a getOcrCallback() {
        return ocrCallback;
    }

    /**
     * Only the first call creates the instance; later calls are ignored, even with a different
     * application or base URL. The statics are written after the constructor runs, so the
     * constructor takes the base URL from its parameter.
     */
    public static void init(Application application, String baseUrl) {
        synchronized (ESSCSdk.class) {
            if (instance == null) {
                synchronized (ESSCSdk.class) {
                    if (instance == null) {
                        instance = new ESSCSdk(application, baseUrl);
                        ESSCSdk.application = application;
                        ESSCSdk.baseUrl = baseUrl;
                    }
                }
            }
        }
    }

    /**
     * Requests the given permission groups at runtime. On grant it starts the face screen with the
     * business number and callback; on denial a short toast asks for the permissions.
     */
    private void startFaceDetectWithPermission(final Activity activity,
                                               final String businessNo, final ResultCallback callback, String[]... permissions) {
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ESSCFaceDetectActivity.start2(activity, businessNo, callback);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        showToast("请先赋予权限");
                    }
                })
                .start();
    }

    /**
     * Same permission flow as the face-detect variant, but on grant it starts the scan screen with
     * no extra arguments.
     */
    private void startScanCodeWithPermission(final Activity activity, String[]... permissions) {
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ESSCScanCodeActivity.start(activity);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        showToast("请先赋予权限");
                    }
                })
                .start();
    }

    public static void setCompareCallback(com.pingan.ai.face.c.a compareCallback) {
        ESSCSdk.compareCallback = compareCallback;
    }

    public static void setDetectCallback(com.pingan.ai.face.c.a detectCallback) {
        ESSCSdk.detectCallback = detectCallback;
    }

    public static void setLiveCallback(com.pingan.ai.face.c.a liveCallback) {
        ESSCSdk.liveCallback = liveCallback;
    }

    public static void setUploadCallback(com.pingan.ai.face.c.a uploadCallback) {
        ESSCSdk.uploadCallback = uploadCallback;
    }

    public static void setOcrCallback(com.pingan.ai.face.c.a ocrCallback) {
        ESSCSdk.ocrCallback = ocrCallback;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * ESSCBaseActivity reads both values when a screen is created, so a change affects only
     * screens created afterwards. true clears the system UI flags, and false requests the
     * light-status-bar flag.
     */
    public void setTitleStyle(String titleColor, boolean immersiveStatusBar) {
        setTitleColor(titleColor);
        this.immersiveStatusBar = immersiveStatusBar;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setResultListener(FaceResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void startFaceDetect(Activity activity, String businessNo, ResultCallback callback) {
        startFaceDetectWithPermission(activity, businessNo, callback, Permission.Group.CAMERA, Permission.Group.STORAGE);
    }

    public void startScanCode(Activity activity) {
        startScanCodeWithPermission(activity, Permission.Group.CAMERA, Permission.Group.STORAGE);
    }

    public void startMainActivity(Context context, String url, ESSCResultListener listener) {
        Logger.log("--------启动SDK-----------");
        ESSCMainActivity.launch(context, url, listener);
    }

    //关闭sdk
    public void closeSdk() {
        Logger.log("--------关闭SDK-----------");
        finishAllActivities();
    }

    //关闭指定activity
    public void closeActivity(String url) {
        // Nothing is finished when the map is empty, the url is null or empty, or no activity is
        // registered under it; the closing log line is written in every case.
        if (activityMap.keySet().size() > 0) {
            if (!TextUtils.isEmpty(url)) {
                if (activityMap.get(url) != null) {
                    Logger.log("--------关闭-----------"+activityMap.get(url));
                    activityMap.get(url).finish();
                    // Removing the entry after finishing keeps a later closeSdk from finishing the
                    // same activity again.
                    activityMap.remove(url);
                }
            }
         }
        Logger.log("--------指定activity关闭-----------");
    }

    public String getTintColor() {
        return tintColor;
    }

    public boolean isImmersiveStatusBar() {
        return immersiveStatusBar;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * True only when called on the thread that owns the main looper.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * The query goes after a question mark on the current API base URL: base B with url "page=1"
     * gives "B?page=1". When a result listener is set it loads that address and the listener
     * argument goes unused; otherwise the main activity is launched with it.
     */
    public void startUrl(Context context, String url, ESSCResultListener listener) {
        if(resultListener != null) {
            resultListener.loadPage(ApiClient.getInstance().getBaseUrl() + "?" + url);
        } else {
            startMainActivity(context, ApiClient.getInstance().getBaseUrl() + "?" + url, listener);
        }
    }

}
