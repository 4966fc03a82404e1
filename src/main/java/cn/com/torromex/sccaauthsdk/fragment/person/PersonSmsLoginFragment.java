/*
 * Logs in a person user with a phone number and an SMS code. Sending a code needs two steps: a
 * click checks for an 11-digit number and shows BlockPuzzleDialog, and a solved puzzle caches its
 * result and calls sendLoginSms, which stores the uuid from the response. The login button runs
 * doSmsLogin, which needs the phone number, the code and that uuid, then validates the code on the
 * server. The server's publicSecurityLevel decides whether the user is sent to basic real-name
 * authentication or the login finishes. The two requests are linked through uuid and the inherited
 * userNameText.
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
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseAuthActivity;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;

import com.aries.ui.widget.progress.a;

import org.json.JSONObject;

/**
 * 个人用户短信登录
 */
public class PersonSmsLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    private EditText phoneNumber;
    private EditText smsCode;
    private TextView getLoginSmsCode;
    private Button personSmsLoginBtn;
    private LoginActivity loginActivity;
    /**
     * Stays blank until a code has been sent, and a blank value blocks doSmsLogin.
     */
    private String uuid = "";
    private View view = null;
    /**
     * Declared here, so within this class it hides any inherited progressView of the same name.
     */
    private a progressView;

    @Override
    protected void loginBtnControl(boolean flag) {

    }

    private void initViews() {
        progressView = new a(getActivity(), 2)
                .q("加载中...");
        // Not cancelable, so the user cannot close it while a request runs; the callbacks dismiss
        // it.
        progressView.setCancelable(false);
        phoneNumber = view.findViewById(R.id.phoneNumber);
        smsCode = view.findViewById(R.id.smsCode);
        getLoginSmsCode = view.findViewById(R.id.getLoginSmsCode);
        getLoginSmsCode.setOnClickListener(this);
        personSmsLoginBtn = view.findViewById(R.id.personSmsLoginBtn);
        personSmsLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Created after initViews; it must exist before the send-code click shows it.
        blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String result) {
                LogUtils.debug("验证成功后返回结果:" + result);
                // The puzzle result is cached before the SMS request is made.
                CacheUtils.addCaptchaVerifyCode(getActivity(), result);
                blockPuzzleDialog.dismiss();
                sendLoginSms();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_person_sms_login_fragment, container, false);
        userNameText = "";
        return view;
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getLoginSmsCode) {// 发送登录短信
            userNameText = phoneNumber.getText().toString();
            // The format check comes first, so a bad number never opens the puzzle.
            if (!SccaAuthSdkUtils.isPhone11Num(userNameText)) {
                SccaAuthSdkUtils.toast("请输入正确格式电话号码", getActivity());
            } else {
                // 先进行滑块验证，通过后再发送短信
                blockPuzzleDialog.show();
            }
        } else if (v.getId() == R.id.personSmsLoginBtn) {
            // 进行短信登录
            doSmsLogin();
        }
    }

    // 发送登录短信验证码
    private void sendLoginSms() {
        // The number is read again because the field may have changed while the puzzle was open.
        userNameText = phoneNumber.getText().toString();
        if (!SccaAuthSdkUtils.isPhone11Num(userNameText)) {
            SccaAuthSdkUtils.toast("请输入正确格式电话号码", getActivity());
            return;
        }
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(userNameText, getLoginSmsCode, getActivity(), "", new SmsCallBack() {
            @Override
            public void fail(String msg) {
                // A failed send only closes the progress view and shows no message from this
                // class.
                progressView.dismiss();
            }

            @Override
            public void success(JSONObject resp) {
                progressView.dismiss();
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", resp);
                // Each successful send replaces uuid, so login always uses the most recent code
                // request.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
            }
        });
    }

    // 去登录
    private void doSmsLogin() {
        // userNameText is the number from the last send attempt, not the field as it is now.
        // Example: a code sent to number A followed by editing the field to B still logs in as A.
        String sms = smsCode.getText().toString();
        // A blank phone number, code or uuid stops the login before the agreement check.
        if (SccaAuthSdkUtils.isAnyBlank(userNameText, sms, uuid)) {
            LogUtils.warn("手机和验证码不能为空，请检查!");
            SccaAuthSdkUtils.toast("手机和验证码不能为空!", getActivity());
        } else {
            // 检查同意服务协议按钮
            boolean checkTip = loginActivity.checkAgreeBtnSelected();
            if (!checkTip) {
                return;
            }
            progressView.show();
            SccaAuthSdkUtils.validateSmsCode(userNameText, getActivity(), "getLoginSmsCode", uuid, sms, true, new SmsCallBack() {
                @Override
                public void fail(String msg) {
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(msg, getActivity());
                }

                @Override
                public void success(JSONObject resp) {
                    progressView.dismiss();
                    JSONObject data = SccaAuthSdkUtils.getJSONObject("data", resp);
                    JSONObject baseInfo = SccaAuthSdkUtils.getJSONObject("base", data);
                    // The level is read from data.base, while jwtToken is read from the top level
                    // of the response.
                    String publicSecurityLevel = SccaAuthSdkUtils.getJsonString("publicSecurityLevel", baseInfo);
                    String jwtToken = SccaAuthSdkUtils.getJsonString("jwtToken", resp);
                    // 等级不为1时，先进行基础实名认证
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
                        // At level "1" the callback receives the cached login data, not this
                        // response; without a callback, open activities are closed through logout
                        // and the profile screen opens.
                        LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                        if (null != loginCallBack) {
                            loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                        } else {
                            ActivityManager.getInstance().logout();
                            SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                        }
                    }
                }
            });
        }
    }
}
