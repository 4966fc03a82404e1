/*
 * Parameterless success callback that carries no data and has no failure method.
 */
package cn.com.torromex.sccaauthsdk.listener;

/**
 * 更新接口成功后的回调
 */
public interface LiveAuthCallBack {

    void success();
}
