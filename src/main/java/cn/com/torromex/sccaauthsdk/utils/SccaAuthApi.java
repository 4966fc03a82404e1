/*
 * Static entry points that send the SDK's authentication requests and keep the locally cached
 * login state in step with their results. Most methods build a form map of string fields, post it
 * to a fixed RequestUrlConfig endpoint through HttpUtils, and pass a wrapper in place of the
 * caller's callback. The wrapper may first cache person or organization data through
 * SccaAuthSdkUtils or CacheUtils, then forwards success or fail. The verification methods and
 * refreshJwtToken read the cached person login and write it back, so they rely on an earlier login
 * having stored it. getEsscAuthInfo2 skips HttpUtils and posts JSON with OkHttp directly.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.widget.TextView;

import app.network.api.ApiClient;
import app.network.api.util.HttpClient;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 认证请求接口公有调用类
 */
public class SccaAuthApi {

    /**
     * Countdown for the organization SMS code button. It is created on each successful
     * sendOrgLoginSmsCode and finished by orgSmsLogin on either outcome. It stays null until a
     * code has been sent, which is why orgSmsLogin checks it before calling onFinish. Being
     * static, it is shared by all callers in the process, so only the most recently created timer
     * is reachable from here.
     */
    private static SmsCountTimer smsCountTimer;

