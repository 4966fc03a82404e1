/*
 * Runs the app's settings screen, where the user sets reading mode, text size, day or night theme
 * and notification switches, sees and clears the cached news data, checks for updates and
 * downloads news for offline use. onCreate inflates the layout, builds the two confirmation
 * alerts, binds the views and listeners, then fills the labels from the shared app config and
 * preferences. onStart works out the cache size on a worker thread and posts the result back
 * through mainHandler. Network requests go through OkHttpUtils with a parameter map signed by
 * timestamp, and UpdateCallback sends each reply down one path by request type: 1 for the version
 * check and 2 for the offline download. Login and account closing are handed to the auth SDK,
 * whose static callbacks are set in onResume and just before the close-account alert, so that
 * their results come back to this activity.
 */
package com.dorrolor.zgsc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.LogoutCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.SlideSwitch;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.AlertDialogHelper;
import com.dorrolor.widget.togglebutton.ToggleButton;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.OffLineNewsBean;
import com.dorrolor.zgsc.bean.UpdateEntity;
import com.dorrolor.zgsc.db.ICacheDaoHelper;
import com.dorrolor.zgsc.db.NewsDetailDaoHelper;
import com.dorrolor.zgsc.db.NewsEntityDaoHelper;
import com.dorrolor.zgsc.db.SubChannelItemDaoHelper;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.igexin.sdk.PushManager;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.h.d_2;

import app.helper.UpdateDownloader;
import app.common.helper.CacheUtils;
import app.helper.IntentUtil;
import app.helper.UserSync;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;
import skin.theme.night.mode.view.ThemeApplier;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jumpHandler is an anonymous Handler subclass that holds the activity, which is the pattern this
 * lint check flags; the check is suppressed for the whole class.
 */
