/*
 * Runs the first step of organisation registration: it collects organisation and
 * legal-representative details, checks them, verifies the legal representative and submits the
 * registration. The "opType" extra picks the mode in onCreate (plain offline, account activation,
 * or one of two business-licence modes), which sets the title, the data source and the type
 * choices. Submission runs doRegister (local checks, then businessCheck), then face or live
 * verification for the modes that need it, then _doRegister. The String fields shared by these
 * steps hold the submitted values. uuid must come from a successful SMS send before doRegister
 * goes past its checks.
 */
package cn.com.torromex.sccaauthsdk.activity.org;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.b.a.a;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;

import org.json.JSONObject;

//机构注册第一步
public class NewOrgRegisterActivity extends BaseActivity implements View.OnClickListener, SearchResultListener {

    //滑动界面
    private a uiActionSheetView = null;

    private LinearLayout idCardTypeNameLayout, orgTypeLayout, tipsLayout, cardLayout;
    private EditText deptPersonCode, deptName, socialCreditCode,//组织名称 统一社会信用代码
            deptPerson, registerPhone, registerPassword, registerSmsCode
            , registerPasswordConfirm;
    TextView orgType, getRegisterSmsCode, offlineRegisterTxt, idCardTypeName;
    private Button doNext;
    /**
     * Starts as the normal source. onCreate switches it for activation or business modes, and
     * confirming the activation dialog also switches it. Both businessCheck and
     * saveCompanyRegisterSmsSdk receive it.
     */
    private String dataSource = SccaAuthConfig.NORMAL_DATA_SOURCE;
    /**
     * orgTypeText holds the code value, not the shown label. uuid stays empty until an SMS send
     * succeeds, and doRegister stops while it is empty.
     */
    private String orgTypeText = "", uuid = "";
    /**
     * Set only in the two business-licence modes. Other modes submit the empty string.
     */
    private String qrId = "";
    /**
     * These are the values that get verified and submitted. initData or _fillActiveField fills
     * them, and doRegister refreshes them from the inputs before any remote call.
     */
    String deptPersonText = "", deptPersonCodeText = "", socialCreditCodeText = "", deptNameText = "";//用户名称、用户证件号码
    private String opType = "";
    /**
     * Parallel arrays: the label at index i stands for the value at index i. Business-register
     * mode swaps both for the variants that include business options.
     */
    private String[] orgTypeSelect = SccaAuthConfig.ORG_TYPE_SHEET, orgTypeSelectVal = SccaAuthConfig.ORG_TYPE_SHEET_VAL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_new_register);
        super.setTitleText(R.string.offline_org_title);
        // A null or empty opType means plain offline registration. An unrecognised non-empty value
        // keeps all defaults, but initViews then skips the activation focus listener because
        // opType is not empty.
        opType = getIntent().getStringExtra("opType");
        if (TextUtils.isEmpty(opType)) {
            //普通线下注册，无需额外设置
        } else if (SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE.equals(opType)) {
            LogUtils.debug("当前为账户激活方式.....");
            dataSource = SccaAuthConfig.ACTIVE_DATA_SOURCE;
            super.setTitleText(R.string.org_active_title);
        } else if (SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS.equals(opType)) {
            LogUtils.debug("当前为电子营业执照补充信息注册");
            super.setTitleText(R.string.org_perfect_legal_title);
            dataSource = SccaAuthConfig.BUSINESS_DATA_SOURCE;
            qrId = getIntent().getStringExtra("qrId");
        } else if (SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER.equals(opType)) {
            LogUtils.debug("当前为电子营业执照注销，重新注册");
            super.setTitleText(R.string.org_business_register_title);
            dataSource = SccaAuthConfig.BUSINESS_DATA_SOURCE;
            qrId = getIntent().getStringExtra("qrId");
            orgTypeSelect = SccaAuthConfig.ORG_TYPE_SHEET_WITH_BUSINESS;
            orgTypeSelectVal = SccaAuthConfig.ORG_TYPE_SHEET_WITH_BUSINESS_VAL;
        }
        // Order matters: initViews reads opType to decide on the focus listener, and initData
        // writes into the views that initViews has just looked up.
        initViews();
        initData();
    }

    /**
     * 电子营业执照补充信息注册， 或者用户名称、证件号码已经绑定过了，执行激活逻辑
     */
    private void initData() {
        // In activation mode the existing record is loaded by the "userName" extra. If that extra
        // is missing, nothing is loaded, and the tips stay hidden while every field stays
        // editable.
        if (SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE.equals(opType)) {
            resetLayout();//注销页面提示信息
            String userName = getIntent().getStringExtra("userName");//用户名称;
            if (TextUtils.isEmpty(userName)) {
                LogUtils.debug("账户激活时，找不到用户名信息");
                return;
            }
            //查出原来的值进行填充，并设为只读
            SccaAuthApi.genCompanyActivationInfo(NewOrgRegisterActivity.this, userName, new HttpCallBack() {
                @Override
                public void success(JSONObject data) {
                    LogUtils.debug("jsonObject：" + data.toString());
                    // The success payload is handed over whole; _fillActiveField reads its nested
                    // "data" object.
                    _fillActiveField(data);
                }

                @Override
                public void fail(String str) {
                    SccaAuthSdkUtils.toast(str, NewOrgRegisterActivity.this);
                }
            });
        } else if (SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS.equals(opType)) {
            resetLayout();//注销页面提示信息
            socialCreditCodeText = getIntent().getStringExtra("uniscid");//统一用户信用代码
            deptNameText = getIntent().getStringExtra("entname");//组织名称
            // Both the name and the credit code are required. If either is missing, a toast is
            // shown and the method returns with all fields still editable.
            if (TextUtils.isEmpty(deptNameText) || TextUtils.isEmpty(socialCreditCodeText)) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_perfect_not_data_error), this);
                return;
            }
            //赋值--- 组织名称 统一信用代码 不可编辑
            deptName.setText(deptNameText);
            socialCreditCode.setText(socialCreditCodeText);
            deptName.setEnabled(false);
            socialCreditCode.setEnabled(false);
            String legalName = getIntent().getStringExtra("legalName");
            // The legal name is optional here. The field is locked only when the extra has text.
            if(!TextUtils.isEmpty(legalName)){
                deptPerson.setText(legalName);
                deptPerson.setEnabled(false);
            }
        } else if (SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER.equals(opType)) {
            resetLayout();//隐藏提示信息
        }
    }

    /**
     * 充填激活账号的字段
     */
    private void _fillActiveField(JSONObject jsonObject) {
        // optString yields an empty string for absent keys, so a missing field is shown blank but
        // still locked. The legal representative's document number is filled but left editable.
        JSONObject data = jsonObject.optJSONObject("data");
        //名称，不可改
        deptNameText = data.optString("deptName");
        deptName.setText(deptNameText);
        deptName.setEnabled(false);
        //信用代码，不可改
        socialCreditCodeText = data.optString("socialCreditCode");
        socialCreditCode.setText(socialCreditCodeText);
        socialCreditCode.setEnabled(false);
        //法人姓名，不可改
        deptPersonText = data.optString("deptPerson");
        deptPerson.setText(deptPersonText);
        deptPerson.setEnabled(false);
        //法人证件号码
        deptPersonCodeText = data.optString("deptPersonCode");
        deptPersonCode.setText(deptPersonCodeText);
        String deptType = data.optString("deptType");//匹配到时不可改
        // The lookup runs on the default arrays, not orgTypeSelect. For example, if deptType
        // equals ORG_TYPE_SHEET_VAL[2], the label ORG_TYPE_SHEET[2] is shown, orgTypeText takes
        // deptType, and the picker is disabled. With no match, orgTypeText is left as it was and
        // the user must still pick a type.
        for (int i = 0; i < SccaAuthConfig.ORG_TYPE_SHEET_VAL.length; i++) {
            if (deptType.equals(SccaAuthConfig.ORG_TYPE_SHEET_VAL[i])) {
                orgType.setText(SccaAuthConfig.ORG_TYPE_SHEET[i]);//机构类型名称
                orgTypeText = deptType;//机构类型
                orgTypeLayout.setEnabled(false);
                break;
            }
        }
        String deptPersonCodeType = data.optString("deptPersonCodeType");//匹配到时不可改
        // The same rule applies to the document type. Only a matched code locks the picker and
        // sets idCardTypeText.
        for (int i = 0; i < SccaAuthConfig.PERSON_IDCARD_TYPE_VAL.length; i++) {
            if (deptPersonCodeType.equals(SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[i])) {
                idCardTypeName.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[i]);//用户证件类型
                idCardTypeText = deptPersonCodeType;//用户证件类型代码
                idCardTypeNameLayout.setEnabled(false);
                break;
            }
        }
    }

    /**
     * 活体认证结果
     *
     * @param faceCheckEntity
     */
    @Override
    public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
        // The face result is compared against the name and document number captured in doRegister
        // (upper-cased by _startFaceScan). Only a passing comparison submits the registration.
        if (SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, deptPersonText, deptPersonCodeText, this, FaceAuthDisplayName.ORG_REGISTER)) {
            _doRegister();
        } else {
            LogUtils.warn("活体认证相似度不够，认证失败");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.confirm_self), this);
        }
    }

    @Override
    public void searchFail(String errCode, Activity activity) {
        LogUtils.warn("活体认证失败:" + errCode);
        SccaAuthSdkUtils.toast(errCode, this);
        // The failed attempt is also reported together with the person's name and number.
        SccaAuthSdkUtils.uploadFailAuthData(NewOrgRegisterActivity.this, errCode, deptPersonCodeText, deptPersonText, FaceAuthDisplayName.ORG_REGISTER);
    }

    @Override
    public void onCompareCancel() {
        LogUtils.debug("NewOrgRegisterActivity 人脸对比取消");
    }

    @Override
    public void onGetFaceScanSecretKeyFail(String err) {
        SccaAuthSdkUtils.toast(err, this);
    }

    //隐藏提示信息，把最外层卡片的margint去掉
    private void resetLayout() {
        //hide, 隐藏状态下父控件的高度会变成0
        tipsLayout.setVisibility(View.GONE);
        //设置View所在LinearLayout中的布局位置
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zeroing the margins lets the card fill the space left by the hidden tips.
        buttonLayoutParams.setMargins(0, 0, 0, 0);
        cardLayout.setLayoutParams(buttonLayoutParams);
    }

    private void initViews() {
        offlineRegisterTxt = findViewById(R.id.offlineRegisterTxt);
        offlineRegisterTxt.setOnClickListener(this);
        orgTypeLayout = findViewById(R.id.orgTypeLayout);
        orgTypeLayout.setOnClickListener(this);
        idCardTypeNameLayout = findViewById(R.id.idCardTypeNameLayout);
        idCardTypeNameLayout.setOnClickListener(this);

        uiActionSheetView = new a(this);

        orgType = findViewById(R.id.orgType);
        idCardTypeName = findViewById(R.id.idCardTypeName);

        deptName = findViewById(R.id.deptName);
        socialCreditCode = findViewById(R.id.socialCreditCode);
        // Only plain offline mode watches the credit code. When the field loses focus, its text is
        // used to ask whether an account is waiting for activation.
        if (TextUtils.isEmpty(opType)) {
            socialCreditCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText editText = (EditText) v;
                    if (!hasFocus) {
                        String socialCreditCode = editText.getText().toString();
                        checkActive(socialCreditCode);
                    }
                }
            });
        }
        deptPerson = findViewById(R.id.deptPerson);
        deptPersonCode = findViewById(R.id.deptPersonCode);
        registerPhone = findViewById(R.id.registerPhone);
        registerSmsCode = findViewById(R.id.registerSmsCode);
        registerPassword = findViewById(R.id.registerPassword);
        registerPasswordConfirm = findViewById(R.id.registerPasswordConfirm);
        doNext = findViewById(R.id.doNext);
        doNext.setOnClickListener(this);
        getRegisterSmsCode = findViewById(R.id.getRegisterSmsCode);
        getRegisterSmsCode.setOnClickListener(this);
        tipsLayout = findViewById(R.id.tipsLayout);
        cardLayout = findViewById(R.id.cardLayout);
    }

    /**
     * 查询是否需要激活，如果是，则填充后续的字段
     *
     * @param deptCode
     */
    private void checkActive(String deptCode) {
        // A success reply means an account awaits activation, so the user is asked to confirm.
        // Confirming switches the page to activation mode and locks the returned fields. A failure
        // is ignored, and plain registration continues.
        SccaAuthApi.genCompanyActivationInfo(NewOrgRegisterActivity.this, deptCode, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                //弹窗提示，是否激活，不激活不操作：
                SccaAuthSdkUtils.showConfirmDialog("当前法人证件号码处于待激活状态，是否激活?"
                        , new DialogListener() {
                            @Override
                            public void confirm() {
                                resetLayout();//隐藏提示信息
                                //激活时使用激活数据来源
                                dataSource = SccaAuthConfig.ACTIVE_DATA_SOURCE;
                                setTitleText(R.string.org_active_title);//修改页面标题
                                _fillActiveField(jsonObject);
                            }
                        }, NewOrgRegisterActivity.this);
            }

            @Override
            public void fail(String str) {
                //重新输入
            }
        });
    }

    private void doRegister() {
        // Checks run in form order and each stops at the first failure with a toast: type, name,
        // code and person, then document type, nation, then number and phone, then SMS sent, code
        // and passwords, then password match, then agreement.
        if (TextUtils.isEmpty(orgTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_register_c_legal_type), this);
            return;
        }
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, deptName, socialCreditCode, deptPerson)) {
            return;
        }
        if (TextUtils.isEmpty(idCardTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.offline_zjlx_hint), this);
            return;
        }
        if (!checkNation()) return;
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, deptPersonCode, registerPhone)) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            LogUtils.debug("短信还没有发送!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;
        }
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, registerSmsCode, registerPassword
                , registerPasswordConfirm)) {
            return;
        }
        if (!registerPassword.getText().toString().equals(registerPasswordConfirm.getText().toString())) {
            LogUtils.debug("密码和确认密码不一样，请检查!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        if (!agreeRegisterCheckbox.isChecked()) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_check_protocal_tips), this);
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            LogUtils.debug("短信还没有发送!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;
        }
        //检查用户账号状态
        deptPersonText = deptPerson.getText().toString();
        deptPersonCodeText = deptPersonCode.getText().toString();
        socialCreditCodeText = socialCreditCode.getText().toString();
        deptNameText = deptName.getText().toString();
        SccaAuthApi.businessCheck(NewOrgRegisterActivity.this, deptPersonText, deptPersonCodeText,
                socialCreditCodeText, deptNameText, orgTypeText, idCardTypeText, dataSource, new HttpCallBack() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        // Both business-licence modes go straight to submission. Every other mode
                        // must pass live verification first.
                        if (SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS.equals(opType) || SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER.equals(opType)) {
                            LogUtils.debug("当前为电子营业执照注册，不需要进行人脸");
                            _doRegister();
                        } else {
                            LogUtils.debug("当前注册方式需要进行人脸认证," + "需要根据法定代表人证件类型进行活体认证");
                            permissionCheck();
                        }
                    }

                    @Override
                    public void fail(String str) {
                        //账号不可用时，页面直接提示，操作
                        SccaAuthSdkUtils.toast(str, NewOrgRegisterActivity.this);
                    }
                });
    }

    //权限校验
    private void permissionCheck() {
        boolean havePermissions = SccaAuthSdkUtils.checkOcrPermission(this);
        // If the permissions are missing, the request is made here and verification does not start
        // in this call.
        if (havePermissions) {
            startFaceAuth();
        } else {
            SccaAuthSdkUtils.requestPermissions(this);
        }
    }

    //判断是不是身份证，进行区别对待
    private void startFaceAuth() {
        // An identity-card type goes to the face scan, whose outcome arrives in searchSuccess or
        // searchFail. Any other type uses the base class live check, whose outcome arrives in
        // senseTimeCallBack.
        if (SccaAuthSdkUtils.isIdTypeIdentity(idCardTypeText)) {
            _startFaceScan();
        } else {
            super.startSenseTimeLiveCheck(deptPersonText, deptPersonCodeText);
        }
    }

    @Override
    public void senseTimeCallBack(boolean pass, String token, String accountAiApiServerErrorMsg) {
        super.senseTimeCallBack(pass, token, accountAiApiServerErrorMsg);
        // Only a pass submits. A failure shows the server message and leaves the form as it is.
        if (pass) {
            _doRegister();
        } else {
            SccaAuthSdkUtils.toast(accountAiApiServerErrorMsg, this);
        }
    }

    @Override
    protected void onCaptchaVerifyResult(String str) {
        super.onCaptchaVerifyResult(str);
        // This is reached after the captcha that the SMS button opens, so a code is sent only once
        // the phone is filled and the captcha has returned.
        _sendRegisterSmsCode();
    }


    /**
     * 发送短信
     */
    private void _sendRegisterSmsCode() {
        progressView.show();

        SccaAuthSdkUtils.sendSmsCode(registerPhone.getText().toString(), getRegisterSmsCode, this, "orgRegitserSms", new SmsCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                //获取返回的uuid
                JSONObject dataJsonObject = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                // The uuid is read from the reply's "data" object. A later send replaces it, and
                // _doRegister submits it with the typed code.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", dataJsonObject);
            }

            @Override
            public void fail(String str) {
                // On failure only the progress view is dismissed, so any earlier uuid is kept.
                progressView.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.offlineRegisterTxt) {
            SccaAuthSdkUtils.startActivity(NewOrgRegisterActivity.this, OrgOfflineRegosterActivity.class);
        } else if (v.getId() == R.id.orgTypeLayout) {
            uiActionSheetView.C(orgTypeSelect, new a.g_2() {
                @Override
                public void onClick(int position) {
                    orgType.setText(orgTypeSelect[position]);
                    // The chosen index picks both the label to show and the code to submit from
                    // the current parallel arrays.
                    orgTypeText = orgTypeSelectVal[position];
                }
            });
            uiActionSheetView.T();
        } else if (v.getId() == R.id.idCardTypeNameLayout) {
            uiActionSheetView.C(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL, new a.g_2() {
                @Override
                public void onClick(int position) {
                    idCardTypeName.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[position]);
                    // The document type code is taken from the value array at the same index as
                    // the chosen label.
                    idCardTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[position];
                    //身份证，显示民族选择入口；
                    nationShow();
                }
            });
            uiActionSheetView.T();
        } else if (v.getId() == R.id.doNext) {
            doRegister();
        } else if (v.getId() == R.id.getRegisterSmsCode) {
            // An empty phone stops the flow before the captcha, so no SMS request goes out without
            // a number.
            if (!SccaAuthSdkUtils.checkEditTextEmpty(this, registerPhone)) {
                return;
            }
            // 显示人机验证
            super.showCaptcha();
        }
    }

    /**
     * 提交注册
     */
    private void _doRegister() {
        progressView.show();
        // Person and organisation values come from the fields snapshotted in doRegister. The
        // phone, password and SMS code are read from the inputs at submit time.
        SccaAuthApi.saveCompanyRegisterSmsSdk(NewOrgRegisterActivity.this, deptNameText,
                orgTypeText, socialCreditCodeText, deptPersonText, idCardTypeText, deptPersonCodeText
                , registerPhone.getText().toString(), registerPassword.getText().toString()
                , uuid, registerSmsCode.getText().toString(), dataSource, qrId, nationText, new HttpCallBack() {

                    @Override
                    public void success(JSONObject data) {
                        progressView.dismiss();
                        //有回调时进入回调处理，无回调时自动跳转到个人中心
                        if (SccaAuthConfig.registerCallBack != null) {
                            LogUtils.debug("进入回调处理");
                            SccaAuthConfig.registerCallBack.success();
                        }else {
                            LogUtils.debug("直接进行个人中心");
                            //退出登录后跳转到机构个人中心
                            ActivityManager.getInstance().logout();
                            SccaAuthSdkUtils.startActivity(NewOrgRegisterActivity.this, OrgProfileActivity.class);
                        }
                    }

                    @Override
                    public void fail(String str) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast(str, NewOrgRegisterActivity.this);
                    }
                });
    }

    //人脸认证
    private void _startFaceScan() {
        LogUtils.debug("对用户" + deptPersonText + "身份证" + deptPersonCodeText + "进行基础实名认证");
        // Upper-casing turns, for example, a trailing "x" into "X". Because the field itself is
        // reassigned, the face comparison and the later submission both use the upper-cased
        // number.
        deptPersonCodeText = deptPersonCodeText.toUpperCase();//注意：身份证号码字母小写时认证会出错
        FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, deptPersonText, deptPersonCodeText, this);
    }
}
