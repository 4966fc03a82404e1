/*
 * Runs an organisation login by phone number and SMS code, with a puzzle check guarding each SMS
 * request. A tap on the send button validates the phone and organisation, then shows the puzzle
 * dialog; a solved puzzle caches its result and requests the SMS, whose reply supplies the uuid
 * session id. The login button needs that uuid, the typed code and the agreement tick before
 * calling orgSmsLogin. A successful reply either leads into a business-system login, driven by a
 * one-shot local broadcast, or finishes through the host callback or the profile screen. The phone
 * text, organisation code and uuid are shared state read across these click handlers.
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
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;

import com.aries.ui.widget.b.a.a;

import org.json.JSONObject;

/**
 * 机构-短信登录
 */
public class OrgSmsLoginFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Root view from onCreateView; initViews looks up every control in it, so it must be inflated
     * before onActivityCreated runs.
     */
    private View view = null;

    // 选择机构
    private a uiActionSheetView = null;

    private LinearLayout selectSmsOrgLayout;

    private EditText phoneNumber;

    private EditText smsCode;

    private TextView getOrgLoginSmsCode;

    private Button orgSmsLoginBtn;

    /**
     * Copy of the phone field, refreshed at the start of every onClick, so each branch and the SMS
     * request use what is typed at the time of the tap.
     */
    private String phoneNumberText = "";

    private TextView org;

    // 激活
    private TextView activeBtn;

    private LinearLayout activeArea;

    // 短信验证sessionId
    private String uuid = "";

    // ----------------------------广播相关-------------------------------------
    private BroadcastReceiver broadcastReceiver = null;

    /**
     * Stays null until registerBroadcast runs; onDestroy relies on this to know whether there is
     * anything to unregister.
     */
    private LocalBroadcastManager broadcastManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_org_sms_login_fragment, container, false);
        return view;
    }

    /**
     * Set by the host through setLoginActivity; orgSmsLogin calls it for the agreement check, so
     * it must be set before the login button is tapped.
     */
    private LoginActivity loginActivity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();

        // The dialog is built once and only shown by sendLoginSms, so the listener below is the
        // sole path into _doSendSms and every SMS request follows a solved puzzle.
        blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String result) {
                LogUtils.debug("验证成功后返回结果:" + result);
                CacheUtils.addCaptchaVerifyCode(getActivity(), result); // 保存当前验证结果

                // 关闭弹窗
                blockPuzzleDialog.dismiss();
                _doSendSms();
            }
        });
    }

    /**
     * 发送短信
     */
    private void _doSendSms() {
        progressView.show();
        // orgCode is an inherited field already checked non-empty by sendLoginSms; the send-code
        // TextView is passed along with the request.
        SccaAuthApi.sendOrgLoginSmsCode(phoneNumberText, orgCode, getOrgLoginSmsCode, getActivity(), new SmsCallBack() {
            @Override
            public void success(JSONObject response) {
                progressView.dismiss();

                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", response);
                // The uuid kept here is what orgSmsLogin requires; until a send succeeds it stays
                // empty and login is refused with the send_sms_validate message.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
                SccaAuthSdkUtils.toast(getResources().getString(R.string.sms_code_has_send), getActivity());
            }

            @Override
            public void fail(String errorMsg) {
                // A failed send leaves uuid unchanged, so a uuid from an earlier successful send
                // still lets the login go ahead.
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorMsg, getActivity());
            }
        });
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        uiActionSheetView = new a(getActivity());
        selectSmsOrgLayout = view.findViewById(R.id.selectSmsOrgLayout);
        selectSmsOrgLayout.setOnClickListener(this);
        phoneNumber = view.findViewById(R.id.phoneNumber);
        smsCode = view.findViewById(R.id.smsCode);
        getOrgLoginSmsCode = view.findViewById(R.id.getOrgLoginSmsCode);
        getOrgLoginSmsCode.setOnClickListener(this);
        orgSmsLoginBtn = view.findViewById(R.id.orgSmsLoginBtn);
        orgSmsLoginBtn.setOnClickListener(this);
        org = view.findViewById(R.id.org);
        activeBtn = view.findViewById(R.id.activeBtn);
        activeBtn.setOnClickListener(this);
        activeArea = view.findViewById(R.id.activeArea);
    }

    @Override
    public void onClick(View v) {
        // Read before the branch so organisation selection, SMS sending, login and activation all
        // see the current phone text.
        phoneNumberText = phoneNumber.getText().toString();
        if (v.getId() == R.id.selectSmsOrgLayout) {
            // The base selection receives the phone number and activeArea; on success only the
            // first returned string is shown in the org label.
            super.selectQrg(phoneNumberText, new OrgSelectListener() {
                @Override
                public void success(String s, String s1) {
                    org.setText(s);
                }
            }, activeArea);
        } else if (v.getId() == R.id.getOrgLoginSmsCode) {
            sendLoginSms();
        } else if (v.getId() == R.id.orgSmsLoginBtn) {
            orgSmsLogin();
        } else if (v.getId() == R.id.activeBtn) {
            // 激活，跳转到机构注册页面，类型改为激活
            Intent intent = new Intent(getActivity(), NewOrgRegisterActivity.class);
            // Activation reuses the organisation register screen, passing the typed phone as
            // userName and the active type as opType.
            intent.putExtra("userName", phoneNumberText);
            intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_ACTIVE);
            startActivity(intent);
        }
    }

    /**
     * 发送登录短信
     */
    private void sendLoginSms() {
        // Checks run in order, phone then organisation; a failed check toasts and returns before
        // the puzzle is shown.
        if (SccaAuthSdkUtils.isAnyBlank(phoneNumberText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.username_hint), getActivity());
            return;
        }
        if (TextUtils.isEmpty(orgCode)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
            return;
        }
        blockPuzzleDialog.show();
    }

    @Override
    protected void loginBtnControl(boolean isEdit) {
        // Base-class hook: the enabled state and background drawable are switched together, so the
        // button never looks active while disabled.
        if (isEdit) { // 可以编辑
            orgSmsLoginBtn.setEnabled(true);
            orgSmsLoginBtn.setBackground(getActivity().getDrawable(R.drawable.scca_reactangle_btn));
        } else { // 不可以编辑
            orgSmsLoginBtn.setEnabled(false);
            orgSmsLoginBtn.setBackground(getActivity().getDrawable(R.drawable.scca_reactangle_gray_btn));
        }
    }

    /**
     * 机构短信登录
     */
    private void orgSmsLogin() {
        // Example: phone typed and organisation chosen but no SMS sent yet gives an empty uuid, so
        // the send_sms_validate toast appears even if a code was typed.
        String smsCodeText = smsCode.getText().toString();
        if (SccaAuthSdkUtils.isAnyBlank(phoneNumberText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.username_hint), getActivity());
            return;
        }
        if (TextUtils.isEmpty(orgCode)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            // 未验证发送短信
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), getActivity());
            return;
        }
        if (TextUtils.isEmpty(smsCodeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.no_sms_code), getActivity());
            return;
        }
        // The agreement check comes last and returns without a toast here; any prompt is left to
        // LoginActivity.
        if (!loginActivity.checkAgreeBtnSelected()) {
            return;
        }
        progressView.show();
        SccaAuthApi.orgSmsLogin(phoneNumberText, orgCode, uuid, smsCodeText, getActivity(), new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                progressView.dismiss();
                // optString returns an empty string when status is absent, so this comparison
                // cannot throw and a missing status goes to the success branch.
                if (response.optString("status").equals("0x0010")) {
                    // 录入业务系统账号
                    SccaAuthSdkUtils.showDialog(response.optString("message"), "温馨提示", "确定", "取消", new DialogListener() {
                        @Override
                        public void confirm() {
                            // The receiver is registered before businessLogin starts, so a
                            // broadcast sent during that flow is not missed.
                            registerBroadcast();
                            BusinessLoginUtils.businessLogin(getActivity(), progressView, SccaAuthConfig.BUSINESS_LOGIN_TYPE);
                        }
                    }, getActivity());
                } else {
                    // 登录成功
                    LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    // With a host callback the cached login data is handed to it; otherwise
                    // ActivityManager logout runs before OrgProfileActivity is started.
                    if (loginCallBack != null) {
                        String object = CacheUtils.getLoginData(getActivity());
                        loginCallBack.success(object);
                    } else {
                        // 跳转到机构信息页面
                        // 登出操作
                        ActivityManager.getInstance().logout();

                        SccaAuthSdkUtils.startActivity(getActivity(), OrgProfileActivity.class);
                    }
                }
            }

            @Override
            public void fail(String errorMsg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorMsg, getActivity());
            }
        });
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        LogUtils.debug("短信登录接收广播");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("接收广播信息,开始进行短信登录");
                BusinessLoginUtils.doBusinessLogin(getActivity(), progressView);
                // The receiver removes itself after the first broadcast, so doBusinessLogin runs
                // once per registration.
                broadcastManager.unregisterReceiver(this);
            }
        };
        // The manager returned by registerReceiver is kept so the receiver can later be removed
        // through the same instance.
        broadcastManager = BusinessLoginUtils.registerReceiver(getActivity(), broadcastReceiver);
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onDestroy() {
        // Both are null if the business-login dialog was never confirmed, so nothing is
        // unregistered in that case.
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
