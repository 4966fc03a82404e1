/*
 * Keeps the app's settings, login state, user profile, chosen city, weather snapshot and a few
 * flags in several private SharedPreferences files. It also sends three HTTP requests: password
 * login, profile refresh and app-usage reporting. Most keys and most string values go through
 * EncryptUtils.encrypt before storage and EncryptUtils.decrypt after reading. The login flag sits
 * in the config file while profile fields sit in the user file, and getUserInfo reads the profile
 * only while that flag is true. The login and refresh flows decrypt the response with
 * ResponseDecryptor, parse it with Gson into User, persist it through saveGovUserInfo and then
 * call the caller's callback.
 */
package com.dorrolor.zgsc.appliation;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.bean.GovUserInfo;
import com.dorrolor.zgsc.bean.User;
import com.dorrolor.zgsc.db.UserInfoDBHelper;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.GsonCallback;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.d.b;

import app.helper.EncryptUtils;
import app.helper.ResponseDecryptor;
import app.helper.ShareConfig;
import app.common.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 设置，用户信息工具类;
 *
 */
public class AppPreferences {
    /**
     * Plain key names like this one are used only as input to the encrypted key fields below; the
     * stored entry itself is found under the encrypted form.
     */
    private static final String weatherTimeKey = "com.dorrolor.WEATHER_TIME";
    private static final String temperatureKey = "com.dorrolor.TEMPERATURE";
    /**
     * Used as a literal, unencrypted key for the numeric user id in the user file.
     */
    private static final String userIdKey = "userId";//用户ID
    private static final String indexColorKey = "indexColor";
    public static final String showConsentKey = "is_show_consent";//显示协议
    private static final String jwtTokenKey = "jwtToken";//JWT标准鉴权验证时需提供的Token信息
    private static final String tgtTokenKey = "TGTToken";//TGT 票据校验登录成功返回信息内容
    private static final String tgtTokenUuidKey = "TGTTokenUuid";//TGT 票据UUID
    private static final String publishHelperTag = "SCpublishHelper";
    /**
     * Settings file: it holds reading, theme and text options, the login flag, city, device uuid,
     * push id and the add-first flag. logout does not clear it.
     */
    private static final String configFileName = "com.dorrolor.config.file";
    /**
     * Profile file holding tokens, identity and contact fields. logout wipes it with clear().
     */
    private static final String userFileName = "com.dorrolor.user.file";
    private static final String readModeKey = "com.dorrolor.READ_MODE";
    private static final String textSizeKey = "com.zgsc.TEXT_SIZE";
    private static final String appThemeKey = "com.dorrolor.APP_THEME";
    private static final String notDisturbKey = "com.dorrolor.NOT_DISTURB";
    private static final String alertNewMessageKey = "com.dorrolor.ALERT_NEW_MESSAGE";
    private static final String isLoginKey = "com.dorrolor.IS_LOGIN";
    private static final String cityCodeKey = "com.dorrolor.CITY_CODE1";
    private static final String gtIdKey = "com.dorrolor.GT_ID";
    private static final String isAddFirstKey = "com.dorrolor.IS_ADD_FIRST";
    /**
     * Besides being encrypted into a key, this string is also used as the file name for both the
     * province and the home colour entries.
     */
    private static final String provinceKey = "province";
    /**
     * Serves as both the file name and the key inside that file.
     */
    private static final String clearChannelsKey = "clearChannels";
    /**
     * Serves as the weather file name and, once encrypted, as the key of the weather text inside
     * that file.
     */
    private static final String weatherFileName = "com.dorrolor.WEATHER";

    /**
     * Encrypted keys are computed once when the class loads. A saved value is found later only if
     * encrypt gives the same key string each time, so changing a plain name here orphans data
     * already on the device.
     */
    private static final String encodedReadModeKey = EncryptUtils.encrypt(readModeKey);
    private static final String encodedTextSizeKey = EncryptUtils.encrypt(textSizeKey);
    private static final String encodedAppThemeKey = EncryptUtils.encrypt(appThemeKey);
    private static final String encodedNotDisturbKey = EncryptUtils.encrypt(notDisturbKey);
    private static final String encodedAlertNewMessageKey = EncryptUtils.encrypt(alertNewMessageKey);
    private static final String encodedIsLoginKey = EncryptUtils.encrypt(isLoginKey);
    private static final String encodedCityNameKey = EncryptUtils.encrypt("com.dorrolor.CITY_NAME");
    private static final String encodedCityIdKey = EncryptUtils.encrypt("com.dorrolor.CITY_ID");
    private static final String encodedGtIdKey = EncryptUtils.encrypt(gtIdKey);
    private static final String encodedProvinceKey = EncryptUtils.encrypt(provinceKey);
    private static final String encodedWeatherKey = EncryptUtils.encrypt(weatherFileName);
    private static final String encodedWeatherTimeKey = EncryptUtils.encrypt(weatherTimeKey);
    private static final String encodedTemperatureKey = EncryptUtils.encrypt(temperatureKey);

