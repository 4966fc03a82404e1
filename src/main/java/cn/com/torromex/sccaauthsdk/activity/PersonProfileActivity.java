/*
 * Shows the signed-in user's masked phone, name and ID number from the cached login info, plus a
 * list of action rows (my authentication, change phone, change password, cancel account) that open
 * other screens. onCreate binds the views, fills the user rows from the cache, and builds the
 * action rows only when SHOW_PROFILE_BTN_AREA is true. It then asks the server for the user again
 * and, on success, re-reads the cache and rebuilds the rows. Every click goes through the one
 * onClick, which branches on view ids; action rows take their ids from ProfileListData so they
 * match those branches.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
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

public class PersonProfileActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout bg;
    private TextView displayName;
    private TextView displayPhoneNumber;
    private LinearLayout logoutBtn;
    private LinearLayout changePwdLayout;
    private ImageView profile_backBtn;
    private LinearLayout userInfoLayout;
    private RelativeLayout titleView;

    /**
     * Row titles for fetchUserInfo; index i pairs with userInfoVal[i] built there, so both arrays
     * must keep the same length and order (account/phone, real name, ID number).
     */
    private String[] userInfoText = new String[]{"账号/手机号", "真实姓名", "证件号码"};

    private Integer backType = 0;

    /**
     * Filled by initOpData and read by initOpView; it stays null until onCreate has called
     * initOpData, so initOpView must come after it.
     */
    List<ProfileListData> opList = null;


    /**
     * 抓数据，然后填空
     */
    private void fetchUserInfo() {
        // With no cached user the method returns before touching any view, so the header and rows
        // keep what they already show.
        LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(this);
        if (userInfo == null) {
            return;
        }
        String[] userInfoVal = null;
        View userInfoView = null;
        TextView userInfoTitle = null;
        TextView userInfoText = null;
        View underLine = null;
        // Clearing first lets this run twice (from onCreate and again after the refresh) without
        // stacking duplicate rows.
        userInfoLayout.removeAllViews();

        // 显示手机号
        displayPhoneNumber.setText(userInfo.getDisplaySensitivePhone());
        // 显示名字
        displayName.setText(userInfo.getDisplaySensitiveName());

        userInfoVal = new String[] {
                userInfo.getDisplaySensitivePhone(), userInfo.getDisplaySensitiveName(), userInfo.getDisplaySensitiveIdCard()
        };
        // With three titles, rows i = 0, 1 and 2 are added, and only row 2 hides its underline.
        for (int i = 0; i < this.userInfoText.length; i++) {
            userInfoView = LayoutInflater.from(this).inflate(R.layout.scca_person_profile_user_info_item, null);
            userInfoTitle = (TextView) userInfoView.findViewById(R.id.userinfo_title);
            userInfoText = (TextView) userInfoView.findViewById(R.id.userinfo_val);
            userInfoTitle.setText(this.userInfoText[i]);
            userInfoText.setText(userInfoVal[i]);
            underLine = userInfoView.findViewById(R.id.under_line);
            if (i == (this.userInfoText.length - 1)) {
                underLine.setVisibility(View.GONE);
            }
            userInfoLayout.addView(userInfoView);
        }

    }

    private void initOpData() {
        opList = new ArrayList<>();
        // The first argument becomes the row's view id in initOpView, which is how onClick tells
        // the rows apart; the last argument true makes the arrow visible.
        opList.add(new ProfileListData(R.id.do_auth_view, "我的认证", "", true));

        opList.add(new ProfileListData(R.id.change_phone_number, "修改手机号", "", true));

        opList.add(new ProfileListData(R.id.change_passwrod_view, "修改密码", "", true));

        // Only this entry has a non-empty value, so its warning text appears in the value column
        // of its row.
        opList.add(new ProfileListData(R.id.remove_account_id, "注销账户", "注销账户无法恢复，请谨慎操作", true));
    }

    /**
     * 初始化相关操作入口
     */
    private void initOpView() {
        View view = null;
        TextView title = null;
        TextView value = null;
        View line = null;

        // Cleared before adding, for the same reason as in fetchUserInfo, so repeated calls do not
        // duplicate rows.
        this.changePwdLayout.removeAllViews();
        for (int i = 0; i < opList.size(); i++) {
            ProfileListData profileData = opList.get(i);

            view = LayoutInflater.from(this).inflate(R.layout.scca_person_profile_user_info_item, null);
            title = (TextView) view.findViewById(R.id.userinfo_title);
            title.setText(profileData.getTitle());

            value = (TextView) view.findViewById(R.id.userinfo_val);
            value.setText(profileData.getValue());


            line = view.findViewById(R.id.under_line);
            line.setVisibility(View.VISIBLE);
            if (i == (opList.size() - 1)) {
                // 最后一个分隔线不显示
                line.setVisibility(View.GONE);
            }
            // The arrow is only ever switched on here; with the flag false it keeps the inflated
            // layout's default visibility.
            if (profileData.isHasArrow()) {
                view.findViewById(R.id.userinfo_arrow).setVisibility(View.VISIBLE);
            }

            // Replaces the inflated root's id with the action id, so onClick can match this row
            // against R.id.do_auth_view and the other branches.
            view.setId(profileData.getId());
            view.setOnClickListener(this);
            changePwdLayout.addView(view);
        }
    }

    /**
     * 界面初始化
     */
    private void initViews() {
        bg = (LinearLayout) findViewById(R.id.bg);
        titleView = (RelativeLayout) findViewById(R.id.titleView);
        userInfoLayout = (LinearLayout) findViewById(R.id.userInfoLayout);
        changePwdLayout = (LinearLayout) findViewById(R.id.changePwdLayout);
        logoutBtn = (LinearLayout) findViewById(R.id.logoutBtn);
        // 退出按钮
        logoutBtn.setOnClickListener(this);

        // When the flag is false the logout button is hidden here, and onCreate also skips
        // initOpView, so no action rows are built either.
        if (!SccaAuthConfig.SHOW_PROFILE_BTN_AREA) {
            // 隐藏按钮
            logoutBtn.setVisibility(View.GONE);
        }

        displayName = (TextView) findViewById(R.id.displayName);
        displayPhoneNumber = (TextView) findViewById(R.id.displayPhoneNumber);

        profile_backBtn = (ImageView)findViewById(R.id.profile_backBtn);
        profile_backBtn.setOnClickListener(this);
    }

    @Override
    public void backAction() {
        // The back button reaches this through onClick; it calls ActivityManager's logout rather
        // than only finishing this screen.
        ActivityManager.getInstance().logout();
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // 修改原手机号或者是密码
        if (v.getId() == R.id.change_passwrod_view) {
            LogUtils.debug("当前为修改密码，需要进行认证，先进入认证页面");
            SccaAuthSdkUtils.startActivity(this, PhoneValidateActivity.class);

        } else if (v.getId() == R.id.logoutBtn) { // 退出
            LogUtils.debug("退出");

            // Login data are cleared only inside confirm, so dismissing the dialog any other way
            // leaves the user signed in.
            SccaAuthSdkUtils.showConfirmDialog(getResources().getString(R.string.logout_confirm), new DialogListener() {
                @Override
                public void confirm() {
                    SccaAuthSdkUtils.clearLoginInfo(PersonProfileActivity.this);
                    LogoutCallBack logoutCallBack = SccaAuthConfig.logoutCallBack;
                    // When the host has registered a logout callback it takes over after clearing,
                    // and the login screen is not opened.
                    if (logoutCallBack != null) {
                        logoutCallBack.success();
                        return;
                    }
                    SccaAuthSdkUtils.startActivity(PersonProfileActivity.this, LoginActivity.class);
                }
            }, this);

        } else if (v.getId() == R.id.do_auth_view) {
            SccaAuthSdkUtils.startActivity(this, MyAuthCenterActivity.class);
        } else if (v.getId() == R.id.remove_account_id) {
            SccaAuthSdkUtils.startPersonLogout(this);
        }else if(v.getId() == R.id.profile_backBtn){
            backAction();
        } else if (v.getId() == R.id.change_phone_number) {// 修改手机号
            LogUtils.debug("个人修改手机号");
            SccaAuthSdkUtils.startPersonChangePhone(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_person_profile);
        if(SccaAuthConfig.HAS_PROFILE_TITLE){
            super.setTitleText(R.string.person_title);
        }else{
            super.setTitleText(R.string.auth_center_title);
        }

        this.initViews();

        // Filling from the cache right away gives the screen data before the server reply arrives.
        fetchUserInfo();

        // The list is always built, but its views are created only when the button area is
        // enabled.
        this.initOpData();
        if (SccaAuthConfig.SHOW_PROFILE_BTN_AREA) {
            this.initOpView();
        }

        // 重新从平台拉取用户信息
        reQueryUserInfo();


        // The login check for a personal account runs last, after the views and the refresh
        // request are set up.
        super.checkLogin(AccountType.USER);
    }


    /**
     * 重新查询信息，进行信息刷新处理
     */
    public void reQueryUserInfo() {
        // The server query needs the cached phone number, so without a cached user no request is
        // sent.
        LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(this);
        if (userInfo == null) {
            return;
        }
        // 重新拉取资料
        SccaAuthApi.personUserSearch(this, userInfo.getPhoneNumber(), new HttpCallBack() {
            @Override
            public void fail(String errorMsg) {
                // On failure the error is only logged and the screen keeps the cached values.
                LogUtils.debug("用户信息刷新失败:" + errorMsg);
            }

            @Override
            public void success(JSONObject dataObject) {
                LogUtils.debug("刷新用户成功");
                // The response object is not read here; the rows are rebuilt from the cache by
                // fetchUserInfo.
                fetchUserInfo();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        LogUtils.debug("设置状态栏为透明");
        // Passes bg, bound in initViews, together with the value 0 to the status bar helper.
        StatusBarUtil.setTranslucentForImageView(this, 0, bg);
    }
}
