/*
 * Sets up the app process at start and keeps process-wide state in static fields. onCreate stores
 * the application context. Only in the process named com.dts.zgsc it loads AppConfig, configures
 * sharing unless a consent or permission prompt is pending, and checks for root, which the
 * lifecycle callback reports once as a toast. Every process creates a notification channel on
 * Android 8.0 and later, suppresses the hidden API warning and fills the auth SDK's static
 * settings. Static helpers lazily open the gznews greenDAO database and track activities as weak
 * references in a stack.
 */
package com.dorrolor.zgsc.appliation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.PersonRegisterType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.db.DaoMaster;
import com.dorrolor.zgsc.db.DaoSession;
import com.dorrolor.zgsc.db.ScDevOpenHelper;
import com.mob.MobSDK;

import app.helper.EncryptUtils;
import app.core.helper.RootChecker;
import app.common.util.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.greenrobot.greendao.query.QueryBuilder;

public class SCpublishApplication extends Application {
    private static final String TAG = "SCpublishApplication";
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static Context appContext;
    public static String processName;
    //微信和QQ的AppID加密密文
    private static final String wechatAppIdCipher = "glNAb5PUJa2coDfKR5bOfztBuH7mF2pvBSYTJKFjA1M=";
    /**
     * Each cipher is passed to EncryptUtils.decrypt in initShareSdk, and the result becomes an
     * AppId or AppSecret entry.
     */
    private static final String wechatAppSecretCipher = "4aL3W+NzjxAGZ2hEfRbPkQEbB9GgJWy7g39qYkJEWaB3ItCGm0Swx5WLVILvAjBy";
    private static final String qzoneAppIdCipher = "tSrDatYjjZnfEBG1L71p+Q==";
    private static final String qzoneAppSecretCipher = "8ASev4Hu2TcOfJD0Htz0Yu1Nj5p7b35UdF+ZEwfonOZ=";

    private static final String spareCipherOne = "/bTtZmIDqhvOI0dsTM9XDQ==";
    private static final String spareCipherTwo = "xS9arpbd6OdVGp3HpDYoU3fGpfWFmxbXhKcyvKNxAZc=";

    /**
     * onCreate assigns it only in the main process, through initAppConfig.
     */
    public static AppConfig appConfig;

    /**
     * The bottom entry is the first activity added; weak references let finished activities be
     * garbage-collected while they are still listed.
     */
    private static final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    /* 是否检测到root权限的标记，用于生命周期的处理*/
    private boolean rootDetected = false;

