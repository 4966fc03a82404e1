/*
 * Lists the configured ways to register a person and starts the chosen one: a form for basic
 * registration, a social security card flow, or an Alipay authorisation. For Alipay, the auth code
 * is sent to the server to log the user in. After a successful Alipay logon, control goes either
 * to the host app's login callback or to the SDK's own profile screen.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.PersonRegisterType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.AlipayLoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.logintype.AlipayLogin;
import cn.com.torromex.sccaauthsdk.logintype.SheBaoLogin;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

/**
 * 个人注册方式列表，按 SccaAuthConfig.personRegisterTypes 的配置显示。
 */
public class SccaPersonRegisterListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_register_list);
        setTitleText(R.string.person_register_text);

        LinearLayout listLayout = (LinearLayout) findViewById(R.id.registerTypeLayout);
        // Row order follows the configured list; with an empty list the screen has no rows.
        for (final PersonRegisterType type : SccaAuthConfig.personRegisterTypes) {
            View row = LayoutInflater.from(this).inflate(R.layout.scca_list_text_item, listLayout, false);
            TextView text = (TextView) row.findViewById(R.id.listText);
            if (type == PersonRegisterType.BASE_AUTH_REGISTER) {
                text.setText(R.string.register_type_base);
            } else if (type == PersonRegisterType.ESSC_AUTH_REGISTER) {
                text.setText(R.string.register_type_essc);
            } else {
                text.setText(R.string.register_type_alipay);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    register(type);
                }
            });
            listLayout.addView(row);
        }
    }

    private void register(PersonRegisterType type) {
        if (type == PersonRegisterType.BASE_AUTH_REGISTER) {
            SccaAuthSdkUtils.startActivity(this, PersonRegisterActivity.class);
        } else if (type == PersonRegisterType.ESSC_AUTH_REGISTER) {
            new SheBaoLogin().startSBLogin(this);
        } else {
            new AlipayLogin().startAplipayLogin(this, new AlipayLoginCallBack() {
                @Override
                public void success(String authCode) {
                    // The callback only reports success; its auth code is checked for emptiness in
                    // alipayRegister.
                    alipayRegister(authCode);
                }
            });
        }
    }

    private void alipayRegister(String authCode) {
        // An empty or null auth code stops here with a toast and makes no network request.
        if (TextUtils.isEmpty(authCode)) {
            SccaAuthSdkUtils.toast("支付宝登录参数错误", this);
            return;
        }
        progressView.show();
        SccaAuthApi.personAlipayLogon(this, authCode, new HttpCallBack() {
            @Override
            public void success(JSONObject resultObj) {
                progressView.dismiss();
                // When the host app set a login callback, it receives the cached login data and
                // this screen is not finished; otherwise the SDK closes its tracked screens and
                // shows the profile.
                LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                if (loginCallBack != null) {
                    loginCallBack.success(CacheUtils.getLoginData(SccaPersonRegisterListActivity.this));
                } else {
                    // logout runs before the profile screen is started, so it finishes only the
                    // screens already tracked and not the new one.
                    ActivityManager.getInstance().logout();
                    SccaAuthSdkUtils.startActivity(SccaPersonRegisterListActivity.this, PersonProfileActivity.class);
                }
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, SccaPersonRegisterListActivity.this);
            }
        });
    }
}
