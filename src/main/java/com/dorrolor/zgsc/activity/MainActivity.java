/*
 * Runs the app's main screen: a title bar with city, weather, a notice icon with an unread badge
 * and a search box, above a content area whose fragment is chosen by a bottom radio group.
 * onCreate wires the views, starts push only after consent, builds tab 0 and plays a sliding
 * splash image, then walks the consent and permission dialogs, checks for updates, binds
 * WeatherService and may start LocationService. onResume reloads the unread count, city and cached
 * weather, and reinstalls the login callback. The city picker's result feeds WeatherService, and
 * switchTab and onResume share currentTab and hasPendingTabCheck to come back from the
 * external-app tab.
 */
package com.dorrolor.zgsc.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.dorrolor.widget.citys.CitySelectActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.bean.Root;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.bean.UpdateEntity;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.fragment.ApplicationFragment;
import com.dorrolor.zgsc.fragment.DeptHallFragment;
import com.dorrolor.zgsc.fragment.InteractiveCommunicationFragment;
import com.dorrolor.zgsc.fragment.MineFragment;
import com.dorrolor.zgsc.fragment.OneStopFragment;
import com.dorrolor.zgsc.fragment.WebFragment;
import com.dorrolor.zgsc.fragment.YaoWenFragment;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.dorrolor.zgsc.receiver.DemoPushService;
import com.dorrolor.zgsc.receiver.GeTuiPushReceiver;
import com.dorrolor.zgsc.service.LocationService;
import com.dorrolor.zgsc.service.WeatherService;
import com.dorrolor.zgsc.view.BadgeView;
import com.dorrolor.zgsc.view.ConsentDialog;
import com.dorrolor.zgsc.view.ConsentQuitDialog;
import com.dorrolor.zgsc.view.PermissionDialog;
import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.c.g_2;

import app.helper.AppInfoUtil;
import app.helper.DeviceInfo;
import app.helper.IntentUtil;
import app.helper.PackageUtil;
import app.helper.ShareConfig;
import app.helper.ShareUtils;
import app.helper.UpdateDownloader;
import app.helper.UserSync;
import app.scan.ScanResult;

import app.util.BitmapUtil;
import app.common.util.LogUtil;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;

import derson.com.multipletheme.colorUi.widget.ColorRadioButton;
import derson.com.multipletheme.colorUi.widget.ColorRadioGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as YaoWenFragment's listener, hiding or showing the bottom bar when that fragment's channel
 * panel opens or closes. It is also the single click handler for the title-bar and search views,
 * dispatching on view id.
 */
