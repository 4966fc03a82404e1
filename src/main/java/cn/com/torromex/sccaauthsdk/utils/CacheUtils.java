/*
 * Keeps the SDK's login, registration and electronic social security card state under fixed string
 * keys, and every method goes through b.i(context), calling i with a key and a value, d with a key
 * and String.class, or h with a key. Objects are turned into JSON with Gson and then passed
 * through AESUtils.encode, and readers reverse this with AESUtils.decode and Gson. The account
 * type, captcha code, business type, QR id and sign number are stored without encoding. Personal
 * and organisation variants share LOGIN_USER_JSON_KEY and LOGIN_USER_INFO_KEY, so whichever was
 * saved last is what either getter reads back. Six of the nine string getters return an empty
 * string when nothing is stored, and the object getters return null.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import cc.fussen.cache.b;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.MyOcrIdCardData;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;

import com.google.gson.Gson;
import com.galsafen.ocrmanager.OcrScanResultEntity;

/**
 * 本地缓存读写，敏感数据经AES加密后保存
 */

public class CacheUtils {

    /**
     * Each add or save method and its matching getter must use the same constant from this list.
     */
    private static final String CAPTCHA_VERIFY_KEY = "captchaVerifyKey";
    private static final String ACCOUNT_TYPE_KEY = "ACCOUNT_TYPE_KEY";
    private static final String REGISTER_USER_INFO_KEY = "REGISTER_USER";
    private static final String PERSON_LOGIN_SCAN_FACE_KEY = "PERSON_LOGIN";
    private static final String LOGIN_USER_INFO_KEY = "LOGIN_USER";

    private static final String LOGIN_USER_JSON_KEY = "LOGIN_USER_JSON_KEY";
    private static final String JWT_TOKEN_KEY = "JWT_TOKEN_KEY";
    private static final String BUSINESS_OP_TYPE = "BUSINESS_OP_TYPE";
    private static final String BUSINESS_LOGIN_QRID = "BUSINESS_LOGIN_QRID";
    private static final String ECCS_SIGN_NO = "ECCS_SIGN_NO";
    private static final String ECCS_SECRET = "ECCS_SECRET";
    /**
     * Stores type.name(), so getAccountType returns the enum constant's name as a string; a null
     * type throws NullPointerException before anything is stored.
     */
    public static void addAccountType(Context context,AccountType type){
        b.i(context).i(ACCOUNT_TYPE_KEY,type.name());
    }

    /**
     * Reads the entry that only saveLoginUserInfo writes, and cleanLoginInfo does not remove it,
     * so this can still return the user after cleanLoginInfo has run.
     */
    public static LoginUserInfo getFaceScanLogin(Context context) {
        String jsonData = b.i(context).d(PERSON_LOGIN_SCAN_FACE_KEY, String.class);
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        jsonData = AESUtils.decode(jsonData);
        return new Gson().fromJson(jsonData, LoginUserInfo.class);
    }

    public static String getAccountType(Context context) {
        String accountType = b.i(context).d(ACCOUNT_TYPE_KEY, String.class);
        if (TextUtils.isEmpty(accountType)) {
            return "";
        }
        return accountType;
    }

    /**
     * Removes the user info and, through removeEsscSignNo, the cached sign number, so the next
     * EsscAuth.qrCodeLogin must request a sign number first; the JWT token, login JSON and
     * face-scan entry are kept.
     */
    public static void cleanLoginInfo(Context context) {
        b.i(context).h(LOGIN_USER_INFO_KEY);
        removeEsscSignNo(context);

    }
    public static void addCaptchaVerifyCode(Context context,String code){
        b.i(context).i(CAPTCHA_VERIFY_KEY,code);
    }

    public static String getCaptchaVerifyCode(Context context){
        String codeVerify = b.i(context).d(CAPTCHA_VERIFY_KEY, String.class);
        if (TextUtils.isEmpty(codeVerify)) {
            return "";
        }
        return codeVerify;
    }

    /**
     * Clears the same key as clearOrgLoginData, so either call removes both the personal and the
     * organisation login JSON.
     */
    public static void clearLoginData(Context context){
        b.i(context).h(LOGIN_USER_JSON_KEY);
    }

    public static void clearOrgLoginData(Context context){
        b.i(context).h(LOGIN_USER_JSON_KEY);
    }
    public static void clearRegisterOcr(Context context){
        b.i(context).h(REGISTER_USER_INFO_KEY);
    }
    /**
     * Shares LOGIN_USER_JSON_KEY with saveOrgLoginData, so the later of the two calls replaces the
     * earlier one.
     */
    public static void saveLoginData(Context context,String modelString){
        LogUtils.debug("保存登录缓存信息");
        b.i(context).i(LOGIN_USER_JSON_KEY,AESUtils.encode(modelString));
    }
    public static void saveOrgLoginData(Context context,String modelString){
        LogUtils.debug("保存登录缓存信息");
        b.i(context).i(LOGIN_USER_JSON_KEY,AESUtils.encode(modelString));
    }
    /**
     * The decoded result is the string exactly as it was passed to either save method.
     */
    public static String getLoginData(Context context){
        String encode=b.i(context).d(LOGIN_USER_JSON_KEY, String.class);
        if(TextUtils.isEmpty(encode)){
            return "";
        }
        return AESUtils.decode(encode);
    }

