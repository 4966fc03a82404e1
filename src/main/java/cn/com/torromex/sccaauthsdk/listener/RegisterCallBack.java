/*
 * Parameterless success callback; it has no failure method and carries no data.
 */
package cn.com.torromex.sccaauthsdk.listener;

/**
 * 注册成功之后的回调
 */
public interface RegisterCallBack {

    void success();
}
