/*
 * Base activity for the screens. onCreate picks the day or night theme from the app config,
 * registers the activity with the application through a weak reference, and creates the Gson,
 * loading dialog and permission helper. onResume re-applies the theme if the config has changed,
 * and onPause and onResume report to Umeng analytics unless the permissions flag is set.
 * dispatchTouchEvent debounces presses and drives OutsideTouchListener callbacks for views added
 * with addTouchListener, and the initialized flag, true from onCreate to onDestroy, guards every
 * loading-dialog call.
 */
package com.dorrolor.zgsc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.LoadingDialog;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.service.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import app.common.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends GraySupportedActivity implements
        PermissionHelper.PermissionCallback {
    private WeakReference<Activity> activityRef;
    private int themeMode;

    /**
     * Returns the result of hideSoftInputFromWindow for the view's window token, or FALSE when no
     * input method service is available.
     */
    protected static Boolean hideKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            return inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
        return Boolean.FALSE;
    }

    // view不可见，或触摸点不在view范围内时返回true
    protected static boolean isTouchOutside(View view, MotionEvent event) {
        // Only GONE short-circuits; an INVISIBLE view is still judged by its bounds. The bounds
        // are strict: for a view at left 100 with width 50, x = 100 or x = 150 counts as outside
        // and x = 120 as inside.
        if (view.getVisibility() == View.GONE)
            return true;

        int[] location = new int[]{0, 0};
        view.getLocationInWindow(location);
        int left = location[0], top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();

        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }

    protected Context context;
    protected Gson gson;
    private boolean initialized = false;

    protected void showToast(String msg) {
        ToastUtil.show(context, msg);

    }

    private LoadingDialog loadingDialog;
    private Bundle savedState;

    private Map<View, OutsideTouchListener> touchListeners = new HashMap<View, OutsideTouchListener>();
    /**
     * Holds, for each registered view, whether the last handled press was inside it. Every key is
     * added by addTouchListener together with its listener, and the Boolean unboxing in
     * dispatchTouchEvent relies on that.
     */
    private Map<View, Boolean> touchStates = new HashMap<View, Boolean>();
    private long lastTouchTime = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press less than 500 ms after the last accepted press is swallowed, and
            // lastTouchTime is not updated. With presses at 1000, 1300 and 1600 ms, the second is
            // dropped and the third passes, because 1000 + 500 is not greater than 1600.
            if (lastTouchTime + 500 > System.currentTimeMillis()) {
                return true;
            }
            lastTouchTime = System.currentTimeMillis();

            // HashMap order is unspecified, so when several views are registered, the order of
            // callbacks is not defined, nor is which listener gets to stop the loop.
            for (Map.Entry<View, OutsideTouchListener> entry : touchListeners
                    .entrySet()) {
                View target = entry.getKey();
                if (!target.isShown())
                    continue;
                OutsideTouchListener listener = entry.getValue();
                Boolean state = touchStates.get(target);

                // 原先是inside，现在又outside了，只触发一次
                if (isTouchOutside(target, event) && state) {
                    // After a callback here, a shouldConsumeTouch result of false returns true at
                    // once, which ends the loop and keeps the press from reaching any view.
                    listener.onTouchInside(context, target);
                    touchStates.put(target, false);
                    if (!listener.shouldConsumeTouch(target, false))
                        return true;
                } else if (!isTouchOutside(target, event) && state) {
                    listener.onTouchStateChanged(context, target, true);
                    if (!listener.shouldConsumeTouch(target, true))
                        return true;
                } else if (!isTouchOutside(target, event) && !state) {
                    listener.onTouchStateChanged(context, target, true);
                    touchStates.put(target, true);
                    if (!listener.shouldConsumeTouch(target, true))
                        return true;
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 加入触摸监听
     */
    public void addTouchListener(View target, OutsideTouchListener listener) {
        touchListeners.put(target, listener);
        touchStates.put(target, false);
    }

    protected void dismissLoading() {
        if (initialized && null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void resetApplication() {
        // Delegates to the application's finishAllActivities, whose list this class feeds through
        // addActivity in onCreate.
        SCpublishApplication myApp = (SCpublishApplication) getApplication();
        myApp.finishAllActivities();
    }

    public Bundle getSavedState() {
        return savedState;
    }

    private PermissionHelper serviceHelper;
    /**
     * Integer.MIN_VALUE marks no network. lastNetworkType stays null until the first broadcast, so
     * that first broadcast only records the state.
     */
    private Integer networkType = Integer.MIN_VALUE;
    private Integer lastNetworkType = null;

    public int getThemeMode() {
        return themeMode;
    }

    public void sendTagged(int requestCode, Object stored,
                           String... permissions) {
        // serviceHelper exists only after onCreate, so these request methods must not be called
        // before then.
        serviceHelper.requestPermissions(requestCode, stored, permissions);
    }

    public void sendEmpty(int requestCode, String... permissions) {
        serviceHelper.requestPermissionsWithoutData(requestCode, permissions);
    }

    @Override
    public <T> boolean onPermissionsDenied(int requestCode, T obj,
                                           String... permissions) {
        return true;
    }

    @Override
    public <T> void onPermissionsGranted(int requestCode, T obj,
                                         String... permissions) {

    }

    protected void setLoadingCancelable(boolean cancelable) {
        if (initialized && null != loadingDialog) {
            loadingDialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceHelper = new PermissionHelper(this, this);
        savedState = savedInstanceState;
        // 101 为夜间模式，其余按日间模式(100)处理
        if (SCpublishApplication.appConfig.getThemeMode() != 101) {
            themeMode = 100;
            setTheme(R.style.Theme_Day);
        } else {
            themeMode = 101;
            setTheme(R.style.Theme_Night);
        }
        activityRef = new WeakReference<Activity>(this);

        SCpublishApplication.addActivity(activityRef);
        context = this;
        initialized = true;
        gson = new Gson();
        loadingDialog = new LoadingDialog(context, R.style.load_dialog_style);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        SCpublishApplication.removeActivity(activityRef);
        initialized = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired: both are skipped while
        // AppPreferences.isShowPermissions returns true.
        if (!AppPreferences.isShowPermissions(getApplicationContext())) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        serviceHelper.handleRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the config value differs from the one applied, the style is re-applied and the
        // decor view is handed to ThemeRefresher.refresh along with the new theme, instead of
        // recreating the activity.
        if (themeMode != SCpublishApplication.appConfig.getThemeMode()) {
            if (SCpublishApplication.appConfig.getThemeMode() != 101) {
                themeMode = 100;
                setTheme(R.style.Theme_Day);
            } else {
                themeMode = 101;
                setTheme(R.style.Theme_Night);
            }
            theme.support.core.view.util.ThemeRefresher.refresh(getWindow().getDecorView(),
                    getTheme());
        }
        if (!AppPreferences.isShowPermissions(getApplicationContext())) {
            MobclickAgent.onResume(this);
        }
    }

    protected void showLoading() {
        if (initialized && null != loadingDialog)
            loadingDialog.show();
    }

    protected void showLoadingMessage(String message) {
        if (initialized && null != loadingDialog)
            loadingDialog.setMessage(message);
    }

    /**
     * 目标view与触摸点位置关系变化时的回调
     */
    public interface OutsideTouchListener {
        /**
         * 原先在view内的触摸移到view之外时回调
         */
        void onTouchInside(Context context, View insideView);

        /**
         * 点击时view的状态变更
         */
        void onTouchStateChanged(Context context, View touchView,
                                 boolean touchInside);

        /**
         * 返回false时拦截本次点击事件
         */
        boolean shouldConsumeTouch(View touchView, boolean touchInside);

    }

    /**
     * 监听网络变化的广播
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return;
            // getActiveNetworkInfo returns null when no network is connected, and that is recorded
            // as Integer.MIN_VALUE. The disconnect toast appears only if the previous state was
            // known and was not already disconnected.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                networkType = Integer.MIN_VALUE;
                if (lastNetworkType != null && !networkType.equals(lastNetworkType)) {
                    Toast.makeText(context, "当前网络已断开", Toast.LENGTH_SHORT).show();
                }
                lastNetworkType = Integer.MIN_VALUE;
            } else {
                networkType = info.getType();
                if (lastNetworkType != null && !networkType.equals(lastNetworkType)) {
                    // Any type other than TYPE_WIFI is reported as mobile. A change from TYPE_WIFI
                    // to TYPE_MOBILE shows the mobile message, while a repeat of the same type
                    // shows nothing.
                    Toast.makeText(context, "当前网络已切换为" + (networkType == ConnectivityManager.TYPE_WIFI ? "WIFI数据" : "移动网络"), Toast.LENGTH_SHORT).show();
                }
                lastNetworkType = networkType;
            }
        }
    }

}
