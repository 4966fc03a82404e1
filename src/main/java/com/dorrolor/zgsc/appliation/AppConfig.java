package com.dorrolor.zgsc.appliation;

/**
 * Holds the in-memory app settings; the defaults hold until initAppConfig overwrites them from
 * preferences.
 */
public class AppConfig {

    /**
     * Defaults fit the nested constant groups: errorCode 100 is StatusCodes.FIRST, successCode 102
     * is ResultCodes.FIRST and mode 1 is ModeCodes.FIRST.
     */
    private int errorCode = 100;
    private int successCode = 102;
    private int mode = 1;

    /**
     * Empty strings rather than null, so callers can read these before they are set without a null
     * check.
     */
    private String appId = "";
    private String secret = "";
    private String token = "";

    private boolean enabled = true; //是否允许推送消息

    /** 是否禁打扰模式*/
    private boolean loginRequired = false;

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

    public int getErrorCode() {
        return errorCode;
    }

    public int getMode() {
        return mode;
    }

    public int getSuccessCode() {
        return successCode;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSuccessCode(int successCode) {
        this.successCode = successCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
