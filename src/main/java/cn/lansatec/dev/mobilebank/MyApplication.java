/*
 * Keeps a static reference to the application context for callers without an activity at hand. It
 * also installs itself as the default handler for uncaught exceptions, logging each one before
 * passing it to the handler that was set before. On API 28 and above it sets a private
 * ActivityThread flag through reflection at startup.
 */
package cn.lansatec.dev.mobilebank;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.lansatec.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {

    private static Context mContext;

    /**
     * Reads the current ActivityThread through its static accessor and sets its
     * mHiddenApiWarningShown field to true; any reflection failure is printed and ignored, so
     * startup continues.
     */
    private void disableAPIDialog() {
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getInstance(){
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //把Application 的上下文给mContext
        mContext = this;
        // 屏蔽隐藏API调用的警告弹窗
        disableAPIDialog();
        // 设置全局异常捕获
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is saved first so uncaughtException can chain to it.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.LOGE("uncaughtException", "" + e);
        e.printStackTrace();
        // The platform's handler ends the process (on a device it is always set).
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }


}
