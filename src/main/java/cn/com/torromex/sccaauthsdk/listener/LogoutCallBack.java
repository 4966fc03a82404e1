/*
 * Parameterless success callback with no payload and no failure method.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface LogoutCallBack {

    void success();
}
