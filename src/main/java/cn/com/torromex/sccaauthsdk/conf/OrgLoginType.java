/*
 * Organisation login methods; OtherLoginResource keys its icon and label map by their names.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 单独请求值请查看OtherLoginResource的类
 */
public enum OrgLoginType {
    PHONE_SMS_LOGIN,
    ACCOUNT_LOGIN,
    BUSINESS_TYPE_LOGIN
}
