/*
 * Collects a phone number and an SMS code in two user-driven steps. Tapping the code button checks
 * the 11-digit format and shows the captcha. Once the captcha passes, onCaptchaVerifyResult sends
 * the SMS and keeps the uuid the platform returns. Tapping next requires that uuid and both
 * inputs, has the platform check the code when asked, and then returnResult finishes with the
 * three values.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

/**
 * 手机号验证：发送短信验证码，把 phoneNumber、code、uuid 以结果码 100 返回给上一页
 * （社保卡登录据此绑定手机号）。extra "need_validate" 为 true 时先在平台校验验证码。
 */
public class CustomPhoneValidateActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneNumber;
    private EditText smsCode;
    private TextView getSmsCode;
    private Button nextBtn;
    /**
     * Stays empty until an SMS send succeeds, which makes doNext refuse to continue before a code
     * was requested.
     */
    private String uuid = "";
    /**
     * Read once from the launching intent. When the extra is absent it is false, and the code is
     * returned without a platform check.
     */
    private boolean needValidate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_phone_validate);
        setTitleText(R.string.phone_validate_title);
        needValidate = getIntent().getBooleanExtra("need_validate", false);

        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        smsCode = (EditText) findViewById(R.id.smsCode);
        getSmsCode = (TextView) findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        // 此页只验证手机号，不需要设置密码
        findViewById(R.id.passwordArea).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getSmsCode) {
            if (!SccaAuthSdkUtils.isPhone11Num(phoneNumber.getText().toString())) {
                SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
                return;
            }
            // 先进行滑块验证，通过后再发送短信
            showCaptcha();
        } else if (v.getId() == R.id.nextBtn) {
            doNext();
        }
    }

    /**
     * Runs after the captcha passes, and the SMS goes to the number in the field at that moment.
     */
    @Override
    protected void onCaptchaVerifyResult(String code) {
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(phoneNumber.getText().toString(), getSmsCode, this, "customPhoneValidate", new SmsCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
            }

            @Override
            public void success(JSONObject resp) {
                progressView.dismiss();
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", resp);
                // This uuid is passed to validateSmsCode and returned with the result.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
            }
        });
    }

    private void doNext() {
        final String phone = phoneNumber.getText().toString();
        final String code = smsCode.getText().toString();
        // This is checked before the inputs, so a user who never requested a code sees the
        // send-first message even with both fields filled.
        if (SccaAuthSdkUtils.isAnyBlank(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;
        }
        if (SccaAuthSdkUtils.isAnyBlank(phone, code)) {
            SccaAuthSdkUtils.toast("手机和验证码不能为空!", this);
            return;
        }
        if (!needValidate) {
            returnResult(phone, code);
            return;
        }
        progressView.show();
        // When the code is rejected, the page stays open with the message, so the user can correct
        // the code and tap next again.
        SccaAuthSdkUtils.validateSmsCode(phone, this, "customPhoneValidate", uuid, code, new SmsCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, CustomPhoneValidateActivity.this);
            }

            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                returnResult(phone, code);
            }
        });
    }

    private void returnResult(String phone, String code) {
        LogUtils.debug("手机号验证完成:" + SccaAuthSdkUtils.phoneNumberD(phone));
        Intent data = new Intent();
        data.putExtra("phoneNumber", phone);
        data.putExtra("code", code);
        data.putExtra("uuid", uuid);
        // The result code is SccaAuthConfig.REQUEST_CODE rather than RESULT_OK, so the caller has
        // to match on that value.
        setResult(SccaAuthConfig.REQUEST_CODE, data);
        finish();
    }
}
