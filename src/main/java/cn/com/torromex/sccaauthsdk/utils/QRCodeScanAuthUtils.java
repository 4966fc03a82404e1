/*
 * Routes a scanned QR payload into one of two authentication flows. A 12-character payload is a
 * login code: it is sent to EsscAuth.qrCodeLogin with identity fields from whichever cached
 * account matches the cached account type. Any other payload is parsed as JSON, and its qrId is
 * resolved through SccaAuthApi.doOrgRegFaceScanQR. The returned identity, qrType and id type then
 * choose OCR, liveness capture through the caller-supplied senseTimeStartCallBack, or an online
 * face comparison. Outcomes go to the static SccaAuthConfig.qrCodeScanCallBack when it is set, or
 * else to a toast, and finished face checks are closed on the server through qRScanOver.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;
import android.content.Intent;

import cn.com.torromex.sccaauthsdk.activity.IdCardShowActivity;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.QrCodeScanCallBack;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeCheckCallBackListener;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeStartCallBack;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrCallback;

import java.util.Map;

import org.json.JSONObject;

public class QRCodeScanAuthUtils {

    /**
     * A null qrInfo throws at length(), and a non-JSON payload throws in the JSONObject
     * constructor; the catch at the end handles both by logging and showing a toast.
     */
    public static void processQrcode(final Activity activity, String qrInfo, final SenseTimeStartCallBack senseTimeStartCallBack) {
        try {
            // The length alone picks the path: a 12-character string goes to login, and anything
            // longer or shorter is parsed as JSON.
            if (qrInfo.length() == 12) {
                String accountType = CacheUtils.getAccountType(activity);
                LogUtils.debug("currentAccountType:" + accountType);

                // These stay empty strings when neither cached account matches the account type,
                // and qrCodeLogin is still called with them.
                String idNumber = "";
                String realName = "";
                String phoneNumber = "";
                //用户登录
                LoginUserInfo mLogin = CacheUtils.getLoginUserInfo(activity);
                if (mLogin != null && AccountType.USER.name().equals(accountType)) {
                    idNumber = mLogin.getIdNumber();
                    realName = mLogin.getRealName();
                    phoneNumber = mLogin.getPhoneNumber();
                }
                //机构登录
                OrgUserInfo mOrgLogin = CacheUtils.getOrgLoginUserInfo(activity);
                // The account type can equal only one enum name, so at most one of the two blocks
                // assigns. Manager accounts put the department code, department name and username
                // into the id, name and phone slots.
                if (mOrgLogin != null && AccountType.MANAGER.name().equals(accountType)) {
                    idNumber = mOrgLogin.getDeptPersonCode();
                    realName = mOrgLogin.getDeptName();
                    phoneNumber = mOrgLogin.getUsername();
                }
                EsscAuth.qrCodeLogin(activity, idNumber, realName, phoneNumber, qrInfo);
            } else {
                // optString returns an empty string for a missing key. If qrType is missing or
                // unknown, it matches none of the branches in the success callback, and that
                // callback then does nothing.
                JSONObject qrJson = new JSONObject(qrInfo);
                String qrId = qrJson.optString("qrId");
                String qrType = qrJson.optString("qrType");
                SccaAuthApi.doOrgRegFaceScanQR(activity, qrId, new HttpCallBack() {
                    @Override
                    public void success(JSONObject result) {
                        try {
                            // If the response has no data object, data is null and the next line
                            // throws; the catch below turns that into a toast.
                            JSONObject data = result.optJSONObject("data");
                            String idCardNumber = data.optString("idNumber");
                            String realName = data.optString("realName");
                            String idCardType = data.optString("idType");
                            // For example, "managerPasswordResetAuthFaceAuth" with an
                            // identity-card id type leads to _startOrgFaceScan, while
                            // "userRegFaceAuth" with the same id type leads to OCR.
                            if ((qrType.equals("managerRegFaceAuth") || qrType.equals("managerPasswordResetAuthFaceAuth"))) {
                                _startOrgFace(activity, qrId, idCardNumber, realName, idCardType, qrType, senseTimeStartCallBack);
                            } else if (qrType.equals("userRegFaceAuth")) {
                                _startPersonAuth(activity, qrId, idCardNumber, realName, idCardType, qrType, senseTimeStartCallBack);
                            }
                        } catch (Exception e){
                            SccaAuthSdkUtils.toast("数据解析错误。",activity);
                        }
                    }

                    @Override
                    public void fail(String errorMessage) {
                        SccaAuthSdkUtils.toast(errorMessage, activity);
                    }
                });

            }

        } catch (Exception e) {
            LogUtils.warn("二维码处理结果异常", e);
            SccaAuthSdkUtils.toast("二维码处理异常，请稍后再试!", activity);
        }
    }

    /**
     * 运行个人二维码扫描逻辑
     *
     * @param activity
     * @param qrId         二维码认证ID
     * @param idCardNumber 证件号
     * @param realName     真实姓名
     * @param idCardType   证件类型
     * @param qrType       二维码业务类型
     */
    private static void _startPersonAuth(final Activity activity, final String qrId, final String idCardNumber, final String realName, String idCardType, final String qrType, SenseTimeStartCallBack senseTimeStartCallBack) {
        // Identity cards go through OCR and then the display activity, so no server close-out
        // happens in this method. Other id types capture a liveness photo through the caller's
        // callback and upload it.
        if (SccaAuthSdkUtils.isIdTypeIdentity(idCardType)) {
            LogUtils.debug("当前为身份证识别，需要进行OCR");
            _startOcr(activity, qrId, idCardNumber, realName, idCardType, qrType);


        } else {
            //使用平台提供的商汤做活体认证
            senseTimeStartCallBack.startSenseTimeCheck(realName, idCardNumber, idCardType, "", new SenseTimeCheckCallBackListener() {
                @Override
                public void success(String fileBase64) {
                    //上传图片到后端
                    Map<String, String> data = SccaAuthSdkUtils.initMap("qrId", qrId, "idCard", idCardNumber, "realName", realName, "idCardType", idCardType, "personPhoto", fileBase64);
                    // The base64 photo is sent with the QR id and identity fields. On success,
                    // qRScanOver closes the scan with the fixed type "senseTimeCheck" instead of
                    // the incoming qrType, so the caller's success callback receives that value.
                    SccaAuthApi.qrcodeUploadImg(activity, data, new HttpCallBack() {
                        @Override
                        public void success(JSONObject result) {
                            qRScanOver(activity, qrId, true, "推送成功", "senseTimeCheck");
                        }

                        @Override
                        public void fail(String errorMessage) {
                            // The configured global callback takes precedence; without one, the
                            // message is shown as a toast.
                            QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                            if (qrCodeScanCallBack != null) {
                                qrCodeScanCallBack.fail(activity, qrType, errorMessage);
                            } else {
                                SccaAuthSdkUtils.toast(errorMessage, activity);
                            }
                        }
                    });
                }

                @Override
                public void fail(String errorMessage) {
                    LogUtils.warn("出入境活体认证失败");
                    QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                    if (qrCodeScanCallBack != null) {
                        qrCodeScanCallBack.fail(activity, qrType, errorMessage);
                    } else {
                        SccaAuthSdkUtils.toast(errorMessage, activity);
                    }
                }
            });

        }
    }


    /**
     * OCR识别，对比结果
     *
     * @param _activity
     * @param qrId
     * @param idCardNumber
     * @param realName
     * @param idCardType
     * @param qrType
     */
    private static void _startOcr(final Activity _activity, final String qrId, final String idCardNumber, final String realName, String idCardType, final String qrType) {
        // The scan uses the OCR type configured in SccaAuthConfig. onSuccess and onFail receive
        // the OCR screen's own activity, which is separate from _activity, the one that started
        // the flow.
        OcrManager.getInstance().startScan(_activity, SccaAuthConfig.ocrType, new OcrCallback() {
            @Override
            public void onOCRCancel() {
                LogUtils.debug("扫码 OCR识别取消");
            }

            @Override
            public void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity) {
                LogUtils.debug("OCR识别成功");
                // Both the name and the id number must match exactly under case-sensitive
                // String.equals, with no trimming. A mismatch of either one reports a failure and
                // opens no display page.
                if (realName.equals(ocrScanResultEntity.getName()) && idCardNumber.equals(ocrScanResultEntity.getIdNumber())) {
                    // 获取到OCR结果后，直接跳转到展示页面
                    Intent intent = new Intent(_activity, IdCardShowActivity.class);
                    // The OCR screen is finished and the matched result is cached before
                    // IdCardShowActivity starts from the launching activity. The intent carries
                    // opType "qrCode" plus the qrId and qrType.
                    activity.finish();
                    CacheUtils.saveRegisterOcrCache(_activity, ocrScanResultEntity);

                    intent.putExtra("opType", "qrCode");
                    intent.putExtra("qrId", qrId);
                    intent.putExtra("qrType", qrType);
                    _activity.startActivity(intent);
                } else {
                    LogUtils.warn("OCR识别的身份证与传入的证件信息不匹配");
                    QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                    if (qrCodeScanCallBack != null) {
                        qrCodeScanCallBack.fail(activity, qrType, "OCR识别结果与二维码信息不匹配，请重新扫描");
                    } else {
                        SccaAuthSdkUtils.toast("OCR识别结果与二维码信息不匹配，请重新扫描", activity);
                    }
                }
            }

            @Override
            public void onFail(Activity activity, String errorMessage) {
                QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                if (qrCodeScanCallBack != null) {
                    qrCodeScanCallBack.fail(activity, qrType, errorMessage);
                } else {
                    SccaAuthSdkUtils.toast(errorMessage, activity);
                }
            }

            @Override
            public void onGetOCRtSecretFail(String errorMessage) {
                // This callback receives no activity, so the toast uses the launching activity.
                SccaAuthSdkUtils.toast(errorMessage, _activity);
            }
        });

    }

    /**
     * 机构二维码扫描逻辑
     *
     * @param activity
     * @param qrId
     * @param idCardNumber
     * @param realName
     * @param idCardType
     * @param qrType
     */
    private static void _startOrgFace(final Activity activity, final String qrId, final String idCardNumber, final String realName, String idCardType, final String qrType, SenseTimeStartCallBack senseTimeStartCallBack) {
        if (SccaAuthSdkUtils.isIdTypeIdentity(idCardType)) {  //身份证认证的  进行联网核查
            // For organisation scans, identity cards go straight to the online face comparison
            // with no OCR step, unlike the personal flow.
            _startOrgFaceScan(activity, qrId, idCardNumber, realName, qrType);
        } else {  //护照等其他类型的 商汤活体认证
            //使用平台提供的商汤做活体认证
            senseTimeStartCallBack.startSenseTimeCheck(realName, idCardNumber, idCardType, "", new SenseTimeCheckCallBackListener() {
                @Override
                public void success(String fileBase64) {
                    //上传图片到后端
                    Map<String, String> data = SccaAuthSdkUtils.initMap("qrId", qrId, "idCard", idCardNumber, "realName", realName, "idCardType", idCardType, "personPhoto", fileBase64);
                    // The upload and close-out match the personal flow, and also report type
                    // "senseTimeCheck".
                    SccaAuthApi.qrcodeUploadImg(activity, data, new HttpCallBack() {
                        @Override
                        public void success(JSONObject result) {
                            qRScanOver(activity, qrId, true, "推送成功", "senseTimeCheck");
                        }

                        @Override
                        public void fail(String errorMessage) {
                            QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                            if (qrCodeScanCallBack != null) {
                                qrCodeScanCallBack.fail(activity, qrType, errorMessage);
                            } else {
                                SccaAuthSdkUtils.toast(errorMessage, activity);
                            }
                        }
                    });
                }

                @Override
                public void fail(String errorMessage) {
                    LogUtils.warn("出入境活体认证失败");
                    QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                    if (qrCodeScanCallBack != null) {
                        qrCodeScanCallBack.fail(activity, qrType, errorMessage);
                    } else {
                        SccaAuthSdkUtils.toast(errorMessage, activity);
                    }
                }
            });
        }
    }

    /**
     * 机构联网比对扫描
     *
     * @param activity
     * @param qrId
     * @param legalIdcard
     * @param legalName
     * @param qrType
     */
    private static void _startOrgFaceScan(final Activity activity, final String qrId, final String legalIdcard, final String legalName, final String qrType) {
        LogUtils.debug("对用户" + legalName + "身份证" + legalIdcard + "进行基础实名认证");
        // The same display name is passed to both the similarity check and the failure upload.
        final FaceAuthDisplayName displayName = FaceAuthDisplayName.ORG_REGISTER;

        // Only the similarity check uses the upper-cased copy, so an id ending in "x" is compared
        // as ending in "X". startFaceCheck and the failure upload receive the number as given.
        final String legalIdcardTmp = legalIdcard.toUpperCase();

        FaceCompManager.getInstance().startFaceCheck(activity, SccaAuthConfig.scanType, legalName, legalIdcard, new SearchResultListener() {
            @Override
            public void onGetFaceScanSecretKeyFail(String errorMessage) {
                SccaAuthSdkUtils.toast(errorMessage, activity);
            }

            @Override
            public void onCompareCancel() {
                LogUtils.debug("扫码活体对比取消");
            }

            @Override
            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                // checkFaceSimilarity decides pass or fail. Either way, qRScanOver reports the
                // result to the server, with a success text or a retry text.
                boolean checkResult = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, legalIdcardTmp, legalName, activity, displayName);
                if (checkResult) {
                    qRScanOver(activity, qrId, true, "实人认证对比成功", qrType);
                } else {
                    qRScanOver(activity, qrId, false, "实人认证对比失败，请重试", qrType);

                }
            }

            @Override
            public void searchFail(String errorMessage, Activity activity) {
                // The failure is reported to the server under the incoming qrType, and it is also
                // uploaded as failed authentication data with the id number as given.
                qRScanOver(activity, qrId, false, errorMessage, qrType);
                SccaAuthSdkUtils.uploadFailAuthData(activity, errorMessage, legalIdcard, legalName, displayName);
            }
        });

    }

    /**
     * Tells the server a QR scan has finished, then notifies the caller. isSuccess is the local
     * result and is passed through unchanged; the server's reply only decides whether the success
     * or fail branch below runs.
     */
    public static void qRScanOver(final Activity activity, String qrId, boolean isSuccess, final String message, final String qrType) {
        SccaAuthApi.doOrgRegFaceScanOver(activity, qrId, isSuccess, message, new HttpCallBack() {
            @Override
            public void success(JSONObject result) {
                QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                if (qrCodeScanCallBack != null) {
                    if (isSuccess) {
                        qrCodeScanCallBack.success(activity, qrType);
                    } else {
                        qrCodeScanCallBack.fail(activity, qrType, message);
                    }
                } else {
                    if (isSuccess) {
                        // Without a callback, the toast shows fixed texts rather than message.
                        SccaAuthSdkUtils.toast("认证成功", activity);
                    } else {
                        SccaAuthSdkUtils.toast("实人认证对比失败，请确认是本人或重试", activity);
                    }
                }
            }

            @Override
            public void fail(String errorMessage) {
                QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                if (qrCodeScanCallBack != null) {
                    qrCodeScanCallBack.fail(activity, qrType, message);
                } else {
                    SccaAuthSdkUtils.toast(errorMessage, activity);

                }
            }
        });
    }
}
