/*
 * Builds the profile tab. It inflates and caches one root view and wires its rows to a shared
 * click listener. On every resume it redraws the header, city, reading mode, text size and theme
 * toggle from stored preferences and app config. Rows that need an account start the login screen
 * when logged out and record the request in pendingAction. onResume installs login callbacks on
 * SccaAuthConfig: a successful login stores the user, marks the session logged in and passes
 * actionHandler to UserSync.upload, and any message that handler receives opens the recorded
 * screen.
 */
package com.dorrolor.zgsc.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.LoginAgreementCheckedCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.c_2;
import com.bigkoo.alertview.d_2;
import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.AlertDialogHelper;
import com.dorrolor.widget.citys.CitySelectActivity;
import com.dorrolor.widget.togglebutton.ToggleButton;
import com.dorrolor.zgsc.activity.HelpActivity;
import com.dorrolor.zgsc.activity.IDcardInputActivity;
import com.dorrolor.zgsc.activity.MyCollectActivity;
import com.dorrolor.zgsc.activity.MyMessageActivity;
import com.dorrolor.zgsc.activity.MyPraiseActivity;
import com.dorrolor.zgsc.activity.MySettingActivity;
import com.dorrolor.zgsc.activity.MyShareActivity;
import com.dorrolor.zgsc.activity.ReadModeActivity;
import com.dorrolor.zgsc.activity.SettingActivity;
import com.dorrolor.zgsc.activity.TextSizeSelectActivity;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.GovUserInfo;
import com.dorrolor.zgsc.db.NewsDetailDaoHelper;
import com.dorrolor.zgsc.db.NewsEntityDaoHelper;
import com.dorrolor.zgsc.db.UserInfoDBHelper;
import com.dorrolor.zgsc.https.GsonCallback;
import com.dorrolor.zgsc.view.CircleImageView;

import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.helper.UserSync;
import app.scan.ScanResult;

