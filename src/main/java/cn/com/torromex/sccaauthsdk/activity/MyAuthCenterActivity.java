/*
 * Builds the certification list from the cached login info of the current account type. A personal
 * account shows ten items, and any other type shows the two items of a legal entity. Both branches
 * go through showLevels, which draws one row per title. checkLogin is called in either branch,
 * even when no cached info exists.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

/**
 * 我的认证：列出当前账户（个人或法人）各项认证的完成情况。
 */
public class MyAuthCenterActivity extends BaseActivity {

    private LinearLayout authListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_my_auth_center);
        setTitleText(R.string.my_auth_title);
        authListLayout = (LinearLayout) findViewById(R.id.authListLayout);

        // Any account type other than the name of USER falls into the legal-entity branch.
        if (CacheUtils.getAccountType(this).equals(AccountType.USER.name())) {
            LoginUserInfo info = CacheUtils.getLoginUserInfo(this);
            if (info != null) {
                String[] titles = {"基础实名认证", "人脸认证", "电信认证", "银行卡认证", "社保认证", "公积金认证",
                        "驾驶证认证", "护照认证", "港澳通行证认证", "台湾通行证认证"};
                // Each level sits at the same index as its title, so the two arrays must keep the
                // same order and length.
                String[] levels = {info.getBaseAuth(), info.getFaceLevel(), info.getTelecomLevel(), info.getBankLevel(),
                        info.getSocialLevel(), info.getHousingFundLevel(), info.getDriverLevel(), info.getPassportLevel(),
                        info.getHkmLevel(), info.getTaiwanLevel()};
                showLevels(titles, levels);
            }
            checkLogin(AccountType.USER);
        } else {
            OrgUserInfo info = CacheUtils.getOrgLoginUserInfo(this);
            if (info != null) {
                showLevels(new String[]{"法人实名认证", "人脸认证"}, new String[]{info.getLevel(), info.getFaceLevel()});
            }
            checkLogin(AccountType.MANAGER);
        }
    }

    private void showLevels(String[] titles, String[] levels) {
        // Existing rows are removed so that a second call does not stack duplicates.
        authListLayout.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            View row = LayoutInflater.from(this).inflate(R.layout.scca_person_profile_user_info_item, authListLayout, false);
            ((TextView) row.findViewById(R.id.userinfo_title)).setText(titles[i]);
            // A level counts as done unless it is null, empty or "0": "2" shows 已认证, while "0"
            // shows 未认证.
            boolean done = levels[i] != null && !"".equals(levels[i]) && !"0".equals(levels[i]);
            ((TextView) row.findViewById(R.id.userinfo_val)).setText(done ? "已认证" : "未认证");
            // The last row hides its underline.
            if (i == titles.length - 1) {
                row.findViewById(R.id.under_line).setVisibility(View.GONE);
            }
            authListLayout.addView(row);
        }
    }
}
