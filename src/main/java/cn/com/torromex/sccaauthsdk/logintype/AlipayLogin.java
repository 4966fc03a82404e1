/*
 * Starts Alipay account authorization with OpenAuthTask and reports the outcome. A result code of
 * 9000 hands the bundle's auth_code to the caller's AlipayLoginCallBack, while any other code only
 * shows a toast with the returned memo, so the callback is never told of a failure.
 */
package cn.com.torromex.sccaauthsdk.logintype;

import android.app.Activity;
import android.os.Bundle;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.AlipayLoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝App登录
 */
public class AlipayLogin {

    /**
     * 开始支付宝登录
     *
     * @param activity 页面
     */
   @SuppressWarnings("deprecation")
    public void startAplipayLogin(final Activity activity, final AlipayLoginCallBack alipayLoginCallBack) {
        //展示当前集成支付宝版本
        PayTask payTask = new PayTask(activity);
        // PayTask is built here only to log the integrated SDK version; nothing is paid.
        LogUtils.debug("当前支付宝版本:" + payTask.getVersion());

        //调用唤起支付宝sdk的授权方法
        Map<String, String> params = new HashMap<>();
        //授权使用的应用/服务地址
        params.put("url", SccaAuthConfig.ALIPAY_AUTH_URL);
        //传入activity的包名后面拼接的字符串
        String appName = activity.getPackageName().concat("alipay_login");
        // appName is the package name with alipay_login appended directly, e.g. com.example.app
        // becomes com.example.appalipay_login.
        new OpenAuthTask(activity).execute(appName, OpenAuthTask.BizType.AccountAuth, params, new OpenAuthTask.Callback() {
            @Override
            public void onResult(int resultCode, String memo, Bundle bundle) {
                if (resultCode == 9000) {
                    // Bundle.getString returns null when auth_code is absent, and that null is
                    // still passed to success.
                    String authCode = bundle.getString("auth_code");
                    LogUtils.debug("获取到的auth_code:" + authCode);
                    alipayLoginCallBack.success(authCode);
                } else {
                    //支付宝登录失败，提示返回的错误信息
                    SccaAuthSdkUtils.toast("支付宝登录异常:" + memo, activity);
                }

            }
        }, true);
    }
}
