/*
 * Login account kinds; SccaAuthConfig.defaultAccountType enables both by default.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 账号登录类型
 */
public enum AccountType {
    USER,
    MANAGER
}
