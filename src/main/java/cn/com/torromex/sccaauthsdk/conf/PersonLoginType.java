/*
 * Personal login methods; OtherLoginResource maps each name to an icon and label.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 单独请求值请查看OtherLoginResource的类
 */
public enum PersonLoginType {
    SCAN_FACE_LOGIN,
    PHONE_SMS_LOGIN,
    ACCOUNT_LOGIN,
    ALIPAY_LOGIN,
    SBK_LOGIN
}
