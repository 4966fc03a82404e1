/*
 * Personal registration routes; SccaAuthConfig.personRegisterTypes lists all three by default.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 个人注册 基础认证注册、ESSC认证注册、支付宝认证注册
 */
public enum PersonRegisterType {
    BASE_AUTH_REGISTER,
    ESSC_AUTH_REGISTER,
    ALIPAY_AUTH_REGISTER
}
