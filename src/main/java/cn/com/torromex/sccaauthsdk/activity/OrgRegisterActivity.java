/*
 * Collects an organization's registration form, gets an SMS code for the admin phone after a
 * captcha step, and submits everything in one request. onCreate binds the views and pre-fills the
 * legal-person fields from the launching intent, and onClick routes the type row, the SMS button
 * and the submit button. The SMS request goes out from onCaptchaVerifyResult, and its reply sets
 * uuid, which doRegister requires before it will submit. On success a configured registerCallBack
 * takes over; without one, ActivityManager's logout runs and the organization profile screen
 * opens.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.dialog.SelectDialog;
import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 法人账户注册：填写组织与法定代表人信息、管理员手机号（短信验证）和密码后提交注册。
 */
public class OrgRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText deptName, socialCreditCode, deptPerson, deptPersonCode, phone, code, password, passwordConfirm;
    private TextView deptType, getSmsCode;
    /**
     * Id of the chosen organization type, not its label. Empty means no type is chosen, and
     * doRegister refuses to submit then. It is set from the intent's legalTypeId or from the
     * picker.
     */
    private String deptTypeText = "";
    /**
     * Handle the SMS reply returns for the code sent to the phone. It stays empty until a send
     * succeeds, and doRegister refuses to submit while it is empty. Each successful send replaces
     * it.
     */
    private String uuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_register);
        setTitleText(R.string.legal_person_register_text);

        deptName = (EditText) findViewById(R.id.deptName);
        socialCreditCode = (EditText) findViewById(R.id.socialCreditCode);
        deptPerson = (EditText) findViewById(R.id.deptPerson);
        deptPersonCode = (EditText) findViewById(R.id.deptPersonCode);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        password = (EditText) findViewById(R.id.password);
        passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);
        deptType = (TextView) findViewById(R.id.deptType);
        getSmsCode = (TextView) findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);
        findViewById(R.id.deptTypeLayout).setOnClickListener(this);
        findViewById(R.id.registerBtn).setOnClickListener(this);
        // Filled in from the legal-person screen when it opens this one.
        deptPerson.setText(getIntent().getStringExtra("legalName"));
        deptPersonCode.setText(getIntent().getStringExtra("legalIdCard"));
        socialCreditCode.setText(getIntent().getStringExtra("orgId"));
        // Guarded by hasExtra, so a caller that passes no type leaves deptTypeText empty and the
        // user has to pick one.
        if (getIntent().hasExtra("legalTypeId")) {
            deptTypeText = getIntent().getStringExtra("legalTypeId");
            deptType.setText(getIntent().getStringExtra("legalTypeName"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.deptTypeLayout) {
            // ORG_TYPE_SHEET holds the labels and ORG_TYPE_SHEET_VAL holds the ids at the same
            // index. The value array must be at least as long as the label array, or this loop
            // throws.
            ArrayList<CHDialogInfo> types = new ArrayList<>();
            for (int i = 0; i < SccaAuthConfig.ORG_TYPE_SHEET.length; i++) {
                CHDialogInfo info = new CHDialogInfo();
                info.setName(SccaAuthConfig.ORG_TYPE_SHEET[i]);
                info.setId(SccaAuthConfig.ORG_TYPE_SHEET_VAL[i]);
                types.add(info);
            }
            new SelectDialog(this, types, new DialogCallBack() {
                @Override
                public void dialogCallBack(CHDialogInfo info) {
                    deptTypeText = info.getId();
                    deptType.setText(info.getName());
                }
            }).show();
        } else if (v.getId() == R.id.getSmsCode) {
            // The number is checked before the captcha, so no captcha is shown for a phone that
            // fails the 11-digit check.
            if (!SccaAuthSdkUtils.isPhone11Num(phone.getText().toString())) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_perfect_create_phone), this);
                return;
            }
            showCaptcha();
        } else if (v.getId() == R.id.registerBtn) {
            doRegister();
        }
    }

    @Override
    protected void onCaptchaVerifyResult(String result) {
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(phone.getText().toString(), getSmsCode, this, "orgRegisterSms", new SmsCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                // Only the uuid under the reply's data object is kept. It is sent with the typed
                // code at registration to pair them.
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
            }

            @Override
            public void fail(String msg) {
                // uuid keeps its earlier value here, so an earlier successful send still allows
                // submission.
                progressView.dismiss();
            }
        });
    }

    /**
     * Checks run in a fixed order (type, blank fields, SMS sent, passwords equal) and stop at the
     * first failure with a single toast. No request is made unless all of them pass.
     */
    private void doRegister() {
        if (SccaAuthSdkUtils.isAnyBlank(deptTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_type_hint), this);
            return;
        }
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, deptName, socialCreditCode, deptPerson, deptPersonCode, phone, code, password, passwordConfirm)) {
            return;
        }
        if (SccaAuthSdkUtils.isAnyBlank(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;
        }
        if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        progressView.show();
        // The identity type is fixed to IDENTITY_CARD_ID and the data source to
        // NORMAL_DATA_SOURCE. The ID number is upper-cased, so "51010119900101123x" goes as
        // "...123X". nationText comes from the base class.
        SccaAuthApi.saveCompanyRegisterSmsSdk(this, deptName.getText().toString(), deptTypeText,
                socialCreditCode.getText().toString(), deptPerson.getText().toString(), SccaAuthConfig.IDENTITY_CARD_ID,
                deptPersonCode.getText().toString().toUpperCase(), phone.getText().toString(), password.getText().toString(),
                uuid, code.getText().toString(), SccaAuthConfig.NORMAL_DATA_SOURCE, "", nationText, new HttpCallBack() {
                    @Override
                    public void success(JSONObject data) {
                        progressView.dismiss();
                        // When the host app has set registerCallBack, it alone decides what
                        // follows. This screen then neither leaves nor opens anything.
                        if (SccaAuthConfig.registerCallBack != null) {
                            SccaAuthConfig.registerCallBack.success();
                        } else {
                            LogUtils.debug("注册成功，进入法人个人中心");
                            ActivityManager.getInstance().logout();
                            SccaAuthSdkUtils.startActivity(OrgRegisterActivity.this, OrgProfileActivity.class);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast(msg, OrgRegisterActivity.this);
                    }
                });
    }
}
