/*
 * Process-wide settings for the SDK, held in public static fields. They cover the base address,
 * agreement paths, timeouts, default login and registration choices, option lists paired with
 * request codes, and host-supplied callbacks. Because the fields are static, a value assigned once
 * holds for every later reader in the process until it is changed again. Fields whose initializers
 * read other fields, such as HTTP_READ_TIMEOUT and the authorization URL built from ALIPAY_APP_ID,
 * copy those values once at class load. Later edits to the source field do not flow through to
 * them.
 */
package cn.com.torromex.sccaauthsdk.conf;

import android.app.Activity;
import android.view.View;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.BackListener;
import cn.com.torromex.sccaauthsdk.listener.LiveAuthCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginAgreementCheckedCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.LogoutCallBack;
import cn.com.torromex.sccaauthsdk.listener.QrCodeScanCallBack;
import cn.com.torromex.sccaauthsdk.listener.RegisterCallBack;
import cn.com.torromex.sccaauthsdk.listener.RemoveAccountListener;

import com.galsafen.facemanager.ScanType;
import com.galsafen.ocrmanager.OcrType;

public class SccaAuthConfig {
    //接口请求的基础地址
    public static String BASE_URL = "";
    /**
     * Relative path like the RequestUrlConfig entries, whereas the deletion agreement and business
     * help addresses below are absolute.
     */
    public static String USER_AGREE_URL = "portal/user_agreement/user_service_agreement.jsp?agreementType=2";
    public static String POLICY_AGREE_URL = "portal/user_agreement/privacy_policy.jsp?agreementType=2";
    //用户注销协议
    public static String USER_DELETE_AGREEMENT_URL = "http://www.sczwfw.gov.cn/mobileApi/web/static/adivitise/protocol.html?code=DELETE_ACCOUNT_AGREEMENT";
    //法人注销协议
    public static String ORG_DELETE_AGREEMENT_URL = "http://www.sczwfw.gov.cn/mobileApi/web/static/adivitise/protocol.html?code=DELETE_LEGAL_AGREEMENT";

    //企业营业执照网址，使用营业执照登录注册需要
    public static String E_BUSINESS_HELP = "https://zzapp.gsxt.gov.cn/ebl/instruction.html";

    // 请求超时时间 默认6秒
    public static Long HTTP_CONNECT_TIMEOUT = 6000L;
    /**
     * Copies the connect timeout once at class load; changing HTTP_CONNECT_TIMEOUT afterwards
     * leaves this at 6000 milliseconds.
     */
    public static Long HTTP_READ_TIMEOUT = HTTP_CONNECT_TIMEOUT;
    //发短信间隔时间
    public static Long SMS_CODE_VALIDATE_TIME = 60000L;
    public static String APP_ID = "999";
    public static String SDK_CLIENT_VERSION = "1.1";
    public static Boolean IS_DEBUG = false;//是否调试
    /**
     * Null until a host assigns an Activity class.
     */
    public static Class<? extends Activity> backActivity = null;
    //成功返回的code
    public static final String SUCCESS_CODE = "0";
    /**
     * Success has two separate markers: SUCCESS_CODE is "0", while this status form is "0x0000".
     */
    public static final String SUCCESS_STATUS = "0x0000";
    /**
     * Kept distinct from the other codes in this class: 600 below, then 118 and 1 further down.
     */
    public static final int REQUEST_CODE = 100;
    public static final int AUTH_REAL_REQUEST_RESULT_CODE = 600;
    public static final String NOT_BASE_AUTH = "0909";

    //OCR及活体识别类型
    public static OcrType ocrType = OcrType.YC_OCR_IDCARD;
    /**
     * Defaults pair an OCR type with a scan type from the face and OCR libraries; both can be
     * reassigned.
     */
    public static ScanType scanType = ScanType.YC_ACTION;

    //设置返回自定义监听事件
    public static BackListener dashboardBackListener = null;
    //返回登录回调
    public static LoginCallBack loginCallBack = null;
    //注册回调
    public static RegisterCallBack registerCallBack = null;
    //退出登录回调，不使用则不设置
    public static LogoutCallBack logoutCallBack = null;
    //活体认证回调，刷脸成功及下一步的事件，可以再改方法中添加你的业务类，当刷脸成功的时候
    public static LiveAuthCallBack liveAuthCallBack = null;
    /**
     * Like the listeners above, these have no default and stay null until the host sets them.
     */
    public static RemoveAccountListener removeAccountListener = null;
    public static QrCodeScanCallBack qrCodeScanCallBack = null;

    //登陆账号类型
    public static AccountType[] defaultAccountType = {AccountType.USER, AccountType.MANAGER};
    //默认登录样式
    public static PersonLoginType[] personLoginTypes = new PersonLoginType[]{PersonLoginType.ACCOUNT_LOGIN, PersonLoginType.PHONE_SMS_LOGIN, PersonLoginType.ALIPAY_LOGIN, PersonLoginType.SBK_LOGIN, PersonLoginType.SCAN_FACE_LOGIN};
    /**
     * Arrays hold the default enabled types in the order written, personal starting with account
     * login and organisation with business licence login.
     */
    public static OrgLoginType[] orgLoginTypes = new OrgLoginType[]{OrgLoginType.BUSINESS_TYPE_LOGIN, OrgLoginType.ACCOUNT_LOGIN, OrgLoginType.PHONE_SMS_LOGIN};
    //默认注册类型
    public static PersonRegisterType[] personRegisterTypes = new PersonRegisterType[]{PersonRegisterType.BASE_AUTH_REGISTER, PersonRegisterType.ESSC_AUTH_REGISTER, PersonRegisterType.ALIPAY_AUTH_REGISTER};
    /**
     * Business registration comes first and offline last, a different order from the enum
     * declaration.
     */
    public static OrgRegisterType[] orgRegisterTypes = new OrgRegisterType[]{OrgRegisterType.BUSINESS_AUTH_REGISTER, OrgRegisterType.BASE_AUTH_REGISTER, OrgRegisterType.OFFLINE_AUTH_REGISTER};


