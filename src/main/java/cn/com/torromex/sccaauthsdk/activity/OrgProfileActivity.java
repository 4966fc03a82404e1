/*
 * Shows the logged-in company account's profile and routes to account operations. onCreate wires
 * the views and draws the header plus a five-row info list from the cached company user. It then
 * optionally builds the operation rows, starts a server refresh and finally calls checkLogin for a
 * manager account. A successful refresh redraws the info list from the cache again. Operation rows
 * take their view ids from ProfileListData, so the same onClick that handles logout and back can
 * dispatch them. Both back paths end in ActivityManager's logout.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.domain.ProfileListData;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LogoutCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 企业信息管理
 */
public class OrgProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Despite its name, this is the container for every operation row built by initOpView, not
     * just the password entry.
     */
    private LinearLayout changePwdLayout;
    private LinearLayout userInfoLayout;
    private TextView displayName;
    private TextView displayPhoneNumber;
    private LinearLayout logoutBtn;
    private ImageView profile_backBtn;
    private LinearLayout bg;
    private RelativeLayout titleView;
    /**
     * Filled by initOpData. Its order is the on-screen row order, and each id must match a branch
     * in onClick.
     */
    List<ProfileListData> opList = null;

    /**
     * The labels are paired by index with userInfoValue in fetchUserInfo, so their order and their
     * count of five must match that array.
     */
    private String[] userInfoText = new String[]{
            "企业名称",
            "账号/手机号",
            "法定代表人",
            "法定代表人证件号码",
            "统一社会信用代码"
    };

    @Override
    public void backAction() {
        // The back button also calls this method, so leaving the profile goes through
        // ActivityManager's logout rather than a plain finish.
        ActivityManager.getInstance().logout();
    }


    /**
     * 初始化操作选项数据
     */
    private void initOpData() {
        this.opList = new ArrayList<>();
        this.opList.add(new ProfileListData(R.id.do_auth_view, "我的认证", "", true));
        this.opList.add(new ProfileListData(R.id.change_passwrod_view, "修改密码", "", true));
        this.opList.add(new ProfileListData(R.id.change_phone_number, "修改手机号", "", true));
        // The warning text fills the row's value column, where the other entries show an empty
        // string.
        this.opList.add(new ProfileListData(R.id.remove_account_id, "注销账户", "注销账户无法恢复，请谨慎操作", true));
    }

    /**
     * 初始化操作模块
     */
    private void initOpView() {
        // Clearing first means that calling initOpView again rebuilds the rows instead of adding a
        // second set.
        changePwdLayout.removeAllViews();
        for (int i = 0; i < this.opList.size(); i++) {
            ProfileListData element = this.opList.get(i);

            View item = LayoutInflater.from(this).inflate(R.layout.scca_person_profile_user_info_item, null);
            TextView title = (TextView) item.findViewById(R.id.userinfo_title);
            title.setText(element.getTitle());

            TextView value = (TextView) item.findViewById(R.id.userinfo_val);
            value.setText(element.getValue());

            View under_line = item.findViewById(R.id.under_line);
            // Every row's divider is shown first and then hidden only on the last one. With four
            // entries, rows 0 to 2 keep a divider and row 3 does not.
            under_line.setVisibility(View.VISIBLE);

            if (i == this.opList.size() - 1) {
                under_line.setVisibility(View.GONE);
            }

            if (element.isHasArrow()) {
                item.findViewById(R.id.userinfo_arrow).setVisibility(View.VISIBLE);
            }

            // Replacing the inflated item's id with the entry's resource id is what lets onClick
            // recognise the row, for example R.id.remove_account_id.
            item.setId(element.getId());
            item.setOnClickListener(this);

            changePwdLayout.addView(item);
        }
    }


    private void fetchUserInfo() {
        // The raw cached string is read only for the debug log; the fields shown below come from
        // the parsed OrgUserInfo.
        String orgInfoStr = CacheUtils.getOrgLoginData(this);
        LogUtils.debug("企业信息:" + orgInfoStr);
        OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);

        if (orgUserInfo == null) {
            // With no cached user the method returns before clearing, so any rows drawn earlier
            // stay on screen.
            return;
        }

        // fetchUserInfo runs once in onCreate and again after a successful refresh, so clearing
        // here stops the rows from doubling.
        userInfoLayout.removeAllViews();

        displayName.setText(orgUserInfo.getDeptName());
        displayPhoneNumber.setText(orgUserInfo.getDisplaySensitivePhone());

        // The phone, name and ID number use the display-sensitive getters. The company name and
        // credit code are shown as stored.
        String[] userInfoValue = new String[]{
                orgUserInfo.getDeptName(),
                orgUserInfo.getDisplaySensitivePhone(),
                orgUserInfo.getDisplaySensitiveName(),
                orgUserInfo.getDisplaySensitiveIdCard(),
                orgUserInfo.getSocialCreditCode()
        };

        // The loop is bounded by the label array, so userInfoValue must have at least as many
        // entries (five) as userInfoText.
        for (int i = 0; i < userInfoText.length; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.scca_person_profile_user_info_item, null);
            TextView title = (TextView) item.findViewById(R.id.userinfo_title);
            title.setText(userInfoText[i]);

            TextView value = (TextView) item.findViewById(R.id.userinfo_val);
            value.setText(userInfoValue[i]);

            View under_line = item.findViewById(R.id.under_line);
            // Only the last row's divider is hidden; the others keep the layout's own visibility.
            if (i == userInfoText.length - 1) {
                under_line.setVisibility(View.GONE);
            }

            userInfoLayout.addView(item);
        }
    }

    private void initViews() {
        bg = (LinearLayout) findViewById(R.id.bg);
        titleView = (RelativeLayout) findViewById(R.id.titleView);
        userInfoLayout = (LinearLayout) findViewById(R.id.userInfoLayout);
        changePwdLayout = (LinearLayout) findViewById(R.id.changePwdLayout);
        logoutBtn = (LinearLayout) findViewById(R.id.logoutBtn);
        logoutBtn.setOnClickListener(this);

        // When the flag is off, the logout button is hidden here, and onCreate also skips building
        // the operation rows.
        if (!SccaAuthConfig.SHOW_PROFILE_BTN_AREA) {
            logoutBtn.setVisibility(View.GONE);
        }

        displayName = (TextView) findViewById(R.id.displayName);
        displayPhoneNumber = (TextView) findViewById(R.id.displayPhoneNumber);
        profile_backBtn = (ImageView) findViewById(R.id.profile_backBtn);
        profile_backBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        LogUtils.debug("当前点击的ID：" + v.getId());
        if (v.getId() == R.id.change_passwrod_view) {
            LogUtils.debug("当前为修改密码，需要进行认证，先进入认证页面");
            SccaAuthSdkUtils.startOrgChangePassword(this);
        } else if (v.getId() == R.id.logoutBtn) {
            LogUtils.debug("退出");
            // On confirm, the stored login is cleared first. The host's logoutCallBack then takes
            // over if one is configured; otherwise LoginActivity is opened.
            SccaAuthSdkUtils.showConfirmDialog(getResources().getString(R.string.logout_confirm), new DialogListener() {
                @Override
                public void confirm() {
                    SccaAuthSdkUtils.clearLoginInfo(OrgProfileActivity.this);
                    LogoutCallBack callBack = SccaAuthConfig.logoutCallBack;
                    if (callBack != null) {
                        callBack.success();
                    } else {
                        SccaAuthSdkUtils.startActivity(OrgProfileActivity.this, LoginActivity.class);
                    }
                }
            }, this);
        } else if (v.getId() == R.id.do_auth_view) {
            SccaAuthSdkUtils.startActivity(this, MyAuthCenterActivity.class);
        } else if (v.getId() == R.id.remove_account_id) {
            // The remove-account row starts the company deregistration flow rather than acting on
            // this screen.
            SccaAuthSdkUtils.startOrgLogout(this);
        } else if (v.getId() == R.id.change_phone_number) {
            SccaAuthSdkUtils.startOrgChangePhone(this);
        } else if (v.getId() == R.id.profile_backBtn) {
            backAction();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_profile);
        // HAS_PROFILE_TITLE chooses between two title resources.
        if (SccaAuthConfig.HAS_PROFILE_TITLE) {
            super.setTitleText(R.string.person_title);
        } else {
            super.setTitleText(R.string.auth_center_title);
        }

        initViews();
        // Cached data is drawn before the network refresh, so the screen shows content right away.
        fetchUserInfo();
        // opList is always built, but its views are created only when SHOW_PROFILE_BTN_AREA is
        // true, matching the logout button's visibility.
        initOpData();
        if (SccaAuthConfig.SHOW_PROFILE_BTN_AREA) {
            initOpView();
        }
        reQueryUserInfo();
        // checkLogin with AccountType.MANAGER runs last, after the refresh request has been
        // started.
        super.checkLogin(AccountType.MANAGER);
    }

    /**
     * 重新查询用户信息
     */
    public void reQueryUserInfo() {
        OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);
        if (orgUserInfo != null) {
            // The credit code and username both come from the cached user. On success the response
            // body is not read; fetchUserInfo redraws from cache.
            SccaAuthApi.searchCompanyManager(this, orgUserInfo.getSocialCreditCode(), orgUserInfo.getUsername(), new HttpCallBack() {
                @Override
                public void success(JSONObject jsonObject) {
                    LogUtils.debug("刷新用户成功");
                    fetchUserInfo();
                }

                @Override
                public void fail(String errMsg) {
                    LogUtils.debug("用户信息刷新失败"+errMsg);
                }
            });
        }

    }


    @Override
    protected void setStatusBar() {
        LogUtils.debug("设置状态栏为透明");
        // setStatusBar is overridden to make the status bar translucent over the bg view, with an
        // alpha argument of 0.
        StatusBarUtil.setTranslucentForImageView(this, 0, bg);
    }
}
