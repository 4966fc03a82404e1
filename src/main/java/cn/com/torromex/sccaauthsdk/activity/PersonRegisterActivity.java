/*
 * Personal registration screen: it collects real name, ID type, nation, ID number, phone, SMS code
 * and password and sends them to the registration API. Getting an SMS code is a chain: onClick
 * checks the phone and shows a captcha, onCaptchaVerifyResult sends the SMS, and the returned uuid
 * must be present before registration is accepted. After registration succeeds, a dialog offers
 * verification: a permission check, then ID-card OCR for the identity card type or a liveness
 * check for the other types. OCR success opens IdCardShowActivity. Declining, cancelling OCR, a
 * canceled result for request 118, or a liveness check confirmed by the server all lead to
 * _registerCallBack. That method re-queries the user by phone, then calls the configured register
 * callback or opens the profile screen.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.RegisterCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.b.a.a;
import com.galsafen.ocrmanager.OcrCallback;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonRegisterActivity extends BaseActivity implements View.OnClickListener, OcrCallback {
    /**
     * 手机号
     */
    private EditText registerPhone;
    /**
     * 短信验证码
     */
    private EditText registerSmsCode;

    /**
     * 获取短信验证码啊
     */
    private TextView getRegisterSmsCode;

    /**
     * 注册密码
     */
    private EditText registerPassword;

    /**
     * 重复密码
     */
    private EditText registerPasswordConfirm;


    private Button registerBtn;

    private LinearLayout idTypeLayout;

    private TextView idType;

    private a uiActionSheetView = null;

    private EditText realName;

    private EditText idCardNumber;

    /**
     * Empty until an SMS send succeeds; _doRegister refuses to submit while it is empty and sends
     * it alongside the typed code.
     */
    private String uuid = "";

    /**
     * Written when the SMS button is clicked and again at registration; the SMS send, the refresh
     * query, OCR hand-off and liveness update all read it later.
     */
    private String registerPhoneText = "";

    /**
     * 执行注册逻辑
     */
    private void _doRegister() {
        String realNameText = realName.getText().toString();
        registerPhoneText = registerPhone.getText().toString();
        String smsCode = registerSmsCode.getText().toString();
        String password = registerPassword.getText().toString();
        String passwordConfirm = registerPasswordConfirm.getText().toString();
        boolean checkEnter = agreeRegisterCheckbox.isChecked();


        // The checks run in screen order, and the first one that fails returns, so later fields
        // are not checked in that attempt.
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, realName)) {
            return;
        }
        // idCardTypeText is set only when an entry is picked in the ID type selector in onClick,
        // so an untouched selector stops registration here.
        if (TextUtils.isEmpty(this.idCardTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.offline_zjlx_hint), this);
            return;
        }
        if(!super.checkNation()){
            return;
        }
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, idCardNumber)) {
            return;
        }
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, registerPhone)) {
            return;
        }

        // Checked before the code and password fields, so a user who has not sent an SMS is told
        // to do that first.
        if (TextUtils.isEmpty(uuid)) {
            LogUtils.debug("短信还没有发送!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;
        }
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, registerSmsCode, registerPassword, registerPasswordConfirm)) {
            return;
        }
        // Exact String comparison: "abc" and "abc " count as different.
        if (!password.equals(passwordConfirm)) {
            LogUtils.debug("密码和确认密码不一样，请检查!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        if (!checkEnter) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_check_protocal_tips), this);
            return;
        }

        if (!password.equals(passwordConfirm)) {
            LogUtils.debug("密码和确认密码不一样，请检查!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        Map<String, String> argMap = new HashMap<String, String>();
        // The phone number is used as both username and nickname.
        argMap.put("username", registerPhoneText);
        argMap.put("nickname", registerPhoneText);
        argMap.put("password", password);
        argMap.put("uuid", uuid);
        argMap.put("code", smsCode);
        argMap.put("realName", realNameText);
        argMap.put("idNumber", idCardNumber.getText().toString());
        argMap.put("idType", idCardTypeText);
        argMap.put("dataSource", SccaAuthConfig.NORMAL_DATA_SOURCE);
        argMap.put("nation", nationText);
        // The progress view shown here is dismissed in both the success and the fail callback.
        this.progressView.show();
        //调用注册接口
        SccaAuthApi.persionRegister(this, argMap, new HttpCallBack() {
            @Override
            public void success(JSONObject dataObject) {
                progressView.dismiss();
                LogUtils.debug("进入实名认证");

                // The first listener starts verification through checkPermission; the second skips
                // verification and goes straight to _registerCallBack.
                SccaAuthSdkUtils.showDialog("恭喜您，注册成功！是否要进行人脸认证", "温馨提示", "确定", "取消", new DialogListener() {
                    @Override
                    public void confirm() {
                        // 触发人脸识别
                        PersonRegisterActivity.this.checkPermission();

                    }
                }, new DialogListener() {
                    @Override
                    public void confirm() {
                        // 注册回调
                        PersonRegisterActivity.this._registerCallBack();
                    }
                }, PersonRegisterActivity.this);
            }

            @Override
            public void fail(String errorMsg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorMsg, PersonRegisterActivity.this);
            }
        });
    }


    /**
     * 点击发送注册的短信验证码
     */
    private void _doSendRegisterSmsCode() {
        this.progressView.show();

        // Sends to registerPhoneText, which onClick set before showing the captcha; on failure
        // only the progress view is dismissed here.
        SccaAuthSdkUtils.sendSmsCode(registerPhoneText, getRegisterSmsCode, this, "regitserSms", new SmsCallBack() {
            @Override
            public void fail(String message) {
                progressView.dismiss();
            }

            @Override
            public void success(JSONObject dataObject) {
                progressView.dismiss();
                // The uuid is read from the response's data object and kept for the next
                // _doRegister call.
                JSONObject jsonObject = SccaAuthSdkUtils.getJSONObject("data", dataObject);
                uuid = SccaAuthSdkUtils.getJsonString("uuid", jsonObject);
            }
        });
    }

    /**
     * 注册完成后刷新用户信息并回调
     */
    private void _registerCallBack() {
        try {
            // 进行刷新功能
            this.progressView.show();
            // 重新拉取资料
            SccaAuthApi.personUserSearch(this, registerPhoneText, new HttpCallBack() {
                @Override
                public void fail(String errorMsg) {
                    progressView.dismiss();
                    LogUtils.debug("用户信息刷新失败:" + errorMsg);
                    SccaAuthSdkUtils.toast(errorMsg, PersonRegisterActivity.this);
                }

                @Override
                public void success(JSONObject dataObject) {
                    progressView.dismiss();
                    LogUtils.debug("刷新用户成功");
                    RegisterCallBack registerCallBack = SccaAuthConfig.registerCallBack;
                    // A registered callback takes over after the refresh; otherwise
                    // ActivityManager's logout runs and the profile screen is opened.
                    if (registerCallBack != null) {
                        // 成功回调
                        registerCallBack.success();
                    } else { // 进入个人
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(PersonRegisterActivity.this, PersonProfileActivity.class);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.progressView.dismiss();
            SccaAuthSdkUtils.toast("未知异常", this);
        }
    }


    /**
     * 进入身份证OCR识别
     */
    private void _startIDCardOcr() {
        //调用实例化好的单例，进行OCR调用
        OcrManager.getInstance().startScan(this, SccaAuthConfig.ocrType, this);
    }


    /**
     * 检查权限，有权限则开始认证，否则申请权限
     */
    private void checkPermission() {
        // With permission granted, verification starts now; otherwise permissions are requested,
        // and permissionCallBack resumes with startAuth.
        if (SccaAuthSdkUtils.checkOcrPermission(this)) {
            startAuth();
        } else {
            SccaAuthSdkUtils.requestPermissions(this);
        }
    }


    /**
     * 界面初始化
     */
    private void initViews() {
        registerPhone = (EditText) findViewById(R.id.registerPhone);
        registerSmsCode = (EditText) findViewById(R.id.registerSmsCode);
        registerPassword = (EditText) findViewById(R.id.registerPassword);
        registerPasswordConfirm = (EditText) findViewById(R.id.registerPasswordConfirm);
        registerBtn = (Button) findViewById(R.id.registerBtn);
        registerBtn.setOnClickListener(this);

        getRegisterSmsCode = (TextView) findViewById(R.id.getRegisterSmsCode);
        getRegisterSmsCode.setOnClickListener(this);

        idTypeLayout = (LinearLayout) findViewById(R.id.idTypeLayout);
        idTypeLayout.setOnClickListener(this);

        idType = (TextView) findViewById(R.id.idType);

        // ui 类型选择
        uiActionSheetView = new a(this);

        realName = (EditText) findViewById(R.id.realName);

        idCardNumber = (EditText) findViewById(R.id.idCardNumber);
    }

    private void startAuth() {
        // 身份证走OCR，其他证件走活体检测
        if (SccaAuthSdkUtils.isIdTypeIdentity(idCardTypeText)) {
            // The identity card type goes to OCR; other types go to the liveness check with the
            // typed name and ID number.
            _startIDCardOcr();
        } else {
            startSenseTimeLiveCheck(realName.getText().toString(), idCardNumber.getText().toString());
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("resultCode：" + resultCode + "    requestCode:" + requestCode);
        // A resultCode of 0 equals Activity.RESULT_CANCELED; for request 118 that case still
        // finishes the flow through _registerCallBack.
        if (requestCode == 118) {
            if (resultCode == 0) {
                if (resultCode == 0) {
                    LogUtils.debug("出入境直接返回了");
                    _registerCallBack();
                }
            }
        }
    }

    @Override
    protected void onCaptchaVerifyResult(String result) {
        // The captcha result string is not inspected; any result triggers the SMS send.
        _doSendRegisterSmsCode();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registerBtn) {
            this._doRegister();
        } else if (v.getId() == R.id.getRegisterSmsCode) {
            // Captured now because _doSendRegisterSmsCode runs later, after the captcha, and reads
            // this field.
            registerPhoneText = registerPhone.getText().toString();

            if (TextUtils.isEmpty(registerPhoneText)) {
                SccaAuthSdkUtils.toast("请填写手机号", this);
                return;
            }
            // Only 11 characters starting with "1" pass, e.g. "13800000000" passes while
            // "23800000000" or a 10-character entry fails; the characters are not checked to be
            // digits.
            if (registerPhoneText.length() != 11 || !registerPhoneText.startsWith("1")) {
                SccaAuthSdkUtils.toast("请填写正确的手机号", this);
                return;
            }
            // 进行发送验证码处理
            super.showCaptcha();

        } else if (v.getId() == R.id.idTypeLayout) {
            LogUtils.debug("选择证件类型.....");
            uiActionSheetView.C(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL, new a.g_2() {
                @Override
                public void onClick(int which) {
                    // which indexes both arrays, the display label and the submitted type value,
                    // so the two arrays must stay parallel.
                    idType.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[which]);
                    idCardTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[which];

                    PersonRegisterActivity.this.nationShow();
                }
            });
            uiActionSheetView.T();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_register);
        super.setTitleText(R.string.person_register_text);
        this.initViews();
    }

    @Override
    public void onFail(Activity activity, String s) {
        // An OCR error is only shown; the account is already registered and the user stays on this
        // screen.
        LogUtils.warn("OCR识别返回错误:" + s);
        SccaAuthSdkUtils.toast(s, this);
    }

    @Override
    public void onGetOCRtSecretFail(String s) {
        SccaAuthSdkUtils.toast(s, this);
    }

    @Override
    public void onOCRCancel() {
        LogUtils.debug("PersonRegisterActivity OCR 取消");
        // Cancelling OCR still finishes registration through _registerCallBack.
        _registerCallBack();
    }

    @Override
    public void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity) {
        LogUtils.debug("OCR识别成功");

        Intent intent = new Intent(this, IdCardShowActivity.class);
        // This finishes the OCR activity passed in, not this one, so this screen stays below
        // IdCardShowActivity.
        activity.finish();

        // 进行缓存
        CacheUtils.saveRegisterOcrCache(this, ocrScanResultEntity);

        // The extras carry the phone, the typed name and ID number, and opType "register" for the
        // next screen.
        intent.putExtra("phoneNumber", registerPhoneText);
        intent.putExtra("opType", "register");
        intent.putExtra("idNumber", idCardNumber.getText().toString());
        intent.putExtra("realName", realName.getText().toString());
        startActivity(intent);
        // 当前activity不推出栈,打开id_card_show
    }

    @Override
    public void permissionCallBack() {
        super.permissionCallBack();
        // Once the base class has handled the permission result, verification resumes at
        // startAuth.
        this.startAuth();
    }

    @Override
    public void senseTimeCallBack(boolean isSuccess, String token, String errorMsg) {
        super.senseTimeCallBack(isSuccess, token, errorMsg);
        // On liveness success the token and form values are reported to the server, and
        // _registerCallBack runs only after that call succeeds; any failure shows its message
        // instead.
        if (isSuccess) {
            // 告知后台token
            super.updateSenseTimeLevel(registerPhoneText, idCardNumber.getText().toString(), realName.getText().toString(), token, idCardTypeText, new HttpCallBack() {
                @Override
                public void fail(String errorMsg) {
                    SccaAuthSdkUtils.toast(errorMsg, PersonRegisterActivity.this);
                }

                @Override
                public void success(JSONObject dataObject) {
                    // 根据token请求结束拉取注册
                    PersonRegisterActivity.this._registerCallBack();
                }
            });
        } else {
            SccaAuthSdkUtils.toast(errorMsg, this);
        }
    }
}