import skin.change.mode.view.util.ThemeHelper;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements
        c_2,d_2{
    /**
     * Request code shared by the settings screen and the ID card screen; onActivityResult reloads
     * user info only for this code combined with RESULT_OK.
     */
    public final static int REQUEST_AUTH = 44801;
    /**
     * Ids of screens to open once a pending login completes, stored in pendingAction; 0 means
     * nothing is pending, and every handler branch resets to it.
     */
    private final static int ACTION_COLLECT = 1;
    private final static int ACTION_MESSAGE = 2;
    private final static int ACTION_PRAISE = 3;
    private final static int ACTION_SHARE = 4;
    private final static int ACTION_AUTH = 5;
    private final static int ACTION_HELP = 6;

    private CircleImageView headPicture;
    private TextView nameText;
    private TextView cityText;
    private TextView readModeText;
    private TextView textSizeText;
    private ToggleButton themeToggle;

    private RelativeLayout authLayout;
    private LinearLayout collectLayout;
    private RelativeLayout scanningLayout;
    private LinearLayout messageLayout;
    private LinearLayout praiseLayout;
    private LinearLayout shareLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout topLayout;
    private FrameLayout wechatLayout;
    private FrameLayout websiteLayout;
    private FrameLayout weiboLayout;
    private FrameLayout headlineNumberLayout;
    private ImageView authStatusImage;
    private RelativeLayout feedbackLayout;
    private RelativeLayout readModeLayout;
    private RelativeLayout textSizeLayout;
    private RelativeLayout settingLayout;

    /**
     * Logout confirmation built once in onCreateView with this fragment passed as its listener;
     * onItemClick tells its events apart by comparing against this reference.
     */
    private AlertView logoutAlert;
    /**
     * Set by the click listener right after starting login while logged out, then read and cleared
     * by actionHandler. It is plain instance state, so it lasts only as long as this fragment
     * object.
     */
    private int pendingAction;


    private void dismissLogoutAlert(){
        logoutAlert.w();
    }

    // Resumes the action that was requested before the login finished
    private Handler actionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message content is ignored, and only pendingAction decides the screen. Each
            // branch resets it to 0 so a later message does not open the same screen again.
            // Example: tapping messages while logged out sets 2, login succeeds, the handler opens
            // MyMessageActivity and sets 0.
            switch (pendingAction) {
                case ACTION_SHARE:
                    Bundle bundle = new Bundle();
                    IntentUtil.startActivityWithBundle(context, MyShareActivity.class, bundle);
                    pendingAction = 0;
                    break;
                case ACTION_MESSAGE:
                    IntentUtil.startActivity(context, MyMessageActivity.class);
                    pendingAction = 0;
                    break;
                case ACTION_PRAISE:
                    Bundle b = new Bundle();
                    IntentUtil.startActivityWithBundle(context, MyPraiseActivity.class, b);
                    pendingAction = 0;
                    break;
                case ACTION_HELP:
                    IntentUtil.startActivity(context, HelpActivity.class);
                    pendingAction = 0;
                    break;
                case ACTION_AUTH:
                    // Rechecks the freshly stored user, because the account that just logged in
                    // may already be authenticated, in which case nothing opens.
                    if (!AppPreferences.getUserInfo(context).isAuth()) {
                        Intent intentAuth = new Intent(context,
                                IDcardInputActivity.class);
                        startActivityForResult(intentAuth, REQUEST_AUTH);
                    }
                    pendingAction = 0;
                    break;
                case ACTION_COLLECT:
                    IntentUtil.startActivity(context, MyCollectActivity.class);
                    pendingAction = 0;
                    break;
                // A login started from the head picture leaves pendingAction at 0 and lands here,
                // opening nothing.
                default:
                    pendingAction = 0;
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created.
        if (container == null) {
            return null;
        }
        // The inflated view is kept in rootView and reused, so initViews and the alert
        // construction run only on the first call for this fragment instance.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_mine_layout, null);

            logoutAlert = new AlertView("注销登录","是否退出登录?",
                    "否",new String[]{ "是"}, null,context, AlertView.Style.Alert,
                    this).setCancelable(true);

            initViews(rootView);

        } else {
            // A reused rootView may still be attached to its previous parent and must then be
            // detached before it is returned, since a view can have only one parent.
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Looks up every widget once and binds the clickable ones to clickListener, which dispatches
     * on view id, so the ids used here must match the case labels there.
     */
    private void initViews(View rootView) {
        topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.loading_layout);
        headPicture = (CircleImageView) rootView
                .findViewById(R.id.iv_headPicture);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        readModeText = (TextView) rootView.findViewById(R.id.tv_readMode);
        textSizeText = (TextView)rootView.findViewById(R.id.tv_textSize);
        readModeLayout = (RelativeLayout)rootView.findViewById(R.id.readMode);
        textSizeLayout = (RelativeLayout)rootView.findViewById(R.id.textSizeMode);
        cityText = (TextView) rootView.findViewById(R.id.tv_city);
        themeToggle = (ToggleButton) rootView.findViewById(R.id.state_tb);
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.feedback);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.setting);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.ll_souCang);
        scanningLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_scanning);
        messageLayout = (LinearLayout)rootView.findViewById(R.id.ll_myMsg);
        praiseLayout = (LinearLayout)rootView.findViewById(R.id.ll_mine_praise);
        shareLayout = (LinearLayout)rootView.findViewById(R.id.ll_mine_share);
        authLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_auth);
        wechatLayout = (FrameLayout)rootView.findViewById(R.id.menu_wechat);
        websiteLayout = (FrameLayout)rootView.findViewById(R.id.menu_website);
        weiboLayout = (FrameLayout)rootView.findViewById(R.id.menu_sina_weibo);
        headlineNumberLayout = (FrameLayout)rootView.findViewById(R.id.menu_headline_number);
        authStatusImage = (ImageView) rootView.findViewById(R.id.mine_iv_auth_status);

        headPicture.setOnClickListener(clickListener);
        readModeLayout.setOnClickListener(clickListener);
        textSizeLayout.setOnClickListener(clickListener);
        cityText.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        collectLayout.setOnClickListener(clickListener);
        scanningLayout.setOnClickListener(clickListener);
        authLayout.setOnClickListener(clickListener);
        messageLayout.setOnClickListener(clickListener);
        praiseLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        weiboLayout.setOnClickListener(clickListener);
        websiteLayout.setOnClickListener(clickListener);
        wechatLayout.setOnClickListener(clickListener);
        headlineNumberLayout.setOnClickListener(clickListener);

        // Persists the choice, updates the in-memory config and switches the context theme, then
        // restyles the window's decor view. 101 pairs with Theme_Night and 100 with Theme_Day;
        // refreshUi tests the same 101 to set the toggle.
        themeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isNight) {
                if (isNight) {
                    AppPreferences.setAppTheme(context, 101);
                    SCpublishApplication.appConfig.setThemeMode(101);
                    context.setTheme(R.style.Theme_Night);
                } else {
                    AppPreferences.setAppTheme(context, 100);
                    SCpublishApplication.appConfig.setThemeMode(100);
                    context.setTheme(R.style.Theme_Day);
                }
                // The cast requires context to be an Activity; any other context throws
                // ClassCastException here.
                ThemeHelper.applyTheme(((Activity) context).getWindow().getDecorView(),context.getTheme());
            }
        });

        // The loading overlay is hidden from the start, and nothing in this class makes it visible
        // again.
        loadingLayout.setVisibility(View.GONE);

    }


    /**
     * Redraws everything that other screens or login state can change; called from onResume, after
     * logout, and after user info reloads.
     */
    private void refreshUi() {
        cityText.setText(AppPreferences.getCityName(context));
        if (AppPreferences.isLoggedIn(context)) {
            GovUserInfo user = AppPreferences.getUserInfo(context);
            // When logged in but no stored user info is found, the header keeps whatever it showed
            // before.
            if (user != null) {
                ImageLoader.displayImage(user.getExt_headpic(),
                        headPicture);
                nameText.setText(user.getNickname());
                if (user.isAuth()) {
                    authStatusImage.setImageResource(R.drawable.icon_mine_authorized);
                } else {
                    authStatusImage.setImageResource(R.drawable.icon_mine_unauthorized);
                }

            }
        } else {
            // Logged out, the header switches to the login prompt and the default picture, and the
            // auth badge shows unauthorized.
            nameText.setText("登录/注册");
            headPicture
                    .setImageResource(R.drawable.icon_mine_login_pic);
            authStatusImage.setImageResource(R.drawable.icon_mine_unauthorized);
        }
        int readMode = SCpublishApplication.appConfig.getReadMode();
        int textSize = SCpublishApplication.appConfig.getTextSizeMode();
        // Only 102, 103 and 104 have labels; any other value leaves the previous text in place,
        // which on a fresh view is the layout's own.
        if(readMode == 103)
            readModeText.setText("文本模式");
        else if(readMode == 104)
            readModeText.setText("智能模式");
        else if(readMode == 102)
            readModeText.setText("图文模式");

        // Sizes 1 to 4 map from smallest to largest; other values leave the label unchanged.
        if(textSize == 4)
            textSizeText.setText("超大");
        else if(textSize == 3)
            textSizeText.setText("大");
        else if(textSize == 2)
            textSizeText.setText("中");
        else if(textSize == 1)
            textSizeText.setText("小");

        // Mirrors the theme stored in app config, so the toggle matches a change made elsewhere
        // while this tab was hidden.
        if(SCpublishApplication.appConfig.getThemeMode() == 101)
            themeToggle.setToggleOn();
        else
            themeToggle.setToggleOff();
    }
    /**
     * A single listener serves all rows bound in initViews and is dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_headPicture:
                    // Logged in, the head picture opens settings with REQUEST_AUTH so an OK result
                    // reloads user info; logged out, it opens login without setting pendingAction.
                    if (AppPreferences.isLoggedIn(context)) {
                        Intent intent = new Intent(context, MySettingActivity.class);
                        startActivityForResult(intent, REQUEST_AUTH);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.setting:
                    IntentUtil.startActivity(context, SettingActivity.class);
                    break;
                case R.id.tv_city:
                    Intent intent = new Intent(context, CitySelectActivity.class);
                    // Request code 200 is passed to the city picker; this fragment does not handle
                    // request 200, and the city label is updated by refreshUi on resume.
                    intent.putExtra("type", CitySelectActivity.TYPE_PICK_CITY_LOCATED);
                    startActivityForResult(intent, 200);
                    break;
                case R.id.feedback:
                    // Rows that need an account follow one pattern: open the target when logged
                    // in, otherwise start login and record the action for actionHandler to replay.
                    if (AppPreferences.isLoggedIn(context)) {// 已登陆
                        IntentUtil.startActivity(context, HelpActivity.class);
                    } else {

                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        startActivity(loginIntent);
                        pendingAction = ACTION_HELP;
                    }
                    break;
                case R.id.readMode:
                    startActivity(new Intent(getActivity(), ReadModeActivity.class));
                    break;
                case R.id.textSizeMode:
                    startActivity(new Intent(getActivity(), TextSizeSelectActivity.class));
                    break;
                case R.id.mine_rl_scanning:
                    ScanResult.startScan(getActivity());
                    break;
                case R.id.ll_souCang:
                    if (AppPreferences.isLoggedIn(context)) {

                        IntentUtil.startActivity(context, MyCollectActivity.class);

                    } else {

                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                        pendingAction = ACTION_COLLECT;
                    }
                    break;
                case R.id.ll_myMsg:
                    if (AppPreferences.isLoggedIn(context)) {

                        IntentUtil.startActivity(context, MyMessageActivity.class);
                    } else {
                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                        pendingAction = ACTION_MESSAGE;
                    }
                    break;
                case R.id.ll_mine_share:
                    if (AppPreferences.isLoggedIn(context)) {

                        Bundle bundle = new Bundle();
                        IntentUtil.startActivityWithBundle(context, MyShareActivity.class, bundle);
                    } else {
                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                        pendingAction = ACTION_SHARE;
                    }
                    break;
                case R.id.ll_mine_praise:
                    if (AppPreferences.isLoggedIn(context)) {

                        Bundle b = new Bundle();
                        IntentUtil.startActivityWithBundle(context, MyPraiseActivity.class, b);
                    } else {
                        Intent i = new Intent(context, LoginActivity.class);
                        startActivity(i);
                        pendingAction = ACTION_PRAISE;
                    }
                    break;
                case R.id.mine_rl_auth:
                    // Three outcomes: logged out starts login with ACTION_AUTH pending; logged in
                    // but not authenticated opens ID card entry for a result; already
                    // authenticated does nothing.
                    if (!AppPreferences.isLoggedIn(context)) {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        startActivity(loginIntent);
                        pendingAction = ACTION_AUTH;
                    } else if (!AppPreferences.getUserInfo(context).isAuth()) {
                        Intent intent1 = new Intent(context,
                                IDcardInputActivity.class);
                        startActivityForResult(intent1, REQUEST_AUTH);
                    }
                    break;

                // Each link row builds an Application with an empty name and a fixed address and
                // hands it to WebAppActivity under the key app_key.
                case R.id.menu_website:
                    // 外部链接
                    Application application = new Application();
                    application.setName("");
                    application.setLinkurl("https://www.portal.example");

                    IntentUtil.startActivityWithData(context, WebAppActivity.class,
                            application, "app_key");
                    break;
                case R.id.menu_wechat:
                    // 外部链接
                    application = new Application();
                    application.setName("");
                    application.setLinkurl("http://app-web.example/wxQR.html");

                    IntentUtil.startActivityWithData(context, WebAppActivity.class,
                            application, "app_key");
                    break;
                case R.id.menu_sina_weibo:
                    // 外部链接
                    application = new Application();
                    application.setName("");
                    application.setLinkurl("https://weibo.com/example_account");

                    IntentUtil.startActivityWithData(context, WebAppActivity.class,
                            application, "app_key");
                    break;
                case R.id.menu_headline_number:
                    // 外部链接
                    application = new Application();
                    application.setName("");
                    application.setLinkurl("https://headline.example/profile");

                    IntentUtil.startActivityWithData(context, WebAppActivity.class,
                            application, "app_key");
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onItemClick(Object o, int position) {
        // Only the logout alert is handled. Position 0 clears the stored user record and the
        // logged-in flag, then refreshUi shows the logged-out header; any other position changes
        // nothing.
        if (o == logoutAlert) {
            if (position == 0){
                UserInfoDBHelper.getInstance(context).clearUserInfo();
                AppPreferences.setLoggedIn(context, false);
                refreshUi();
            }
        }
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * 清理缓存对话框
     */
    protected void showClearCacheDialog() {

        // Yes clears the data behind both news DAO helpers, list entries and detail entries, then
        // shows a toast and closes; No only closes.
        AlertDialogHelper.Builder dialog = new AlertDialogHelper.Builder(context);
        dialog.setMessage("是否确定清理缓存?").setTitle("提示")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        NewsEntityDaoHelper.getInstance(context).clearAll();
                        NewsDetailDaoHelper.getInstance(context).clearAll();
                        showToast("清理成功");

                        dialogInterface.cancel();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored. For REQUEST_AUTH the user info is reloaded, and
        // the UI is redrawn only when that reload responds; errors leave the old display as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_AUTH) {
                AppPreferences.refreshUserInfo(context, new GsonCallback<GovUserInfo>() {
                    @Override
                    public void onResponse(GovUserInfo govUserInfo, int i) {
                        refreshUi();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                });
            }
        }
    }


    /// SDK登陆

    @Override
    public void onResume() {
        super.onResume();

        // Redraws on every return, so changes made in the settings, reading mode, text size or
        // city screens show up here.
        refreshUi();

        // The login callbacks are static fields on SccaAuthConfig, so they are reassigned on each
        // resume to point at this instance; the most recently resumed fragment is the one that
        // receives the result.
        SccaAuthConfig.loginCallBack = new LoginCallBack(){
            @Override
            public void success(String gsonJson) {

                Gson gson = new Gson();

                // The same JSON is read twice: Gson maps it onto AuthUser for local storage, and a
                // JSONObject built from it goes to SccaAuthSdkUtils.addLoginInfo.
                AuthUser user = gson.fromJson(gsonJson, AuthUser.class);

                try {
                    JSONObject json = new JSONObject(gsonJson);
                    SccaAuthSdkUtils.addLoginInfo(getContext(), json);
                } catch (JSONException e) {
                    // A parse failure is only logged; the user is still saved and marked logged in
                    // below.
                    e.printStackTrace();
                }
                AppPreferences.saveAuthUser(context, user);
                AppPreferences.setLoggedIn(context, true);

                UserSync.saveUuid(context, user.getTGTTokenUuid());
                // actionHandler is passed here, and any message it receives replays pendingAction,
                // so the recorded screen opens only if UserSync sends it a message.
                UserSync.upload(context, user, actionHandler);

                ActivityManager.getInstance().logout();
            }
        };
        SccaAuthConfig.loginAgreementCheckedCallBack = new LoginAgreementCheckedCallBack(){
            @Override
            public boolean checked(boolean agreeState) {

                // Returns the agreement state as given, and shows a toast asking the user to
                // accept the agreements when it is false.
                if (!agreeState) {
                    Toast.makeText(context, "请点击同意中国四川用户服务协议和隐私协议", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    return true;
                }
            }
        };


    }
}
