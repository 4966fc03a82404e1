/*
 * Inflates the agreement line into this horizontal layout and wires its two links to
 * UseragreementActivity. The user-agreement link opens it with no extras. The privacy link adds a
 * title and POLICY_AGREE_URL as the url.
 */
package cn.com.torromex.sccaauthsdk.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.UseragreementActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

/**
 * 登录页默认的协议说明：“我已阅读并同意《用户服务协议》和《隐私政策》”，两个协议名可点开查看。
 */
public class LoginAgreementView extends LinearLayout {

    /**
     * context is used to start activities. No FLAG_ACTIVITY_NEW_TASK is set, so it should be an
     * Activity context.
     */
    public LoginAgreementView(final Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.scca_login_agreement_view, this, true);

        findViewById(R.id.userAgreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UseragreementActivity.class);
                context.startActivity(intent);
            }
        });
        findViewById(R.id.privacyAgreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UseragreementActivity.class);
                intent.putExtra("title", context.getResources().getString(R.string.register_yinsi_detail_title));
                intent.putExtra("url", SccaAuthConfig.POLICY_AGREE_URL);
                context.startActivity(intent);
            }
        });
    }
}
