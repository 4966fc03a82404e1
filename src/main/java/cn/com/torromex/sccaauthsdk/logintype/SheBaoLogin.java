/*
 * Runs the social-security login in stages. startSBLogin fetches authorization data from
 * SccaAuthApi.getEsscAuthInfo, esscImpowerLogin opens the ESSCSdk page with that data appended to
 * the login URL, and the SDK's JSON result is parsed into EsscAuth.MoudleBean. When the action
 * type is 022, the security value is cached and sent to SccaAuthApi.doEsscAuthen, whose reply
 * either sends the user to phone validation or completes login through
 * SccaAuthConfig.loginCallBack or PersonProfileActivity. Failures at each stage surface as toasts.
 */
package cn.com.torromex.sccaauthsdk.logintype;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.com.torromex.sccaauthsdk.activity.CustomPhoneValidateActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.NewPersonLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.EsscAuth;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.google.gson.Gson;

import app.network.api.ApiClient;

import hc.mhis.paic.com.essclibrary.ESSCSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description: 社保相关的登录
 */
public class SheBaoLogin {


    /**
     * 开始社保认证登录
     *
     * @param activity
     */
    public void startSBLogin(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("isIndep", "1");
        SccaAuthApi.getEsscAuthInfo(activity, new HashMap<String, Object>(), new HttpCallBack() {
            @Override
            public void fail(String errorMeaasge) {
                LogUtils.debug(errorMeaasge);
                SccaAuthSdkUtils.toast(errorMeaasge, activity);
            }

            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // getString throws when data is missing, so the catch below turns a reply
                    // without it into the parse-error toast.
                    String data = jsonObject.getString("data");
                    Log.d("SBKSignUtilEssDemon", String.format("data:%s", data));
                    esscImpowerLogin(activity, data);
                } catch (Exception e) {
                    SccaAuthSdkUtils.toast("数据解析错误", activity);
                }
            }
        });
    }

    /**
     * 社保进入授权操作
     * @param activity
     * @param params
     */
    private void esscImpowerLogin(final Activity activity, String params) {
        // The query string is the server's data value appended verbatim after a question mark,
        // e.g. data a=1&b=2 gives loginUrl?a=1&b=2.
        ESSCSdk.getInstance().startMainActivity(activity, ApiClient.getInstance().getLoginUrl() + "?" + params, new hc.mhis.paic.com.essclibrary.listener.ESSCResultListener() {
            @Override
            public void onESSCResult(String s) {
                Log.d(NewPersonLoginFragment.class.getName(), String.format("onESSCResult:%s", s));
                // Gson maps the SDK's JSON result string onto MoudleBean; only its actionType and
                // result fields are read below.
                EsscAuth.MoudleBean result = new Gson().fromJson(s, EsscAuth.MoudleBean.class);
                // Any other action type, including a null one, ends in the login-failed toast and
                // nothing is cached.
                if ("022".equals(result.getActionType())) {
                    //登陆成功
                    String encodeSecurity = getUrlParams(result.getResult()).get("security");
                    //将前置机验权返回的security凭证缓存起来
                    CacheUtils.addEsscSecurity(encodeSecurity, activity);
                    //开始我们的社保账户账号登录
                    SccaAuthApi.doEsscAuthen(activity, encodeSecurity, new HttpCallBack() {
                        @Override
                        public void fail(String errorMeaasge) {
                            SccaAuthSdkUtils.toast(errorMeaasge, activity);
                        }

                        @Override
                        public void success(JSONObject jsonObject) {
                            // code is read inside a try, so a reply without it leaves status null
                            // and takes the else branch like any code other than need_phone.
                            String status = null;
                            try {
                                status = jsonObject.getString("code");
                            } catch (Exception e) {
                                LogUtils.debug(e.getMessage());
                            }
                            if (status != null && status.equals("need_phone")) {
                                // Both branches close the ESSC SDK first, then either start phone
                                // validation or finish the login.
                                ESSCSdk.getInstance().closeSdk();
                                startCustomPhoneValidate(activity);
                            } else {
                                ESSCSdk.getInstance().closeSdk();
                                // A loginCallBack set on SccaAuthConfig takes precedence: the host
                                // receives the cached login data and PersonProfileActivity is not
                                // opened.
                                if (SccaAuthConfig.loginCallBack != null) {
                                    String liveAuth = CacheUtils.getLoginData(activity);
                                    SccaAuthConfig.loginCallBack.success(liveAuth);
                                } else {
                                    //跳转个人账户登录成功之后的页面
                                    ActivityManager.getInstance().logout();
                                    SccaAuthSdkUtils.startActivity(activity, PersonProfileActivity.class);
                                }
                            }
                        }
                    });
                } else {
                    SccaAuthSdkUtils.toast("登录失败", activity);
                }
            }
        });
    }

    /**
     * 获取我们相关的地址栏的参数
     *
     * @param url
     * @return
     */
    private static Map<String, String> getUrlParams(String url) {
        // Parses a bare a=b&c=d string, not a full URL: each piece split on & is split on = and
        // kept only with exactly two parts, values are stored undecoded, and a repeated key keeps
        // its last value. Example: security=XYZ&x=1&bad&k=v=w gives {security=XYZ, x=1}; null or
        // empty input gives an empty map.
        Map<String, String> mapRequest = new HashMap<>(0);
        if (url == null || url.length() < 1) {
            return mapRequest;
        }
        String strRequest = url;
        String[] arrSplit = strRequest.split("&");
        for (int i = 0; i < arrSplit.length; i++) {
            String[] arrSplitEqual = arrSplit[i].split("=");
            if (arrSplitEqual.length == 2) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }
        }
        return mapRequest;
    }

    /**
     * 开始手机号验证界面
     *
     * @param activity
     */
    private void startCustomPhoneValidate(Activity activity) {
        Intent intent = new Intent(activity, CustomPhoneValidateActivity.class);
        intent.putExtra("need_validate", false);
        // The result returns to the passed activity's onActivityResult under request code 100, and
        // the screen is told need_validate is false.
        activity.startActivityForResult(intent, 100);
    }
}