    /**
     * 人脸登录 - 获取登录二维码接口
     *
     * @param username 登录用户名
     * @param tag      请求标签
     */
    public static void getFaceLogonUUID(final Context context, String username, String tag, final HttpCallBack httpCallBack) {
        // The map holds only the username field. The tag is not sent as a form field; it goes to
        // the doPost overload that takes a tag.
        Map<String, String> map = SccaAuthSdkUtils.initMap("username", username);
        // The wrapper forwards both outcomes unchanged, so the caller receives exactly what
        // HttpUtils reports and nothing is cached.
        HttpUtils.doPost(map, RequestUrlConfig.PERSON_FACE_LOGIN_GET_UUID_URL, tag, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                httpCallBack.success(response);
            }
        }, context);
    }

    /**
     * 人脸登录 - 用户搜索，成功后缓存登录信息
     *
     * @param tag      请求标签
     * @param username 用户名
     */
    public static void personUserSearch(final Context context, String tag, String username, final HttpCallBack httpCallBack) {
        // Tagged overload; the untagged one below sends the same field to the same endpoint.
        Map<String, String> params = SccaAuthSdkUtils.initMap("username", username);
        HttpUtils.doPost(params, RequestUrlConfig.PERSON_USER_SEARCH_URL, tag, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // The search result is cached as person login info before the caller is told, so
                // the caller can read that cache from inside its own success callback. Nothing
                // here catches an exception from addLoginInfo, and if one is thrown the caller's
                // success is not reached.
                SccaAuthSdkUtils.addLoginInfo(context, response);
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }
    /**
     * Same request and caching as the tagged overload above, sent through the doPost overload
     * without a tag.
     */
    public static void personUserSearch(final Context context, String username, final HttpCallBack httpCallBack) {
        Map<String, String> params = SccaAuthSdkUtils.initMap("username", username);
        HttpUtils.doPost(params, RequestUrlConfig.PERSON_USER_SEARCH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                SccaAuthSdkUtils.addLoginInfo(context, response);
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 人脸登录 - 人脸登录请求，成功后缓存登录信息
     *
     * @param username 登录用户手机号或证件号
     * @param uuid     获取登录二维码时返回的uuid
     * @param tag      请求标签
     */
    public static void authenFaceLogonSdk(final Context context, String username, String uuid, String tag, final HttpCallBack httpCallBack) {
        // Both the username and the uuid are posted, so a uuid from an earlier getFaceLogonUUID
        // response has to be at hand before this call.
        Map<String, String> map = SccaAuthSdkUtils.initMap("username", username, "uuid", uuid);
        HttpUtils.doPost(map, RequestUrlConfig.PERSON_FACE_LOGIN_URL, tag, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // The login info is cached before forwarding, with no status check and no try, the
                // same order as personUserSearch.
                SccaAuthSdkUtils.addLoginInfo(context, response);
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 通用的网络请求调用
     *
     * @param url          请求地址配置
     * @param params       上传参数
     * @param httpCallBack
     */
    public static void commonRequest(final RequestUrlConfig url, final Context context, Map<String, String> params, final HttpCallBack httpCallBack) {
        // The caller's callback goes straight to HttpUtils with no wrapper, so nothing is cached.
        // nationalFaceAuth and companyChangeAuthenLevel reuse this path.
        HttpUtils.doPost(params, url, httpCallBack, context);
    }

    /**
     * 策略接口 - 查询机构个人和企业信息
     *
     * @param loginAccount 登录账号
     * @param httpCallBack
     */
    public static void queryOrgInfoByIphoneAndOrgIDNet(final Context context, String loginAccount, final HttpCallBack httpCallBack) {
        // The login account is sent under the form name username.
        Map<String, String> map = SccaAuthSdkUtils.initMap("username", loginAccount);
        HttpUtils.doPost(map, RequestUrlConfig.QUERY_ORG_INFO_URL, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
                // Only the failure path logs, and it does so after the caller has been told;
                // success passes through untouched.
                LogUtils.debug(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                httpCallBack.success(response);
            }
        }, context);
    }

    /**
     * 策略接口 - 拍照上传
     *
     * @param map
     * @param httpCallBack
     */
    public static void qrcodeUploadImg(final Context context, Map<String, String> map, final HttpCallBack httpCallBack) {
        // The caller's map is posted as given and the callback is passed through directly.
        HttpUtils.doPost(map, RequestUrlConfig.AUTHENFACE_IMG_UPLOAD, httpCallBack, context);
    }

    /**
     * 策略接口 - 组织账户登录接口
     *
     * @param username         登录账号
     * @param password         账号密码
     * @param socialCreditCode 统一社会信用码
     * @param loginType        登录类型
     * @param captchaVerify    验证码
     * @param httpCallBack
     */
    public static void orgAccountLogin(final Context context, String username, String password, String socialCreditCode, String loginType, String captchaVerify, final HttpCallBack httpCallBack) {
        // socialCreditCode goes out under the form name uniscid and loginType under logintype. The
        // other three fields keep their parameter names.
        Map<String, String> map = SccaAuthSdkUtils.initMap("username", username, "password", password, "uniscid", socialCreditCode, "logintype", loginType, "captchaVerify", captchaVerify);
        HttpUtils.doPost(map, RequestUrlConfig.ORG_ACCOUNT_LOGIN_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                try {
                    // optString returns an empty string when status is missing, so the equals call
                    // cannot hit a null. An empty status matches neither excluded value and
                    // therefore leads to caching.
                    String status = response.optString("status");
                    // Only these two statuses skip caching. Any other status, for example 0x0000,
                    // stores the organization info. 0x0010 and 0xB016 still reach the caller's
                    // success, but the cache is left as it was.
                    if (!status.equals("0x0010") && !"0xB016".equals(status)) {
                        SccaAuthSdkUtils.addOrgUserInfo(context, response);
                    }
                    httpCallBack.success(response);
                } catch (Exception e) {
                    LogUtils.warn("解析用户信息异常", e);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }

            @Override
            public void fail(String failMsg) {
                // Failure is logged at debug level before it is forwarded unchanged.
                LogUtils.debug(failMsg);
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 组织账户短信登录接口，结束短信倒计时，成功后缓存组织用户信息
     *
     * @param userName         登录账号
     * @param socialCreditCode 统一社会信用码
     * @param uuid             uuid
     * @param code             短信验证码
     */
    public static void orgSmsLogin(String userName, String socialCreditCode, String uuid, String code, Context context, final HttpCallBack httpCallBack) {
        // The fixed field type "auth" marks this as the login post. sendOrgLoginSmsCode sends
        // "send" with the same username and socialCreditCode fields.
        Map<String, String> params = SccaAuthSdkUtils.initMap("username", userName, "type", "auth", "socialCreditCode", socialCreditCode, "uuid", uuid, "verificationCode", code);
        HttpUtils.doPost(params, RequestUrlConfig.ORG_SMS_LOGIN_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // onFinish is called before the status is looked at, and the fail branch below
                // does the same. The countdown is therefore ended whatever the server answered, as
                // long as a code was sent earlier.
                if (smsCountTimer != null) {
                    smsCountTimer.onFinish();
                }
                // If the status is 0x0010 the response is passed to success without caching org
                // user info.
                if (!response.optString("status").equals("0x0010")) {
                    try {
                        // Caching and forwarding share one try. A caching exception becomes fail
                        // with the generic message, and the caller's success is not called.
                        SccaAuthSdkUtils.addOrgUserInfo(context, response);
                        httpCallBack.success(response);
                    } catch (Exception e) {
                        LogUtils.warn("解析用户信息异常", e);
                        httpCallBack.fail("登录失败，请稍后再试");
                    }
                } else {
                    httpCallBack.success(response);
                }
            }

            @Override
            public void fail(String failMsg) {
                // Ends the countdown on failure too, so no outcome of the login leaves the timer
                // running through this path.
                if (smsCountTimer != null) {
                    smsCountTimer.onFinish();
                }
                LogUtils.debug(failMsg);
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 组织账户登录sms获取验证码接口
     *
     * @param userName         登录账号
     * @param socialCreditCode 统一社会信用码
     * @param btCode           获取验证码按钮，用于设置倒计时按钮样式
     */
    public static void sendOrgLoginSmsCode(String userName, String socialCreditCode, final TextView btCode, final Context context, final SmsCallBack smsCallBack) {
        // Same username and socialCreditCode fields as orgSmsLogin, with type "send" instead of
        // "auth".
        Map<String, String> map = SccaAuthSdkUtils.initMap("username", userName, "type", "send", "socialCreditCode", socialCreditCode);
        HttpUtils.doPost(map, RequestUrlConfig.ORG_LOGIN_SENDSMS_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // The caller's success runs first. Only then is the timer built on btCode, with
                // SMS_CODE_VALIDATE_TIME and 1000L as its timing arguments, and started. A failed
                // send starts no timer.
                smsCallBack.success(response);
                // The new instance replaces the static reference, so orgSmsLogin finishes this
                // timer rather than any older one.
                smsCountTimer = new SmsCountTimer(context, btCode, SccaAuthConfig.SMS_CODE_VALIDATE_TIME, 1000L);
                smsCountTimer.start();
            }

            @Override
            public void fail(String failMsg) {
                smsCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 查询组织账号信息接口，uuid 为扫码登录生成的二维码识别标识id
     *
     * @param uuid
     * @param httpCallBack
     */
    public static void businessLogin(final Context context, final String uuid, final HttpCallBack httpCallBack) {
        // The uuid argument is sent under the form name qrid.
        Map<String, String> params = new HashMap<>();
        params.put("qrid", uuid);
        HttpUtils.doPost(params, RequestUrlConfig.BUSINESS_LOGIN_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                String status = response.optString("status");
                // Only status 0x0000 caches the organization info. Every other status still
                // reaches the caller's success with the cache unchanged. There is no try here, so
                // an exception from addOrgUserInfo escapes this callback and the caller's success
                // is not called.
                if (status.equals("0x0000")) {
                    SccaAuthSdkUtils.addOrgUserInfo(context, response);
                }
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 按统一社会信用码查询企业，成功后缓存组织用户信息
     *
     * @param socialCreditCode 统一社会信用码
     */
    @Deprecated
    public static void orgCompanySearch(final Context context, String socialCreditCode, final HttpCallBack httpCallBack) {
        // Every success response is cached as organization info, whatever its status.
        Map<String, String> params = SccaAuthSdkUtils.initMap("socialCreditCode", socialCreditCode);
        HttpUtils.doPost(params, RequestUrlConfig.ORG_SEARCH_COMPANY_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // Unlike businessLogin there is no status check, so even a response the server
                // marks as unsuccessful is written to the cache.
                SccaAuthSdkUtils.addOrgUserInfo(context, response);
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 查询企业管理员，成功后缓存组织用户信息
     *
     * @param socialCreditCode 统一社会信用码
     * @param username         用户名
     */
    public static void searchCompanyManager(final Context context, String socialCreditCode, String username, final HttpCallBack httpCallBack) {
        // Both fields keep their parameter names. The response is handled like orgCompanySearch.
        Map<String, String> params = SccaAuthSdkUtils.initMap("socialCreditCode", socialCreditCode, "username", username);
        HttpUtils.doPost(params, RequestUrlConfig.ORG_SEARCH_COMPANY_MANAGER, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // Every success response is cached without a status check or try, as in
                // orgCompanySearch.
                SccaAuthSdkUtils.addOrgUserInfo(context, response);
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 个人账号登录接口
     *
     * @param type   登录账户类型
     * @param parmas 上传参数
     */
    public static void personLogin(final Context context, PersonLoginType type, Map<String, String> parmas, final HttpCallBack httpCallBack) {
        // The wrapper is built before the type check but is used only when a request is actually
        // sent.
        HttpCallBack responseHandler = new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                try {
                    // Status 0xB016 goes to the caller uncached. Any other status, including an
                    // empty one, is cached as person login info first. A caching exception turns
                    // into fail with the generic message.
                    if ("0xB016".equals(response.optString("status"))) {
                        httpCallBack.success(response);
                    } else {
                        SccaAuthSdkUtils.addLoginInfo(context, response);
                        httpCallBack.success(response);
                    }
                } catch (Exception e) {
                    LogUtils.warn("解析用户信息异常", e);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }
        };
        // Only PersonLoginType.ACCOUNT_LOGIN sends a request. For any other type the method
        // returns without posting, and neither callback is called. A null type throws
        // NullPointerException here.
        if (type.equals(PersonLoginType.ACCOUNT_LOGIN)) {
            HttpUtils.doPost(parmas, RequestUrlConfig.PERSON_ACCOUNT_LOGIN_URL, responseHandler, context);
        }
    }

    /**
     * 策略接口 - 个人支付宝登录，成功后缓存登录信息
     *
     * @param authCode 授权码
     */
    public static void personAlipayLogon(final Context context, String authCode, final HttpCallBack httpCallBack) {
        // Every success response is cached, whatever its status. A caching exception becomes fail
        // with the generic message.
        HttpCallBack responseHandler = new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                try {
                    SccaAuthSdkUtils.addLoginInfo(context, response);
                    httpCallBack.success(response);
                } catch (Exception e) {
                    LogUtils.warn("解析用户信息异常", e);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        };
        // authCode is posted as the only field, under its own name.
        HttpUtils.doPost(SccaAuthSdkUtils.initMap("authCode", authCode), RequestUrlConfig.ALIPAY_LOGIN_URL, responseHandler, context);
    }

    /**
     * 策略接口 - 个人帐号注册，成功后缓存登录数据和用户信息
     *
     * @param context
     * @param parmas       上传参数
     * @param httpCallBack
     */
    public static void persionRegister(final Context context, Map<String, String> parmas, final HttpCallBack httpCallBack) {
        // The caller's map is posted as given.
        HttpUtils.doPost(parmas, RequestUrlConfig.PERSON_REGISTER_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                try {
                    // The raw response string is saved as login data before any parsing. It
                    // therefore stays saved even when the parse below throws and fail is reported.
                    CacheUtils.saveLoginData(context, response.toString());
                    // In org.json, get and getString throw JSONException when a key is missing. A
                    // response lacking data, data.base, jwtToken or any of the four base fields
                    // therefore ends in the catch. The cast also throws if data is not an object.
                    JSONObject object = (JSONObject) response.get("data");
                    JSONObject baseInfo = object.getJSONObject("base");
                    String displayName = baseInfo.getString("displayName");
                    String username = baseInfo.getString("username");
                    String employeeMail = baseInfo.getString("employeeMail");
                    String faceLevel = baseInfo.getString("faceLevel");
                    String jwtToken = response.getString("jwtToken");
                    LoginUserInfo userInfo = new LoginUserInfo();
                    userInfo.setDisplayName(displayName);
                    userInfo.setEmployeeMail(employeeMail);
                    userInfo.setFaceLevel(faceLevel);
                    // The username from base is stored as the phone number.
                    userInfo.setPhoneNumber(username);
                    userInfo.setJwtToken(jwtToken);
                    // ID number and real name are set to empty strings, since this path reads no
                    // values for them from the response.
                    userInfo.setIdNumber("");
                    userInfo.setRealName("");
                    // The caller's success runs only after both the raw data and the built user
                    // info have been saved.
                    CacheUtils.saveLoginUserInfo(context, userInfo);
                    httpCallBack.success(response);
                } catch (Exception e) {
                    LogUtils.warn("解析用户信息异常", e);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 护照姓名核验接口
     *
     * @param deptPerson          护照姓名
     * @param deptPersonCode      护照号码
     * @param socialCreditCode    企业统一社会信用码
     * @param deptName            企业名称
     * @param deptType            企业类型
     * @param deptPersonCodeType  证件类型
     * @param dataSource          渠道标识
     * @param httpCallBack
     */
    public static void businessCheck(final Context context, String deptPerson, String deptPersonCode, String socialCreditCode, String deptName, String deptType, String deptPersonCodeType, String dataSource, final HttpCallBack httpCallBack) {
        // All seven arguments are sent under their own names. The response is forwarded without
        // any caching.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("deptPerson", deptPerson, "deptPersonCode", deptPersonCode, "socialCreditCode", socialCreditCode, "deptName", deptName, "deptType", deptType, "deptPersonCodeType", deptPersonCodeType, "dataSource", dataSource);
        HttpUtils.doPost(parmas, RequestUrlConfig.BUSINESS_CHECK_URL, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                httpCallBack.success(response);
            }
        }, context);
    }

    /**
     * 策略接口 - 护照认证请求接口
     *
     * @param context
     * @param parames 上传参数
     * @param files   上传文件
     * @param httpCallBack
     */
    public static void passportAuth(Context context, Map<String, String> parames, Map<String, File> files, final HttpCallBack httpCallBack) {
        // A multipart post: doPostFile gets the text fields and the file map, and the callback is
        // passed straight through, so nothing is cached.
        HttpUtils.doPostFile(parames, RequestUrlConfig.PASSPORT_AUTH_URL, httpCallBack, context, files);
    }

    /**
     * 策略接口 - 手机卡认证请求接口
     *
     * @param uuid           请求短信接口时返回的uuid
     * @param code           用于认证的短信验证码
     * @param employeeMobile 办理手机卡人的手机号
     */
    public static void telcomAuth(final Context context, String uuid, String code, String employeeMobile, final HttpCallBack httpCallBack) {
        // The three fields keep their parameter names.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("uuid", uuid, "code", code, "employeeMobile", employeeMobile);
        HttpUtils.doPost(parmas, RequestUrlConfig.TELCOM_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // The cached person login is read when the response arrives, not when the request
                // is sent. A cached user has to exist whenever the status matches, because the
                // level is set on the object read here.
                LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(context);
                // The auth level is set to "1" only for the success status; the other statuses
                // that reach success are not a passed check.
                if (SccaAuthConfig.SUCCESS_STATUS.equals(response.optString("status"))) {
                    userInfo.setTelecomLevel("1");
                    CacheUtils.saveLoginUserInfo(context, userInfo);
                }
                // The caller's success runs for every status, so the caller must check the status
                // itself to tell a passed check from a rejected one.
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 公积金认证请求接口
     *
     * @param username       用户姓名
     * @param idNo           身份证件号
     * @param areaCode       地区代码
     * @param employeeMobile 手机号码
     * @param gjjNo          公积金编号
     * @param httpCallBack
     */
    public static void gjjAuth(final Context context, String username, String idNo, String areaCode, String employeeMobile, String gjjNo, final HttpCallBack httpCallBack) {
        // Five fields under their parameter names, including areaCode and gjjNo.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("username", username, "idNo", idNo, "areaCode", areaCode, "employeeMobile", employeeMobile, "gjjNo", gjjNo);
        HttpUtils.doPost(parmas, RequestUrlConfig.GJJ_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // Same read, update and save of the cached login as telcomAuth, but writing the
                // housing fund level.
                LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(context);
                // The housing fund level is set to "1" only for the success status.
                if (SccaAuthConfig.SUCCESS_STATUS.equals(response.optString("status"))) {
                    userInfo.setHousingFundLevel("1");
                    CacheUtils.saveLoginUserInfo(context, userInfo);
                }
                // Forwarded for every status, as in telcomAuth.
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 社保认证请求接口
     *
     * @param userName       用户姓名
     * @param idNo           身份证件号
     * @param sbbzNo         社保编号
     * @param employeeMobile 手机号码
     * @param sbCardNo       社保卡号
     * @param httpCallBack
     */
    public static void sbAuth(final Context context, String userName, String idNo, String sbbzNo, String employeeMobile, String sbCardNo, final HttpCallBack httpCallBack) {
        // The name field is userName here, while gjjAuth and driverAuth send username.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("userName", userName, "idNo", idNo, "sbbzNo", sbbzNo, "employeeMobile", employeeMobile, "sbCardNo", sbCardNo);
        HttpUtils.doPost(parmas, RequestUrlConfig.SB_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // Same read, update and save of the cached login as telcomAuth, but writing the
                // social security level.
                LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(context);
                // The social security level is set to "1" only for the success status.
                if (SccaAuthConfig.SUCCESS_STATUS.equals(response.optString("status"))) {
                    userInfo.setSocialLevel("1");
                    CacheUtils.saveLoginUserInfo(context, userInfo);
                }
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 银行卡认证请求接口
     *
     * @param realName       用户姓名
     * @param idNo           身份证件号
     * @param bankCard       银行卡号
     * @param employeeMobile 预留手机号码
     * @param certType       证件类型
     */
    public static void bankAuth(final Context context, String realName, String idNo, String bankCard, String employeeMobile, String certType, final HttpCallBack httpCallBack) {
        // The name goes out as realName, together with certType.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("realName", realName, "idNo", idNo, "bankCard", bankCard, "employeeMobile", employeeMobile, "certType", certType);
        HttpUtils.doPost(parmas, RequestUrlConfig.BANK_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // Same read, update and save of the cached login as telcomAuth, but writing the
                // bank level.
                LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(context);
                // The bank card level is set to "1" only for the success status.
                if (SccaAuthConfig.SUCCESS_STATUS.equals(response.optString("status"))) {
                    userInfo.setBankLevel("1");
                    CacheUtils.saveLoginUserInfo(context, userInfo);
                }
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 驾驶证认证
     *
     * @param userName       用户姓名
     * @param idNo           身份证件号
     * @param driverNo       驾驶证号
     * @param employeeMobile 手机号码
     * @param carType        准驾车型
     */
    public static void driverAuth(final Context context, String userName, String idNo, String driverNo, String employeeMobile, String carType, final HttpCallBack httpCallBack) {
        // The userName parameter is sent as username.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("username", userName, "idNo", idNo, "driverNo", driverNo, "employeeMobile", employeeMobile, "carType", carType);
        HttpUtils.doPost(parmas, RequestUrlConfig.DRIVER_AUTH_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // Same read, update and save of the cached login as telcomAuth, but writing the
                // driver level.
                LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(context);
                // The driving licence level is set to "1" only for the success status.
                if (SccaAuthConfig.SUCCESS_STATUS.equals(response.optString("status"))) {
                    userInfo.setDriverLevel("1");
                    CacheUtils.saveLoginUserInfo(context, userInfo);
                }
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 个人身份认证请求接口
     *
     * @param tag            请求标签
     * @param idType         身份证件类型
     * @param username       用户名
     * @param idNo           用户证件号码
     * @param employeeMobile 用户手机号码
     * @param nation         用户国籍
     * @param httpCallBack
     */
    public static void personBaseAuth(final Context context, String tag, String idType, String username, String idNo, String employeeMobile, String nation, final HttpCallBack httpCallBack) {
        Map<String, String> params = SccaAuthSdkUtils.initMap("nation", nation, "idType", idType, "username", username, "idNo", idNo, "employeeMobile", employeeMobile, "location", "127.0.0.1", "businessType", SccaAuthConfig.APP_ID + "手机身份认证");
        // Tagged overload. The response is forwarded unchanged, with no caching.
        HttpUtils.doPost(params, RequestUrlConfig.PERSON_BASE_AUTH_URL, tag, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                httpCallBack.success(response);
            }
        }, context);
    }
    /**
     * Same fields and endpoint as the overload above, posted without a tag.
     */
    public static void personBaseAuth(final Context context, String idType, String username, String idNo, String employeeMobile, String nation, final HttpCallBack httpCallBack) {
        Map<String, String> params = SccaAuthSdkUtils.initMap("nation", nation, "idType", idType, "username", username, "idNo", idNo, "employeeMobile", employeeMobile, "location", "127.0.0.1", "businessType", SccaAuthConfig.APP_ID + "手机身份认证");
        HttpUtils.doPost(params, RequestUrlConfig.PERSON_BASE_AUTH_URL, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                httpCallBack.success(response);
            }
        }, context);
    }

    /**
     * 国家人脸认证接口
     *
     * @param name        姓名
     * @param personPhoto 用户端的实时照片
     * @param nation      用户国籍
     * @param idNumber    身份证件号码
     * @param idType      身份证件类型
     */
    public static void nationalFaceAuth(final Context context, String name, String personPhoto, String nation, String idNumber, String idType, final HttpCallBack httpCallBack) {
        // personPhoto is posted as a string field alongside the other four. Going through
        // commonRequest means nothing is cached.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("name", name, "personPhoto", personPhoto, "nation", nation, "idNumber", idNumber, "idType", idType);
        commonRequest(RequestUrlConfig.NATIONAL_FACE_AUTH_URL, context, parmas, httpCallBack);
    }

    /**
     * 策略接口 - 注册企业，成功后缓存组织用户信息
     *
     * @param context
     * @param deptName           企业全称
     * @param deptType           企业类型
     * @param socialCreditCode   统一社会信用码
     * @param deptPerson         法人名称
     * @param deptPersonCodeType 法人证件类型
     * @param deptPersonCode     法人证件号码
     * @param phone              管理员手机号
     * @param password           登录密码
     * @param uuid               调短信获取返回的验证码id
     * @param code               短信验证码
     * @param dataSource         渠道标识
     * @param qrId               二维码扫一扫返回id
     * @param nation             用户国籍
     * @param httpCallBack
     */
    public static void saveCompanyRegisterSmsSdk(final Context context, String deptName, String deptType, String socialCreditCode, String deptPerson, String deptPersonCodeType, String deptPersonCode, String phone, String password, String uuid, String code, String dataSource, String qrId, String nation, final HttpCallBack httpCallBack) {
        // Thirteen fields, including password and the SMS uuid and code. Every success response is
        // cached as organization info, with no status check and no try, so a caching exception
        // escapes the callback.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("deptName", deptName, "deptType", deptType, "socialCreditCode", socialCreditCode, "deptPerson", deptPerson, "deptPersonCodeType", deptPersonCodeType, "deptPersonCode", deptPersonCode, "phone", phone, "password", password, "dataSource", dataSource, "uuid", uuid, "code", code, "qrId", qrId, "nation", nation);
        HttpUtils.doPost(parmas, RequestUrlConfig.ORG_REGISTER_COMPANY_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                SccaAuthSdkUtils.addOrgUserInfo(context, response);
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 由经办人注册企业，上传的照片先压缩
     *
     * @param handHeldIdPhoto 手持身份证照片
     * @param idCardBack      身份证背面照片
     * @param idCardFront     身份证正面照片
     * @param orgPhoto        企业照片
     */
    public static void registCompanyByPeople(final Context context, String username, String deptName, String socialCreditCode, String deptPerson, String deptPersonCode, String password, String deptType, String agentName, String agentCertNum, File handHeldIdPhoto, File idCardBack, File idCardFront, File orgPhoto, final HttpCallBack httpCallBack) {
        // Nine text fields, each under its parameter name.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("username", username, "deptName", deptName, "socialCreditCode", socialCreditCode, "deptPerson", deptPerson, "deptPersonCode", deptPersonCode, "password", password, "deptType", deptType, "agentName", agentName, "agentCertNum", agentCertNum);
        // Each photo goes through qualityCompress on the calling thread before the upload starts.
        // The map keys are the part names the server receives, so the file parameter names do not
        // appear in the request.
        Map<String, File> files = new HashMap<>();
        files.put("orgPhotoSide", SccaAuthSdkUtils.qualityCompress(orgPhoto));
        files.put("idCardPhotoSide", SccaAuthSdkUtils.qualityCompress(idCardFront));
        files.put("idCardPhotoBack", SccaAuthSdkUtils.qualityCompress(idCardBack));
        files.put("idCardPhotoSideByHand", SccaAuthSdkUtils.qualityCompress(handHeldIdPhoto));
        // The response is forwarded unchanged, and nothing is cached.
        HttpUtils.doPostFile(parmas, RequestUrlConfig.REGIST_COMPANY_BY_PEOPLE, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                httpCallBack.success(response);
            }
        }, context, files);
    }

    /**
     * 组织账户 短信重置密码
     */
    public static void orgResetPasswordNet(final Context context, String manName, String uuid, String verificationCode, String password, String creditCode, String isPhone, final HttpCallBack callBack) {
        // manName is sent as managerName, verificationCode as code, creditCode as socialCreditCode
        // and isPhone as isUserameEnced. dataSource is fixed to "app".
        Map<String, String> params = SccaAuthSdkUtils.initMap("managerName", manName, "uuid", uuid, "code", verificationCode, "password", password, "socialCreditCode", creditCode, "dataSource", "app", "isUserameEnced", isPhone);
        HttpUtils.doPost(params, RequestUrlConfig.ORG_RESET_PASSWORD_URL, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                callBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                callBack.success(response);
            }
        }, context);
    }

    /**
     * 个人账号 短信重置密码
     */
    public static void personResetPasswordNet(final Context context, String iphone, String uuid, String verificationCode, String password, String isPhone, final HttpCallBack callBack) {
        // Same mapping as orgResetPasswordNet, except the phone number goes out as username and no
        // credit code is sent.
        Map<String, String> params = SccaAuthSdkUtils.initMap("username", iphone, "uuid", uuid, "code", verificationCode, "password", password, "dataSource", "app", "isUserameEnced", isPhone);
        HttpUtils.doPost(params, RequestUrlConfig.PERSON_RESET_PASSWORD_URL, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                callBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                callBack.success(response);
            }
        }, context);
    }

    /**
     * 策略接口 - 修改企业账户的等级
     *
     * @param socialCreditCode 社会信用码
     * @param authLevel        修改后的等级
     */
    public static void companyChangeAuthenLevel(Context context, String socialCreditCode, String authLevel, final HttpCallBack callBack) {
        // Two fields sent through commonRequest, so the cached login is not changed here even
        // though a level is changed on the server.
        Map<String, String> params = SccaAuthSdkUtils.initMap("socialCreditCode", socialCreditCode, "authLevel", authLevel);
        commonRequest(RequestUrlConfig.COMPANY_CHANGE_AUTHEN_LEVEL_URL, context, params, callBack);
    }

    /**
     * 策略接口 - 线下注册，带文件上传
     *
     * @param parmas       用户的基本信息
     * @param files        上传的证件照片等
     * @param httpCallBack 请求回调
     */
    public static void offlineRegister(Context context, Map<String, String> parmas, Map<String, File> files, final HttpCallBack httpCallBack) {
        // The caller's text and file maps are posted as given.
        HttpUtils.doPostFile(parmas, RequestUrlConfig.OFFLINE_REGISTER_URL, httpCallBack, context, files);
    }

    /**
     * 修改个人用户的密码
     *
     * @param userName    用户名
     * @param oldPassword 用户旧的密码
     * @param newPassword 需要更改的密码
     */
    public static void changePersonPassword(Context context, String userName, String oldPassword, String newPassword, HttpCallBack callBack) {
        // Three fields, with the callback passed straight through.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("username", userName, "oldPassword", oldPassword, "newPassword", newPassword);
        HttpUtils.doPost(parmas, RequestUrlConfig.PERSON_CHANGE_PASSWORD, callBack, context);
    }

    /**
     * 修改组织用户的密码
     *
     * @param userName         管理员用户名
     * @param oldPassword      用户旧的密码
     * @param newPassword      需要更改的密码
     * @param socialCreditCode 统一社会信用码
     */
    public static void changeOrgPassword(Context context, String userName, String oldPassword, String newPassword, String socialCreditCode, HttpCallBack callBack) {
        // The admin user name is sent as managerName, matching orgResetPasswordNet.
        Map<String, String> parmas = SccaAuthSdkUtils.initMap("managerName", userName, "oldPassword", oldPassword, "newPassword", newPassword, "socialCreditCode", socialCreditCode);
        HttpUtils.doPost(parmas, RequestUrlConfig.ORG_CHANGE_PASSWORD_URL, callBack, context);
    }

    /**
     * 获取企业信息
     *
     * @param context
     * @param userName 登录手机号
     */
    public static void genCompanyActivationInfo(Context context, String userName, HttpCallBack callBack) {
        // The login phone goes out as the single field username.
        Map<String,String> params = new HashMap<>();
        params.put("username",userName);
        HttpUtils.doPost(params, RequestUrlConfig.GET_ORG_COMPANY_INFO, callBack, context);
    }

    /**
     * 注销帐号
     *
     * @param context
     * @param accountType 账户类型，USER 为个人账户，其余为组织账户
     * @param parmas      上传参数
     * @param callBack
     */
    public static void deleteAccount(Context context, String accountType, Map<String, String> parmas, HttpCallBack callBack) {
        // The comparison is exact and case-sensitive against the enum constant's name. "USER"
        // posts to the person endpoint, and any other string, such as "user", posts to the
        // organization endpoint. A null accountType throws NullPointerException before any
        // request.
        if (accountType.equals(AccountType.USER.name())) {
            HttpUtils.doPost(parmas, RequestUrlConfig.REMOVE_PERSON_ACCOUNT_URL, callBack, context);
        } else {
            HttpUtils.doPost(parmas, RequestUrlConfig.REMOVE_ORG_ACCOUNT_URL, callBack, context);
        }
    }

    /**
     * 刷新jwtToken，并更新缓存中当前账户的token
     */
    public static void refreshJwtToken(final Context context, final HttpCallBack httpCallBack) {
        // The account type cached by an earlier login decides which cached record must exist. A
        // person account needs login user info, and any other type needs organization login info.
        // If the needed record is missing, the call fails at once without a request.
        if (CacheUtils.getAccountType(context).equals(AccountType.USER.name())) {
            if (CacheUtils.getLoginUserInfo(context) == null) {
                LogUtils.debug("当前用户没有登录");
                httpCallBack.fail("当前用户还未登录，请登录后再进行刷新");
                return;
            }
        } else if (CacheUtils.getOrgLoginUserInfo(context) == null) {
            LogUtils.debug("当前企业用户没有登录");
            httpCallBack.fail("当前企业用户还未登录，请登录后再进行刷新");
            return;
        }
        // An empty map is posted, so the request carries no account fields of its own.
        HttpUtils.doPost(new HashMap(), RequestUrlConfig.REFRESH_JWT_TOKEN_URL, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                // The new token is taken from the response's jwtToken field.
                String jwtToken = SccaAuthSdkUtils.getJsonString("jwtToken", response);
                // The account type is read again when the reply arrives, so the token goes to
                // whichever account is cached at that moment. The updated record is saved back so
                // later reads of the cache see the new token.
                if (CacheUtils.getAccountType(context).equals(AccountType.USER.name())) {
                    LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(context);
                    userInfo.setJwtToken(jwtToken);
                    CacheUtils.saveLoginUserInfo(context, userInfo);
                } else {
                    OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(context);
                    orgUserInfo.setJwtToken(jwtToken);
                    CacheUtils.saveOrgLoginUserInfo(context, orgUserInfo);
                }
                // The caller is told only after the token has been stored.
                httpCallBack.success(response);
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 策略接口 - 组织账户人脸识别扫码登录
     *
     * @param qrId
     * @param httpCallBack
     */
    public static void doOrgRegFaceScanQR(final Context context, String qrId, final HttpCallBack httpCallBack) {
        // The QR id is the only field, sent as qrId.
        Map<String, String> params = new HashMap<>();
        params.put("qrId", qrId);
        HttpUtils.doPost(params, RequestUrlConfig.ORG_FACE_SCANQR, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                httpCallBack.success(response);
            }
        }, context);

    }

    /**
     * 策略接口 - 组织账户人脸识别扫码登录结果
     *
     * @param qrId         二维码id
     * @param isFaceOk     人脸识别是否成功
     * @param message      结果消息
     * @param httpCallBack
     */
    public static void doOrgRegFaceScanOver(final Context context, String qrId, boolean isFaceOk, String message, final HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("qrId", qrId);
        // isFaceOk sets both coded fields together. true sends status 0x0000 with result SUCCESS,
        // and false sends status 0x0009 with result FAIL. message is sent unchanged in both cases.
        params.put("status", isFaceOk ? "0x0000" : "0x0009");
        params.put("result", isFaceOk ? "SUCCESS" : "FAIL");
        params.put("message", message);
        HttpUtils.doPost(params, RequestUrlConfig.ORG_FACE_SCANQR_OVER, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                httpCallBack.success(response);
            }
        }, context);

    }

    /**
     * 短信防刷，获取token
     *
     * @param context
     * @param callBack
     */
    public static void fetchToken(Context context, HttpCallBack callBack) {
        // An empty map is posted, and the callback receives the response directly.
        HttpUtils.doPost(new HashMap(), RequestUrlConfig.FETCH_TOKEN_URL, callBack, context);
    }

    /**
     * 策略接口 - 获取国家列表
     *
     * @param context
     * @param callBack 请求返回值
     */
    public static void fetchCountryList(Context context, HttpCallBack callBack) {
        // An empty map is posted, with the callback passed straight through.
        HttpUtils.doPost(new HashMap(), RequestUrlConfig.FETCH_COUNTRY_LIST_URL, callBack, context);
    }

    /**
     * 获取行业码
     *
     * @param context
     * @param callBack 请求返回值
     */
    public static void fetchBusinessCode(Context context, HttpCallBack callBack) {
        // An empty map is posted, with the callback passed straight through.
        HttpUtils.doPost(new HashMap(), RequestUrlConfig.FETCH_BUSINESS_CODE_URL, callBack, context);
    }

    /**
     * 策略接口 - 获取公积金地区代码
     *
     * @param context
     * @param callback
     */
    public static void fetchGjjArea(Context context, HttpCallBack callback) {
        // An empty map is posted, with the callback passed straight through.
        HttpUtils.doPost(new HashMap(), RequestUrlConfig.GJJ_AREA_CODE_URL, callback, context);
    }

    /**
     * 策略接口 - 个人人脸认证
     *
     * @param context
     * @param phone       手机号
     * @param personPhoto 人脸照片
     * @param callback
     */
    public static void personFaceAuth(final Context context, String phone, String personPhoto, final HttpCallBack callback) {
        // phone and personPhoto are posted, and the response is forwarded without caching.
        Map<String, String> params = SccaAuthSdkUtils.initMap("phone", phone, "personPhoto", personPhoto);
        HttpUtils.doPost(params, RequestUrlConfig.PERSON_FACE_AUTH_URL, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                callback.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                callback.success(response);
            }
        }, context);
    }

    /**
     * 策略接口 - 人脸核验
     *
     * @param context
     * @param additionMap 上传参数
     * @param callback
     */
    public static void faceCheck(Context context, Map<String, String> additionMap, HttpCallBack callback) {
        // The caller's map is posted as given.
        HttpUtils.doPost(additionMap, RequestUrlConfig.PERSON_FACE_CHECK_URL, callback, context);
    }

    /**
     * 电子社保卡认证登录，成功后缓存登录信息
     *
     * @param security 认证参数，为空时传空字符串
     */
    public static void doEsscAuthen(final Context context, String security, final HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<>();
        // A null security is replaced with an empty string, so the form always carries the field.
        params.put("security", security == null ? "" : security);
        HttpUtils.doPost(params, RequestUrlConfig.ESSC_AUTHEN, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                String status = response.optString("status");
                try {
                    // 0xC001：需要补充手机号
                    if ("0xC001".equals(status)) {
                        // The caller gets a new object built from "need_phone" and "1" in place of
                        // the server response, and no login info is cached on this branch.
                        httpCallBack.success(SccaAuthSdkUtils.makeJsonObject("need_phone", "1"));
                    } else {
                        // Any other status caches the response as person login info, and the
                        // caller then gets a built object rather than the server response. A
                        // cached face level of "1" gives "0", and any other value gives "0909". A
                        // null face level throws NullPointerException, which the catch turns into
                        // fail.
                        LoginUserInfo userInfo = SccaAuthSdkUtils.addLoginInfo(context, response);
                        httpCallBack.success(SccaAuthSdkUtils.makeJsonObject(userInfo.getFaceLevel().equals("1") ? "0"
                                : "0909", ""));
                    }
                } catch (Exception e) {
                    LogUtils.warn("解析用户信息异常", e);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }
        }, context);
    }

    /**
     * 电子社保卡绑定手机号认证，成功后缓存登录信息
     */
    public static void doEsscBindAuthen(final Context context, String security, String phoneNumber, String code, String uuid, final HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<>();
        // security is put in as given here. Unlike doEsscAuthen, a null value is not replaced.
        params.put("security", security);
        params.put("phoneNumber", phoneNumber);
        params.put("code", code);
        params.put("uuid", uuid);
        HttpUtils.doPost(params, RequestUrlConfig.ESSC_BIND_AUTH, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                try {
                    // Same caching and face-level mapping as doEsscAuthen ("1" gives "0",
                    // otherwise "0909"). A caching or mapping exception becomes fail with the
                    // generic message.
                    LoginUserInfo userInfo = SccaAuthSdkUtils.addLoginInfo(context, response);
                    httpCallBack.success(SccaAuthSdkUtils.makeJsonObject(userInfo.getFaceLevel().equals("1") ? "0" : "0909",
                            ""));
                } catch (Exception e) {
                    LogUtils.warn("解析用户信息异常", e);
                    httpCallBack.fail("登录失败，请稍后再试");
                }
            }

            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }
        }, context);
    }

    /**
     * 获取电子社保卡认证信息，参数以JSON字符串提交
     */
    public static void getEsscAuthInfo(final Context context, Map map, final HttpCallBack httpCallBack) {
        Map<String, String> params = new HashMap<>();
        // The whole map is serialized by fastjson into the single field param. For example, a map
        // holding a=1 as strings is sent as param={"a":"1"}.
        params.put("param", JSON.toJSONString(map));
        HttpUtils.doPost(params, RequestUrlConfig.ESSC_AUTH_INFO, new HttpCallBack() {
            @Override
            public void fail(String failMsg) {
                httpCallBack.fail(failMsg);
            }

            @Override
            public void success(JSONObject response) {
                httpCallBack.success(response);
            }
        }, context);
    }

    /**
     * 获取电子社保卡认证信息，直接以JSON请求体提交，返回结果中的 result 放入 data
     */
    public static void getEsscAuthInfo2(Context context, Map map, final HttpCallBack httpCallBack) {
        // Both keys are written into the caller's own map, so any earlier values under them are
        // replaced and the caller still sees them after the call.
        map.put("accessKey", "YOUR_ACCESS_KEY");
        map.put("channelNo", "YOUR_CHANNEL_NO");
        // The map is sent as a UTF-8 JSON body to the URL from ApiClient, not RequestUrlConfig. It
        // goes through the shared OkHttp client from HttpClient rather than HttpUtils.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));
        Request request = new Request.Builder().url(ApiClient.getInstance().getEsscAuthInfoUrl()).post(body).build();
        // enqueue returns at once, and OkHttp runs these callbacks on a background thread. The
        // caller's success and fail therefore also run off the main thread.
        HttpClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellation reach the caller as fail carrying the
                // exception message.
                httpCallBack.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response that is not successful is closed and reported to fail.
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it. Only the parsed map's result
                    // entry is passed on, placed under data in a new JSONObject. For example, a
                    // body whose result is "ok" reaches the caller as data "ok".
                    Map result = JSON.parseObject(response.body().string(), Map.class);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("data", result.get("result"));
                        httpCallBack.success(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                    httpCallBack.fail(response.message());
                }
            }
        });
    }
}
