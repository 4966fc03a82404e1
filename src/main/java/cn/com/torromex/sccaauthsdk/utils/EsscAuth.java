/*
 * Runs the electronic social security card flows for face scanning and QR-code login. Each flow
 * sends a parameter map through SccaAuthApi.getEsscAuthInfo and, on success, opens an ESSCSdk page
 * whose URL is an ApiClient base URL, then '?', then the response's data field. Both flows depend
 * on a sign number cached through CacheUtils. Face scanning stops with a toast when there is none,
 * while QR login first opens the main page through fetchSignNo, which caches the number that page
 * reports and then continues into scanLogin. Every network call shows a progress view and
 * dismisses it in both callbacks. The face page's result is only logged, while the login and
 * sign-number pages call closeSdk from their result handling.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.OperatorCallBack;

import app.network.api.ApiClient;

import hc.mhis.paic.com.essclibrary.ESSCSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EsscAuth {

    /**
     * Must run before any other method here, because every later call goes through the same ESSCSdk.getInstance()
     * instance.
     */
    public static void init(Application application){
        ESSCSdk.init(application,"https://ssc.mohrss.gov.cn");
    }

    /**
     * Precondition: a sign number must already be cached; without one a toast is shown and no
     * request is sent.
     */
    public static void scanFace(Context context){
        String signNo = CacheUtils.getEsscSignNo(context);
        if(TextUtils.isEmpty(signNo)){
            SccaAuthSdkUtils.toast("请先领取电子社保卡",context);
            return;
        }
        // The sign number is cached and dropped with the signed-in user, so the check is for them.
        LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(context);
        // getLoginUserInfo returns null when no user info is cached, so this flow also needs a
        // saved LoginUserInfo; its id number and real name are sent as aac002 and aac003.
        Map<String,String> map = new HashMap<>();
        map.put("aac002",userInfo.getIdNumber());
        map.put("aac003",userInfo.getRealName());
        map.put("signNo",signNo);
        map.put("isIndep","1");
        final  com.aries.ui.widget.progress.a uiProgressView = new com.aries.ui.widget.progress.a(context);
        uiProgressView.show();
        // Only the response's data string is used: it becomes the query part of the face URL in
        // _scanFace. On failure the server message is toasted.
        SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
            @Override
            public void fail(String message) {
                uiProgressView.dismiss();
                SccaAuthSdkUtils.toast(message,context);
            }

            @Override
            public void success(JSONObject response) {
                uiProgressView.dismiss();
                String data = response.optString("data");
                _scanFace(context,data);
            }
        });
    }

    /**
     * 电子社保卡扫码登录，本地没有签发号时先申请签发
     */
    public static void qrCodeLogin(Context context, String aac002, String aac003, String aac067, String qrCode){
        // Exceptions thrown inside this block are logged and not passed on to the caller.
        try {
            LogUtils.debug("卡号:"+aac002+"   name:"+aac003+"   mobile:"+aac067+"   qrCode:"+qrCode);
            String signNo = CacheUtils.getEsscSignNo(context);
            if(TextUtils.isEmpty(signNo)){
                LogUtils.debug("当前没有签发号，需要进行申请");
                // This request carries only the three user fields built by initMap, with no signNo
                // or isIndep.
                Map<String,String> map = SccaAuthSdkUtils.initMap("aac002",aac002,"aac003",aac003,
                        "aac067",aac067);
                final  com.aries.ui.widget.progress.a uiProgressView = new com.aries.ui.widget.progress.a(context);
                uiProgressView.show();
                SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
                    @Override
                    public void fail(String message) {
                       uiProgressView.dismiss();
                        SccaAuthSdkUtils.toast(message,context);
                    }

                    @Override
                    public void success(JSONObject response) {
                        uiProgressView.dismiss();
                        String data = response.optString("data");
                        // The success callback gets the newly cached sign number, and the SDK is
                        // closed before scanLogin opens the login page with it; fetchSignNo only
                        // ever calls success.
                        fetchSignNo(context,data, new OperatorCallBack() {
                            @Override
                            public void success(String message) {
                                LogUtils.debug("获取社保卡签发号成功!");
                                ESSCSdk.getInstance().closeSdk();
                                scanLogin(context,qrCode,message);
                            }

                            @Override
                            public void fail(String message) {

                            }
                        });
                    }
                });
            }else{
                // With a sign number already cached, the toast is shown and login goes straight to
                // scanLogin with that number, skipping the main page.
                LogUtils.debug("有签发号");

                SccaAuthSdkUtils.toast("请先领取电子社保卡后完成登录",context);

                scanLogin(context,qrCode,signNo);
            }
        }catch (Exception e){
            LogUtils.warn("电子社保卡扫码登录异常",e);
        }


    }

    /**
     * Sends the scanned QR code together with the sign number; the returned data string is
     * appended to the verification-code login URL, and the SDK is closed once that page reports
     * any result.
     */
    private static void scanLogin(Context context, String qrCode,String signNo){
        Map<String,String> map = new HashMap<>();
        map.put("isWeb ","1");
        map.put("signNo",signNo);
        map.put("qrCode",qrCode);
        map.put("isIndep","1");
        final  com.aries.ui.widget.progress.a uiProgressView = new com.aries.ui.widget.progress.a(context);
        uiProgressView.show();
        SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
            @Override
            public void fail(String message) {
               uiProgressView.dismiss();
                SccaAuthSdkUtils.toast(message,context);
            }

            @Override
            public void success(JSONObject response) {
                uiProgressView.dismiss();
                String data = response.optString("data");
                ESSCSdk.getInstance().startMainActivity(context, ApiClient.getInstance().getVeriCodeLoginUrl()+"?"+data, new hc.mhis.paic.com.essclibrary.listener.ESSCResultListener() {
                    @Override
                    public void onESSCResult(String s) {
                        ESSCSdk.getInstance().closeSdk();
                    }
                });

            }
        });
    }

    /**
     * Opens the face page with the data from scanFace's request; nothing is cached and closeSdk is
     * not called here.
     */
    private static void _scanFace(Context context,String data){
        ESSCSdk.getInstance().startMainActivity(context, ApiClient.getInstance().getFaceUrl()+"?"+data, new hc.mhis.paic.com.essclibrary.listener.ESSCResultListener() {
            @Override
            public void onESSCResult(String s) {

                LogUtils.debug("人脸返回数据:" + s);
            }
        });
    }

    /**
     * operatorCallBack.success fires only for actionType "006" with a non-empty sign number. Any
     * other action type goes to ESSCSdk.getInstance().closeSdk(), and "006" with an empty sign number does nothing.
     */
    private static void fetchSignNo(Context context, String data ,OperatorCallBack operatorCallBack){
        ESSCSdk.getInstance().startMainActivity(context, ApiClient.getInstance().getMainUrl()+"?"+data, new hc.mhis.paic.com.essclibrary.listener.ESSCResultListener() {
            @Override
            public void onESSCResult(String message) {
                LogUtils.debug("电子社保卡登录返回信息:"+message);
                // fastjson fills MoudleBean by matching JSON keys to its setters; only actionType
                // and signNo are read here.
                MoudleBean msg= com.alibaba.fastjson.JSON.parseObject(message,MoudleBean.class);
                // 006 表示已领取电子社保卡，返回中带有签发号
                if("006".equals(msg.getActionType())){
                    if(!TextUtils.isEmpty(msg.getSignNo())) {
                        // The number is cached before the callback runs, so scanLogin and later
                        // getEsscSignNo calls see the same value.
                        CacheUtils.addEsscSignNo(msg.getSignNo(),context);
                        operatorCallBack.success(msg.getSignNo());
                    }
                }else{
                    ESSCSdk.getInstance().closeSdk();
                }
            }
        });

    }
    /**
     * Field names mirror the JSON keys of the page result, and EsscAuth reads only actionType and
     * signNo.
     */
    public static class MoudleBean{
        private String aab301;
        private String aac002;
        private String aac003;
        private String actionType;
        private String busiSeq;
        private String qrcodePay;
        private String result;
        private String signDate;
        private String signLevel;
        private String signNo;
        private String token;
        private String validDate;

        public String getAab301() {
            return aab301;
        }

        public String getAac002() {
            return aac002;
        }

        public String getAac003() {
            return aac003;
        }

        public String getActionType() {
            return actionType;
        }

        public String getBusiSeq() {
            return busiSeq;
        }

        public String getQrcodePay() {
            return qrcodePay;
        }

        public String getResult() {
            return result;
        }

        public String getSignDate() {
            return signDate;
        }

        public String getSignLevel() {
            return signLevel;
        }

        public String getSignNo() {
            return signNo;
        }

        public String getToken() {
            return token;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setAab301(String aab301) {
            this.aab301 = aab301;
        }

        public void setAac002(String aac002) {
            this.aac002 = aac002;
        }

        public void setAac003(String aac003) {
            this.aac003 = aac003;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setBusiSeq(String busiSeq) {
            this.busiSeq = busiSeq;
        }

        public void setQrcodePay(String qrcodePay) {
            this.qrcodePay = qrcodePay;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public void setSignLevel(String signLevel) {
            this.signLevel = signLevel;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }
    }

    /**
     * Callback pair with a result string on success and a message on failure.
     */
    public interface CallBackNet{
        void onSuccess(String result);
        void onFail(String message);
    }
}
