/*
 * Organisation registration routes; SccaAuthConfig.orgRegisterTypes lists all three by default.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 法人注册 业务注册、线下认证注册、基础认注册
 */
public enum OrgRegisterType {
    BUSINESS_AUTH_REGISTER,
    OFFLINE_AUTH_REGISTER,
    BASE_AUTH_REGISTER
}