    private static final String encodedDeviceUuidKey = EncryptUtils.encrypt("com.dorrolor.zgsc.UUID");

    private static final String encodedTokenKey = EncryptUtils.encrypt("token");
    private static final String encodedAesKeyKey = EncryptUtils.encrypt("aesKey");
    private static final String encodedSafeTokenKey = EncryptUtils.encrypt("safeToken");
    private static final String encodedUsernameKey = EncryptUtils.encrypt("username");
    private static final String encodedPasswordKey = EncryptUtils.encrypt("password");
    private static final String encodedNicknameKey = EncryptUtils.encrypt("nickname");
    private static final String encodedPhoneKey = EncryptUtils.encrypt("phone");
    private static final String encodedIdcardKey = EncryptUtils.encrypt("idcard");
    private static final String encodedRealNameKey = EncryptUtils.encrypt("realName");
    private static final String encodedUuidKey = EncryptUtils.encrypt("uuid");
    private static final String encodedAuthLevelKey = EncryptUtils.encrypt("authLevel");
    private static final String encodedIdCardNumKey = EncryptUtils.encrypt("idCardNum");

    private static final String encodedIndexColorKey = EncryptUtils.encrypt(indexColorKey);

    /**
     * Public, so other code can pass it as the raw key to getBooleanFlag. Note that getBooleanFlag
     * defaults to false where isShowConsent defaults to true for the same key.
     */
    public static final String encodedShowConsentKey = EncryptUtils.encrypt(showConsentKey);
    public static final String encodedShowPermissionsKey = EncryptUtils.encrypt("is_show_perssions");

