/*
 * Holds the in-memory user settings (read mode, theme, text size, push alert and do-not-disturb)
 * plus appId, secret and token strings. SCpublishApplication creates one and fills it from
 * AppPreferences, and reload repeats that fill on an existing instance. Setters change only these
 * fields, not the stored preferences.
 */
package com.dorrolor.zgsc.appliation;

public class AppConfig {

    private int readMode = 100;
    private int themeMode = 102;
    private int textSizeMode = 1;

    private String appId = "";
    private String secret = "";
    private String token = "";

    private boolean alertNewMsg = true; //是否允许推送消息

    /** 是否禁打扰模式*/
    private boolean notDisturb = false;

    /**
     * The nested classes hold the numbers named in the getter comments below: 100–101 for theme,
     * 102–104 for read mode and 1–4 for text size.
     */
    public static class StatusCodes {
        public static final int FIRST = 100;
        public static final int SECOND = 101;
    }

    public static class ResultCodes {
        public static final int FIRST = 102;
        public static final int SECOND = 103;
        public static final int THIRD = 104;
    }

    public static class ModeCodes {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int FOURTH = 4;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public String getAppId() {
        return appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** 日夜间主题：100 日间，101 夜间 */
    public int getThemeMode() {
        return themeMode;
    }

    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
    }

    /** 阅读模式：102 图文，103 文本，104 智能 */
    public int getReadMode() {
        return readMode;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    /** 字体大小：1 到 4 */
    public int getTextSizeMode() {
        return textSizeMode;
    }

    public void setTextSizeMode(int textSizeMode) {
        this.textSizeMode = textSizeMode;
    }

    public boolean isAlertNewMsg() {
        return alertNewMsg;
    }

    public void setAlertNewMsg(boolean alertNewMsg) {
        this.alertNewMsg = alertNewMsg;
    }

    /**
     * Derived from alertNewMsg rather than stored, so it is always its inverse: after
     * setAlertNewMsg(false) this returns true.
     */
    public boolean isPushClosed() {
        return !alertNewMsg;
    }

    public boolean isNotDisturb() {
        return notDisturb;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    /**
     * Reads the preference on every call instead of caching it, and needs
     * SCpublishApplication.onCreate to have set the application context first.
     */
    public boolean isLoggedIn() {
        return AppPreferences.isLoggedIn(SCpublishApplication.getAppContext());
    }

    /** Reads the settings again from the preferences, as initAppConfig does at start. */
    public void reload() {
        // Changes this instance in place, so code that holds the shared appConfig sees the new
        // values without taking a new reference.
        android.content.Context context = SCpublishApplication.getAppContext();
        setReadMode(AppPreferences.getReadMode(context));
        setTextSizeMode(AppPreferences.getTextSize(context));
        setThemeMode(AppPreferences.getAppTheme(context));
        setAlertNewMsg(AppPreferences.isAlertNewMessage(context));
        setNotDisturb(AppPreferences.isNotDisturb(context));
    }
}
