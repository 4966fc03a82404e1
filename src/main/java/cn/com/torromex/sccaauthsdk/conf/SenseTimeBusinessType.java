/*
 * Single business id kind, the default of SccaAuthConfig.SENSE_TIME_BUSINESS_ID.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 商汤验证ID的类型
 *
 */
public enum SenseTimeBusinessType {
    PERSON_REGISTER_TYPE;
}
