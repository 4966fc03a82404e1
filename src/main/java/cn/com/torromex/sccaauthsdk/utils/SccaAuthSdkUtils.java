/*
 * Static helpers for the SDK's Android screens. They turn a login reply into a LoginUserInfo or
 * OrgUserInfo and store it through CacheUtils, run the SMS send and verify flow over HttpUtils,
 * mask phone, name and ID strings, show dialogs and toasts, and crop or compress captured images.
 * sendSmsCode and validateSmsCode share one static countdown timer: a successful send creates and
 * starts it, and either outcome of the six-argument validate call finishes it. The login validate
 * overload feeds the server reply into addLoginInfo. The liveness helpers decide pass or fail from
 * a FaceCheckEntity and call uploadAuthData before each return.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;

import com.galsafen.facemanager.FaceCheckEntity;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public class SccaAuthSdkUtils {
    /**
     * Single countdown shared by every caller. sendSmsCode replaces it on each successful send,
     * and the six-argument validateSmsCode calls onFinish on it after its request returns. It
     * stays null until the first successful send, hence the null checks.
     */
    private static SmsCountTimer smsCountTimer = null;

    /**
     * 短信验证码发送状态
     */
    public static Map<String, Boolean> smsSendStatus = new HashMap<>();

    /**
     * 添加用户登录信息
     *
     * @param context
     * @param data
     */
    public static LoginUserInfo addLoginInfo(Context context, JSONObject data) {
        // Parses the login reply, nested as data.base and data.real, into a new LoginUserInfo, and
        // caches it only when the publicSecurityLevel flag is "1". Missing keys do not throw:
        // getJSONObject and getJsonString turn a missing key or a null parent into null or "". So
        // a reply without "data" gives empty fields, baseAuth "0" and an early return with nothing
        // cached. Any other exception is logged and rethrown as a RuntimeException, which the
        // login validateSmsCode turns into a fail callback.
        LoginUserInfo loginUserInfo = new LoginUserInfo();

        try {
            JSONObject realObj = getJSONObject("data", data);
            JSONObject baseObj = getJSONObject("base", realObj);

            //用户名
            String displayName = getJsonString("displayName", baseObj);
            //手机号
            String phonNum = getJsonString("username", baseObj);
            //邮箱
            String email = getJsonString("employeeMail", baseObj);

            //电信认证等级
            String telecomLevel = getJsonString("telecomLevel", baseObj);

            //银行认证等级
            String bankLevel = getJsonString("bankLevel", baseObj);

            //公安等级
            String baseLevel = getJsonString("publicSecurityLevel", baseObj);

            //公积金级别
            String housingFundLevel = getJsonString("housingFundLevel", baseObj);

            //社保级别
            String socialLevel = getJsonString("socialLevel", baseObj);

            //驾驶证级别
            String driverLevel = getJsonString("driverLevel", baseObj);

            //护照级别
            String passportLevel = getJsonString("passportLevel", baseObj);

            //港澳通行证级别
            String hkmLevel = getJsonString("hkmLevel", baseObj);
            //台湾通行证级别
            String taiwanLevel = getJsonString("taiwanLevel", baseObj);
            // Each level flag below is reduced to exactly "1" or "0". Only the string "1" counts
            // as set, so "2", "true" or an empty value all become "0".
            if (!TextUtils.isEmpty(baseLevel) && "1".equals(baseLevel)) {
                loginUserInfo.setBaseAuth("1");
            } else {
                loginUserInfo.setBaseAuth("0");
            }

            if (!TextUtils.isEmpty(telecomLevel) && "1".equals(telecomLevel)) {
                loginUserInfo.setTelecomLevel("1");
            } else {
                loginUserInfo.setTelecomLevel("0");
            }

            if (!TextUtils.isEmpty(bankLevel) && "1".equals(bankLevel)) {
                loginUserInfo.setBankLevel("1");
            } else {
                loginUserInfo.setBankLevel("0");
            }

            if (!TextUtils.isEmpty(housingFundLevel) && "1".equals(housingFundLevel)) {
                loginUserInfo.setHousingFundLevel("1");
            } else {
                loginUserInfo.setHousingFundLevel("0");
            }

            if (!TextUtils.isEmpty(socialLevel) && "1".equals(socialLevel)) {
                loginUserInfo.setSocialLevel("1");
            } else {
                loginUserInfo.setSocialLevel("0");
            }

            if (!TextUtils.isEmpty(driverLevel) && "1".equals(driverLevel)) {
                loginUserInfo.setDriverLevel("1");
            } else {
                loginUserInfo.setDriverLevel("0");
            }

            if (!TextUtils.isEmpty(passportLevel) && "1".equals(passportLevel)) {
                loginUserInfo.setPassportLevel("1");
            } else {
                loginUserInfo.setPassportLevel("0");
            }

            if (!TextUtils.isEmpty(hkmLevel) && "1".equals(hkmLevel)) {
                loginUserInfo.setHkmLevel("1");
            } else {
                loginUserInfo.setHkmLevel("0");
            }

            if (!TextUtils.isEmpty(taiwanLevel) && "1".equals(taiwanLevel)) {
                loginUserInfo.setTaiwanLevel("1");
            } else {
                loginUserInfo.setTaiwanLevel("0");
            }

            String faceLevel = getJsonString("faceLevel", baseObj);
            if (!TextUtils.isEmpty(faceLevel) && "1".equals(faceLevel)) {
                loginUserInfo.setFaceLevel("1");
            } else {
                loginUserInfo.setFaceLevel("0");
            }

            String realName = "";
            String idNumber = "";
            // The real-name block is optional. Without it, or with an empty certNo, idNumber and
            // realName stay "" and the ID type and masked name and ID are left unset.
            JSONObject realAUth = getJSONObject("real", realObj);
            if (realAUth != null && !TextUtils.isEmpty(getJsonString("certNo", realAUth))) {
                idNumber = getJsonString("certNo", realAUth);
                realName = getJsonString("realName", realAUth);
                //证件类型
                loginUserInfo.setIdType(realAUth.optString("documentType"));
                String sensitiveName = getJsonString("realNameMaskShow", realAUth);
                String sensitiveCardId = getJsonString("certNoMaskShow", realAUth);
                loginUserInfo.setDisplaySensitiveName(sensitiveName);
                loginUserInfo.setDisplaySensitiveIdCard(sensitiveCardId);
            }

            String sensitivePhone = getJsonString("usernameMaskShow", baseObj);
            loginUserInfo.setDisplaySensitivePhone(sensitivePhone);
            // The token is read from the top level of the reply, beside data, not from inside
            // base.
            String jwtToken = getJsonString("jwtToken", data);

            loginUserInfo.setDisplayName(displayName);
            loginUserInfo.setEmployeeMail(email);
            loginUserInfo.setPhoneNumber(phonNum);
            loginUserInfo.setJwtToken(jwtToken);
            loginUserInfo.setIdNumber(idNumber);
            loginUserInfo.setRealName(realName);

            // Users without the base flag get the filled object back, but this call then stores no
            // token, account type, user info or raw reply.
            if (loginUserInfo.getBaseAuth().equals("0")) {
                return loginUserInfo;
            }

            //写入缓存
            CacheUtils.addJwtToken(context, jwtToken);
            // Marks the cached account as a personal user; addOrgUserInfo writes
            // AccountType.MANAGER through the same call.
            CacheUtils.addAccountType(context, AccountType.USER);
            // The clean call runs after the token and account type are written and before the user
            // info and raw reply are saved.
            CacheUtils.cleanLoginInfo(context);
            CacheUtils.saveLoginUserInfo(context, loginUserInfo);
            // The whole reply, not just its data object, is stored as a string.
            CacheUtils.saveLoginData(context, data.toString());
        } catch (Exception e) {
            LogUtils.warn("解析数据异常", e);
            // The cause is only logged; callers see a generic message.
            throw new RuntimeException("数据解析异常");
        }
        return loginUserInfo;
    }

    /**
     * 添加组织用户登录信息
     *
     * @param context
     * @param data
     */
    public static OrgUserInfo addOrgUserInfo(Context context, JSONObject data) {

        // Org counterpart of addLoginInfo. It reads data.base of the reply and fills an
        // OrgUserInfo. Unlike the personal path, it caches the result whatever level the reply
        // carries, with AccountType.MANAGER. Missing keys become empty strings through
        // getJsonString; other failures are logged and rethrown as a RuntimeException.
        OrgUserInfo userInfo = new OrgUserInfo();

        try {
            JSONObject realObj = getJSONObject("data", data);
            JSONObject baseAuth = getJSONObject("base", realObj);

            String deptName = getJsonString("deptName", baseAuth);
            String mobile = getJsonString("username", baseAuth);
            String deptType = getJsonString("deptType", baseAuth);  //组织机构类型
            String deptPerson = getJsonString("deptPerson", baseAuth);  //法人姓名
            String deptPersonCode = getJsonString("deptPersonCode", baseAuth);  //法人证件号码
            String deptPersonCodeType = getJsonString("deptPersonCodeType", baseAuth);  //证件类型
            String socialCreditCode = getJsonString("socialCreditCode", baseAuth);  //统一社会信用代码
            //组织机构是否加固成功
            String level = getJsonString("level", baseAuth);
            LogUtils.debug("level：" + level);
            // Only the exact string "1" sets the level; anything else, including empty, stores
            // "0".
            if (!TextUtils.isEmpty(level) && level.equals("1")) {
                userInfo.setLevel("1");
            } else {
                userInfo.setLevel("0");
            }
            // As in addLoginInfo, the token comes from the top level of the reply.
            String jwtToken = getJsonString("jwtToken", data);

            userInfo.setDeptName(deptName);
            userInfo.setUsername(mobile);
            userInfo.setDeptType(deptType);
            userInfo.setDeptPerson(deptPerson);
            userInfo.setDeptPersonCode(deptPersonCode);
            userInfo.setDeptPersonCodeType(deptPersonCodeType);
            userInfo.setSocialCreditCode(socialCreditCode);
            userInfo.setJwtToken(jwtToken);

            String deptMobile = getJsonString("usernameMaskShow", baseAuth);
            String deptPersonName = getJsonString("deptPersonMaskShow", baseAuth);
            String deptCard = getJsonString("deptPersonCodeMaskShow", baseAuth);

            userInfo.setDisplaySensitiveName(deptPersonName);
            userInfo.setDisplaySensitivePhone(deptMobile);
            userInfo.setDisplaySensitiveIdCard(deptCard);

            //法人的活体信息是否认证成功
            String authenLevel = getJsonString("authenLevel", baseAuth);
            // authenLevel is stored as the org user's faceLevel, again "1" only for the exact
            // string "1".
            if (!TextUtils.isEmpty(authenLevel) && authenLevel.equals("1")) {
                userInfo.setFaceLevel("1");
            } else {
                userInfo.setFaceLevel("0");
            }

            // No token is written through addJwtToken here. The token travels only inside the
            // saved OrgUserInfo, which the startOrg methods read back with getJwtToken.
            CacheUtils.addAccountType(context, AccountType.MANAGER);
            CacheUtils.saveOrgLoginUserInfo(context, userInfo);
            CacheUtils.saveOrgLoginData(context, data.toString());

        } catch (Exception e) {
            LogUtils.warn("解析数据异常", e);
            throw new RuntimeException("数据解析异常");
        }

        return userInfo;

    }

    /**
     * 校验是否已授予存储、相机及电话状态权限
     *
     * @param context
     */
    public static boolean checkOcrPermission(Context context) {
        // True only when all three permissions are granted; a single denied permission fails the
        // whole check. It covers the same three permissions that requestPermissions asks for.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求所需权限
     */
    public static void requestPermissions(Activity activity) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        // Runtime requests exist only from API 23, so below that nothing is requested here. The
        // answer arrives in the activity's onRequestPermissionsResult under
        // REQUEST_PERMISSIONS_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, SccaAuthConfig.REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * 初始化map
     *
     * @param params
     * @return
     */
    public static Map<String, String> initMap(String... params) {
        // Builds a map from alternating key and value arguments. For example, initMap("a", "1",
        // "b", null) gives {a=1, b=} because null values are stored as "". An odd argument count
        // throws before anything is added, and a repeated key overwrites the earlier value.
        Map<String, String> map = new HashMap<>();
        if (params.length % 2 != 0) throw new RuntimeException("参数错误!");
        for (int i = 0; i < params.length; i++) {
            String key = params[i];
            // The pre-increment consumes the value slot, so the loop's own i++ lands on the next
            // key.
            String value = params[++i];
            map.put(key, value == null ? "" : value);
        }
        return map;
    }

    /**
     * 验证手机号是否合规
     *
     * @param phoneNum
     * @return
     */
    public static boolean isPhone11Num(String phoneNum) {
        // Checks only the length of 11 and a leading "1", not that the rest are digits; a null
        // argument throws a NullPointerException.
        return phoneNum.length() == 11 && phoneNum.startsWith("1");
    }

    /**
     * 构造包含code和msg的json对象
     *
     * @param code
     * @param msg
     * @return
     */
    public static JSONObject makeJsonObject(String code, String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        return jsonObject;
    }

    /**
     * 手机号脱敏
     *
     * @param phoneNum 11位手机号
     * @return
     */
    public static String phoneNumberD(String phoneNum) {
        // Null or empty input is returned as is. The pattern needs 11 consecutive digits, so
        // "13800001111" becomes "138****1111", while a shorter string has no match and comes back
        // unchanged.
        if (TextUtils.isEmpty(phoneNum)) return phoneNum;
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 真实姓名脱敏
     *
     * @param realUserName 真实姓名
     * @return
     */
    public static String realNameD(String realUserName) {
        // Keeps the first character and replaces every later one with a star, so "ABC" becomes
        // "A**". Null or empty input yields "" rather than the input.
        if (TextUtils.isEmpty(realUserName)) return "";
        StringBuffer buffer = new StringBuffer();
        buffer.append(realUserName.substring(0, 1));
        for (int i = 1; i < realUserName.length(); i++) {
            buffer.append("*");
        }
        return buffer.toString();
    }

    /**
     * 证件号码脱敏
     *
     * @param idNumber 证件号码
     * @return
     */
    public static String idNumberD(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) return idNumber;
        // Keeps 3 leading characters for IDs under 12 characters and 4 otherwise, plus the last 4,
        // with exactly ten stars between them whatever the middle length. So "ABCDEFGHIJKLMNOPQR"
        // (18 characters) becomes "ABCD**********OPQR" and "123456789" becomes
        // "123**********6789". Under 7 characters the pattern cannot match and the string is
        // returned as given.
        int start = idNumber.length() < 12 ? 3 : 4;
        return idNumber.replaceAll("(.{" + start + "})(.*)(.{4})", "$1**********$3");
    }

    /**
     * 展示一个确认框
     */
    public static void showConfirmDialog(String msg, DialogListener dialogListener, Context context) {
        // Title and button labels are fixed. Only the confirm callback is wired; the cancel button
        // just dismisses.
        showDialog(msg, "温馨提示", "确定", "取消", dialogListener, context);
    }

    /**
     * 提示框
     *
     * @param title
     * @param msg
     */
    public static void showAlertDialog(String msg, String title, String btnName, Context context) {
        // Single-button notice whose button only dismisses, with no callback.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(btnName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Two-button dialog. The positive button calls dialogListener.confirm() when a listener is
     * given, and the negative one only dismisses, so a null listener makes the positive button a
     * plain close.
     */
    public static void showDialog(String msg, String title, String confirmBtnName, String cancelName, DialogListener dialogListener, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(confirmBtnName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            dialogListener.confirm();
                        }
                    }
                }).setNegativeButton(cancelName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 展示一个确认框
     */
    public static void showDialog(String msg, String title, String confirmBtnName, String cancelName, DialogListener dialogListener, DialogListener cancleBtnListener, Context context) {
        // Same as the six-argument showDialog, but the negative button also calls
        // cancleBtnListener.confirm() after dismissing, so one DialogListener type serves both
        // buttons.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(confirmBtnName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            dialogListener.confirm();
                        }
                    }
                }).setNegativeButton(cancelName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (cancleBtnListener != null) {
                    cancleBtnListener.confirm();
                }
            }
        }).create().show();
    }

    /**
     * 设置返回值
     *
     * @param resultCode
     * @param msg
     */
    public static void setResult(int resultCode, String msg, Activity activity) {
        // Only records the result with a "msg" extra; the caller still has to finish the activity
        // before the starter receives it.
        Intent intent = new Intent();
        LogUtils.debug("设置返回数据");
        intent.putExtra("msg", msg);
        activity.setResult(resultCode, intent);
    }

    /**
     * 创建用于存储拍摄图片的文件
     *
     * @return
     */
    public static File createImgFile(Context context) {
        // 创建一个图片文件名称
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp has one-second resolution. createTempFile adds its own unique part before
        // ".jpg", so two captures in the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        //应用私有的图片目录
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The app-specific pictures directory is created on first use.
        if (!storageDir.exists()) storageDir.mkdirs();

        File tempFile;
        try {
            // An IOException is logged and rethrown unchecked, so callers never receive a null
            // file.
            tempFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            LogUtils.warn("文件创建失败!", e);
            throw new RuntimeException("文件创建失败!");
        }
        return tempFile;
    }

    /**
     * 活体认证后获取最佳帧的图片
     *
     * @return
     */
    public static String fetchNationImg() {
        // Returns the face region of the liveness best frame as single-line Base64 PNG, or "" when
        // the holder has no image. The crop is the reported face rect clamped to the bitmap: left
        // and top are floored at 0, and right and bottom are capped at the width and height. For
        // example, a rect (-10, 20, 500, 700) on a 480x640 frame becomes (0, 20, 480, 640) and
        // gives a 480x620 crop.
        String bestPicStr = "";
        LogUtils.debug("当前为出入境认证返回数据，进行处理");
        byte[] bestPic = SilentLivenessImageHolder.getImageData();//获取最佳照片byte[]
        if (bestPic != null && bestPic.length > 0) {
            LogUtils.debug("出入境返回了最佳照片.");
            Bitmap live_bitmap = BitmapFactory.decodeByteArray(bestPic, 0, bestPic.length);
            android.graphics.Rect faceRect = SilentLivenessImageHolder.getFaceRect();
            android.graphics.Rect bitMapFaceRect = new android.graphics.Rect();
            bitMapFaceRect.set(faceRect.left < 0 ? 0 : faceRect.left, faceRect.top >= 0 ? faceRect.top : 0, faceRect.right > live_bitmap.getWidth() ? live_bitmap.getWidth() : faceRect.right, faceRect.bottom > live_bitmap.getHeight() ? live_bitmap.getHeight() : faceRect.bottom);
            //裁剪活体返回照片
            Bitmap bitmap = Bitmap.createBitmap(live_bitmap, bitMapFaceRect.left, bitMapFaceRect.top,
                    bitMapFaceRect.right - bitMapFaceRect.left, bitMapFaceRect.bottom - bitMapFaceRect.top);//获取到的人脸照片bitmap数据
            //将Bitmap转为PNG格式数据
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            //Base64编码
            bestPicStr = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } else {
            LogUtils.debug("出入境活体认证返回图片不存在，请检查");
        }
        return bestPicStr;
    }

    /**
     * 质量压缩
     *
     * @param imgFile
     * @return
     */
    public static File qualityCompress(File imgFile) {
        int quality = SccaAuthConfig.PIC_QUALITY;
        // Re-encodes the image as JPEG at SccaAuthConfig.PIC_QUALITY and writes it next to the
        // source with a "compress_" prefix, so photo.jpg becomes compress_photo.jpg in the same
        // folder. Pixel size is unchanged, the original is kept, and an existing file of that name
        // is overwritten.
        File file = new File(imgFile.getParentFile(), "compress_" + imgFile.getName());
        //读取保存在本地的图片
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        //质量压缩，不改变图片尺寸
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            baos.close();
        } catch (Exception e) {
            LogUtils.warn("图片压缩失败", e);
            // Write failures are logged and rethrown unchecked; the caller gets no File back.
            throw new RuntimeException("压缩失败");
        }
        return file;
    }

    /**
     * 获取json对象元素
     *
     * @param objStr
     * @param object
     * @return
     */
    public static JSONObject getJSONObject(String objStr, JSONObject object) {
        try {
            // optJSONObject yields null for a missing key or a non-object value. A null parent
            // throws inside the try and also ends in null, which lets addLoginInfo chain lookups
            // without checks.
            return object.optJSONObject(objStr);
        } catch (Exception e) {
            LogUtils.warn("json数据获取异常", e);
        }
        return null;
    }

    /**
     * 获取json数据值
     *
     * @param objStr
     * @param object
     * @return
     */
    public static String getJsonString(String objStr, JSONObject object) {
        try {
            // optString yields "" for a missing key and turns non-string values into their text. A
            // null parent is caught and also yields "".
            return object.optString(objStr);
        } catch (Exception e) {
            LogUtils.warn("json数据获取异常", e);
        }
        return "";
    }

    /**
     * 验证短信验证码
     *
     * @param phone
     * @param context
     */
    public static void validateSmsCode(String phone, Context context, String key, String uuid, String capCode, SmsCallBack callBack) {
        // Posts the phone, uuid and entered code to the validate endpoint. Whatever the outcome,
        // the shared countdown's onFinish runs before the caller's callback.
        Map<String, String> params = SccaAuthSdkUtils.initMap("username", phone, "type", "auth",
                "uuid", uuid, "verificationCode", capCode);
        HttpUtils.doPost(params, RequestUrlConfig.PHONE_SMS_CODE_VALIDATE_URL, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                if (smsCountTimer != null) smsCountTimer.onFinish();
                callBack.fail(msg);
            }

            @Override
            public void success(JSONObject data) {
                if (smsCountTimer != null) smsCountTimer.onFinish();
                callBack.success(data);
            }
        }, context);
    }

    /**
     * 验证短信验证码并保存登录信息
     *
     * @param phone
     * @param context
     */
    public static void validateSmsCode(String phone, Context context, String key, String uuid, String capCode, boolean needAddLoginInfo, SmsCallBack callBack) {
        // Posts to the SMS login endpoint instead, and on success stores the reply through
        // addLoginInfo before forwarding it. This overload does not touch the shared countdown.
        Map<String, String> params = SccaAuthSdkUtils.initMap("username", phone, "type", "auth",
                "uuid", uuid, "verificationCode", capCode);
        HttpUtils.doPost(params, RequestUrlConfig.PHONE_SMS_CODE_SEND_LOGIN_URL, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                callBack.fail(msg);
            }

            @Override
            public void success(JSONObject data) {
                // The send-status entry is removed before parsing, so it is gone even when parsing
                // fails and the caller gets fail.
                smsSendStatus.remove(key);
                try {
                    // addLoginInfo throws on a malformed reply. The catch turns that into the
                    // caller's fail callback with a generic message, so success is reported only
                    // after parsing.
                    SccaAuthSdkUtils.addLoginInfo(context, data);
                    callBack.success(data);
                } catch (Exception e) {
                    LogUtils.warn("解析用户信息异常", e);
                    callBack.fail("登录失败，请稍后再试");
                }
            }
        }, context);
    }

    /**
     * 发送短信验证码
     *
     * @param phone
     */
    public static void sendSmsCode(String phone, TextView textView, Context context, String key, SmsCallBack callBack) {
        // Defaults to the register endpoint.
        sendSmsCode(phone, textView, true, context, key, callBack);
    }

    /**
     * 发送短信验证码
     *
     * @param phone
     */
    public static void sendSmsCode(String phone, TextView textView, boolean isRegister, Context context, String key, SmsCallBack callBack) {
        // The cached captcha code is sent along. Register and login sends differ only in the
        // endpoint chosen below.
        Map<String, String> params = SccaAuthSdkUtils.initMap("username", phone, "type",
                "send", "captchaVerify", CacheUtils.getCaptchaVerifyCode(context));
        RequestUrlConfig apiUrl = isRegister ? RequestUrlConfig.PHONE_SMS_CODE_SEND : RequestUrlConfig.PHONE_SMS_CODE_SEND_LOGIN_URL;
        HttpUtils.doPost(params, apiUrl, new HttpCallBack() {
            @Override
            public void success(JSONObject data) {
                callBack.success(data);
                toast(context.getResources().getString(R.string.sms_code_has_send), context);
                // The caller's callback and the toast run first. A new countdown then replaces the
                // shared one, running for SMS_CODE_VALIDATE_TIME with a tick every 1000 ms.
                smsCountTimer = new SmsCountTimer(context, textView, SccaAuthConfig.SMS_CODE_VALIDATE_TIME, 1000L);
                smsCountTimer.start();
            }

            @Override
            public void fail(String msg) {
                // The failure message is shown to the user before the callback runs, and no
                // countdown is started.
                toast(msg, context);
                callBack.fail(msg);
            }
        }, context);
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度px值
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's own status_bar_height dimension by name in the "android"
        // package and returns it in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 退出操作,清除缓存的token信息
     *
     * @param context
     */
    public static void clearLoginInfo(Context context) {
        // Clears the cached user info and login data, then calls ActivityManager's logout, and
        // finally drops the stored registration OCR data.
        CacheUtils.cleanLoginInfo(context);
        CacheUtils.clearLoginData(context);
        ActivityManager.getInstance().logout();
        CacheUtils.clearRegisterOcr(context);
    }

    /**
     * 发起法人修改手机号
     *
     * @param context
     */
    public static void startOrgChangePhone(Context context) {
        // Builds BASE_URL, the page path, "?jwtToken=" and the cached org user's token into one
        // URL and opens it in H5WebView under the "url" extra. Without a cached org user only a
        // toast is shown. The following start methods use the same pattern and differ only in page
        // path and which cached user they read.
        OrgUserInfo info = CacheUtils.getOrgLoginUserInfo(context);
        if (info != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_ORG_CHANGE_PHONE_URL.url).
                    concat("?jwtToken=").concat(info.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("只有法人登录后能修改手机号码，请确认", context);
        }
    }

    /**
     * 发起法人注销
     *
     * @param context
     */
    public static void startOrgLogout(Context context) {
        // Shares the logout page with startPersonLogout but sends the org user's token.
        OrgUserInfo info = CacheUtils.getOrgLoginUserInfo(context);
        if (info != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_LOGOUT_URL.url).
                    concat("?jwtToken=").concat(info.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 发起自然人注销
     *
     * @param context
     */
    public static void startPersonLogout(Context context) {
        // Sends the personal user's cached token to the same logout page as startOrgLogout.
        LoginUserInfo info = CacheUtils.getLoginUserInfo(context);
        if (info != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_LOGOUT_URL.url).
                    concat("?jwtToken=").concat(info.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 发起法人更改密码
     *
     * @param context
     */
    public static void startOrgChangePassword(Context context) {
        OrgUserInfo info = CacheUtils.getOrgLoginUserInfo(context);
        if (info != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_ORG_CHANGEPASSWORD_URL.url).
                    concat("?jwtToken=").concat(info.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("请先登录后操作", context);
        }
    }

    /**
     * 发起自然人更换手机号入口
     *
     * @param context
     */
    public static void startPersonChangePhone(Context context) {
        // Personal counterpart of startOrgChangePhone, with its own page path.
        LoginUserInfo info = CacheUtils.getLoginUserInfo(context);
        if (info != null) {
            String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_PERSON_CHANGE_PHONE_URL.url).
                    concat("?jwtToken=").concat(info.getJwtToken());
            Intent intent = new Intent(context, H5WebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            toast("只有自然人登录后能修改手机号码，请确认", context);
        }
    }

    /**
     * 判断某些内容是否有为空
     *
     * @return
     */
    public static boolean isAnyBlank(String... params) {
        // Returns true at the first null or empty argument. Whitespace such as " " does not count
        // as empty, and a call with no arguments gives false.
        for (String param : params) {
            if (TextUtils.isEmpty(param)) return true;
        }
        return false;
    }

    /**
     * 启动指定的Activity
     *
     * @param context
     */
    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * 是否登录
     *
     * @return
     */
    public static boolean isLogin(Context context) {
        // Reads only the personal user cache, not the org user info.
        return CacheUtils.getLoginUserInfo(context) != null;
    }

    /**
     * 判断是否是身份证
     *
     * @param cardType
     * @return
     */
    public static boolean isIdTypeIdentity(String cardType) {
        LogUtils.debug("当前证件类型为:" + cardType);
        // Calling equals on the constant lets a null cardType return false.
        String idCardType = SccaAuthConfig.IDENTITY_CARD_ID;
        return idCardType.equals(cardType);
    }

    /**
     * 检查证件类型是否需要基础认证
     *
     * @param caredType
     * @return
     */
    public static boolean personNeedBashAuth(String caredType) {
        LogUtils.debug("检测的证件类型:" + caredType);
        // Linear scan of NEED_BASE_AUTH_CARD_TYPE for an exact, case-sensitive match; null returns
        // false.
        String[] cardTypes = SccaAuthConfig.NEED_BASE_AUTH_CARD_TYPE;
        for (String cardType : cardTypes) {
            if (cardType.equals(caredType)) return true;
        }
        return false;
    }

    /**
     * 校验输入框是否有输入
     *
     * @param editText
     * @return
     */
    public static boolean checkEditTextEmpty(Context context, EditText... editText) {
        // Stops at the first empty field and shows that field's hint as the message, so each
        // field's hint doubles as its error text. With no fields passed it returns true.
        for (EditText i : editText) {
            if (TextUtils.isEmpty(i.getText().toString())) {
                toast(i.getHint().toString(), context);
                return false;
            }
        }
        return true;
    }

    public static void toast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 生成设备标识x-hawk-client
     *
     * @return
     */
    public static String createXHawkClient() {
        // Builds {serial, os:{version, type}, app:{version:"1.0"}} from Build fields, with type
        // written as MANUFACTURER(MODEL). It returns the UTF-8 bytes of that JSON as single-line
        // Base64. Any failure is logged and yields "" instead of throwing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serial", Build.SERIAL);

            JSONObject osObj = new JSONObject();
            osObj.put("version", Build.VERSION.RELEASE);

            String brand = Build.MANUFACTURER;
            String model = Build.MODEL;
            osObj.put("type", brand.concat("(" + model + ")"));

            jsonObject.put("os", osObj);
            JSONObject appObj = new JSONObject();
            appObj.put("version", "1.0");

            jsonObject.put("app", appObj);

            LogUtils.debug("设备信息:" + jsonObject.toString());
            return Base64.encodeToString(jsonObject.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.warn("设备标识生成失败", e);
            return "";
        }
    }

    /**
     * 上传认证数据
     *
     * @param context
     * @param states       认证状态
     * @param idNumber     证件号码
     * @param userName     姓名
     * @param stSimilarity 商汤相似度
     * @param ytSimilarity 依图相似度
     * @param ycSimilarity 云从相似度
     * @param displayName  活体认证接口名称
     * @param result       认证结果
     * @param errorCode    错误码
     * @param errorMsg     错误信息
     */
    public static void uploadAuthData(Context context, String states, String idNumber, String userName, float stSimilarity, float ytSimilarity, float ycSimilarity, String displayName, String result, String errorCode, String errorMsg) {
        // Reports a liveness outcome as an audit record. The name, ID, three similarity values and
        // error code and message are packed into the nodeDN JSON string; the other fields go in as
        // separate form values, with type FaceAuth-Rate and the app id as operator. Success and
        // failure of the request are only logged and exceptions are swallowed, so the upload never
        // changes the caller's result.
        LogUtils.debug("上传活体认证数据");
        try {
            // String values are spliced into the JSON text inside quotes, while the float values
            // are written unquoted as numbers.
            String nodeDN = "{\"userName\":\"" + userName + "\",\"identNumber\":\"" + idNumber + "\",\"STsimilarityRate\":" + stSimilarity
                    + ",\"YTsimilarityRate\":" + ytSimilarity + ",\"YCsimilarityRate\":" + ycSimilarity + ",\"os\":\"android\",\"errorcode\":\"" + errorCode + "\",\"errormsg\":\"" + errorMsg + "\"}";
            Map<String, String> params = SccaAuthSdkUtils.initMap("type", "FaceAuth-Rate", "result", result,
                    "operator", SccaAuthConfig.APP_ID, "nodeDN", nodeDN, "message", states, "displayName", displayName);
            SccaAuthApi.commonRequest(RequestUrlConfig.SAVE_NODE_AUDIT_URL, context, params, new HttpCallBack() {
                @Override
                public void success(JSONObject data) {
                    LogUtils.debug("审计日志上传成功");
                }

                @Override
                public void fail(String msg) {
                    LogUtils.warn("审计日志上传失败:" + msg);
                }
            });
        } catch (Exception e) {
            LogUtils.warn("上传活体认证数据异常", e);
        }
    }

    public static void uploadFailAuthData(Context context, String states, String idNumber, String userName, FaceAuthDisplayName faceAuthDisplayName) {
        // Reports a failure with fixed values in all three similarity slots, error code "909" and
        // an empty message, taking the label from the enum's displayName field.
        uploadAuthData(context, states, idNumber, userName, -20f, -20f, -20f, faceAuthDisplayName.displayName, "失败回调", "909", "");
    }

    public static void uploadFailAuthData(Context context, String states, String idNumber, String userName, String displayName) {
        // Same report as the enum overload, but with a free-form display name.
        uploadAuthData(context, states, idNumber, userName, -20f, -20f, -20f, displayName, "失败回调", "909", "");
    }

    /**
     * 根据api的返回进行相似度的处理
     *
     * @param data
     * @return
     */
    public static boolean checkFaceSimilarity(FaceCheckEntity data, String userName, String idNo, Context context, FaceAuthDisplayName faceAuthDisplayName) {
        // Delegates, passing the enum's displayName field as the label.
        return checkFaceSimilarity(data, userName, idNo, context, faceAuthDisplayName.displayName);
    }

    /**
     * 根据api的返回进行相似度的处理
     *
     * @param data
     * @return
     */
    public static boolean checkFaceSimilarity(FaceCheckEntity data, String userName, String idNo, Context context, String displayName) {
        // Decides pass or fail and calls uploadAuthData before returning. When getGadata() is
        // non-null, its retCode alone decides, 0 meaning pass, and no similarity is read.
        // Otherwise the Bean objects from getYT, getST and getYC are each compared with their own
        // recommend value. Any one that is present and strictly above its recommend value passes
        // the check.
        LogUtils.debug("活体认证完成");
        String errorCode = data.getErrorcode();
        String errorMsg = data.getErrormsg();

        // Checked first, so a gadata result overrides any similarity values that are also present.
        if (data.getData().getGadata() != null) {
            LogUtils.debug("走了公安厅认证接口,开始检查结果");
            if (data.getData().getGadata().getRetCode() == 0) {
                LogUtils.debug("公安厅认证通过，直接返回，没有相似值的");
                // This branch reads no similarity, so the same fixed value fills all three slots
                // of the upload.
                uploadAuthData(context, "公安厅认证通过", idNo, userName, -50f, -50f, -50f, displayName, "SUCCESS", errorCode, errorMsg);
                return true;
            } else {
                uploadAuthData(context, "公安厅认证失败", idNo, userName, -50f, -50f, -50f, displayName, "FAIL", errorCode, errorMsg);
                LogUtils.warn("公安厅认证失败:" + data.getData().getGadata().getRetMessage());
                return false;
            }
        }


        FaceCheckEntity.DataBean.Bean ytData = data.getData().getYT();
        FaceCheckEntity.DataBean.Bean stData = data.getData().getST();
        FaceCheckEntity.DataBean.Bean ycData = data.getData().getYC();

        // An absent Bean gives 0 here, but the null checks below keep it from deciding the result.
        float ytSimilarity = ytData == null ? 0f : ytData.getSimilarity();
        float sdSimilarity = stData == null ? 0f : stData.getSimilarity();
        float ycSimilarity = ycData == null ? 0f : ycData.getSimilarity();

        //推荐值
        float sdRecommend = stData == null ? 0f : stData.getRecommend();
        float ytRecommend = ytData == null ? 0f : ytData.getRecommend();
        float ycRecommend = ycData == null ? 0f : ycData.getRecommend();

        // The ST and YC similarities are multiplied by 100 before the comparison and the upload,
        // while the YT value is used as returned. For example, an ST similarity of 0.85 becomes 85
        // and passes against a recommend value of 80.
        sdSimilarity = sdSimilarity * 100;
        ycSimilarity = ycSimilarity * 100;

        LogUtils.debug("商汤认证结果:" + sdSimilarity + " 推荐值:" + sdRecommend);
        LogUtils.debug("依图认证结果:" + ytSimilarity + " 推荐值:" + ytRecommend);
        LogUtils.debug("云从认证结果:" + ycSimilarity + " 推荐值:" + ycRecommend);

        boolean isC = false;
        // One present Bean above its recommend value is enough. Equality fails, for example 80
        // against 80, and with all three absent the result is false.
        if (stData != null && sdSimilarity > sdRecommend) isC = true;
        if (ytData != null && ytSimilarity > ytRecommend) isC = true;
        if (ycData != null && ycSimilarity > ycRecommend) isC = true;

        if (isC) {
            uploadAuthData(context, "认证成功", idNo, userName, sdSimilarity, ytSimilarity, ycSimilarity, displayName, "SUCCESS", errorCode, errorMsg);
            LogUtils.debug("活体认证相似度超过默认值80.0，认证成功");
            return true;
        }
        // A failure is also reported, with the scaled values, before returning false.
        uploadAuthData(context, "认证失败", idNo, userName, sdSimilarity, ytSimilarity, ycSimilarity, displayName, "FAIL", errorCode, errorMsg);
        return false;
    }

}