    public static String getOrgLoginData(Context context){
        String encode=b.i(context).d(LOGIN_USER_JSON_KEY, String.class);
        if(TextUtils.isEmpty(encode)){
            return "";
        }
        return AESUtils.decode(encode);
    }
    /**
     * Writes only LOGIN_USER_INFO_KEY, replacing any personal LoginUserInfo; getLoginUserInfo and
     * getOrgLoginUserInfo both map this same JSON onto their own class.
     */
    public static void saveOrgLoginUserInfo(Context context, OrgUserInfo orgUserInfo) {
        LogUtils.debug("保存缓存信息");
        String jsonData=AESUtils.encode(new Gson().toJson(orgUserInfo));
        b.i(context).i(LOGIN_USER_INFO_KEY, jsonData);
    }
    /**
     * Encrypts once and stores the same ciphertext under two keys, one read by getFaceScanLogin
     * and one by getLoginUserInfo.
     */
    public static void saveLoginUserInfo(Context context, LoginUserInfo loginUserInfo) {
        LogUtils.debug("保存缓存信息");
        String jsonData=AESUtils.encode(new Gson().toJson(loginUserInfo));
        b.i(context).i(PERSON_LOGIN_SCAN_FACE_KEY, jsonData);
        b.i(context).i(LOGIN_USER_INFO_KEY, jsonData);
    }
    public static void addJwtToken(Context context,String token){
        b.i(context).i(JWT_TOKEN_KEY,AESUtils.encode(token));
    }
    public static void delJwtToken(Context context){
        b.i(context).h(JWT_TOKEN_KEY);
    }
    public static String getJwtToken(Context context){
        String jsonString = b.i(context).d(JWT_TOKEN_KEY, String.class);
        if (TextUtils.isEmpty(jsonString)) {
            return "";
        }
        return AESUtils.decode(jsonString);
    }
    /**
     * Takes the context last, like the other business and sign-number setters; getBusinessType
     * returns d's result directly, with no empty-string fallback.
     */
    public static void addBusinessType(String businessType,Context context){
        b.i(context).i(BUSINESS_OP_TYPE,businessType);
    }
    public static String getBusinessType(Context context){
       return b.i(context).d(BUSINESS_OP_TYPE,String.class);
    }
    public static void addBusinessQrID(String busiType,Context context){
        b.i(context).i(BUSINESS_LOGIN_QRID,busiType);
    }
    public static String getBusinessQrID(Context context){
        return b.i(context).d(BUSINESS_LOGIN_QRID,String.class);
    }

    public static LoginUserInfo getLoginUserInfo(Context context) {

        String jsonData = b.i(context).d(LOGIN_USER_INFO_KEY, String.class);
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        jsonData = AESUtils.decode(jsonData);
        return new Gson().fromJson(jsonData, LoginUserInfo.class);
    }
    public static OrgUserInfo getOrgLoginUserInfo(Context context) {

        String jsonData = b.i(context).d(LOGIN_USER_INFO_KEY, String.class);
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        jsonData = AESUtils.decode(jsonData);
        return new Gson().fromJson(jsonData, OrgUserInfo.class);
    }

    /**
     * The setters follow the accessors a() to k() in letter order except at the end, where k()
     * feeds setTimeLimit and j() feeds setStartTime; the whole object, including what the bitmap
     * setters hold, is then serialized and encrypted as one string.
     */
    public static void saveRegisterOcrCache(Context context, OcrScanResultEntity ocrScanResultEntity) {
        MyOcrIdCardData ocrIdCardData = new MyOcrIdCardData();
        ocrIdCardData.setAddress(ocrScanResultEntity.a());
        ocrIdCardData.setAuthority(ocrScanResultEntity.b());
        ocrIdCardData.setBackBitmap(ocrScanResultEntity.c());
        ocrIdCardData.setBirthday(ocrScanResultEntity.d());
        ocrIdCardData.setFrontBitmap(ocrScanResultEntity.e());
        ocrIdCardData.setGender(ocrScanResultEntity.f());
        ocrIdCardData.setIdNum(ocrScanResultEntity.g());
        ocrIdCardData.setName(ocrScanResultEntity.h());
        ocrIdCardData.setNation(ocrScanResultEntity.i());
        ocrIdCardData.setTimeLimit(ocrScanResultEntity.k());
        ocrIdCardData.setStartTime(ocrScanResultEntity.j());


        String jsonData=AESUtils.encode(new Gson().toJson(ocrIdCardData));
        b.i(context).i(REGISTER_USER_INFO_KEY, jsonData);
    }

    /**
     * clearRegisterOcr removes this entry.
     */
    public static MyOcrIdCardData getRegisterOcrCache(Context context) {
        String jsonData = b.i(context).d(REGISTER_USER_INFO_KEY, String.class);
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        jsonData = AESUtils.decode(jsonData);
        LogUtils.warn("获取身份证信息");
        return new Gson().fromJson(jsonData, MyOcrIdCardData.class);
    }
    /**
     * The sign number is stored unencoded, unlike the secret from addEsscSecurity; EsscAuth checks
     * it with TextUtils.isEmpty to decide whether one must be requested first.
     */
    public static void addEsscSignNo(String signNo ,Context context){
        b.i(context).i(ECCS_SIGN_NO,signNo);
    }

    public static String getEsscSignNo(Context context){
         return  b.i(context).d(ECCS_SIGN_NO,String.class);
    }
    public static void addEsscSecurity(String secretStr ,Context context){
        b.i(context).i(ECCS_SECRET,AESUtils.encode(secretStr));
    }
    public static String getEsscSecurity(Context context){
        String secretStr = b.i(context).d(ECCS_SECRET, String.class);
        if(TextUtils.isEmpty(secretStr)){
            return "";
        }
        return AESUtils.decode(secretStr);
    }
    /**
     * Also called from cleanLoginInfo.
     */
    public static void removeEsscSignNo(Context context){
       b.i(context).h(ECCS_SIGN_NO);
    }
}
