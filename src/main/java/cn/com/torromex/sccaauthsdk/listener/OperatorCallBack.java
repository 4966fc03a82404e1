/*
 * Two-way result callback: success carries an auth code, fail a message.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface OperatorCallBack {

    //成功
    void success(String authCode);

    //失败
    void fail(String message);
}