public class MainActivity extends BaseActivity
        implements YaoWenFragment.OnFragmentInteractionListener
        ,View.OnClickListener{

    private static final String TAG = "MainActivity";
    /**
     * Id from ShareConfig.generateId(), sent along with the permission request in
     * requestPermissions.
     */
    private final int uniqueId = ShareConfig.generateId();
    private String pushMessage = null;
    /**
     * Refreshed from the app config at each onResume; the unread-notice request runs only when it
     * is true.
     */
    private boolean isLoggedIn = true;

    private RadioButton yaoWenRadio;
    private ColorRadioGroup bottomRadioGroup;
    private TextView titleRightText;
    private ImageView titleRightIcon;
    private ImageView titleIcon;
    private LinearLayout searchLayout;
    private TextView searchButton;
    private ImageView titleLeftIcon;
    private TextView cityText;
    private TextView weatherText;
    private ImageView noticeIcon;
    private EditText searchEdit;
    private LinearLayout cityLayout;
    private BadgeView badgeView;
    /**
     * Overlay inflated into contentLayout by initViews; the search touch listener hides it.
     */
    private ImageView maskImage;
    private FrameLayout contentLayout;
    private RelativeLayout titleBar;
    private ConsentDialog privacyDialog;
    private ConsentQuitDialog agreementDialog;
    private PermissionDialog secondPrivacyDialog;
    private BaseActivity.NetWorkStateReceiver netStateReceiver;

    private ColorRadioButton zhengCeButton;
    private ColorRadioButton communicationButton;
    private ColorRadioButton yaoWenButton;
    private ColorRadioButton yiZhanTongButton;
    private ColorRadioButton mineButton;
    /**
     * Index of the last fragment tab shown: 0 YaoWenFragment, 2 InteractiveCommunicationFragment,
     * 3 ApplicationFragment, 4 MineFragment. Tab 1 never writes here, so the value survives a trip
     * to the external app.
     */
    private int currentTab = 0;
    /**
     * Set when tab 1 opens the external app. onResume clears it and re-checks the button for
     * currentTab, so the bottom bar and the content return to the tab that was left.
     */
    private boolean hasPendingTabCheck = false;

    private ImageView scanIcon;

    public static boolean isLaunching = false;
    private static final String NOTICE_TITLE = "通知公告";
    /**
     * Passed as key_id, with NOTICE_TITLE as key_title, whenever MoreNewsActivity is opened for
     * the notice list.
     */
    private static final Long NOTICE_ID = 660L;

    /**
     * The loading text replaces cached weather older than one hour; the failed text is shown when
     * WeatherService reports a failure.
     */
    private static final String WEATHER_LOADING_TEXT = "努力获取天气中";
    private static final String WEATHER_FAILED_TEXT = "获取温度失败";

    private WeatherService weatherService;
    private Intent locationIntent;
    private ServiceConnection serviceConnection;
    private ImageView splashImage;

    /**
     * Path read from AppPreferences in showSplashAnimation. splashBitmap holds the decoded image
     * until restoreWindowFlags recycles it, once the animation ends or is skipped.
     */
    private String splashPath;
    float touchStartX;
    float touchStartY;
    long lastUpdateTime;
    private Bitmap splashBitmap;
    private UpdateDownloader updateDownloader;

    private ApplicationFragment applicationFragment;
    private OneStopFragment oneStopFragment;
    private InteractiveCommunicationFragment communicationFragment;
    private YaoWenFragment yaoWenFragment;
    private MineFragment mineFragment;
    private DeptHallFragment deptHallFragment;
    private WebFragment webFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment lastFragment;
    /**
     * Fragment made visible by the latest switchTab; tab 1 leaves it unchanged.
     */
    private Fragment currentFragment;
    /**
     * Maps each bottom button id to a tab index and calls switchTab. The rb_YiZhanTong case leaves
     * currentTab alone, so onResume can re-check the tab that was showing after the external app
     * returns.
     */
    private RadioGroup.OnCheckedChangeListener bottomRadioListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_ZhengCe:
                            currentTab = 3;
                            switchTab(3);//应用
                            break;
                        case R.id.rb_communication:
                            currentTab = 2;
                            switchTab(2);
                            break;
                        case R.id.rb_YaoWen:
                            currentTab = 0;
                            switchTab(0);
                            break;
                        case R.id.rb_YiZhanTong:
                            hasPendingTabCheck = true;
                            switchTab(1); // the previous tab is checked again in onResume
                            break;
                        case R.id.rb_mine:
                            currentTab = 4;
                            switchTab(4);
                            break;
                        default:
                            break;
                    }
                }
            };
    private long lastBackPressTime;

    /**
     * Touch rules for the search box, driven by BaseActivity. shouldConsumeTouch answers true for
     * the search field itself and otherwise returns the outside flag it was given.
     */
    private BaseActivity.OutsideTouchListener searchFocusListener =
            new BaseActivity.OutsideTouchListener() {
                @Override
                public void onTouchStateChanged(Context context, View view, boolean outside) {
                    // Only a state change on the search field resets the UI: the mask is hidden
                    // and brought to the front, and the search button is shown again.
                    if (view == searchEdit) {
                        maskImage.setVisibility(View.GONE);
                        maskImage.bringToFront();
                        searchButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public boolean shouldConsumeTouch(View view, boolean outside) {
                    if (view.getId() == R.id.et_search) {
                        return true;
                    } else {
                        return outside;
                    }
                }

                @Override
                public void onTouchInside(Context context, View view) {
                    switch (view.getId()) {
                        case R.id.ll_search:
                            // There is no break: a touch on ll_search hides the search button and
                            // then falls through to the et_search case, which also hides the mask
                            // and the keyboard.
                            searchButton.setVisibility(View.GONE);
                        case R.id.et_search:
                            maskImage.setVisibility(View.GONE);
                            BaseActivity.hideKeyboard(context, view);
                            break;
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pushMessage = getIntent().getStringExtra("push");

        // One GPS location intent is built here and reused by startService, by stopService in
        // onDestroy, by onPermissionsGranted and by the city-picker result.
        locationIntent = new Intent(this, LocationService.class);
        locationIntent.setAction("getLocationByGps");
        // Views must be found before addListener and initStartup touch them.
        initViews();
        addListener();
        initStartup();

        // Consent gates the rest. The first dialog shows while consent is pending, and the
        // permission dialog shows while permissions are pending. Only when both are settled is the
        // share SDK started here; otherwise the agree buttons of the dialogs lead there.
        if (AppPreferences.isShowConsent(getApplicationContext())) {//是否第一次进入
            showPrivacyDialog();

        } else if (AppPreferences.isShowPermissions(getApplicationContext())){
            showSecondPrivacyDialog();
        } else {
            SCpublishApplication.initShareSdk();
        }

        // The update check, weather binding and service start run on every creation, whatever
        // dialog is showing.
        checkAppUpdate();
        initWeatherService();

        // WeatherService is started as well as bound in initWeatherService, so unbinding in
        // onDestroy alone does not stop it.
        startService(new Intent(this, WeatherService.class));
        // Location updates start only in located-city mode, and only if the service is not already
        // running, so a second onCreate does not send another start.
        if (!AppPreferences.isServiceRunning(this, LocationService.class.getName())
                && CitySelectActivity.locationSelected) {
            startService(locationIntent);
        }

        // The connectivity receiver is created once per instance and registered for
        // CONNECTIVITY_ACTION; onDestroy unregisters it.
        if (netStateReceiver == null) {
            netStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate before super.onDestroy: the receiver is unregistered, location is
        // stopped if it is running, and the weather service is unbound.
        unregisterReceiver(netStateReceiver);
        if (AppPreferences.isServiceRunning(this, LocationService.class.getName())) {
            stopService(locationIntent);
        }
        unbindService(serviceConnection);

        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the YaoWenFragment channel panel if it is open. Otherwise a press more
        // than 2500 ms after the last one shows a toast and records the time, and a press within
        // 2500 ms finishes. Example: presses at 10000 and 11800 ms exit, while presses at 10000
        // and 13000 ms only toast twice. Back is consumed in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (yaoWenFragment != null && yaoWenFragment.isChannelPanelShown()) {
                yaoWenFragment.closeChannelPanel(0);
            } else {
                // 双击后退退出
                if (System.currentTimeMillis() - lastBackPressTime > 2500L) {
                    ToastUtil.show(context, "再按一次退出");//"Tap again to exit"
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // The unread notice count is requested only for a logged-in user. The request carries uid,
        // client version, platform "2", customerId and a millisecond timestamp, and
        // unreadCountCallback updates the badge.
        isLoggedIn = SCpublishApplication.appConfig.isLoggedIn();
        if (isLoggedIn) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", String.valueOf(AppPreferences.getUserId(context)));
            map.put("clientversion", String.valueOf(AppPreferences.getVersionCode(context)));
            map.put("platform", "2");
            map.put("customerId", "zgsc");
            map.put("times", String.valueOf(System.currentTimeMillis()));
            ApiService service = ApiClient.getInstance().create(ApiService.class);
            Call<Root> call = service.getUnreadNoticeMessages(map);
            call.enqueue(unreadCountCallback);
        }

        // City and cached weather are refreshed on every return, since the city picker or
        // WeatherService may have changed them while the activity was paused.
        String cityName = AppPreferences.getCityName(context);
        cityText.setText(cityName);
        refreshWeatherText();

        super.onResume();

        // loginCallBack is a static field on SccaAuthConfig, so it is reassigned on each resume to
        // point at this instance. On success the raw JSON is stored with the SDK and parsed into
        // AuthUser. The user is then saved and marked logged in, the uuid is saved and the user
        // uploaded, and the notice list opens, the same place the notice icon leads once logged
        // in.
        SccaAuthConfig.loginCallBack = new LoginCallBack() {
            @Override
            public void success(String result) {
                /********************************保存用户信息*******************************/

                try {
                    // A JSON parse failure here is only printed; the Gson parse below still runs
                    // on the same result.
                    JSONObject jsonObject = new JSONObject(result);
                    SccaAuthSdkUtils.addLoginInfo(MainActivity.this,jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AuthUser userInfo =  new Gson().fromJson(result, AuthUser.class);
                AppPreferences.saveAuthUser(MainActivity.this.context,userInfo);
                AppPreferences.setLoggedIn(MainActivity.this.context, true);
                ActivityManager.getInstance().logout();

                UserSync.saveUuid(MainActivity.this.context, userInfo.getTGTTokenUuid());
                UserSync.upload(MainActivity.this.context, userInfo, null);



                Intent intent = new Intent(MainActivity.this.context, MoreNewsActivity.class);
                intent.putExtra("key_id", NOTICE_ID);
                intent.putExtra("key_title", NOTICE_TITLE);
                MainActivity.this.startActivity(intent);

            }
        };


        // Checking a button fires bottomRadioListener, which calls switchTab for that tab and
        // shows its fragment again.
        if (hasPendingTabCheck) {
            hasPendingTabCheck = false;
            switch (currentTab) {
                case 0:
                    yaoWenButton.setChecked(true);
                    break;
                case 2:
                    communicationButton.setChecked(true);
                    break;
                case 3:
                    zhengCeButton.setChecked(true);
                    break;
                case 4:
                    mineButton.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The count is the response object's string form. The badge hides when its target icon is not
     * shown (for example on tab 4, where hideTitleBarViews made it invisible), when the count is
     * "0" or empty, or when anything throws. A body without breturn leaves the badge as it was,
     * and failures are ignored.
     */
    private Callback<Root> unreadCountCallback = new Callback<Root>() {
        @Override
        public void onResponse(Call<Root> call, Response<Root> response) {
            try {
                Root root = response.body();
                if (root != null && root.breturn) {
                    String unReadCount = String.valueOf(root.getObject());
                    badgeView.setText(unReadCount);
                    View targetView = badgeView.getTargetView();
                    if (targetView != null && !targetView.isShown()) {
                        badgeView.setVisibility(View.GONE);
                    } else if ("0".equals(unReadCount) || TextUtils.isEmpty(unReadCount)) {
                        badgeView.setVisibility(View.GONE);
                    } else {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                badgeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Call<Root> call, Throwable t) {

        }
    };

    private TextView.OnEditorActionListener editorActionListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    //当actionId == IME_ACTION_UNSPECIFIED 或者 IME_ACTION_SEND 时都触发,
                    //或者event.getKeyCode == ENTER 时也触发
                    //注意，这是一定要判断event != null，因为在某些输入法上会返回null。
                    if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                            || actionId == EditorInfo.IME_ACTION_SEND
                            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                        searchButton.performClick();
                        return true;
                    }
                    return false;
                }
            };

    /**
     * Called by YaoWenFragment when its channel panel closes; clearAnimation drops any half-run
     * slide-out before the slide-in starts.
     */
    @Override
    public void onChannelPanelClosed() {
        //打开下面的tab面板
        bottomRadioGroup.setVisibility(View.VISIBLE);
        Animation bottomIn = AnimationUtils.loadAnimation(context,  R.anim.bottom_up);
        bottomRadioGroup.clearAnimation();
        bottomRadioGroup.setAnimation(bottomIn);
        bottomIn.startNow();
    }

    /**
     * Called by YaoWenFragment when its channel panel opens; the bar is gone at once while the
     * slide-out animation plays over it.
     */
    @Override
    public void onChannelPanelOpened() {
        //关闭下面的tab面板
        bottomRadioGroup.setVisibility(View.GONE);
        Animation bottomOut = AnimationUtils.loadAnimation(context,  R.anim.bottom_out);
        bottomRadioGroup.clearAnimation();
        bottomRadioGroup.setAnimation(bottomOut);
        bottomOut.startNow();
    }

    /**
     * Reads the last weather fetch time before binding. On connection, a listener keyed by this
     * activity is registered; it writes the weather and temperature (two spaces apart) and the
     * city, or the failure text. BIND_AUTO_CREATE creates the service if needed, and
     * weatherService stays null until onServiceConnected runs.
     */
    private void initWeatherService() {
        Long time = AppPreferences.getWeatherTime(context);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                WeatherService.WeatherBinder binder = (WeatherService.WeatherBinder) iBinder;
                weatherService = binder.getService();
                weatherService.addListener(MainActivity.this, new WeatherService.WeatherListener() {
                    @Override
                    public void onWeatherUpdated(String result, String temperature) {
                        weatherText.setText(result + "  " + temperature);
                        String cityName = AppPreferences.getCityName(context);
                        cityText.setText(cityName);
                    }

                    @Override
                    public void onWeatherFailed() {
                        weatherText.setText(WEATHER_FAILED_TEXT);
                        String cityName = AppPreferences.getCityName(context);
                        cityText.setText(cityName);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Removes the listener registered in onServiceConnected when the connection drops.
                weatherService.removeListener(MainActivity.this);
            }
        };
        Intent bindIntent = new Intent(this, WeatherService.class);
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // 天气数据超过一小时未更新
        if (time + 3600000L < System.currentTimeMillis()) {
            // Weather fetched more than 3600000 ms (one hour) ago is replaced by the loading text
            // until the service reports. Example: fetched at 0 and now 3700000, so 3600000 <
            // 3700000 and the loading text shows.
            weatherText.setText(WEATHER_LOADING_TEXT);
        }
    }

    private void checkAppUpdate() {
        // Any exception while building the request is swallowed, so a failed check simply shows
        // nothing.
        try {
            Long times = System.currentTimeMillis();
            Map<String, String> params = new HashMap<>();
            params.put("platform", getResources().getString(R.string.platform));
            params.put("version", AppInfoUtil.getVersionCode(context)+"");
            params.put("times", times + "");
            // sign is the MD5 of this same times value joined to a fixed suffix, so times and sign
            // must come from one timestamp.
            params.put("sign", ApiConstants.md5(times + "$YOUR_SIGN_KEY"));
            params.put("customerId", "zgsc");
            ((g_2) com.zhy.http.okhttp.b.k().h("https://api.update.example/soft/update"))
                    .b(params).d().f(new UpdateCheckCallback());
        } catch (Exception e) {
        }
    }
    /**
     * Parses the reply with Gson. When breturn is true, it hands the file URL, Android version,
     * detail, main and minor versions and force flag to showUpdateDialog. Parse errors are printed
     * and no dialog appears.
     */
    class UpdateCheckCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int i) {
            try {
                LogUtil.debug(TAG, response);
                UpdateEntity entity = gson.fromJson(response, UpdateEntity.class);
                if (entity.isBreturn()) {
                    UpdateEntity.Updata updata = entity.getObject();
                    showUpdateDialog(updata.getFileurl(),//下载地址
                            updata.getAndroidversion(),//后台返回的大版本
                            updata.getDetail(), //升级简介
                            updata.getMainversion() + "", //主版本
                            updata.getMinorversion() + "", //小版本
                            updata.getForceflag()); //是否强制升级，1：是
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        bottomRadioGroup = (ColorRadioGroup) findViewById(R.id.bottom_radiogroup);
        zhengCeButton = (ColorRadioButton) findViewById(R.id.rb_ZhengCe);
        communicationButton = (ColorRadioButton) findViewById(R.id.rb_communication);
        yaoWenButton = (ColorRadioButton) findViewById(R.id.rb_YaoWen);
        yiZhanTongButton = (ColorRadioButton) findViewById(R.id.rb_YiZhanTong);
        mineButton = (ColorRadioButton) findViewById(R.id.rb_mine);

        splashImage = (ImageView) findViewById(R.id.splash_iv);
        titleLeftIcon = (ImageView) findViewById(R.id.am_titlebar_left);
        titleBar = (RelativeLayout) findViewById(R.id.am_titlebar);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        noticeIcon = (ImageView) findViewById(R.id.am_titlebar_notice);
        cityText = (TextView) findViewById(R.id.am_tv_city);
        weatherText = (TextView) findViewById(R.id.am_tv_weather);
        cityLayout = (LinearLayout) findViewById(R.id.am_ll_city);
        // Same view as yaoWenButton, held under the plain RadioButton type.
        yaoWenRadio = (RadioButton) findViewById(R.id.rb_YaoWen);

        // The badge is attached to noticeIcon with a left margin of 32 and text size 8.
        // unreadCountCallback and the title-bar show and hide methods set its text and visibility.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(noticeIcon);
        badgeView.setBadgeMargin(32, 0, 0, 0);
        badgeView.setTextSize(8);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        scanIcon = (ImageView) findViewById(R.id.am_iv_scanning);
        // inflate with a root attaches item_mask to contentLayout and returns that root, so
        // findViewById on the result finds the new iv_mask.
        maskImage = (ImageView) LayoutInflater.from(this)
                .inflate(R.layout.item_mask, contentLayout)
                .findViewById(R.id.iv_mask);
    }

    /**
     * Shows cached weather only when it was fetched within the last hour. Example: fetched at
     * 1000000 ms and now 4500000 ms gives 4600000 >= 4500000, so the cached text shows. At 4700000
     * ms the text is left as it was.
     */
    private void refreshWeatherText() {
        String temperature = AppPreferences.getTemperature(context);
        String weatherInfo = AppPreferences.getWeather(context);
        Long time = AppPreferences.getWeatherTime(context);
        if (time + 3600000L >= System.currentTimeMillis()) {
            weatherText.setText(weatherInfo + "  " + temperature);
        }
    }

    /**
     * Tab 1 content lives in another app. It is launched when that package is installed; otherwise
     * its store page URL is opened through IntentUtil.
     */
    private void openAppGallery() {
        if ( PackageUtil.isAppInstalled(MainActivity.this, "cn.cdyl.zwxt")) {
            PackageUtil.launchApp(MainActivity.this,"cn.cdyl.zwxt");
        }else {
            //如果没有安装app 就跳转应用市场
            IntentUtil.openUrl(MainActivity.this,"https://appgallery.huawei.com/#/app/C100244485");
        }


    }

    /**
     * Hides every fragment created so far, inside the transaction that switchTab has just begun.
     * fragmentTransaction must be non-null and uncommitted when this runs.
     */
    private void hideAllFragments() {
        if (lastFragment != null) {
            fragmentTransaction.hide(lastFragment);
        }

        if (yaoWenFragment != null) {
            fragmentTransaction.hide(yaoWenFragment);
        }

        if (oneStopFragment != null) {
            fragmentTransaction.hide(oneStopFragment);
        }

        if (applicationFragment != null) {
            fragmentTransaction.hide(applicationFragment);
        }

        if (communicationFragment != null) {
            fragmentTransaction.hide(communicationFragment);
        }
        if (webFragment != null) {
            fragmentTransaction.hide(webFragment);
        }

        if(mineFragment != null){
            fragmentTransaction.hide(mineFragment);
        }
    }

    /**
     * Push setup runs first, then tab 0 is built, then the splash plays over it.
     */
    private void initStartup() {
        initPushService();
        switchTab(0);
        showSplashAnimation();
    }

    /**
     * Reverses showSplashAnimation. It masks FLAG_FULLSCREEN out of the window attributes, clears
     * FLAG_LAYOUT_NO_LIMITS, empties the splash view and recycles splashBitmap. It runs on every
     * path out of the splash, including when there is no image.
     */
    private void restoreWindowFlags() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags &= (~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        splashImage.setImageDrawable(null);
        BitmapUtil.recycle(splashBitmap);
    }

    private void initPushService() {
        // Push and client reporting start at launch once the privacy consent is given.
        if (!AppPreferences.isShowConsent(getApplicationContext())) {
            // On first launch consent is still pending, so this block is skipped. Otherwise the
            // device uuid goes into processName, the client is reported, and push is initialised
            // with DemoPushService and GeTuiPushReceiver. Push is then turned off again if the
            // user closed it in the app config.
            SCpublishApplication.processName = DeviceInfo.getUuid(context.getApplicationContext());
            uploadClientInfo();
            PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiPushReceiver.class);
            if (SCpublishApplication.appConfig.isPushClosed()) {
                PushManager.getInstance().turnOffPush(getApplicationContext());
            }
        }
    }

    private void showSearchLayout() {
        searchLayout.setVisibility(View.VISIBLE);
    }

    private void hideSearchLayout() {
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * All title-bar and search views share this activity's onClick, and the bottom group uses
     * bottomRadioListener. titleRightIcon gets its click listener later, when showTitleRightButton
     * first inflates it.
     */
    private void addListener() {
        searchEdit.setOnClickListener(this);
        bottomRadioGroup.setOnCheckedChangeListener(bottomRadioListener);
        searchButton.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        noticeIcon.setOnClickListener(this);

        scanIcon.setOnClickListener(this);

        weatherText.setOnClickListener(this);
    }

    /**
     * Passes uniqueId, coarse and fine location and external storage to the base class's
     * sendEmpty. It is called only from the permission dialog's agree button, on API 23 and above.
     */
    private void requestPermissions() {
        sendEmpty(uniqueId, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Each granted permission is handled on its own. READ_PHONE_STATE repeats the push setup and
     * client report from initPushService, and ACCESS_FINE_LOCATION starts the GPS location
     * service. Other permissions, such as storage, do nothing here.
     */
    @Override
    public <T> void onPermissionsGranted(int what, T object, String... params) {
        for (String permission : params) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
                PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiPushReceiver.class);
                if (SCpublishApplication.appConfig.isPushClosed()) {
                    PushManager.getInstance().turnOffPush(getApplicationContext());
                }
                SCpublishApplication.processName = DeviceInfo.getUuid(context.getApplicationContext());
                uploadClientInfo();
            }

            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                startService(locationIntent);
            }
        }
    }

    /**
     * Reports this install to the server. uid is the stored user id, or 0 when no user is saved,
     * followed by uuid, OS release, version name and code, ostype "2", channel "1", customerId and
     * province. The response is ignored and the request is logged through IntentUtil.
     */
    private void uploadClientInfo() {
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = AppPreferences.getUserInfo(getApplicationContext());
        params.put("uid", "" + (userInfo != null ? userInfo.getId().longValue() : 0L));
        params.put("uuid", DeviceInfo.getUuid(getApplicationContext()));
        params.put("osversion", "" + Build.VERSION.RELEASE);
        params.put("clientversion", "" + AppInfoUtil.getVersionName(this));
        params.put("clientvc", "" + AppPreferences.getVersionCode(this));
        params.put("ostype", "2");
        params.put("channelid", "1");
        params.put("customerId", "zgsc");

        String cId = AppPreferences.getGtId(this);
        // clientid is added only when a push client id is stored, so an empty id is never sent.
        if (!TextUtils.isEmpty(cId)) {
            params.put("clientid", cId);
        }

        params.put("location", "" + AppPreferences.getProvince(this));

        // As in checkAppUpdate, times and sign both derive from this one timestamp.
        Long times = System.currentTimeMillis();
        params.put("times", times + "");
        params.put("sign", ApiConstants.md5(times + "$YOUR_SIGN_KEY"));
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        Call<RootEntity> call = service.reportClient(params);
        call.enqueue(new Callback<RootEntity>() {
            @Override
            public void onResponse(Call<RootEntity> call, Response<RootEntity> response) {
            }

            @Override
            public void onFailure(Call<RootEntity> call, Throwable t) {

            }
        });
        IntentUtil.logRequest(params, call);
    }

    /**
     * The right icon is inflated into titleBar only on first use and gets its click listener then;
     * later calls just make it visible. Any right text is hidden so only one right view shows.
     */
    private void showTitleRightButton() {
        if (titleRightText != null) {
            titleRightText.setVisibility(View.GONE);
        }

        if (titleRightIcon == null) {
            LayoutInflater.from(this).inflate(R.layout.am_iv_titlebar_right, titleBar);
            titleRightIcon = (ImageView) findViewById(R.id.am_titlebar_right);
            titleRightIcon.setOnClickListener(this);
        } else {
            titleRightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides whichever right-side title views exist and are shown; the null checks cover the icon
     * before it is first inflated.
     */
    private void hideTitleRightViews() {
        if (titleRightIcon != null && titleRightIcon.isShown()) {
            titleRightIcon.setVisibility(View.GONE);
        }
        if (titleRightText != null && titleRightText.isShown()) {
            titleRightText.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps these views' space in the title bar, so its layout does not shift on tab 4,
     * while the badge is removed with GONE.
     */
    private void hideTitleBarViews() {
        noticeIcon.setVisibility(View.INVISIBLE);
        weatherText.setVisibility(View.INVISIBLE);
        cityLayout.setVisibility(View.INVISIBLE);
        badgeView.setVisibility(View.GONE);
    }

    private void showTitleBarViews() {
        noticeIcon.setVisibility(View.VISIBLE);
        weatherText.setVisibility(View.VISIBLE);
        cityLayout.setVisibility(View.VISIBLE);
        // The badge comes back only with a count that is non-empty and not "0", the same test
        // unreadCountCallback applies.
        boolean showBadge = !"0".equals(badgeView.getText().toString())
                && !TextUtils.isEmpty(badgeView.getText());
        if (showBadge) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    // 开屏动画
    private void showSplashAnimation() {
        // Without an image file, or when decoding fails, the window flags are restored at once and
        // no animation runs.
        splashPath = AppPreferences.getShareImagePath();
        if (hasSplashImage()) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Hides the status bar and lets the window lay out beyond the screen bounds while the
            // splash plays.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            splashBitmap = BitmapUtil.decodeFile(splashPath);
            if (splashBitmap != null) {
                // After 200 ms the view is made at least as wide as the screen. A narrower bitmap
                // gets the screen width, and a wider one keeps its own width so it can be panned.
                splashImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = splashImage.getLayoutParams();
                        if (splashBitmap.getWidth() < ScreenUtil.getScreenWidth(context)) {
                            params.width = ScreenUtil.getScreenWidth(context);
                        } else {
                            params.width = splashBitmap.getWidth();
                        }
                        splashImage.setLayoutParams(params);
                    }
                }, 200);
                splashImage.setImageBitmap(splashBitmap);
                int screenWidth = ScreenUtil.getScreenWidth(context);
                // Pans left by the bitmap's width beyond the screen over 5 s and holds the end
                // position. Example: a 1620 px bitmap on a 1080 px screen slides 540 px, then
                // restoreWindowFlags runs.
                Animation translateAnimation = new TranslateAnimation(0,
                        -(splashBitmap.getWidth() - screenWidth), 0, 0);
                translateAnimation.setDuration(5000L);
                translateAnimation.setFillAfter(true);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        restoreWindowFlags();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // setAnimation starts the animation on the view's next draw rather than at once.
                splashImage.setAnimation(translateAnimation);
            } else {
                restoreWindowFlags();
            }
        } else {
            restoreWindowFlags();
        }

    }

    /**
     * Agree clears the consent flag and moves on to the permission dialog. Cancel closes the
     * activity, so the main screen cannot be used without consent.
     */
    public void showPrivacyDialog() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("欢迎您使用中国四川软件及服务，您应当阅读并遵守《用户协议》以及《隐私协议》。请您务必审慎阅读、充分理解各条款内容，尤其是：我们对您的个人信息的收集、保存、使用，以及您的用户权利等。您点击“同意”即表示您已经阅读完毕并同意以上协议和政策的全部内容。");

        // Offsets 23 to 29 and 31 to 37 (end exclusive) cover the two bracketed agreement titles,
        // six characters each including brackets. Each title is coloured red and made clickable to
        // open its page.
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 31, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UserAgreementSpan(), 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new PrivacyPolicySpan(), 31, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyDialog = ConsentDialog.builder(this)
                .setMessage(ssb)
                .setConfirm("同意",
                        new ConsentDialog.ConfirmListener() {

                            @Override
                            public void onClick(View view) {

                                if (privacyDialog != null) {
                                    privacyDialog.dismiss();
                                }

                                AppPreferences.setShowConsent(getApplicationContext(), false);
                                showSecondPrivacyDialog();

                            }
                        })
                .setCancel("",
                        new ConsentDialog.CancelListener() {

                            @Override
                            public void onClick(View view) {
                                if (privacyDialog != null) {
                                    privacyDialog.dismiss();
                                }
                                finish();
                            }
                        })
                .build()
                .display();

    }

    public void showRefuseDialog() {
        agreementDialog = ConsentQuitDialog.builder(this)
                .setContent("不同意将无法使用我们的产品和服务，并会退出app。")
                .setConfirm("同意并使用",
                        new ConsentQuitDialog.ConfirmListener() {

                            @Override
                            public void onClick(View view) {

                                if (agreementDialog != null) {
                                    agreementDialog.dismiss();
                                }

                                AppPreferences.setShowConsent(getApplicationContext(), false);

                            }
                        })
                .setCancel("不同意并退出",
                        new ConsentQuitDialog.CancelListener() {

                            @Override
                            public void onClick(View view) {
                                if (agreementDialog != null) {
                                    agreementDialog.dismiss();
                                }
                                finish();
                            }
                        })
                .build()
                .display();

    }

    /**
     * Disagree leaves the permission prompt pending, so it shows again on the next onCreate, and
     * finishes. Agree starts the share SDK, clears the flag and, on API 23 and above, requests
     * runtime permissions; older versions grant them at install.
     */
    public void showSecondPrivacyDialog() {
        secondPrivacyDialog = PermissionDialog.builder(this)
                .setNotAgree("不同意",
                        new PermissionDialog.NotAgreeListener() {

                            @Override
                            public void onClick(View view) {
                                AppPreferences.setShowPermissions(getApplicationContext(), true);
                                if (secondPrivacyDialog != null) {
                                    secondPrivacyDialog.dismiss();
                                }
                                finish();

                            }
                        })
                .setAgree("同意", new PermissionDialog.AgreeListener() {
                    @Override
                    public void onClick(View view) {
                        SCpublishApplication.initShareSdk();
                        AppPreferences.setShowPermissions(getApplicationContext(), false);
                        if (secondPrivacyDialog != null) {
                            secondPrivacyDialog.dismiss();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions();
                        }
                    }
                })
                .build()
                .display();

    }

    /**
     * Opens the user agreement page, type 1, in WebAppActivity. The empty updateDrawState skips
     * ClickableSpan's default underline and link colour, leaving the red from ForegroundColorSpan.
     */
    private class UserAgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            WebAppActivity.start(MainActivity.this, "用户协议", 1);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Opens the privacy page, type 2, in WebAppActivity, with the same empty updateDrawState so
     * only the red colour marks the link.
     */
    private class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            WebAppActivity.start(MainActivity.this, "隐私协议", 2);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * A forceflag of exactly "1" makes the update forced. The downloader gets the installed
     * version code alongside androidVersion and is started at once.
     */
    protected void showUpdateDialog(String url, double androidVersion, String info,
                                    String main, String minor, String forceflag) {
        updateDownloader = new UpdateDownloader(context, url, androidVersion, AppInfoUtil.getVersionCode(this),
                info, forceflag.equals("1"), main, minor, this);
        updateDownloader.start();
    }

    public Bitmap decodeSplashBitmap(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id, options);
        return bitmap;
    }

    /**
     * True when the file at splashPath exists; showSplashAnimation sets splashPath just before
     * calling this.
     */
    public boolean hasSplashImage() {
        return new File(splashPath).exists();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                IntentUtil.startActivity(this, SearchActivity.class);
                break;
            case R.id.tv_search:
                // The typed query goes to SearchActivity under key_search, and the keyboard is
                // hidden.
                Bundle bundle = new Bundle();
                bundle.putString("key_search", searchEdit.getText().toString());
                IntentUtil.startActivityWithBundle(context, SearchActivity.class, bundle);
                BaseActivity.hideKeyboard(context, searchButton);
                break;
            case R.id.am_ll_city:
            case R.id.am_tv_weather:
                // On API 23 and above, a toast appears only when neither fine nor coarse location
                // is granted; the picker opens either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean shouldProvideRationale = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                    if (shouldProvideRationale) {
                        showToast("如果要自动定位请在设置中打开获取位置权限！");
                    }
                }
                Intent cityIntent = new Intent(context, CitySelectActivity.class);
                // The weather uses the located-city picker; request code 200 returns the chosen
                // city to onActivityResult.
                cityIntent.putExtra("type", CitySelectActivity.TYPE_PICK_CITY_LOCATED);//天气
                startActivityForResult(cityIntent, 200);
                break;
            case R.id.am_titlebar_notice:
                // Logged-out users go to the SDK login screen, whose success callback set in
                // onResume then opens the notice list.
                if(!AppPreferences.isLoggedIn(context)){ //判断是否已经登录过了 登录过就直接跳转
                    //跳转登录界面
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    startActivity(intentLogin);
                }else {
                    Intent intent = new Intent(this, MoreNewsActivity.class);
                    intent.putExtra("key_id", NOTICE_ID);
                    intent.putExtra("key_title", NOTICE_TITLE);
                    startActivity(intent);
                }
                break;
            case R.id.am_titlebar_right://搜索
                IntentUtil.startActivity(context, SearchActivity.class);
                break;
            case R.id.am_tv_right://城市
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean shouldProvideRationale = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                    if (shouldProvideRationale) {
                        showToast("如果要自动定位请在设置中打开获取位置权限！");
                    }
                }

                Intent cityIntent1 = new Intent(context, CitySelectActivity.class);
                // The basic-service picker; no result is awaited.
                cityIntent1.putExtra("type", CitySelectActivity.TYPE_PICK_CITY);//基本服务
                startActivity(cityIntent1);
                break;
        }
    }

    /**
     * Applies the home style to the title and bottom bars on tab 0 and the normal style otherwise.
     * Then, in one transaction, it hides every fragment and either adds the tab's fragment on
     * first use or shows it afterwards. Fragments are kept rather than replaced, so their state
     * survives switching.
     */
    public void switchTab(int tabId) {

        if (tabId == 0) {
            ShareUtils.applyHomeStyle(getApplicationContext(), titleBar);
            ShareUtils.applyHomeStyle(getApplicationContext(), bottomRadioGroup);
        } else {
            ShareUtils.applyNormalStyle(getApplicationContext(), titleBar);
            ShareUtils.applyNormalStyle(getApplicationContext(), bottomRadioGroup);
        }

        fragmentManager = getSupportFragmentManager();
        // 开启Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();

        // Hiding everything first leaves only the fragment shown below visible.
        hideAllFragments();

        switch (tabId) {
            case 0:
                currentTab = 0;
                if (yaoWenFragment == null) {
                    yaoWenFragment = new YaoWenFragment();
                    fragmentTransaction.add(R.id.content_layout, yaoWenFragment);
                } else {
                    fragmentTransaction.show(yaoWenFragment);
                }
                currentFragment = yaoWenFragment;
                hideTitleRightViews();
                showSearchLayout();
                showTitleBarViews();
                break;
            case 1:
                // Tab 1 adds no fragment. The transaction still commits with everything hidden,
                // and onResume restores the previous tab when the user comes back.
                hasPendingTabCheck = true;
                openAppGallery();
                break;
            case 2:
                currentTab = 2;
                if (communicationFragment == null) {
                    communicationFragment = InteractiveCommunicationFragment.newInstance();
                    fragmentTransaction.add(R.id.content_layout, communicationFragment);
                } else {
                    fragmentTransaction.show(communicationFragment);
                }
                currentFragment = communicationFragment;
                hideTitleRightViews();
                showSearchLayout();
                showTitleBarViews();
                break;
            case 3:
                currentTab = 3;
                if(applicationFragment == null){
                    applicationFragment = new ApplicationFragment();
                    fragmentTransaction.add(R.id.content_layout,applicationFragment);
                }else {
                    fragmentTransaction.show(applicationFragment);
                }
                currentFragment = applicationFragment;

                hideTitleRightViews();
                showSearchLayout();
                showTitleBarViews();
                break;
            // Tab 4 swaps the search box and title-bar items for the right icon, which opens
            // search.
            case 4:
                currentTab= 4;
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.content_layout, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                currentFragment = mineFragment;
                hideTitleRightViews();
                hideSearchLayout();
                hideTitleBarViews();
                showTitleRightButton();
                break;
        }
        // One commit per switch, so the hides and the show take effect together.
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled picks and scans change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == YaoWenFragment.CHANNEL_REQUEST_CODE) {
                // Channel edits are passed on to YaoWenFragment.
                yaoWenFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
                // 处理扫描结果
                ScanResult scanResult = new ScanResult(context, requestCode, resultCode, data);
                // Scanner results are handed to ScanResult, which deals with the scanned content.
                scanResult.handleScanResult();
            } else if (requestCode == 200) {
                // The chosen city's name is fetched through the bound WeatherService. Located mode
                // restarts GPS updates, while a manual pick stops them.
                City city = (City) data.getSerializableExtra(CitySelectActivity.EXTRA_KEY_CITY);
                weatherService.fetchWeather(city.getName());
                if (CitySelectActivity.locationSelected) {
                    startService(locationIntent);
                } else {
                    // 手动选择城市时停止后台定位
                    LocationService.stopLocationService();
                }
            }
        }
    }
}
