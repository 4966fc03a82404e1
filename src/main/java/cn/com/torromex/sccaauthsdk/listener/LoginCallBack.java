package cn.com.torromex.sccaauthsdk.listener;

/**
 * 登录成功之后的回调方法
 */
public interface LoginCallBack {

    //登录成功
    void success(String loginData);
}
