/*
 * Callback that receives a boolean flag and returns a boolean answer.
 */
package cn.com.torromex.sccaauthsdk.listener;

/**
 * 登录协议的选中回调
 */
public interface LoginAgreementCheckedCallBack {
    boolean checked(boolean flag);
}
