/*
 * Drives a two-step business-licence login through a WeChat mini program. businessLogin fetches a
 * qrid from the server, caches it and the operation type in CacheUtils, and launches the mini
 * program with that qrid; registerReceiver lets a caller listen locally for the mini-program
 * callback action. doBusinessLogin later reads the cached qrid, asks the server to log in with it,
 * and by status either completes login or offers enterprise registration through
 * NewOrgRegisterActivity. doBusinessLogin therefore depends on businessLogin having cached a
 * non-empty qrid first.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;

import com.aries.ui.widget.progress.a;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 电子营业执照扫描登录工具类
 *
 */
public class BusinessLoginUtils {


    /**
     * Expects a non-null progressView; it is shown before the request and dismissed first in both
     * callbacks, so it closes on every reply.
     */
    public static void businessLogin(final Context context, final a progressView, final String opType) {
        // This catch covers starting the request, e.g. a failing progressView.show; the success
        // callback guards its own reading and launching with a separate try.
        try {
            progressView.show();
            SccaAuthApi.fetchBusinessCode(context, new HttpCallBack() {
                @Override
                public void fail(String errorMeaasge) {
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(errorMeaasge, context);
                }

                @Override
                public void success(JSONObject jsonObject) {
                    progressView.dismiss();
                    try {
                        // optString yields an empty string when qrid is missing, and that empty
                        // value is still cached; doBusinessLogin later rejects an empty id with a
                        // toast.
                        String qrId = jsonObject.optString("qrid");
                        // Both values are stored here because doBusinessLogin reads the id back
                        // from CacheUtils rather than receiving it as an argument.
                        CacheUtils.addBusinessQrID(qrId, context);
                        CacheUtils.addBusinessType(opType, context);
                        //微信扫码登录拉起小程序
                        IWXAPI api = WXAPIFactory.createWXAPI(context, SccaAuthConfig.MINI_PROGRAM_WX_APPID);
                        //检测微信是否有安装
                        if (!api.isWXAppInstalled()) {
                            // When WeChat is not installed, the qrid stays cached but no mini
                            // program is launched.
                            LogUtils.debug("微信客户端没有安装");
                            SccaAuthSdkUtils.toast(context.getResources().getString(R.string.wx_not_install), context);
                        } else {
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = SccaAuthConfig.MINI_PROGRAM_WX_USERNAME;
                            // The path appends a parm query holding a JSON-like object with random
                            // set to the qrid, e.g. qrid abc gives
                            // ?parm={"random":"abc","sysName":...} after the auth path.
                            req.path = SccaAuthConfig.MINI_PROGRAM_WX_AUTH_PATH + "?parm={\"random\":\"" + qrId + "\",\"sysName\":\"" + "四川测试" + "\"}";
                            req.miniprogramType = SccaAuthConfig.MINI_PROGRAM_TYPE;
                            api.sendReq(req);
                        }
                    } catch (Exception e) {
                        LogUtils.warn("电子营业执照唯一标识处理异常!", e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.warn("微信小程序营业执照登录异常!", e);
            SccaAuthSdkUtils.toast("营业执照登录异常!", context);
        }
    }

    /**
     * Registers the receiver for MINI_PROGRAM_CALLBACK_ACTION only and returns the
     * LocalBroadcastManager so the caller can unregister the same receiver later.
     */
    public static LocalBroadcastManager registerReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION);
        lbm.registerReceiver(broadcastReceiver, intentFilter);
        return lbm;
    }

    /**
     * 处理营业执照登录逻辑
     *
     * @param context
     * @param progressView
     */
    public static void doBusinessLogin(final Context context, final a progressView) {
        try {
            final String qrID = CacheUtils.getBusinessQrID(context);
            CacheUtils.getBusinessType(context);
            // An empty or missing cached id stops here with a warning and toast; no request is
            // sent and the progress view is never shown.
            if (TextUtils.isEmpty(qrID)) {
               LogUtils.warn("营业执照登录时没有获取到二维码ID，请检查!");
                SccaAuthSdkUtils.toast("营业执照登录异常，请重试！", context);
            } else {
                progressView.show();
                SccaAuthApi.businessLogin(context, qrID, new HttpCallBack() {
                    @Override
                    public void fail(String errorMeaasge) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast(errorMeaasge, context);
                    }

                    @Override
                    public void success(JSONObject jsonObject) {
                        progressView.dismiss();
                        // status comes from optString, so a missing field becomes an empty string
                        // matching none of the codes below; that case and any other unlisted
                        // status only dismiss the progress view, with no toast or dialog.
                        String status = jsonObject.optString("status");
                        if (status.equals("0x0000")) {
                            //登录成功
                            if (SccaAuthConfig.loginCallBack != null) {
                                // As in the social-security flow, a host loginCallBack receives
                                // the cached login data instead of OrgProfileActivity being
                                // opened.
                                String liveAuth = CacheUtils.getLoginData(context);
                                SccaAuthConfig.loginCallBack.success(liveAuth);
                            } else {
                                //跳转企业登录之后的页面
                                ActivityManager.getInstance().logout();
                                SccaAuthSdkUtils.startActivity(context, OrgProfileActivity.class);
                            }
                        } else if (status.equals("0xB009")) {
                            //提示返回的信息，确认后进入企业注册
                            String tips = jsonObject.optString("message");
                            // The dialog text is the server's message; confirming opens
                            // registration carrying only the qrid and the
                            // ORG_REGISTER_TYPE_BUSINESS_REGISTER op type.
                            SccaAuthSdkUtils.showDialog(tips, "温馨提示", "立即注册", "取消", new DialogListener() {
                                @Override
                                public void confirm() {
                                    //进入企业注册
                                    Intent intent = new Intent(context, NewOrgRegisterActivity.class);
                                    intent.putExtra("qrId", qrID);
                                    intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER);
                                    context.startActivity(intent);
                                }
                            }, context);
                        } else if (status.equals("0xB006")) {
                            //0xB006 代表表示未注册营业执照
                            LogUtils.debug("当前营业执照账户还没有注册，先进入注册界面进行注册");
                            //打印返回的信息，后续注册界面自动回填
                            LogUtils.debug("营业执照返回数据:" + jsonObject.toString());
                            // These fields are copied into final locals so the dialog listener can
                            // pass them to the registration screen as prefill values; optString
                            // gives empty strings for any that are missing.
                            final String uniscid = jsonObject.optString("uniscid");
                            final String entname = jsonObject.optString("entname");
                            final String legalName = jsonObject.optString("legalName");
                            //提示，您的营业执照尚未注册，去进行注册
                             String tips= context.getResources().getString(R.string.register_tips_business);
                            SccaAuthSdkUtils.showDialog(tips,"温馨提示","注册", "取消", new DialogListener() {
                                @Override
                                public void confirm() {
                                    //进入企业注册
                                    Intent intent = new Intent(context, NewOrgRegisterActivity.class);
                                    //自动回填信息
                                    intent.putExtra("uniscid",uniscid);
                                    intent.putExtra("entname",entname);
                                    intent.putExtra("legalName",legalName);
                                    intent.putExtra("qrId", qrID);
                                    // Unlike the 0xB009 branch, this registration uses
                                    // ORG_REGISTER_TYPE_BUSINESS and carries the three prefill
                                    // extras along with the qrid.
                                    intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS);
                                    context.startActivity(intent);
                                }
                            }, context);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while reading the cache or starting the request land here and
            // become a generic failure toast.
            LogUtils.warn("电子营业执照登录失败，", e);
            SccaAuthSdkUtils.toast("营业执照操作失败，请稍后再试", context);
        }
    }

}