    /* Activity创建时提示root风险*/
    private Application.ActivityLifecycleCallbacks activityLifecycleListener = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            // The flag is cleared before the toast, so the warning appears once per process start,
            // on the first activity created after onCreate.
            if (rootDetected){
                rootDetected = false;
                Toast.makeText(activity, "您的手机已经root，谨防个人数据泄露", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    };

    /**
     * onCreate calls this only when SDK_INT is at least O, because the annotation adds no check of
     * its own. Creating a channel whose id already exists does not add a second one, so calling
     * this on every start is harmless.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel2(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * Below Android 9 it returns at once. From 9 on it reflects into the current ActivityThread
     * and sets mHiddenApiWarningShown to true, so the platform treats the warning as already
     * shown. Any reflection failure is caught and only printed.
     */
    private void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object currentActivityThread = method.invoke(null);
            Field mHiddenApiWarningShown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getAppContext(){
        return appContext;
    }

    /**
     * Lazily creates the single DaoMaster on the gznews database, opened writable through
     * ScDevOpenHelper; the context is used only on that first call. The first call also turns on
     * greenDAO's global logging of SQL and bound values.
     */
    public static DaoMaster getDaoMaster(Context context){
        if(daoMaster == null){
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
            SQLiteOpenHelper helper = new ScDevOpenHelper(context,"gznews",null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Returns one shared session and builds the master first if needed, so every caller works on
     * the same session.
     */
    public static DaoSession getDaoSession(Context context){
        if(daoSession == null){
            if(daoMaster == null){
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /* 获取当前进程名*/
    public static String getProcessName(Context context,int pid){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
        if (runningProcess == null){
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcess){
            if (processInfo.pid == pid)
                return processInfo.processName;
        }
        return null;
    }

    /** 初始化应用设置*/
    private void initAppConfig(){
        // Replaces any earlier instance, so values set on the old object and not saved to
        // preferences are lost.
        appConfig = new AppConfig();
        appConfig.setReadMode(AppPreferences.getReadMode(this));
        appConfig.setTextSizeMode(AppPreferences.getTextSize(this));
        appConfig.setThemeMode(AppPreferences.getAppTheme(this));
        appConfig.setAlertNewMsg(AppPreferences.isAlertNewMessage(this));
        appConfig.setNotDisturb(AppPreferences.isNotDisturb(this));
    }

    /**
     * 初始化分享功能所需第三方平台的AppID
     * */
    public static void initShareSdk(){
        // Reports the privacy policy as granted to MobSDK before any platform is configured.
        MobSDK.submitPolicyGrantResult(true);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("AppId", EncryptUtils.decrypt(wechatAppIdCipher));
        hashMap.put("AppSecret", EncryptUtils.decrypt(wechatAppSecretCipher));
        hashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);//微信好友
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap);//微信朋友圈

        // A new map is built for QZone rather than changing the one already passed to both WeChat
        // platforms.
        hashMap = new HashMap<>();
        hashMap.put("AppId", EncryptUtils.decrypt(qzoneAppIdCipher));
        hashMap.put("AppSecret", EncryptUtils.decrypt(qzoneAppSecretCipher));
        hashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(QZone.NAME, hashMap);//QQ空间
    }

    /** 添加活动页面至堆栈*/
    public static void addActivity(WeakReference<Activity> myActivity){
        activityStack.push(myActivity);
    }

    /** 从堆栈移除活动页面*/
    public static void removeActivity(WeakReference<Activity> myActivity){
        // Stack.remove compares by equals, which WeakReference does not override. The caller must
        // pass the same reference object it added, not a new wrapper around the same activity.
        activityStack.remove(myActivity);
    }

    /** 结束所有活动页面*/
    public void finishAllActivities(){
        // A reference whose activity has been collected returns null here, and it is skipped.
        for(WeakReference<Activity> reference : activityStack){
            // Walks from bottom to top and leaves every entry in the stack; finishing an activity
            // does not remove its reference.
            Activity activity = reference.get();
            if(activity != null && !activity.isFinishing())
                activity.finish();
        }
    }

    /** 从全部活动页面移除指定活动页面*/
    public void removeActivityAt(int index){
        // The index counts from the bottom, with 0 as the first activity added. An index at or
        // past the size is ignored, and a negative one makes Stack.remove throw.
        if(activityStack.size() > index)
            activityStack.remove(index);
    }

    /** 结束所有活动页面，保留栈底页面*/
    public void finishActivitiesExceptRoot(){
        // Runs from the top down to index 1, so entry 0 survives. With 3 entries it finishes
        // indexes 2 and 1, and with 0 or 1 entries the loop does not run.
        for(int i = activityStack.size() - 1;i >= 1;i--){
            Activity activity = activityStack.get(i).get();
            if(activity != null && !activity.isFinishing())
                activity.finish();
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Set first because AppConfig.isLoggedIn and reload read it through getAppContext.
        appContext = getApplicationContext();

        LogUtil.enabled = false; //关闭日志开关

        String processName = getProcessName(this, android.os.Process.myPid());
        LogUtil.debug(TAG, processName);

        LogUtil.debug(TAG, "encrypted = " + EncryptUtils.encrypt("dgfdgdfgfdgdfgwwww")); //加密

        // The null check comes first because getProcessName returns null when the lookup fails;
        // processes with any other name skip config, sharing and the root check.
        if(processName != null && processName.equals("com.dts.zgsc")) {

            // 初始化应用设置
            initAppConfig();
            // 显示隐私协议或权限提示时不初始化分享SDK
            if (!AppPreferences.isShowConsent(getApplicationContext())
                    && !AppPreferences.isShowPermissions(getApplicationContext())){
                // 初始化分享功能所需第三方平台的AppID
                initShareSdk();
            }
            // Set before the callbacks are registered, so the first activity created afterwards
            // sees the flag.
            rootDetected = RootChecker.isRooted();
            registerActivityLifecycleCallbacks(activityLifecycleListener);
        }

        // Android 8.0
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // id, name, importance:IMPORTANCE_HIGH (Make sound and appear as a
            // pop-up)
            createNotificationChannel2("Notification", "通知消息", NotificationManager.IMPORTANCE_HIGH);
        }

        // 关闭隐藏API警告弹窗
        disableHiddenApiWarning();

        /** 初始化SCCA统一认证相关参数*/
        SccaAuthConfig.BASE_URL = "https://auth-service.example:443/";
        // These static auth settings are written at the end of onCreate in every process, after
        // the main-process steps.
        SccaAuthConfig.APP_ID = "YOUR_APP_ID";
        SccaAuthConfig.defaultAccountType = new AccountType[]{AccountType.USER};
        SccaAuthConfig.USER_AGREE_URL = "http://app-web.example/shouquan/fbxy.html";
        SccaAuthConfig.POLICY_AGREE_URL = "http://app-web.example/shouquan/ys.html";
        SccaAuthConfig.LOGIN_AGREEMENT_DEFAULT_STATUS = false;
        SccaAuthConfig.LOGO_IMAGE_RESOURCE = R.drawable.login_logo;

        SccaAuthConfig.personLoginTypes = new PersonLoginType[]{PersonLoginType.ACCOUNT_LOGIN};
        SccaAuthConfig.personRegisterTypes = new PersonRegisterType[]{PersonRegisterType.BASE_AUTH_REGISTER};
    }
}
