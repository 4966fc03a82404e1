/*
 * Changes the account password on one screen in two steps. First the user asks for an SMS code for
 * an 11-digit phone number: showCaptcha is called, and the SMS is sent from onCaptchaVerifyResult.
 * Then the user submits that code with the new password typed twice. The SMS response yields a
 * uuid that is kept in a field and must be present before the change request goes out, so the
 * steps only work in that order. When cached login info holds a phone number, the number field is
 * filled from it and locked. A successful change shows a toast and closes the screen.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

/**
 * 修改密码：先用手机短信验证码验证身份，再设置新密码。
 * 已登录时手机号取自登录信息且不可修改。
 */
public class PhoneValidateActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneNumber;
    private EditText smsCode;
    private EditText password;
    private EditText passwordConfirm;
    private TextView getSmsCode;
    private Button nextBtn;
    /**
     * Empty until an SMS has been sent successfully from this screen; doChangePassword refuses to
     * submit while it is blank.
     */
    private String uuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_phone_validate);
        setTitleText(R.string.change_password_title);

        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        smsCode = (EditText) findViewById(R.id.smsCode);
        password = (EditText) findViewById(R.id.password);
        passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);
        getSmsCode = (TextView) findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setText(R.string.confirm_change);
        nextBtn.setOnClickListener(this);

        // A null login or a blank cached number leaves the field editable, for a user who is not
        // logged in.
        LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(this);
        if (userInfo != null && !SccaAuthSdkUtils.isAnyBlank(userInfo.getPhoneNumber())) {
            phoneNumber.setText(userInfo.getPhoneNumber());
            phoneNumber.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getSmsCode) {
            // The number is checked before showCaptcha, so a malformed number starts neither a
            // captcha nor an SMS request.
            if (!SccaAuthSdkUtils.isPhone11Num(phoneNumber.getText().toString())) {
                SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
                return;
            }
            showCaptcha();
        } else if (v.getId() == R.id.nextBtn) {
            doChangePassword();
        }
    }

    @Override
    protected void onCaptchaVerifyResult(String code) {
        // The SMS goes to the number the field holds at this moment, and the spinner stays up
        // until either callback hides it.
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(phoneNumber.getText().toString(), getSmsCode, this, "phoneValidate", new SmsCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
            }

            @Override
            public void success(JSONObject resp) {
                progressView.dismiss();
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", resp);
                // A later successful SMS overwrites the uuid, so only the newest send's uuid goes
                // with the change request.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
            }
        });
    }

    private void doChangePassword() {
        String phone = phoneNumber.getText().toString();
        String code = smsCode.getText().toString();
        String pwd = password.getText().toString();
        String pwdConfirm = passwordConfirm.getText().toString();
        // The uuid check comes first, so a user who never requested a code is told to send one
        // even if every field is also empty.
        if (SccaAuthSdkUtils.isAnyBlank(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;
        }
        if (SccaAuthSdkUtils.isAnyBlank(phone, code, pwd, pwdConfirm)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_not_null_tips), this);
            return;
        }
        // Example: "abc123" and "abc124" differ, so the mismatch toast shows and no request is
        // sent.
        if (!pwd.equals(pwdConfirm)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        progressView.show();
        SccaAuthApi.personResetPasswordNet(this, phone, uuid, code, pwd, "false", new HttpCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, PhoneValidateActivity.this);
            }

            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast("密码修改成功", PhoneValidateActivity.this);
                finish();
            }
        });
    }
}
