/*
 * Returns a QR scan outcome with its Activity: the text, or a message and error code.
 */
package cn.com.torromex.sccaauthsdk.listener;

import android.app.Activity;

/**
 * 扫描二维码之后的回调函数
 */
public interface QrCodeScanCallBack {

    //成功返回结果
    void success(Activity acitivty, String scanResult);

    void fail(Activity activity, String message, String errorCode);
}