    //支付宝APPID
    public static String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";

    //支付宝授权地址
    public static String ALIPAY_AUTH_URL = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + ALIPAY_APP_ID + "&scope=auth_user&state=init";

    //微信跳转小程序部分
    public static String MINI_PROGRAM_WX_APPID = "YOUR_WX_APP_ID";
    public static String MINI_PROGRAM_WX_USERNAME = "YOUR_WX_MINI_PROGRAM_ID";
    public static String MINI_PROGRAM_WX_AUTH_PATH = "pages/main-company/company/company";
    public static int MINI_PROGRAM_TYPE = 0;
    public static String MINI_PROGRAM_CALLBACK_ACTION = "scca_zzrz";

    //默认的图片质量 0-100
    public static int PIC_QUALITY = 30;

    //企业营业执照类型注册
    public static String BUSINESS_REGISTER_TYPE = "2";
    /**
     * Login type "1" and register type "2" are plain strings, not enum values.
     */
    public static String BUSINESS_LOGIN_TYPE = "1";

    //个人注册的证件类型
    public static String[] PERSON_IDCARD_TYPE_SELECT_VAL = new String[]{"居民身份证", "港澳居民来往内地通行证", "台湾居民来往大陆通行证", "外国人永久居留身份证", "普通护照"};

    //个人注册的证件类型值
    public static String[] PERSON_IDCARD_TYPE_VAL = new String[]{"111", "516", "511", "553", "414"};

    //需要证件类型认证的 数据
    public static String[] NEED_BASE_AUTH_CARD_TYPE = new String[]{"111"};

    /**
     * Matches the fourth PERSON_IDCARD_TYPE_VAL entry, which pairs by index with the foreign
     * permanent residence card label.
     */
    public static String NEED_SELECT_NATION_CODE = "553";
    /**
     * Same value as the first PERSON_IDCARD_TYPE_VAL entry and the only NEED_BASE_AUTH_CARD_TYPE
     * entry, so changing this code means changing all three.
     */
    public static String IDENTITY_CARD_ID = "111";


    //选择法人，机关等法人类型
    public static String[] ORG_TYPE_SHEET = new String[]{"企业法人", "机关事业单位法人", "社会团体法人", "个体工商户"};
    /**
     * Pairs with ORG_TYPE_SHEET by index, and the codes are not in sequence: index 1, the
     * government institution label, maps to C03, and index 2, the social organisation label, maps
     * to C02.
     */
    public static String[] ORG_TYPE_SHEET_VAL = new String[]{"C01", "C03", "C02", "C04"};
    //营业执照类型
    public static String[] ORG_TYPE_SHEET_WITH_BUSINESS = new String[]{"企业法人", "个体工商户"};
    /**
     * Subset of the sheet above with only the enterprise and individual business entries, keeping
     * codes C01 and C04, so both arrays must stay index aligned.
     */
    public static String[] ORG_TYPE_SHEET_WITH_BUSINESS_VAL = new String[]{"C01", "C04"};

    //添加数据来源
    public static String NORMAL_DATA_SOURCE = "app";

    ///法人使用人脸扫码激活码激活时候，需要传递的来源值
    public static String ACTIVE_DATA_SOURCE = "active-app";

    //法人营业执照认证登录时候，需要传递的来源值
    public static String BUSINESS_DATA_SOURCE = "webbusiness-app";

    //法人注册请求参数type值
    public static String ORG_REGISTER_TYPE_ACTIVE = "active";

    //法人注册请求参数type值
    public static String ORG_REGISTER_TYPE_BUSINESS = "business";

    //法人注册请求参数type值
    public static String ORG_REGISTER_TYPE_BUSINESS_REGISTER = "registerBusiness";

    /**
     * Final float of 80, so unlike most settings here it cannot be changed at runtime.
     */
    public static final float FACE_SIMILARITY = 80f;//人脸识别相似度

    //商汤请求码
    public static Integer SENSE_TIME_REQUEST_CODE = 118;
    //商汤请求ID
    public static SenseTimeBusinessType SENSE_TIME_BUSINESS_ID = SenseTimeBusinessType.PERSON_REGISTER_TYPE;
    //获取权限的 code
    public static final Integer REQUEST_PERMISSIONS_CODE = 1;

    //加载失败的返回
    public static final String FACE_FAIL_RESULT = "失败回调";

    //logo图片资源
    public static int LOGO_IMAGE_RESOURCE = R.mipmap.scca_logo;

    //是否第一次默认勾选协议
    public static Boolean LOGIN_AGREEMENT_DEFAULT_STATUS = true;
    //默认登陆状态勾选view
    public static View LOGIN_AGREEMENT_VIEW = null;
    /**
     * Has no initializer, so it is null until assigned, like LOGIN_AGREEMENT_VIEW above.
     */
    public static LoginAgreementCheckedCallBack loginAgreementCheckedCallBack;

    //个人登陆页面头部是否显示我的按钮
    public static Boolean SHOW_PROFILE_BTN_AREA = false;
    //个人登陆页面按钮外有个人登陆的标题样式
    public static Boolean HAS_PROFILE_TITLE = false;

    //默认登陆form验证账号密码的key
    public static final String LOGIN_RESULT_MSG_KEY = "msg";

}