@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity implements View.OnClickListener, SlideSwitch.SlideListener, d_2.b {

    private static final String TAG = "SettingActivity";

    /**
     * Both request codes are passed to startActivityForResult in onClick and matched again in
     * onActivityResult to tell which label to update.
     */
    public static final int READ_MODE_REQUEST     = 16;
    public static final int TEXT_SIZE_REQUEST     = 17;
    private ImageView       backButton;
    private TextView        titleText;
    private TextView        textSizeText;
    private TextView        readModeText;
    private TextView        versionText;
    private TextView        ydmsText;
    private View            readModeLayout;
    private View            textSizeLayout;
    private View            checkVersionLayout;
    private Bundle          savedState2;
    private PopupWindow     offlinePopup;
    private View            offlineView;
    private TopBar          topBar;
    private TextView        progressText;
    private RelativeLayout  agreementLayout;
    private RelativeLayout  policyLayout;
    private RelativeLayout  appPrivacyLayout;
    private RelativeLayout  sdkPrivacyLayout;
    private View            closeAccountLayout;


    /**
     * Bound to the thread that builds the activity, since no Looper is given. It opens
     * HelpActivity for any message at all. It is handed to UserSync.upload after a login succeeds.
     */
    private Handler                jumpHandler               = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IntentUtil.startActivity(context, HelpActivity.class);
        }
    };

    private AlertView lo_alertView;

    /**
     * The three DAO helpers that make up the cache. calculateCacheSize adds up their sizes, and
     * the clear-cache dialog calls clearAll on each of them.
     */
    private final ICacheDaoHelper[] cacheHelpers = new ICacheDaoHelper[]{NewsEntityDaoHelper.getInstance(context),
            NewsDetailDaoHelper.getInstance(context), SubChannelItemDaoHelper.getInstance(context)

    };
    private TextView          cacheSizeText;
    /**
     * Created in onCreate. calculateCacheSize and e() use it to bring results from other threads
     * back to the main thread before they touch views.
     */
    private Handler           mainHandler;
    /**
     * One listener serves both switches and picks its action by view id. Each change is written to
     * the in-memory appConfig and to AppPreferences, so both hold the same value.
     */
    private SwitchButton.OnCheckedChangeListener switchCheckedChangeListener
                                                                  = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            switch (view.getId()) {
                case R.id.as_sb_alert_new_msg:
                    SCpublishApplication.appConfig.setAlertNewMsg(isChecked);
                    AppPreferences.setAlertNewMessage(context, isChecked);
                    break;
                case R.id.as_sb_not_disturb:
                    SCpublishApplication.appConfig.setNotDisturb(isChecked);
                    AppPreferences.setNotDisturb(getApplicationContext(), isChecked);
                    // A checked do-not-disturb switch turns the push service off, and an unchecked
                    // one turns it back on, so the push state follows the switch.
                    if (isChecked)
                        PushManager.getInstance().turnOffPush(getApplicationContext());
                    else
                        PushManager.getInstance().turnOnPush(getApplicationContext());
                    break;
            }
        }
    };
    /**
     * Position 0 is the first and only entry of the other-buttons array ("是"). Any other tap, or a
     * tap from a different alert, does nothing.
     */
    private OnItemClickListener lo_d_onDismiss
                                                                  = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (o == lo_alertView && position == 0) {

                // The stored login is cleared before finish, so any screen shown next sees the
                // user as logged out.
                AppPreferences.logout(context);
                finish();
                showToast("登出成功");

            }
        }
    };
    private TextView asLogoutText;
    private AlertView closeAccountAlert;
    /**
     * Only starts the SDK's account logout. The local logout and the toast happen later in
     * logoutCallBack, once the SDK reports that it has finished.
     */
    private final OnItemClickListener closeAccountListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (o == closeAccountAlert && position == 0) {
                SccaAuthSdkUtils.startPersonLogout(SettingActivity.this.context);
            }
        }
    };

    private ToggleButton themeToggle;
    private SwitchButton newMsgSwitch;
    private SwitchButton notDisturbSwitch;
    private Button logoutButton;

    /**
     * The order matters here: the layout must be set before initViews looks up views, and
     * initViews must run before addListener and the setChecked calls, or those fields would still
     * be null.
     */
    private void setupViews() {
        setContentView(R.layout.activity_setting);
        //注销登陆
        lo_alertView = new AlertView("注销登录", "是否退出登录?", "否", new String[]{"是"}, null, context, AlertView.Style.Alert, lo_d_onDismiss).setCancelable(true);
        //注销账号
        closeAccountAlert = new AlertView("注销账号", "注销后将无法访问四川政务服务网及相关平台，是否注销账号?", "否", new String[]{"是"}, null, context, AlertView.Style.Alert, closeAccountListener).setCancelable(true);

        initViews();
        addListener();
        // The switches start from appConfig rather than from preferences. The two stay in step
        // because the listener writes to both.
        newMsgSwitch.setChecked(SCpublishApplication.appConfig.isAlertNewMsg());
        notDisturbSwitch.setChecked(SCpublishApplication.appConfig.isNotDisturb());
        // In both branches the logout button is hidden. When logged in, only the text entry
        // as_tv_logout is shown, and it opens the logout alert.
        if(AppPreferences.isLoggedIn(context)) {
            this.asLogoutText.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
        }else {
            this.asLogoutText.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }

    }

    private void initViews() {
        this.backButton = (ImageView) this.findViewById(R.id.titlebar_back);
        this.titleText = (TextView) this.findViewById(R.id.titlebar_title);
        titleText.setText("设置");
        this.readModeText = (TextView) this.findViewById(R.id.tv_readMode);
        // The read-mode label is hidden here, although refreshSettingsText and onActivityResult
        // still set its text.
        this.readModeText.setVisibility(View.GONE);
        logoutButton = (Button) this.findViewById(R.id.bt_logout);
        this.asLogoutText = (TextView)this.findViewById(R.id.as_tv_logout);
        this.textSizeText = (TextView) this.findViewById(R.id.tv_textSize);
        this.versionText = (TextView) this.findViewById(R.id.tv_version);
        this.ydmsText = (TextView) this.findViewById(R.id.tv_ydms);
        this.readModeLayout = this.findViewById(R.id.readMode);
        this.textSizeLayout = this.findViewById(R.id.textSizeMode);
        this.checkVersionLayout = this.findViewById(R.id.checkVersion_layout);
        themeToggle = (ToggleButton) findViewById(R.id.state_tb);
        cacheSizeText = (TextView) findViewById(R.id.tv_cacheSize);
        newMsgSwitch = (SwitchButton) findViewById(R.id.as_sb_alert_new_msg);
        notDisturbSwitch = (SwitchButton) findViewById(R.id.as_sb_not_disturb);
        agreementLayout = (RelativeLayout) findViewById(R.id.yhxy_layout);
        policyLayout = (RelativeLayout) findViewById(R.id.yszc_layout);
        appPrivacyLayout = (RelativeLayout) findViewById(R.id.app_privacy_list);
        sdkPrivacyLayout = (RelativeLayout) findViewById(R.id.sdk_privacy_list);
        closeAccountLayout = findViewById(R.id.close_account_layout);
    }

    /**
     * Returns -1 when the package lookup fails. That value is then sent as the version in
     * checkVersion and passed to UpdateDownloader.
     */
    private int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            System.out.println("versionCode-->" + versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns null on failure. Joining it into a string in refreshSettingsText then shows the text
     * "null" after the prefix.
     */
    private String getVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = null;
        }
        return versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field; no method shown here reads it.
        this.savedState2 = savedInstanceState;
        setupViews();

        // Must run after setupViews, because it writes into the views that initViews finds.
        refreshSettingsText();
        // Created after the views are set up but before onStart, which is the first place
        // calculateCacheSize posts to it.
        mainHandler = new Handler(Looper.getMainLooper());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK holds a single static login callback. Setting it again on each resume means a
        // login finished from here, for example through the help entry's LoginActivity, reports
        // back to this activity.
        SccaAuthConfig.loginCallBack = new LoginCallBack() {
            @Override
            public void success(String info) {
                // The same JSON is read twice: Gson fills AuthUser for the app, and a JSONObject
                // goes to the SDK. If JSONException is thrown it is only logged, so saving and
                // syncing still run.
                AuthUser authUser = new Gson().fromJson(info, AuthUser.class);
                try {
                    JSONObject json = new JSONObject(info);
                    SccaAuthSdkUtils.addLoginInfo(context, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppPreferences.saveAuthUser(context, authUser);
                AppPreferences.setLoggedIn(context, true);
                ActivityManager.getInstance().logout();
                // Uploads the user with jumpHandler. Any message sent back to that handler opens
                // HelpActivity.
                UserSync.upload(context, authUser, jumpHandler);
                UserSync.saveUuid(context, authUser.getTGTTokenUuid());
            }

        };
    }

    /**
     * Turns stored codes into labels. For example, a read mode of 103 gives "文本模式" and a text size
     * of 2 gives "中字号". A value outside the listed cases leaves the label as the layout set it.
     */
    private void refreshSettingsText() {
        final int readMode = SCpublishApplication.appConfig.getReadMode();
        final int textSize = AppPreferences.getTextSize(getApplicationContext());
        final int dayNight = SCpublishApplication.appConfig.getThemeMode();

        switch (readMode) {
            case 103:
                readModeText.setText("文本模式");
                break;
            case 104:
                readModeText.setText("智能模式");
                break;
            case 102:
                readModeText.setText("图文模式");
                break;
            default:
                break;
        }

        switch (textSize) {
            // 超大
            case 4:
                textSizeText.setText("超大字号");
                break;
            // 大
            case 3:
                textSizeText.setText("大字号");
                break;
            //中
            case 2:
                textSizeText.setText("中字号");
                break;
            //小
            case 1:
                textSizeText.setText("小字号");
                break;

            default:
                break;
        }

        // 101 为夜间模式
        if (dayNight == 101){
            // Only the code 101 turns the toggle on. Any other value, including the 100 that the
            // day setting stores, turns it off.
            themeToggle.setToggleOn();
        } else {
            themeToggle.setToggleOff();
        }

        final String version = SettingActivity.this.getVersionName(getApplicationContext());
        versionText.setText("当前版本号：" + version);

    }

    /**
     * 显示离线缓存进度
     */
    private void showOfflineProgress() {
        // The popup and its views are built only the first time. Later calls show the same
        // PopupWindow again, so progressText keeps pointing at one view.
        if (offlineView == null) {
            offlineView = LayoutInflater.from(this).inflate(R.layout.activity_offline_download, null);
            topBar = (TopBar) offlineView.findViewById(R.id.topbar);
            progressText = (TextView) offlineView.findViewById(R.id.progress_value);

            // The last argument makes the popup focusable, so it takes key and touch input while
            // it is showing.
            offlinePopup = new PopupWindow(offlineView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            offlinePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            topBar.setOnclickListener(new TopBar.TopBarListener() {

                @Override
                public void onRightClick() {
                }

                @Override
                public void onLeftClick() {
                    // Tapping the left button of the popup's top bar does not close it straight
                    // away. It asks first through cancelDownloadDialog.
                    cancelDownloadDialog();
                }
            });
        }

        offlinePopup.setOutsideTouchable(false);
        // Anchored to the activity's own topbar view, with a vertical offset of -85 pixels so that
        // the popup overlaps it.
        offlinePopup.showAsDropDown(findViewById(R.id.topbar), 0, -85);
        offlinePopup.update();
    }

    private void calculateCacheSize() {
        // Reading the cache sizes may do I/O, so the sum is worked out off the main thread. Only
        // the final setText is posted back through mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = 0;
                try {
                    for (ICacheDaoHelper helper : cacheHelpers) {
                        // The sizes are added across all three helpers. For example, if they
                        // report 1024, 2048 and 0 bytes, 3072 is passed to formatSize.
                        size = size + CacheUtils.getCacheSize(helper);
                    }
                    final long finalSize = size;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cacheSizeText.setText(CacheUtils.formatSize(finalSize));
                        }
                    });

                } catch (IOException e) {
                    // If any helper throws IOException, the whole sum is given up and the label
                    // keeps its previous text.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void addListener() {
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The theme code is written to preferences and to appConfig, and setTheme switches the
        // activity theme. ThemeApplier then repaints the view tree that already exists from the
        // new theme, without inflating the layout again.
        themeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOpen) {
                if(isOpen){
                    AppPreferences.setAppTheme(context, 101);
                    SCpublishApplication.appConfig.setThemeMode(101);
                    setTheme(R.style.Theme_Night);
                } else {
                    AppPreferences.setAppTheme(context, 100);
                    SCpublishApplication.appConfig.setThemeMode(100);
                    setTheme(R.style.Theme_Day);
                }
                ThemeApplier.applyTheme(getWindow().getDecorView(), getTheme());
            }
        });
        this.readModeLayout.setOnClickListener(this);
        this.textSizeLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        asLogoutText.setOnClickListener(this);
        notDisturbSwitch.setOnCheckedChangeListener(switchCheckedChangeListener);
        newMsgSwitch.setOnCheckedChangeListener(switchCheckedChangeListener);
        agreementLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);

        sdkPrivacyLayout.setOnClickListener(this);

        appPrivacyLayout.setOnClickListener(this);
        closeAccountLayout.setOnClickListener(this);

    }

    /**
     * 递归删除文件及子文件夹
     *
     * @param file
     */
    public static void deleteRecursive(File file) {
        // A file is deleted at once. A directory has its children deleted depth first and then
        // itself. A path that is neither a file nor a directory is left alone. The boolean results
        // of delete are not checked.
        if (file.isFile()) {// 文件
            file.delete();
            return;
        }
        if (file.isDirectory()) {// 目录
            File[] childFiles = file.listFiles();
            // listFiles returns null when the directory cannot be listed. That case and an empty
            // directory both go straight to deleting the directory itself.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (File childFile : childFiles) {
                deleteRecursive(childFile);
            }
            file.delete();
        }
    }

    /**
     * Confirms before stopping the offline download. It is reached from the left button of the
     * popup's top bar.
     */
    protected void cancelDownloadDialog() {
        AlertDialogHelper.Builder builder = new AlertDialogHelper.Builder(this);
        builder.setMessage("正在下载，是否取消!")
                .setTitle("提示")
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancels the OkHttp requests tagged with this activity. Only the
                                // offline download request is tagged that way, so a version check
                                // already in flight goes on.
                                OkHttpUtils.getInstance().cancelTag(SettingActivity.this);
                                if (offlinePopup != null && offlinePopup.isShowing()) {
                                    offlinePopup.dismiss();
                                }
                                dialog.cancel();
                            }
                        }
                ).setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();

    }

    /**
     * Shared click handler for the views registered in addListener, picked by view id. Some cases
     * name ids that addListener never registers here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.readMode:
                /**
                 * 阅读模式选择
                 */
                IntentUtil.startActivityForResult(this.context, ReadModeActivity.class, READ_MODE_REQUEST);

                break;
            case R.id.textSizeMode:
                /**
                 * 文档字号选择
                 */
                IntentUtil.startActivityForResult(this.context, TextSizeSelectActivity.class, TEXT_SIZE_REQUEST);
                break;
            case R.id.bt_aboveMine:
                IntentUtil.startActivity(context, AboutActivity.class);
                break;
            case R.id.bt_clearCache:
            case R.id.ll_clearCache:

                clearCacheDialog();
                break;
            case R.id.bt_offlineDown:
                confirmOfflineDownload();
                break;
            case R.id.bt_help:
                // A logged-in user goes to HelpActivity. Anyone else is sent to the auth SDK's
                // LoginActivity, whose result comes back through the callback set in onResume.
                if(AppPreferences.isLoggedIn(context)){
                    IntentUtil.startActivity(context, HelpActivity.class);
                } else {
                    startActivity(new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class));
                }
                break;
            case R.id.bt_logout:
            case R.id.as_tv_logout:
                // Shows the logout confirmation. The answer is handled in lo_d_onDismiss.
                lo_alertView.w();
                break;
            case R.id.checkVersion_layout:
                checkVersion();
                break;
            case R.id.yhxy_layout:
                // The title and the number 1 to 4 passed to WebAppActivity.start choose which
                // document page opens.
                WebAppActivity.start(this, "用户协议", 1);
                break;
            case R.id.yszc_layout:
                WebAppActivity.start(this, "隐私政策", 2);
                break;
            case R.id.app_privacy_list:
                WebAppActivity.start(this, "个人信息采集清单", 3);
                break;
            case R.id.sdk_privacy_list:
                WebAppActivity.start(this, "第三方sdk信息共享清单", 4);
                break;
            // The static SDK logout callback is set before the alert is shown, so that confirming
            // in closeAccountListener and then logging out in the SDK ends in this activity's
            // logoutCallBack.
            case R.id.close_account_layout:
                //确认注销账号
                SccaAuthConfig.logoutCallBack = this.logoutCallBack;
                closeAccountAlert.w();
                break;
            default:
                break;

        }
    }

    protected void clearCacheDialog() {
        AlertDialogHelper.Builder builder = new AlertDialogHelper.Builder(this);
        builder.setMessage("是否确定清理缓存?")
                .setTitle("提示")
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                ICacheDaoHelper[] cacheHelpers = SettingActivity.this.cacheHelpers;
                                for (ICacheDaoHelper helper : cacheHelpers) {
                                    // Every helper is cleared first. calculateCacheSize then runs
                                    // again so that the label shows the size after clearing.
                                    helper.clearAll();
                                }
                                showToast("清理成功");
                                calculateCacheSize();
                                dialog.cancel();
                            }
                        }
                ).setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();

    }

    /**
     * Confirms and logs out with the same steps as lo_d_onDismiss, but uses an AlertDialogHelper
     * dialog instead of the AlertView.
     */
    protected void logoutDialog() {
        AlertDialogHelper.Builder builder = new AlertDialogHelper.Builder(this);
        builder.setMessage("是否确定退出登录?")
                .setTitle("提示")
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AppPreferences.logout(context);
                                finish();
                                showToast("登出成功");
                                dialog.cancel();
                            }
                        }
                ).setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();

    }


    /**
     * Runs when the SDK reports that the account logout is done. It clears the local login and
     * closes the screen with the account-closed message.
     */
    private final LogoutCallBack logoutCallBack = () -> {
        AppPreferences.logout(context);
        finish();
        showToast(CANCEL_ACCOUNT_SUCCESS_MSG);
    };

    private static final String LOGOUT_SUCCESS_MSG = "登出成功";
    private static final String CANCEL_ACCOUNT_SUCCESS_MSG = "注销账号成功";

    protected void showUpdateDialog(String downloadUrl, double serverVersion, String updateDetail, String mainVersion, String minorVersion) {
        // The server version and the local version code are passed together; UpdateDownloader is
        // built with them and started.
        UpdateDownloader downloader = new UpdateDownloader(this, downloadUrl, serverVersion, this.getVersionCode(this), updateDetail, false, mainVersion, minorVersion, this);
        downloader.start();
    }

    /**
     * 离线下载确认
     */
    @SuppressWarnings("static-access")
    protected void confirmOfflineDownload() {
        AlertDialogHelper.Builder builder = new AlertDialogHelper.Builder(this);
        builder.setMessage("本操作将把内容下载到手机，需要一定的时间和流量，建议在wifi环境下使用!")
                .setTitle("提示")
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The progress popup is shown before the request starts, so
                                // progressText exists when the progress callbacks begin to arrive.
                                showOfflineProgress();

                                // The same millisecond timestamp goes into "times" and into the
                                // signed string, so the two values match in each request.
                                Long l = System.currentTimeMillis();
                                Map<String, String> params = new HashMap<>();
                                params.put("isize", "100");
                                params.put("times", l + "");
                                params.put("sign", ApiConstants.md5(l + "$SIGN_KEY_PLACEHOLDER"));

                                // Request type 2 sends the reply to the offline-download path of
                                // UpdateCallback.
                                UpdateCallback updateCallback = new UpdateCallback(2);

                                Interceptor mProgressInterceptor = new Interceptor() {
                                    @Override
                                    public Response intercept(Chain chain) throws IOException {
                                        Response originalResponse = chain.proceed(chain.request());
                                        return originalResponse.newBuilder()
                                                .body(new d_2(originalResponse.body(), SettingActivity.this))
                                                .build();
                                    }
                                };
                                // Tagged with this activity so that cancelDownloadDialog can
                                // cancel it through cancelTag.
                                OkHttpUtils.k()
                                        .b(params)
                                        .h("https://service.example/news/live/upload")
                                        .tag(SettingActivity.this)
                                        .d()
                                        .f(updateCallback);

                                dialog.cancel();
                            }
                        }
                ).setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();

    }

    public void checkVersion() {
        try {
            // The loading message stays up until UpdateCallback's type-1 path calls
            // dismissLoading.
            showLoadingMessage("请稍后...");
            Long time = System.currentTimeMillis();
            Map<String, String> params = new HashMap<>();
            params.put("platform", this.getResources().getString(R.string.platform));
            params.put("version", this.getVersionCode(this) + "");
            params.put("times", time + "");
            // Signed the same way as the offline request: an MD5 of the timestamp joined to a
            // fixed string.
            params.put("sign", ApiConstants.md5(time + "$SIGN_KEY_PLACEHOLDER"));
            params.put("customerId", "YOUR_CUSTOMER_ID");
            // Not tagged, so cancelTag(this) has no effect on it.
            OkHttpUtils.k()
                    .b(params)
                    .h("https://service.example/soft/update")
                    .d()
                    .f(new UpdateCallback(1));
        } catch (Exception e) {

        }
    }

    /**
     * Runs after onCreate, so mainHandler already exists. The size is worked out again each time
     * the screen comes back into view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        calculateCacheSize();
    }

    /**
     * One callback class serves both requests. requestType picks the path, and an inner class is
     * used so it can reach the activity's views, gson and toasts.
     */
    private class UpdateCallback extends NetworkErrorCallback {

        private int requestType;

        public UpdateCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            super.inProgress(progress, total, id);
            // Only the offline download has a progress view. It shows the raw progress value as it
            // arrives.
            if (this.requestType == 2) {
                progressText.setText(progress + "");
            }
        }

        @Override
        public void onResponse(String content, int arg1) {
            LogUtil.d(TAG, content);
            try {
                if (this.requestType == 1) {
                    // Loading is dismissed before parsing. If parsing throws, the exception is
                    // caught below but the spinner is already gone.
                    SettingActivity.this.dismissLoading();
                    UpdateEntity entity = SettingActivity.this.gson.fromJson(content, UpdateEntity.class);
                    // isBreturn being true means there is an update to offer. Main and minor
                    // version numbers are joined to an empty string to turn them into String
                    // values.
                    if (entity.isBreturn()) {
                        UpdateEntity.Updata updata = entity.getObject();
                        showUpdateDialog(updata.getFileurl(), updata.getAndroidversion(), updata.getDetail(), "" + updata.getMainversion(), "" + updata.getMinorversion());
                    } else {
                        showToast("已经是最新版本，无需升级!");
                    }

                } else if (requestType == 2) {
                    // On success the news list is inserted through the DAO's async insert. The
                    // popup is closed and "下载完成" is shown only in the listener, once the insert is
                    // done.
                    OffLineNewsBean offlineBean = SettingActivity.this.gson.fromJson(content, OffLineNewsBean.class);
                    if (offlineBean.isBreturn()) {
                        AsyncOperationListener asl = new AsyncOperationListener() {
                            @Override
                            public void onAsyncOperationCompleted(AsyncOperation operation) {
                                if (offlinePopup != null && offlinePopup.isShowing()) {
                                    offlinePopup.dismiss();
                                }
                                showToast("下载完成,已存入缓存");

                            }
                        };
                        NewsDetailDaoHelper.getInstance(SettingActivity.this.context).asyncInsertNewsList(offlineBean.getObject(), asl);

                    } else {
                        // On failure the popup is closed at once and the server's error text is
                        // shown.
                        if (offlinePopup != null && offlinePopup.isShowing()) {
                            offlinePopup.dismiss();
                        }
                        ToastUtil.show(getApplicationContext(), offlineBean.getErrorinfo());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. On RESULT_OK the label text is taken directly
        // from the string extra that the chosen activity returned.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == READ_MODE_REQUEST) {
                    String readMode = data.getStringExtra("readMode");
                    this.readModeText.setText(readMode);

                } else if (requestCode == TEXT_SIZE_REQUEST) {
                    String textSize = data.getStringExtra("textSizeMode");
                    this.textSizeText.setText(textSize);
                }
        }
    }

    /**
     * SlideSwitch path: the theme code is saved as 101 (night) in both stores. setTheme comes
     * before setContentView so that the newly inflated layout uses the night style.
     */
    @Override
    public void onSlideOpen() {
        ToastUtil.show(context, "open");
        setTheme(R.style.Theme_Night);
        AppPreferences.setAppTheme(context, 101);
        SCpublishApplication.appConfig.setThemeMode(101);
        setContentView(R.layout.activity_setting);

    }

    /**
     * Mirror of onSlideOpen: saves 100 (day), switches to the day style and inflates the layout
     * again.
     */
    @Override
    public void close() {
        LogUtil.d("tag", "close");
        ToastUtil.show(context, "close");
        AppPreferences.setAppTheme(context, 100);
        SCpublishApplication.appConfig.setThemeMode(100);
        setTheme(R.style.Theme_Day);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void e(final long speed, final long progress) {
        // Posted through mainHandler so that progressText is only changed on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 字节转换为 MB，保留两位小数
                float sp = Math.round((float) (progress / 1048576.0) * 100.0F) / 100.0F;
                // The progress value is turned into megabytes with two decimals. For example, a
                // progress of 1000000 becomes 0.9537, then 95.37 after multiplying by 100, which
                // rounds to 95 and shows as 0.95.
                progressText.setText(sp + "");
            }
        });
    }

}