    /**
     *
     * 设置启动app是否弹出提示权限页面;
     *
     */
    public static void setShowPermissions(Context context, boolean showPermissions) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(encodedShowPermissionsKey, showPermissions);
        // commit writes synchronously and returns a success flag, which is ignored here; most
        // setters in this class follow the same pattern.
        editor.commit();
    }
    /**
     *
     * 设置app首次登陆是否显示协议内容给用户查看;
     *
     */
    public static void setShowConsent(Context context, boolean showConsent) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(encodedShowConsentKey, showConsent);
        editor.commit();
    }

    /**
     *
     * 启动app时是否弹出提示权限页面;
     *
     */
    public static boolean isShowPermissions(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install shows the permission page until
        // setShowPermissions(false) is stored.
        return preferences.getBoolean(encodedShowPermissionsKey, true);
    }

    /**
     *
     * 是否设置显示app用户协议内容;
     *
     */
    public static boolean isShowConsent(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        // Defaults to true, so the agreement is shown until setShowConsent(false) has been saved.
        return preferences.getBoolean(encodedShowConsentKey, true);
    }

    /**
     *
     * 设置阅读模式;
     *
     */
    public static void setReadMode(Context context, int mode){
        SharedPreferences preferences=context.getSharedPreferences(configFileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt(encodedReadModeKey,mode);
        editor.commit();
    }

    /**
     *
     * 设置字体大小;
     *
     */
    public static void setTextSize(Context context, int fontSize){
        SharedPreferences preferences=context.getSharedPreferences(configFileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt(encodedTextSizeKey,fontSize);
        editor.commit();
    }
    /**
     *
     * 设置app主题模式白天黑夜;
     *
     */
    public static void setAppTheme(Context context, int theme){
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(encodedAppThemeKey, theme);
        editor.commit();
    }

    /**
     *
     * 查询阅读模式;
     *
     */
    public static int getReadMode(Context context){
        SharedPreferences preferences=context.getSharedPreferences(configFileName,Context.MODE_PRIVATE);
        // When no mode has been saved, 102 is returned; callers must accept that as the initial
        // value.
        return preferences.getInt(encodedReadModeKey,102);
    }

    /**
     *
     * 查询app主题是夜晚
     * 还是白天模式;
     *
     */
    public static int getAppTheme(Context context){
        SharedPreferences preferences=context.getSharedPreferences(configFileName,Context.MODE_PRIVATE);
        // The unset default is 100. setAppTheme stores whatever int it is given, with no range
        // check.
        return preferences.getInt(encodedAppThemeKey,100);
    }

    /**
     * 获取字体大小;
     *
     */
    public static int getTextSize(Context context) {
        SharedPreferences preferences=context.getSharedPreferences(configFileName,Context.MODE_PRIVATE);
        // The unset default is 2, and the stored value is whatever int setTextSize last received.
        return preferences.getInt(encodedTextSizeKey,2);
    }

    /**
     *
     * 是否是免打扰模式;
     *
     */
    public static boolean isNotDisturb(Context context) {
        SharedPreferences preferences=context.getSharedPreferences(configFileName,Context.MODE_PRIVATE);
        // The default is false, so alerts are not muted until the user turns this on.
        return preferences.getBoolean(encodedNotDisturbKey,false);
    }

    /**
     *
     * 是否接收新闻提醒;
     *
     */
    public static boolean isAlertNewMessage(Context context) {
        SharedPreferences preferences=context.getSharedPreferences(configFileName,Context.MODE_PRIVATE);
        // The default is true, so new-message alerts are on until setAlertNewMessage(false) is
        // saved.
        return preferences.getBoolean(encodedAlertNewMessageKey,true);
    }

    /**
     *
     * 设置是否屏蔽提醒;
     *
     */
    public static void setNotDisturb(Context context, boolean isNotDisturb) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(encodedNotDisturbKey, isNotDisturb);
        editor.commit();
    }

    /**
     * Reads versionCode from this package's PackageInfo. If the lookup throws, the trace is
     * printed and 0 is returned, which then appears as clientversion=0 in buildCommonParams.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            String pkName = context.getPackageName();
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns 0, the same value getUserId gives when nobody is logged in.
     */
    public static long getDefaultUserId() {
        return 0;
    }

    /**
     * Builds the whole decrypted profile just to get the id. It returns 0 when logged out, and
     * also when no id was ever saved, because getUserInfo reads the id with a default of 0.
     */
    public static long getUserId(Context context) {
        GovUserInfo userInfo = getUserInfo(context);
        return userInfo == null ? 0 : userInfo.getId();
    }

    /**
     *
     * 查询用户设备密钥deviceUuid;
     *
     */
    public static String getDeviceUuid(Context context) {
        // Returns null when nothing has been saved. Only a stored value is decrypted.
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        String uuid = preferences.getString(encodedDeviceUuidKey, null);
        String finalStr = uuid != null ? EncryptUtils.decrypt(uuid) : null;
        return finalStr;
    }

    /**
     *
     * 保存用户设备密钥deviceUuid;
     *
     */
    public static void setUuid(Context context, String uuid) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(encodedDeviceUuidKey, EncryptUtils.encrypt(uuid));
        // Unlike most setters here, this uses apply: the in-memory value changes at once and the
        // disk write happens in the background. A getDeviceUuid call right after still sees the
        // new value in this process.
        editor.apply();
    }

    /**
     * 从本地加密存储中读取已登录用户的信息，未登录时返回null
     */
    public static GovUserInfo getUserInfo(Context ctx) {
        // The login flag in the config file gates everything. If it is false, stored profile data
        // is ignored even when the user file still holds it.
        if (!isLoggedIn(ctx)) {
            return null;
        }


        SharedPreferences prefs = ctx.getSharedPreferences(userFileName, Context.MODE_PRIVATE);

        // Each field follows the same rule: an absent entry becomes "", and only non-empty values
        // are decrypted, so decrypt is never given an empty string.
        String strUsername = prefs.getString(encodedUsernameKey, "");
        strUsername = TextUtils.isEmpty(strUsername) ? strUsername : EncryptUtils.decrypt(strUsername);

        String strPhoneNum = prefs.getString(encodedPhoneKey, "");
        strPhoneNum = TextUtils.isEmpty(strPhoneNum) ? strPhoneNum : EncryptUtils.decrypt(strPhoneNum);

        String strPassword = prefs.getString(encodedPasswordKey, "");
        strPassword = TextUtils.isEmpty(strPassword) ? strPassword : EncryptUtils.decrypt(strPassword);

        String strNickname = prefs.getString(encodedNicknameKey, "");
        strNickname = TextUtils.isEmpty(strNickname) ? strNickname : EncryptUtils.decrypt(strNickname);

        // The id is stored as a long under a plain key, with no encryption, and defaults to 0 when
        // absent.
        long userId = prefs.getLong(userIdKey, 0L);

        String strRealName = prefs.getString(encodedRealNameKey, "");
        strRealName = TextUtils.isEmpty(strRealName) ? strRealName : EncryptUtils.decrypt(strRealName);

        String strIdNum = prefs.getString(encodedIdcardKey, "");
        strIdNum = TextUtils.isEmpty(strIdNum) ? strIdNum : EncryptUtils.decrypt(strIdNum);

        String strToken = prefs.getString(encodedTokenKey, "");
        strToken = TextUtils.isEmpty(strToken) ? strToken : EncryptUtils.decrypt(strToken);

        String strAesKey = prefs.getString(encodedAesKeyKey, "");
        strAesKey = TextUtils.isEmpty(strAesKey) ? strAesKey : EncryptUtils.decrypt(strAesKey);

        String safeToken = prefs.getString(encodedSafeTokenKey, "");
        safeToken = TextUtils.isEmpty(safeToken) ? safeToken : EncryptUtils.decrypt(safeToken);

        String idCardNum = prefs.getString(encodedIdCardNumKey, "");
        idCardNum = TextUtils.isEmpty(idCardNum) ? idCardNum : EncryptUtils.decrypt(idCardNum);

        GovUserInfo userInfo = new GovUserInfo();
        // Base and Real must be created before the getBase and getReal calls below, otherwise
        // those setters would dereference null.
        userInfo.getData().setBase(new GovUserInfo.Base());
        userInfo.getData().setReal(new GovUserInfo.Real());
        userInfo.setId(userId);
        userInfo.getData().setUserId(userId);
        userInfo.getData().getBase().setContactAddress(userId);
        // The same stored values are copied into several places, both the top level and data, base
        // and real, so callers reading any of those paths get them.
        userInfo.getData().setPhoneNum(strPhoneNum);
        userInfo.getData().getBase().setUsername(strUsername);
        userInfo.setUsername(strUsername);
        userInfo.setPassword(strPassword);
        userInfo.setNickname(strNickname);
        userInfo.getData().setNickName(strNickname);
        userInfo.setRealname(strRealName);
        userInfo.getData().getReal().setRealName(strRealName);
        userInfo.getData().setRealName(strRealName);
        userInfo.setCardnum(strIdNum);
        userInfo.getData().getReal().setIdNumber(strIdNum);
        userInfo.getData().setIdCardNum(strIdNum);
        userInfo.getData().setToken(strToken);
        userInfo.getData().setAesKey(strAesKey);
        userInfo.getData().setSafeToken(safeToken);
        userInfo.getData().setIdCardNum(idCardNum);
        return userInfo;
    }

    /**
     * 是否登录成功
     *
     */
    public static boolean isLoggedIn(Context context) {
        // The flag is kept in the config file rather than the user file, so clearing the profile
        // cannot flip it; setLoggedIn has to change it explicitly.
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(encodedIsLoginKey, false);
    }

    /**
     * 保存登录状态
     *
     */
    public static void setLoggedIn(Context context, boolean isLogin) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(encodedIsLoginKey, isLogin);
        editor.commit();
    }

    /**
     * 登出时，将所有用户信息清空
     *
     */
    public static void logout(Context context) {
        // The order is database first, then the login flag, then the profile file. Once the flag
        // is false, getUserInfo returns null even before the file clear runs.
        UserInfoDBHelper.getInstance(context).clearUserInfo();
        setLoggedIn(context, false);
        SharedPreferences prefs = context.getSharedPreferences(userFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.clear().commit();
    }
    /**
     *
     * 公共请求参数，包括时间、平台、用户ID和客户端版本;
     *
     */
    public static Map<String, String> buildCommonParams(Context context) {
        // A new map is built on every call, and times comes from the current clock, so each
        // request gets a fresh timestamp.
        long time = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("times", String.valueOf(time));
        params.put("platform", "2");
        params.put("customerId", "zgsc");

        // uid is added only for a logged-in user with a nonzero id. getUserId is called twice, so
        // the profile is read and decrypted twice.
        if (getUserId(context) != 0) {
            params.put("uid", String.valueOf(getUserId(context)));
        }

        // The page size is fixed at 10 for every request that uses these common parameters.
        params.put("pagesize", String.valueOf(10));
        params.put("clientversion", String.valueOf(getVersionCode(context)));
        return params;
    }

    public static String getCityName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        // The default city literal is stored and returned unencrypted. Any other value read here
        // is treated as ciphertext written by saveCity and decrypted. With nothing saved, the
        // literal comes back untouched.
        String encodeName = preferences.getString(encodedCityNameKey, "成都");
        String cityName = encodeName;
        if (!cityName.equals("成都")) {
            cityName = EncryptUtils.decrypt(cityName);
        }
        return cityName;
    }

    public static long getCityId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        // Returns -1 when no city has been saved.
        long cityId = preferences.getLong(encodedCityIdKey, -1);
        return cityId;
    }

    public static void saveCity(Context context, City city) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The name and id are written in one commit so they change together. city must be
        // non-null.
        editor.putString(encodedCityNameKey, EncryptUtils.encrypt(city.getName()));
        editor.putLong(encodedCityIdKey, city.getId());
        editor.commit();
    }

    /**
     *
     * 设置是否清除频道;
     *
     */
    public static void setClearChannels(Context context, boolean clearChannel) {
        SharedPreferences preferences = context.getSharedPreferences(clearChannelsKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(clearChannelsKey, clearChannel);
        editor.commit();
    }

    public static boolean isClearChannels(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(clearChannelsKey, Context.MODE_PRIVATE);
        // The default is true, so channels count as needing a clear until setClearChannels(false)
        // is stored.
        return preferences.getBoolean(clearChannelsKey, true);
    }

    public static String getGtId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        String encode = preferences.getString(encodedGtIdKey, null);
        // A missing value comes back as null and an empty one as "". Only non-empty text is
        // decrypted.
        return !TextUtils.isEmpty(encode) ?
                EncryptUtils.decrypt(encode)
                : encode;
    }

    public static void setGtId(Context context, String gtId) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The id is encrypted on every write; passing null relies on how EncryptUtils handles it.
        editor.putString(encodedGtIdKey, EncryptUtils.encrypt(gtId));
        editor.commit();
    }




    /**
     * Uses the plain key name, not an encrypted one, and defaults to false.
     */
    public static boolean isAddFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(isAddFirstKey, false);
    }

    public static void setAddFirst(Context context, boolean added) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isAddFirstKey, added);
        editor.commit();
    }

    /**
     * The caller's key is used exactly as given, with no encryption, in the config file. An unset
     * key reads as false, boxed to Boolean.
     */
    public static Boolean getBooleanFlag(Context context,String flag) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(flag, false);
    }

    /**
     * Parameter order is value first, then key. Any key string is accepted, including the
     * encrypted keys of this class.
     */
    public static void setBooleanFlag(Context context, boolean addPerimeter,String flag) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(flag, addPerimeter);
        editor.commit();
    }

    /**
     *
     * 设置省份;
     *
     */
    public static void setProvince(Context context, String province) {
        // The province is stored in its own file, named by the plain province key.
        SharedPreferences preferences = context.getSharedPreferences(provinceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(encodedProvinceKey, EncryptUtils.encrypt(province));
        editor.commit();
    }

    /**
     *
     * 获取省份信息;
     *
     */
    public static String getProvince(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(provinceKey, Context.MODE_PRIVATE);
        // The default is encrypted and then decrypted so the stored value and the default go
        // through the same path. This returns the default text only if decrypt reverses encrypt.
        return EncryptUtils.decrypt(preferences.getString(encodedProvinceKey, EncryptUtils.encrypt("四川成都")));
    }
    /**
     *
     * 设置首页颜色;
     *
     */

    public static void setIndexColor(Context context, String indexColor) {
        // Stored in the same file as the province, under its own encrypted key.
        SharedPreferences preferences = context.getSharedPreferences( provinceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(encodedIndexColorKey, EncryptUtils.encrypt(indexColor));
        editor.commit();
    }
    /**
     *
     * 获取首页颜色;
     *
     */
    public static String getIndexColor(Context context) {
        SharedPreferences preferences=context.getSharedPreferences(provinceKey, Context.MODE_PRIVATE);
        // The default "1" round-trips through encrypt and decrypt, as in getProvince.
        return EncryptUtils.decrypt(preferences.getString(encodedIndexColorKey,EncryptUtils.encrypt("1")));
    }

    /**
     * Only call this while logged in: otherwise getUserInfo returns null and the next line throws.
     * The change is persisted through saveGovUserInfo, which writes only the fields it recognises.
     */
    public static void setNickname(Context context, String nickname) {
        GovUserInfo userInfo = getUserInfo(context);
        userInfo.setNickname(nickname);
        saveGovUserInfo(context, userInfo);
    }

    /**
     * The same logged-in precondition as setNickname applies, because the profile is loaded and
     * re-saved as a whole.
     */
    public static void setHeadPic(Context context, String headPath) {
        GovUserInfo userInfo = getUserInfo(context);
        userInfo.setExt_headpic(headPath);
        saveGovUserInfo(context, userInfo);
    }

    /**
     * The login uses the phone number and password already held in the profile file. If no login
     * is stored, the callback gets an error with id 0 and no request is sent.
     */
    public static void loginWithSavedPassword(final Context context, @NonNull final GsonCallback<GovUserInfo> callback) {
        Map<String, String> params = new HashMap<>();
        GovUserInfo userInfo = getUserInfo(context);
        if (userInfo == null && callback != null) {
            callback.onError(null, new Exception("无用户登录信息"), 0);
            return;
        }
        params.put("phoneNum", userInfo.getData().getPhoneNum());
        params.put("pwd", userInfo.getPassword() + "");
        params.put("customerId", "zgsc");

        // Posts the parameters to the password-login endpoint. Results arrive in the anonymous
        // NetworkErrorCallback passed at the end of the chain.
        com.zhy.http.okhttp.b.k().h("https://api.publisher.example/government/loginWithPwd").b(params).d()
                .f(new NetworkErrorCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is decrypted before Gson parses it into User.
                        String rawStr = ResponseDecryptor.decrypt(response);
                        com.dorrolor.zgsc.bean.User user = new Gson().fromJson(rawStr, User.class);

                        // breturn decides success or failure. The profile is saved only when the
                        // returned code is "0".
                        if (user.isBreturn()) {
                            GovUserInfo userInfo = user.getObject();
                            if (userInfo.getCode().equals("0")) {
                                AppPreferences.saveGovUserInfo(context, userInfo);
                            }
                            if (callback != null) {
                                // The callback receives what getUserInfo reads back from storage,
                                // not the parsed object. That is null unless the login flag is
                                // already set; if the code was not "0", it is whatever profile was
                                // stored before.
                                callback.onResponse(AppPreferences.getUserInfo(context), id);
                            }
                        } else if (callback != null) {
                            callback.onError(null, new Exception("登录失败"), id);
                        }
                    }
                });
    }

    /**
     * The stored profile is merged rather than replaced: each field is written only when
     * non-empty, so an empty field in userInfo leaves the older stored value in place. Everything
     * is written with one commit at the end.
     */
    public static void saveGovUserInfo(Context context, GovUserInfo userInfo) {
        SharedPreferences prefs = context.getSharedPreferences(userFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        if (userInfo.getId() != null) {
            e.putLong(userIdKey, userInfo.getId());
        }

        if (!TextUtils.isEmpty(userInfo.getData().getToken())) {
            e.putString(encodedTokenKey, EncryptUtils.encrypt(userInfo.getData().getToken()));
        }
        if (!TextUtils.isEmpty(userInfo.getData().getAesKey())) {
            e.putString(encodedAesKeyKey, EncryptUtils.encrypt(userInfo.getData().getAesKey()));
        }
        if (!TextUtils.isEmpty(userInfo.getData().getSafeToken())) {
            e.putString(encodedSafeTokenKey, EncryptUtils.encrypt(userInfo.getData().getSafeToken()));
        }
        if (!TextUtils.isEmpty(userInfo.getData().getNickName())){
            e.putString(encodedNicknameKey, EncryptUtils.encrypt(userInfo.getData().getNickName()));
        }
        if (!TextUtils.isEmpty(userInfo.getData().getUuid())) {
            e.putString(encodedUuidKey, EncryptUtils.encrypt(userInfo.getData().getUuid()));
        }

        if (!TextUtils.isEmpty(userInfo.getData().getIdCardNum())) {
            e.putString(encodedIdCardNumKey, EncryptUtils.encrypt(userInfo.getData().getIdCardNum()));
        }

        if (!TextUtils.isEmpty(userInfo.getData().getAuthLevel())) {
            e.putString(encodedAuthLevelKey, EncryptUtils.encrypt(userInfo.getData().getAuthLevel()));
        }

        // The top-level ID number and real name are preferred when both are present. Otherwise
        // both come from the Real object. Example: data has idCardNum A but an empty realName, and
        // Real holds B → B is stored under the idcard key.
        if (!TextUtils.isEmpty(userInfo.getData().getIdCardNum())
                && !TextUtils.isEmpty(userInfo.getData().getRealName())) {
            e.putString(encodedIdcardKey, EncryptUtils.encrypt(userInfo.getData().getIdCardNum()));
            e.putString(encodedRealNameKey, EncryptUtils.encrypt(userInfo.getData().getRealName()));
        } else if (userInfo.getData().getReal() != null) {
            e.putString(encodedIdcardKey, EncryptUtils.encrypt(userInfo.getData().getReal().getIdNumber()));
            e.putString(encodedRealNameKey, EncryptUtils.encrypt(userInfo.getData().getReal().getRealName()));
        }

        // If a NullPointerException occurs inside this block, the rest of the block is skipped and
        // logged. Entries already put are still saved by the commit below.
        try {
            // When Base exists, its username fills both the username and phone entries; otherwise
            // phoneNum fills both. Example: no Base and phoneNum P → both keys hold encrypted P.
            if (userInfo.getData().getBase() != null) {
                e.putString(encodedUsernameKey, EncryptUtils.encrypt(userInfo.getData().getBase().getUsername()));
                e.putString(encodedPhoneKey, EncryptUtils.encrypt(userInfo.getData().getBase().getUsername()));
            } else if (!TextUtils.isEmpty(userInfo.getData().getPhoneNum())) {
                e.putString(encodedPhoneKey, EncryptUtils.encrypt(userInfo.getData().getPhoneNum()));
                e.putString(encodedUsernameKey, EncryptUtils.encrypt(userInfo.getData().getPhoneNum()));
            }
            if (!TextUtils.isEmpty(userInfo.getPassword())) {
                e.putString(encodedPasswordKey, EncryptUtils.encrypt(userInfo.getPassword()));
            }
        } catch (NullPointerException e1) {
            LogUtil.error(publishHelperTag, "username/phoneNum保存失败");
        }
        e.commit();
    }

    /**
     * 刷新用户信息
     *
     */
    public static void refreshUserInfo(final Context context, @NonNull final b<GovUserInfo> callback) {
        // The callback is used without a null check on this path, so it must not be null. Token
        // and AES key come from storage and are "" if never saved.
        GovUserInfo govUserInfo = getUserInfo(context);
        if (govUserInfo == null) {
            callback.onError(null, new Exception("无用户登录，无法更新用户信息"), 0);
            return;
        }
        String token = govUserInfo.getData().getToken();
        String aesKey = govUserInfo.getData().getAesKey();

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("aeskey", aesKey);
        // Trades the stored token and AES key for fresh profile data from the server.
        com.zhy.http.okhttp.b.k().h("https://api.publisher.example/government/exchangeInfo").b(params).d()
                .f(new NetworkErrorCallback() {


                    @Override
                    public void onResponse(String response, int id) {
                        String rawStr = ResponseDecryptor.decrypt(response);
                        User user = new Gson().fromJson(rawStr, User.class);
                        // A missing object in the parsed response is reported as a failure, and
                        // nothing is stored.
                        GovUserInfo userInfo = user.getObject();
                        if (userInfo == null) {
                            if (callback != null) {
                                callback.onError(null, new Exception("更新用户信息失败"), id);
                            }
                            return;
                        }
                        // The new data is merged into storage, then the parsed object itself is
                        // passed on; it is not re-read as in loginWithSavedPassword.
                        saveGovUserInfo(context, userInfo);
                        if (callback != null) {
                            callback.onResponse(userInfo, id);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onError(call, e, id);
                        }
                    }
                });

    }
    /**
     * Matches the fully qualified class name exactly. On recent Android releases
     * getRunningServices reports only the caller's own services.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        // An empty list returns false at once. The loop stops at the first match and logs its
        // name.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            ComponentName serviceName = serviceList.get(i).service;
            if (serviceName.getClassName().equals(className)) {
                isRunning = true;
                LogUtil.debug(publishHelperTag, serviceName.getClassName());
                break;
            }
        }
        return isRunning;
    }

    /**
     * Merges an authentication result into the profile file and skips empty values. The JWT and
     * ticket values go under plain key names with encrypted values, and the token shares its key
     * with saveGovUserInfo.
     */
    public static void saveAuthUser(Context context, AuthUser authUser) {
        SharedPreferences prefs = context.getSharedPreferences(userFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        if (!TextUtils.isEmpty(authUser.getToken())) {
            e.putString(encodedTokenKey, EncryptUtils.encrypt(authUser.getToken()));
        }
        if (!TextUtils.isEmpty(authUser.getJwtToken())) {
            e.putString(jwtTokenKey, EncryptUtils.encrypt(authUser.getJwtToken()));
        }
        if (!TextUtils.isEmpty(authUser.getTGTToken())) {
            e.putString(tgtTokenKey, EncryptUtils.encrypt(authUser.getTGTToken()));
        }
        if (!TextUtils.isEmpty(authUser.getTGTTokenUuid())) {
            e.putString(tgtTokenUuidKey, EncryptUtils.encrypt(authUser.getTGTTokenUuid()));
        }
        if (!TextUtils.isEmpty(authUser.getData().getBase().getDisplayName())) {
            e.putString(encodedNicknameKey, EncryptUtils.encrypt(authUser.getData().getBase().getDisplayName()));
        }
        if (!TextUtils.isEmpty(authUser.getData().getBase().getUuid())) {
            e.putString(encodedUuidKey, EncryptUtils.encrypt(authUser.getData().getBase().getUuid()));
        }

        // The ID number goes to the separate idCardNum key only when non-empty; the block below
        // also writes it to the idcard key together with the real name.
        if (authUser.getData().getReal() != null
                && !TextUtils.isEmpty(authUser.getData().getReal().getIdNumber())) {
            e.putString(encodedIdCardNumKey, EncryptUtils.encrypt(authUser.getData().getReal().getIdNumber()));
        }

        if (!TextUtils.isEmpty(authUser.getData().getBase().getAuthLevel())) {
            e.putString(encodedAuthLevelKey, EncryptUtils.encrypt(authUser.getData().getBase().getAuthLevel()));
        }
        if (authUser.getData().getReal() != null) {
            e.putString(encodedIdcardKey, EncryptUtils.encrypt(authUser.getData().getReal().getIdNumber()));
            e.putString(encodedRealNameKey, EncryptUtils.encrypt(authUser.getData().getReal().getRealName()));
        }

        try {
            if (authUser.getData().getBase() != null) {
                e.putString(encodedUsernameKey, EncryptUtils.encrypt(authUser.getData().getBase().getUsername()));
                // The phone entry here comes from the employee mobile field, not from the username
                // as in saveGovUserInfo.
                e.putString(encodedPhoneKey, EncryptUtils.encrypt(authUser.getData().getBase().getEmployeeMobile()));
            }
        } catch (NullPointerException e1) {
            LogUtil.error(publishHelperTag, "username/phoneNum保存失败");
        }
        // The profile commit happens first, then the first-run flag is set true in its own
        // preferences file.
        e.commit();

        SharedPreferences preferences = context.getSharedPreferences("com.dorrolor.first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ShareConfig.FirstPref.firstFlagKey, true);
        editor.commit();
    }

    /**
     * Reports that an app was opened. uid is sent as 0 when logged out, whereas buildCommonParams
     * leaves uid out.
     */
    public static void reportAppUsed(final Context context, String appId) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "2");
        GovUserInfo userInfo = AppPreferences.getUserInfo(context);
        long uid = userInfo == null ? 0 : userInfo.getId();
        params.put("uid", uid + "");
        params.put("appid", appId);
        long curTime = System.currentTimeMillis();
        params.put("times", curTime + "");
        // The signature is the MD5 of appId, time and a fixed suffix joined with $. Example: appId
        // a1 at time 1000 → "a1$1000$" plus the suffix. times must be the same curTime used here.
        String signStr = appId + "$" + curTime + "$YOUR_SIGN_SECRET";
        String sign = ApiConstants.md5(signStr);
        params.put("sign", sign);
        // Only the response callback is overridden, and it does nothing with the reply, so the
        // result is not used.
        com.zhy.http.okhttp.b.k().h("https://api.publisher.example/webapp/used").b(params).d()
                .f(new NetworkErrorCallback() {


                    @Override
                    public void onResponse(String response, int id) {

                    }

                });
    }

    /**
     *
     * 保存天气信息;
     *
     */
    public static void saveWeather(Context context, String weather, long forecastTime, String temperature) {
        // Weather text, forecast time and temperature are written in one commit. Only the two
        // strings are encrypted; the time is stored as a raw long.
        SharedPreferences prefs = context.getSharedPreferences(weatherFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(encodedWeatherKey, EncryptUtils.encrypt(weather));
        editor.putLong(encodedWeatherTimeKey, forecastTime);
        editor.putString(encodedTemperatureKey, EncryptUtils.encrypt(temperature));
        editor.commit();
    }

    public static Long getWeatherTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(weatherFileName, Context.MODE_PRIVATE);
        // Returns 0 when no weather has been saved, so callers can treat 0 as no snapshot.
        long time = prefs.getLong(encodedWeatherTimeKey, 0);
        return time;
    }

    public static String getWeather(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(weatherFileName, Context.MODE_PRIVATE);
        // The default text is encrypted and then decrypted so that it takes the same path as a
        // stored value.
        String weather = prefs.getString(encodedWeatherKey, EncryptUtils.encrypt("获取温度失败"));
        return EncryptUtils.decrypt(weather);
    }

    public static String getTemperature(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(weatherFileName, Context.MODE_PRIVATE);
        // Returns "" when unset, without calling decrypt.
        String temperature = prefs.getString(encodedTemperatureKey, "");
        if (!TextUtils.isEmpty(temperature)) {
            return EncryptUtils.decrypt(temperature);
        }
        return temperature;
    }

    public static void setAlertNewMessage(Context context, boolean isAlertNewMessage) {
        SharedPreferences preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(encodedAlertNewMessageKey, isAlertNewMessage);
        editor.commit();
    }

    /**
     *
     * 图片路径;
     *
     */
    public static String getShareImagePath() {
        String path = "";
        // Returns "" when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String imagepath = Environment.getExternalStorageDirectory() + "/scfb/";
            File dir = new File(imagepath);
            if (!dir.exists()) {
                // mkdir creates only the last folder, and its result is not checked. The path is
                // returned either way.
                dir.mkdir();
            }
            // Every call gives the same file path inside that folder.
            path = dir.getAbsolutePath() + "/scfb_image.jpg";
        }
        return path;
    }

    public static String getAuthLevel2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userFileName, Context.MODE_PRIVATE);
        // Returns "" when unset; otherwise it decrypts the level written by saveGovUserInfo or
        // saveAuthUser.
        String levelStr = prefs.getString(encodedAuthLevelKey, "");
        if (!TextUtils.isEmpty(levelStr)) {
            levelStr = EncryptUtils.decrypt(levelStr);
        }
        return levelStr;
    }

    public static String getIdCardNum2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userFileName, Context.MODE_PRIVATE);
        // Reads the separate idCardNum entry, not the idcard entry that getUserInfo uses for the
        // ID number.
        String idCardNum = prefs.getString(encodedIdCardNumKey, "");
        if (!TextUtils.isEmpty(idCardNum)) {
            idCardNum = EncryptUtils.decrypt(idCardNum);
        }
        return idCardNum;
    }

    /**
     * 返回保存的uuid，不做解密
     */
    public static String getUuid2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userFileName, Context.MODE_PRIVATE);
        // Callers get the encrypted text and must call EncryptUtils.decrypt themselves to get the
        // plain uuid.
        String uuid = prefs.getString(encodedUuidKey, "");
        return uuid;
    }

    public static String getTgtTokenUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userFileName, Context.MODE_PRIVATE);
        // Written only by saveAuthUser, under a plain key with an encrypted value; returns "" when
        // absent.
        String tgtTokenUuid = prefs.getString(tgtTokenUuidKey, "");
        if (!TextUtils.isEmpty(tgtTokenUuid)) {
            tgtTokenUuid = EncryptUtils.decrypt(tgtTokenUuid);
        }
        return tgtTokenUuid;
    }


}
