package cn.com.torromex.sccaauthsdk.listener;

/**
 * 支付宝APP登录回调函数
 */
public interface AlipayLoginCallBack {

    /**
     * 支付宝登录成功返回信息
     */
    void success(String authCode);
}
