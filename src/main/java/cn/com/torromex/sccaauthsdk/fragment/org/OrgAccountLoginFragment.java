/*
 * Drives the organisation account password login screen. It binds the inflated layout and checks
 * the typed account, the selected organisation code and the password. It then shows a block-puzzle
 * captcha, and the captcha's token starts the network login. The status in the login reply picks
 * the next step: a business-licence login driven by a local broadcast, a web page for changing the
 * password, or completion through the configured login callback or the profile screen. It relies
 * on the inherited orgCode, progressView and blockPuzzleDialog, and on setLoginActivity having
 * been called before a login is tried.
 */
package cn.com.torromex.sccaauthsdk.fragment.org;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;

import org.json.JSONObject;

/**
 * @Description: 企业或中间账户
 */
public class OrgAccountLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    /**
     * Host activity, set through setLoginActivity; it is used without a null check to confirm the
     * agreement box is ticked.
     */
    private LoginActivity loginActivity;
    private View view = null;
    private EditText orgUserName;
    private EditText orgPassword;
    private Button orgAccountLoginBtn;
    /**
     * Account text captured on each click in onClick; _doLogin and the password-change URL read it
     * later, so they see the value from the click that started the login.
     */
    private String userName = "";
    /**
     * Password read when login is requested and kept for _doLogin, which runs only after the
     * captcha completes.
     */
    private String passwordText = "";
    private TextView org;
    private LinearLayout selectAccountOrgLayout;
    /**
     * Created only after the user confirms the business-licence prompt; when non-null, onDestroy
     * unregisters it from broadcastManager.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private LocalBroadcastManager broadcastManager = null;
    private LinearLayout activeArea;
    private TextView activeBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_org_account_login_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before the captcha listener and later clicks use them; view was set
        // in onCreateView.
        initViews();
        blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String token) {
                LogUtils.debug("验证成功后返回结果:" + token);
                // The captcha token is cached and also passed to the login request as its ticket;
                // the dialog is dismissed before the request starts.
                CacheUtils.addCaptchaVerifyCode(getActivity(), token);
                blockPuzzleDialog.dismiss();
                _doLogin(token);
            }
        });
    }

    /**
     * 设置登录按钮状态
     */
    @Override
    protected void loginBtnControl(boolean enabled) {
        orgAccountLoginBtn.setEnabled(enabled);
        if (enabled) {
            // The enabled state and the background drawable change together, so a disabled button
            // also shows the grey background.
            orgAccountLoginBtn.setBackground(getActivity().getDrawable(R.drawable.scca_reactangle_btn));
        } else {
            orgAccountLoginBtn.setBackground(getActivity().getDrawable(R.drawable.scca_reactangle_gray_btn));
        }
    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        selectAccountOrgLayout = (LinearLayout) view.findViewById(R.id.selectAccountOrgLayout);
        selectAccountOrgLayout.setOnClickListener(this);
        orgUserName = (EditText) view.findViewById(R.id.orgUserName);
        orgUserName.setOnClickListener(this);
        orgPassword = (EditText) view.findViewById(R.id.orgPassword);
        orgPassword.setOnClickListener(this);
        orgAccountLoginBtn = (Button) view.findViewById(R.id.orgAccountLoginBtn);
        orgAccountLoginBtn.setOnClickListener(this);
        org = (TextView) view.findViewById(R.id.org);
        activeBtn = (TextView) view.findViewById(R.id.activeBtn);
        activeBtn.setOnClickListener(this);
        activeArea = (LinearLayout) view.findViewById(R.id.activeArea);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // 获取值
        userName = orgUserName.getText().toString();
        // userName is refreshed on every click, so organisation selection and activation both use
        // the account currently typed.
        if (view.getId() == R.id.selectAccountOrgLayout) {
            // The typed account is handed to the organisation selector, together with activeArea;
            // the success callback only updates the displayed organisation name.
            super.selectQrg(userName, new OrgSelectListener() {
                @Override
                public void success(String orgName, String orgId) {
                    org.setText(orgName);
                }
            }, activeArea);
        } else if (view.getId() == R.id.orgAccountLoginBtn) {
            LogUtils.debug("企业账户开始登录");
            orgAccountLogin();
        } else if (view.getId() == R.id.activeBtn) {
            // Opens registration in activation mode, pre-filled with the typed account.
            Intent toOrgRegister = new Intent(getActivity(), NewOrgRegisterActivity.class);
            toOrgRegister.putExtra("userName", userName);
            toOrgRegister.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE);
            startActivity(toOrgRegister);
        }
    }

    /**
     * 企业账户登录
     */
    private void orgAccountLogin() {
        // Checks run in a fixed order: account, organisation code, password, then the agreement.
        // The first failure stops the login, and each of the three field checks re-enables the
        // button and shows a hint.
        passwordText = orgPassword.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            orgAccountLoginBtn.setEnabled(true);
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.org_account_hint), getActivity());
            return;
        }
        if (TextUtils.isEmpty(orgCode)) {
            orgAccountLoginBtn.setEnabled(true);
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.org_not_exists), getActivity());
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            orgAccountLoginBtn.setEnabled(true);
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.password_hint), getActivity());
            return;
        }
        // When the agreement is not accepted, this method returns with no toast or button change
        // of its own.
        if (!loginActivity.checkAgreeBtnSelected()) {
            return;
        }
        // 调用验证码
        blockPuzzleDialog.show();
    }

    /**
     * Called only from the captcha result. The button stays disabled and the progress view stays
     * shown until the reply arrives; both callbacks undo this before acting.
     */
    private void _doLogin(String ticket) {
        orgAccountLoginBtn.setEnabled(false);
        progressView.show();
        String isCommon = "commonLogin";
        // Account length selects the login kind: an 11-character account gives commonLogin, and
        // any other length, for example 18 characters, gives uniscidLogin.
        if (userName.length() != 11) {
            isCommon = "uniscidLogin";
        }
        SccaAuthApi.orgAccountLogin(getActivity(), userName, passwordText, orgCode, isCommon, ticket, new HttpCallBack() {
            @Override
            public void fail(String message) {
                progressView.dismiss();
                orgAccountLoginBtn.setEnabled(true);
                SccaAuthSdkUtils.toast(message, getActivity());
            }

            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                // The button is re-enabled on every success reply, before the status is examined.
                orgAccountLoginBtn.setEnabled(true);
                String status = data.optString("status");
                // Status 0x0010 asks the user to continue with business-licence login; only
                // confirm is handled, so cancelling does nothing further.
                if (status.equals("0x0010")) {
                    SccaAuthSdkUtils.showDialog(data.optString("message"), "温馨提示", "确定", "取消", new DialogListener() {
                        @Override
                        public void confirm() {
                            // 注册广播
                            registerBroadcast();
                            // The receiver is registered before the business login starts, so it
                            // is already in place when the broadcast it waits for is sent.
                            BusinessLoginUtils.businessLogin(getActivity(), progressView, SccaAuthConfig.BUSINESS_LOGIN_TYPE);
                        }
                    }, getActivity());
                } else if ("0xB016".equals(status)) {
                    LogUtils.debug("密码弱，需要进行跳转");
                    // Builds the password-change page address from the base URL plus query values;
                    // account A and code C give ...?username=A&userType=manager&uniscid=C.
                    final String url = SccaAuthConfig.BASE_URL.concat(RequestUrlConfig.H5_SIMPLE_PASSWORD_CHANGE_URL.url);
                    String h5RedirectUrl = url
                            .concat("?username=").concat(userName)
                            .concat("&userType=manager")
                            .concat("&uniscid=").concat(orgCode);
                    //  跳转到密码修改页面
                    Intent intent = new Intent(getActivity(), H5WebView.class);
                    intent.putExtra("url", h5RedirectUrl);
                    getActivity().startActivity(intent);
                } else {
                    // 登录数据，进行回调
                    LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    // When a host callback is configured, the cached login data is handed to it.
                    // Otherwise ActivityManager.logout is called and the organisation profile
                    // screen opens.
                    if (loginCallBack != null) {
                        loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                    } else {
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(getActivity(), OrgProfileActivity.class);
                    }
                }
            }
        });
    }

    @Override
    public void onGetOCRtSecretFail(String message) {
        SccaAuthSdkUtils.toast(message, getActivity());
    }

    /**
     * The receiver acts once: on the first broadcast it runs the business login and unregisters
     * itself. broadcastManager comes from the registration helper and is shared by the receiver
     * and onDestroy.
     */
    private void registerBroadcast() {
        LogUtils.debug("账号登录接收广播");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("接收广播信息,开始进行账号登录");
                BusinessLoginUtils.doBusinessLogin(getActivity(), progressView);
                broadcastManager.unregisterReceiver(this);
            }
        };
        broadcastManager = BusinessLoginUtils.registerReceiver(getActivity(), broadcastReceiver);
    }

    /**
     * Must be called before the login button is used, since orgAccountLogin dereferences
     * loginActivity.
     */
    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver if the business-licence flow was started, so it does not
        // outlive the fragment.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }
}
