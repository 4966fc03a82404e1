/*
 * Shows identity-card fields read from the cached registration OCR result as editable rows, checks
 * them when the next button is pressed, then either sends a base identity request directly or
 * starts a face liveness check. The "opType" intent extra selects the path both in onClick and in
 * the liveness callbacks. realName and idCardNumber are filled in onClick and read later by
 * startFaceScan, searchSuccess and searchFail. The photo and phone fields are filled once in
 * initViews. The request result goes back to the caller through setResult codes, the QR-scan
 * helper or the configured callbacks.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.IdCardItem;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.MyOcrIdCardData;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LiveAuthCallBack;
import cn.com.torromex.sccaauthsdk.listener.QrCodeScanCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.QRCodeScanAuthUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IdCardShowActivity extends BaseActivity implements View.OnClickListener, SearchResultListener {

    private LinearLayout showContent;
    private Button nextBtn;

    /**
     * One entry per row built in initViews, in the same order as text and tag; onClick walks it to
     * read the edited values.
     */
    private List<IdCardItem> list = null;
    /**
     * Row labels, parallel to tag: entry i of text labels the row whose value is stored under
     * tag[i], so both arrays must keep the same length and order.
     */
    private String[] text = {"姓         名", "身份证号", "性         别", "民         族", "出生日期", "住         址", "签发机关", "签发时间", "有效期限"};
    private String[] tag = {"username", "cardNumber", "sex", "nation", "birth", "address", "organization", "startTime",
            "expireDate"};
    /**
     * Empty until onClick copies the edited "username" row into it; later requests send whatever
     * value it holds.
     */
    private String realName = "";
    private String idCardNumber = "";

    /**
     * Photo strings and phone copied from the OCR cache and intent in initViews; they stay "" when
     * the cache is empty.
     */
    String idCardPhotoSide = "";
    String idCardPhotoBack = "";
    String phoneNumber = "";

    /**
     * 个人用户基础认证
     */
    private void _personBaseAuth() {
        // The progress view stays up until one of the two callbacks dismisses it.
        progressView.show();
        LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(this);
        SccaAuthApi.personBaseAuth(this,
                "111",
                realName,
                idCardNumber,
                userInfo.getPhoneNumber(), "",
                new HttpCallBack() {
                    @Override
                    public void success(JSONObject t) {
                        progressView.dismiss();
                        // On success the cached login user is updated with the confirmed name and
                        // number and marked base-authenticated, then saved back before this screen
                        // closes with result 100.
                        userInfo.setRealName(realName);
                        userInfo.setIdNumber(idCardNumber);
                        userInfo.setBaseAuth("1");
                        CacheUtils.saveLoginUserInfo(IdCardShowActivity.this, userInfo);
                        IdCardShowActivity.this.setResult(100);
                        IdCardShowActivity.this.finish();
                    }

                    @Override
                    public void fail(String message) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast(message, IdCardShowActivity.this);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_idcard_show);
        super.setTitleText(R.string.msg_confirm);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared once the screen is done with, whether or not it was present, so a
        // later visit shows empty fields until OCR runs again; a recreated screen still reads it.
        if (isFinishing()) {
            CacheUtils.clearRegisterOcr(this);
        }
    }

    @Override
    public void onGetFaceScanSecretKeyFail(String s) {
        // Only reports the message; no request is sent after this failure.
        SccaAuthSdkUtils.toast(s, this);
    }

    private void initViews() {
        showContent = findViewById(R.id.showContent);
        nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);

        //身份信息从注册OCR缓存中读取
        MyOcrIdCardData registerOcrCache = CacheUtils.getRegisterOcrCache(this);
        // Stays empty when there is no cache, so every row below gets a null value and shows an
        // empty field, which onClick then rejects.
        Map<String, String> map = new HashMap();
        if (registerOcrCache == null) {
            LogUtils.warn("身份信息不存在，请检查!");
        } else {
            map.put("username", registerOcrCache.getName());
            map.put("cardNumber", registerOcrCache.getIdNum());
            map.put("sex", registerOcrCache.getGender());
            map.put("nation", registerOcrCache.getNation());
            map.put("birth", registerOcrCache.getBirthday());
            map.put("address", registerOcrCache.getAddress());
            map.put("organization", registerOcrCache.getAuthority());
            map.put("expireDate", registerOcrCache.getTimeLimit());
            // Both photo strings are stored in the map only so they can be copied into the fields
            // just below; they have no display row because tag has no such keys.
            map.put("idCardPhotoSide", registerOcrCache.getFrontBitmap());
            map.put("idCardPhotoBack", registerOcrCache.getBackBitmap());
            map.put("startTime", registerOcrCache.getStartTime());

            idCardPhotoSide = map.get("idCardPhotoSide");
            idCardPhotoBack = map.get("idCardPhotoBack");
            //获取传入的手机号
            phoneNumber = getIntent().getStringExtra("phoneNumber");
        }

        list = new ArrayList<IdCardItem>();
        for (int i = 0; i < text.length; i++) {
            // Inflated with a null parent and attached by addView after it is filled in.
            View view = LayoutInflater.from(this).inflate(R.layout.scca_idcard_info_item, null);
            TextView title = view.findViewById(R.id.title);
            title.setText(text[i]);
            EditText titleVal = (EditText) view.findViewById(R.id.titleVal);
            titleVal.setText(map.get(tag[i]));
            // The tag lets onClick find which field a row holds without relying on its position.
            titleVal.setTag(tag[i]);
            // Each row gets its own id, so a recreated screen restores every row's own text.
            titleVal.setId(i + 1);
            IdCardItem idCardItem = new IdCardItem();
            idCardItem.setEt(titleVal);
            idCardItem.setTv(title);
            list.add(idCardItem);
            showContent.addView(view);
        }
    }

    //开始活体检测
    private void startFaceScan() {
        b.g();
        // Upper-casing happens after onClick's register check, so that check compares the value as
        // typed; for example a trailing "x" becomes "X" only in the liveness request and in later
        // requests.
        idCardNumber = idCardNumber.toUpperCase();
        FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, realName, idCardNumber, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextBtn) {
            // The first empty row stops the loop with a toast, so realName or idCardNumber may
            // already hold new values from earlier rows when it returns.
            for (int i = 0; i < list.size(); i++) {
                IdCardItem ID = list.get(i);
                String tag = ID.getEt().getTag().toString();
                String tagValue = ID.getEt().getText().toString();

                if (TextUtils.isEmpty(tagValue)) {
                    SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error), this);
                    return;
                }

                if (tag.equals("username")) {
                    realName = tagValue;
                }

                if (tag.equals("cardNumber")) {
                    idCardNumber = tagValue;
                }
                LogUtils.debug("获取的值:" + ID.getEt().getText().toString());
            }

            String opType = getIntent().getStringExtra("opType");
            //如果是注册，则需要判断与传入身份证名字和身份证号是否一致
            if ("register".equals(opType)) {
                String realName_back = getIntent().getStringExtra("realName");
                String idNumber_back = getIntent().getStringExtra("idNumber");
                // A missing extra gives null, and equals(null) is false, so a register call
                // without both extras is always refused here.
                if (!realName.equals(realName_back) || !idCardNumber.equals(idNumber_back)) {
                    LogUtils.warn("OCR识别信息与注册带入信息不一致，不能继续注册");
                    SccaAuthSdkUtils.toast("OCR识别的身份证与传入的证件信息不匹配", this);
                    return;
                }
            }

            // Only "personBaseAuth" skips the face check; every other opType, including null,
            // starts liveness detection.
            if ("personBaseAuth".equals(opType)) {
                LogUtils.debug("当前为个人完成基础实名认证，直接请求成功后返回");
                _personBaseAuth();
            } else {
                //开启人脸活体检测
                startFaceScan();
            }

        }
    }

    @Override
    public void onCompareCancel() {
        // Only logs; no state is reset, so pressing next again starts a new check with the same
        // values.
        LogUtils.debug("IdCardShowActivity 活体认证返回");
    }

    @Override
    public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
        try {
            //识别成功后得到结果

            String opType = getIntent().getStringExtra("opType");
            // PERSON_AUTH is chosen for every opType, since the "qrCode" branch assigns the same
            // value.
            FaceAuthDisplayName faceAuthDisplayName = FaceAuthDisplayName.PERSON_AUTH;
            if ("qrCode".equals(opType)) {
                faceAuthDisplayName = FaceAuthDisplayName.PERSON_AUTH;
            }
            String personPhoto = faceCheckEntity.getImg64();


            // The face result is checked against the name and number from onClick; only a true
            // result sends any request.
            boolean isSelf = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity,
                    realName,
                    idCardNumber,
                    this,
                    faceAuthDisplayName
            );


            if (isSelf) {
                progressView.show();
                // initMap takes alternating keys and values; the map is sent by the
                // "personFaceAuth", "qrCode" and default branches.
                Map<String, String> parMap = SccaAuthSdkUtils.initMap("phone", phoneNumber,
                        "idCard", idCardNumber,
                        "realName", realName,
                        "idCardPhotoSide", idCardPhotoSide,
                        "idCardPhotoBack", idCardPhotoBack,
                        "personPhoto", personPhoto);

                if ("orgFaceAuth".equals(opType)) {
                    LogUtils.debug("法人活体认证返回处理");
                    //非阻塞
                    SccaAuthApi.companyChangeAuthenLevel(IdCardShowActivity.this,
                            getIntent().getStringExtra("socialCreditCode"),
                            getIntent().getStringExtra("authLevel"),
                            new HttpCallBack() {
                                @Override
                                public void success(JSONObject t) {
                                    progressView.dismiss();
                                    LogUtils.debug("法人认证完成，进行返回");
                                    IdCardShowActivity.this.setResult(600);
                                    IdCardShowActivity.this.finish();

                                }

                                @Override
                                public void fail(String message) {
                                    progressView.dismiss();
                                    SccaAuthSdkUtils.toast(message, IdCardShowActivity.this);
                                }
                            });
                } else if ("personFaceAuth".equals(opType)) {
                    LogUtils.debug("个人认证通过");

                    //非阻塞
                    SccaAuthApi.faceCheck(IdCardShowActivity.this, parMap, new HttpCallBack() {
                        @Override
                        public void success(JSONObject t) {
                            progressView.dismiss();
                            LogUtils.debug("个人中心认证完成，进行返回");
                            IdCardShowActivity.this.setResult(600);
                            IdCardShowActivity.this.finish();
                        }

                        @Override
                        public void fail(String message) {
                            progressView.dismiss();
                            SccaAuthSdkUtils.toast(message, IdCardShowActivity.this);
                        }
                    });


                } else if ("qrCode".equals(opType)) {
                    String qrId = getIntent().getStringExtra("qrId");
                    String qrType = getIntent().getStringExtra("qrType");
                    LogUtils.debug("当前为二维码扫码过来进行识别");
                    // The QR request adds the scan id and document type and sends "phone" as an
                    // empty string, replacing phoneNumber.
                    parMap.put("qrId", qrId);
                    parMap.put("idCardType", "111");
                    parMap.put("phone","");
                    SccaAuthApi.qrcodeUploadImg(IdCardShowActivity.this, parMap, new HttpCallBack() {
                        @Override
                        public void success(JSONObject t) {
                            progressView.dismiss();
                            //二维码扫码相关逻辑
                            QRCodeScanAuthUtils.qRScanOver(IdCardShowActivity.this, qrId, true, "推送成功", qrType);
                        }

                        @Override
                        public void fail(String message) {
                            progressView.dismiss();
                            //二维码扫码相关逻辑
                            QRCodeScanAuthUtils.qRScanOver(IdCardShowActivity.this, qrId, false, "认证失败", qrType);
                            // A configured scan callback gets the failure message in place of the
                            // toast.
                            QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                            if (qrCodeScanCallBack != null) {
                                qrCodeScanCallBack.fail(IdCardShowActivity.this, qrType, message);
                            } else {
                                SccaAuthSdkUtils.toast(message, IdCardShowActivity.this);
                            }
                        }
                    });
                } else {
                    // The default branch covers any other opType, including null: after the face
                    // check succeeds it refreshes the user record before leaving.
                    SccaAuthApi.faceCheck(IdCardShowActivity.this, parMap, new HttpCallBack() {
                        @Override
                        public void success(JSONObject t) {
                            LogUtils.debug("活体认证成功，返回主界面");
                            LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(IdCardShowActivity.this);
                            //进行用户认证信息的刷新
                            SccaAuthApi.personUserSearch(IdCardShowActivity.this,
                                    loginUserInfo.getPhoneNumber(),
                                    new HttpCallBack() {
                                        @Override
                                        public void success(JSONObject t) {
                                            LogUtils.debug("刷新用户成功");
                                            progressView.dismiss();
                                            // activity is the one handed in by the face-check
                                            // callback, not this screen; it is finished before
                                            // moving on.
                                            activity.finish();
                                            // A configured live-auth callback gets the success;
                                            // without one, ActivityManager.logout runs and the
                                            // profile screen is opened.
                                            LiveAuthCallBack liveAuthCallBack = SccaAuthConfig.liveAuthCallBack;
                                            if (liveAuthCallBack != null) {
                                                liveAuthCallBack.success();
                                            } else {
                                                ActivityManager.getInstance().logout();
                                                SccaAuthSdkUtils.startActivity(IdCardShowActivity.this, PersonProfileActivity.class);
                                            }
                                        }

                                        @Override
                                        public void fail(String message) {
                                            LogUtils.debug("用户信息刷新失败:" + message);
                                            progressView.dismiss();
                                            SccaAuthSdkUtils.toast("用户信息获取失败，请重新登录", IdCardShowActivity.this);
                                        }
                                    });
                        }

                        @Override
                        public void fail(String message) {
                            progressView.dismiss();
                            SccaAuthSdkUtils.toast(message, IdCardShowActivity.this);
                        }
                    });
                }
            } else {
                //请确保识别的自己的身份证信息
                SccaAuthSdkUtils.toast(getResources().getString(R.string.confirm_self), this);
            }

        } catch (Exception e) {
            // Catches exceptions thrown while this method runs, such as from the similarity check,
            // and shows a retry toast.
            LogUtils.warn("活体认证异常，请稍后再试", e);
            SccaAuthSdkUtils.toast("活体认证异常，请重试!", this);
        }
    }

    @Override
    public void searchFail(String result, Activity activity) {
        // Dismissing is done even though this path may not have shown the progress view.
        progressView.dismiss();
        LogUtils.warn("活体认证失败结果:" + result);
        SccaAuthSdkUtils.toast(result, this);
        //上传失败日志
        FaceAuthDisplayName faceAuthDisplayName = FaceAuthDisplayName.PERSON_AUTH;
        String opType = getIntent().getStringExtra("opType");
        if ("qrCode".equals(opType)) {
            faceAuthDisplayName = FaceAuthDisplayName.PERSON_AUTH;
        }
        // The failure is uploaded with the name and number last set by onClick and startFaceScan.
        SccaAuthSdkUtils.uploadFailAuthData(this, result, idCardNumber, realName, faceAuthDisplayName);
    }
}
