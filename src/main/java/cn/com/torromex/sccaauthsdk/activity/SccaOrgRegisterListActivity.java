/*
 * Builds one tappable row for each configured legal-person registration type and, on tap, starts
 * that type's registration flow. Rows follow the order of the configured list, so an empty list
 * shows no rows and a repeated type shows a repeated row.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.activity.org.OrgOfflineRegosterActivity;
import cn.com.torromex.sccaauthsdk.conf.OrgRegisterType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 法人注册方式列表，按 SccaAuthConfig.orgRegisterTypes 的配置显示。
 */
public class SccaOrgRegisterListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_register_list);
        setTitleText(R.string.legal_person_register_text);

        LinearLayout listLayout = (LinearLayout) findViewById(R.id.registerTypeLayout);
        // Each anonymous listener captures its own final type, so a tap acts on the row's type and
        // not on the loop's last value.
        for (final OrgRegisterType type : SccaAuthConfig.orgRegisterTypes) {
            View row = LayoutInflater.from(this).inflate(R.layout.scca_list_text_item, listLayout, false);
            TextView text = (TextView) row.findViewById(R.id.listText);
            if (type == OrgRegisterType.BUSINESS_AUTH_REGISTER) {
                text.setText(R.string.register_type_business);
            } else if (type == OrgRegisterType.BASE_AUTH_REGISTER) {
                text.setText(R.string.register_type_org_base);
            } else {
                text.setText(R.string.register_type_offline);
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

    private void register(OrgRegisterType type) {
        // The three branches match the labels chosen in onCreate, so a type shown as offline also
        // opens the offline form. The business branch hands the shared progress view and the
        // register type constant to BusinessLoginUtils.
        if (type == OrgRegisterType.BUSINESS_AUTH_REGISTER) {
            // 电子营业执照注册
            BusinessLoginUtils.businessLogin(this, progressView, SccaAuthConfig.BUSINESS_REGISTER_TYPE);
        } else if (type == OrgRegisterType.BASE_AUTH_REGISTER) {
            SccaAuthSdkUtils.startActivity(this, NewOrgRegisterActivity.class);
        } else {
            SccaAuthSdkUtils.startActivity(this, OrgOfflineRegosterActivity.class);
        }
    }
}
