/*
 * Offers two ways to reset a password and opens the matching screen for either a person or a
 * legal-person account.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.org.OrgResetPasswordByAuthActivity;
import cn.com.torromex.sccaauthsdk.activity.person.PersonResetPasswordByAuthActivity;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 重置密码方式选择。extra "personType"："1" 个人（短信验证或实名信息），"2" 法人（短信验证或法人信息）。
 */
public class ResetPasswordTypeSelectActivity extends BaseActivity implements View.OnClickListener {

    private boolean isPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_reset_type_select);
        setTitleText(R.string.reset_password_title);
        // Only the exact string "2" selects the legal-person screens; a missing extra (null), "1"
        // or any other value is treated as a person.
        isPerson = !"2".equals(getIntent().getStringExtra("personType"));
        findViewById(R.id.resetBySms).setOnClickListener(this);
        findViewById(R.id.resetByAuth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resetBySms) {
            // For a person, the SMS route reuses PhoneValidateActivity, the same screen that
            // changes the password.
            SccaAuthSdkUtils.startActivity(this, isPerson ? PhoneValidateActivity.class : OrgResetPasswordActivity.class);
        } else if (v.getId() == R.id.resetByAuth) {
            SccaAuthSdkUtils.startActivity(this, isPerson ? PersonResetPasswordByAuthActivity.class : OrgResetPasswordByAuthActivity.class);
        }
    }
}
