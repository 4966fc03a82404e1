/*
 * Runs a personal login with account name and password behind a puzzle check. The click handler
 * reads and validates the fields and checks the agreement tick before showing the puzzle dialog. A
 * solved puzzle caches its result and passes it to _doLogin, which sends it with the credentials
 * and keeps the button disabled while the request runs. The reply opens an H5 password-change page
 * on status 0xB016, asks for basic real-name authentication when the security level is not "1",
 * and otherwise completes through the host callback or the profile screen.
 */
package cn.com.torromex.sccaauthsdk.fragment.person;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseAuthActivity;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * 个人-账号密码登录
 */
public class PersonAccountLoginFragment extends BaseLoginFragment {

    private View view = null;

    private EditText userName;

    private EditText password;

    private Button personAccountLoginBtn;

    /**
     * Filled from the password field on each click and sent by _doLogin; the inherited
     * userNameText field is filled alongside it.
     */
    String passwordText = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_person_account_login_fragment, container, false);
        return view;
    }

    /**
     * Set by the host through setLoginActivity; the click handler calls it for the agreement
     * check, so it must be set before the first tap.
     */
    private LoginActivity loginActivity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtils.debug("初始化个人登录部分界面");
        // Cleared on every creation, so the username only comes from a click on this instance.
        userNameText = "";
        initViews();

        // The dialog is only shown by the click handler, so _doLogin runs only after a solved
        // puzzle.
        blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String result) {
                LogUtils.debug("验证成功后返回结果:" + result);
                CacheUtils.addCaptchaVerifyCode(getActivity(), result); // 保存当前验证结果

                // 关闭弹窗
                blockPuzzleDialog.dismiss();
                // The puzzle result is used twice: cached above and sent as the captchaVerify
                // parameter.
                _doLogin(result);
            }
        });
    }

    /**
     * 执行登录
     */
    private void _doLogin(String captcha) {
        progressView.show();

        // 组装登录参数
        Map params = SccaAuthSdkUtils.initMap("captchaVerify",
                captcha, "username", userNameText, "password", passwordText);

        // 避免重复点击
        personAccountLoginBtn.setEnabled(false);
        // The button was disabled just before this request; both callbacks re-enable it, so a
        // second tap cannot start a parallel login.
        SccaAuthApi.personLogin(getActivity(), PersonLoginType.ACCOUNT_LOGIN, params, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                progressView.dismiss();
                personAccountLoginBtn.setEnabled(true);

                // 判断返回状态是否是密码太弱
                String status = response.optString("status");
                // The constant comes first in the comparison, so a null status simply falls
                // through to the else branch.
                if ("0xB016".equals(status)) {
                    // 跳转到H5页面
                    LogUtils.debug("密码弱，需要进行跳转");

                    // Example: a username of user1 gives BASE_URL + the change-password path +
                    // "?username=user1&userType=user".
                    String url = SccaAuthConfig.BASE_URL + RequestUrlConfig.H5_SIMPLE_PASSWORD_CHANGE_URL.url +
                            "?username=" + params.get("username") + "&userType=user";

                    Intent intent = new Intent(getActivity(), H5WebView.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                } else {
                    // 完成基础实名认证才允许登录
                    JSONObject data = SccaAuthSdkUtils.getJSONObject("data", response);
                    JSONObject base = SccaAuthSdkUtils.getJSONObject("base", data);
                    String publicSecurityLevel = SccaAuthSdkUtils.getJsonString("publicSecurityLevel", base);

                    // jwtToken
                    String jwtToken = SccaAuthSdkUtils.getJsonString("jwtToken", response);

                    // Only the exact string "1" passes; empty, "0" or "2" all show the
                    // authentication dialog, which forwards the username and the reply's jwtToken.
                    if (TextUtils.isEmpty(publicSecurityLevel) || !"1".equals(publicSecurityLevel)) {
                        SccaAuthSdkUtils.showConfirmDialog("当前账户未进行基础实名认证，现在进行实名认证!", new DialogListener() {
                            @Override
                            public void confirm() {
                                Intent intent = new Intent(getActivity(), BaseAuthActivity.class);
                                intent.putExtra("opType", "login");
                                intent.putExtra("userName", userNameText);
                                intent.putExtra("jwtToken", jwtToken);
                                startActivity(intent);
                            }
                        }, getActivity());
                    } else {
                        // 登录成功
                        LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                        // With a host callback the cached login data is handed to it; otherwise
                        // ActivityManager logout runs before PersonProfileActivity is started.
                        if (loginCallBack != null) {
                            String object = CacheUtils.getLoginData(getActivity());
                            loginCallBack.success(object);
                        } else {
                            // 跳转到个人信息页面
                            // 登出操作
                            ActivityManager.getInstance().logout();

                            SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                        }
                    }
                }
            }

            @Override
            public void fail(String errorMsg) {
                progressView.dismiss();
                // Re-enables the button on failure too, so the user can try again after the error
                // toast.
                personAccountLoginBtn.setEnabled(true);
                SccaAuthSdkUtils.toast(errorMsg, getActivity());
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        userName = view.findViewById(R.id.userName);
        password = view.findViewById(R.id.password);
        personAccountLoginBtn = view.findViewById(R.id.personAccountLoginBtn);

        personAccountLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("当前登录方式为账户登录");
                // Both fields are read at tap time, so _doLogin sends what was typed when the
                // puzzle was opened.
                userNameText = userName.getText().toString();
                passwordText = password.getText().toString();
                LogUtils.debug("userNameText：" + userName.getText().toString());

                // Either field blank stops the flow before the agreement check and the puzzle.
                if (SccaAuthSdkUtils.isAnyBlank(userNameText, passwordText)) {
                    LogUtils.warn("账户或者密码不能为空，请检查!");
                    SccaAuthSdkUtils.toast("账户或者密码不能为空!", getActivity());
                    // Puts the progress view and button back to their idle state before returning.
                    progressView.dismiss();
                    personAccountLoginBtn.setEnabled(true);
                    return;
                }
                // 判断是否同意
                if (!loginActivity.checkAgreeBtnSelected()) {
                    return;
                }
                blockPuzzleDialog.show();
            }
        });
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * Left empty, so here the button's enabled state is changed only by the click handler and
     * _doLogin.
     */
    @Override
    protected void loginBtnControl(boolean isEdit) {
    }

    /**
     * An OCR secret failure only shows the message; login state is not changed.
     */
    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }
}
