/*
 * Offers business-licence login. One button opens the electronic licence help page. The other
 * checks the agreement, registers a one-shot local broadcast receiver and starts the business
 * login flow, and the login itself runs when that broadcast arrives. There is no password entry,
 * so loginBtnControl does nothing here.
 */
package cn.com.torromex.sccaauthsdk.fragment.org;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.UseragreementActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.utils.BusinessLoginUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * @Description: 营业执照注册登录
 */
public class OrgBusinessLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    /**
     * Host activity used to check the agreement; it must be set through setLoginActivity before
     * the register button is tapped.
     */
    private LoginActivity loginActivity;
    private View view = null;
    private BroadcastReceiver broadcastReceiver = null;
    private LocalBroadcastManager broadcastManager = null;
    private TextView businessHelp;
    private Button orgOnlineRegisterBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_org_bussiness_login_item, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * 设置登录按钮状态
     */
    @Override
    protected void loginBtnControl(boolean enabled) {

    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        businessHelp = (TextView) view.findViewById(R.id.businessHelp);
        businessHelp.setOnClickListener(this);
        orgOnlineRegisterBtn = (Button) view.findViewById(R.id.orgOnlineRegisterBtn);
        orgOnlineRegisterBtn.setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.businessHelp) {
            // The help page opens in the agreement viewer, with onlyUrl set to "1" and the
            // configured help address as its url.
            Intent intent = new Intent(getActivity(), UseragreementActivity.class);
            intent.putExtra("title", "电子营业执照使用说明");
            intent.putExtra("onlyUrl", "1");
            intent.putExtra("url", SccaAuthConfig.E_BUSINESS_HELP);
            startActivity(intent);
        } else if (view.getId() == R.id.orgOnlineRegisterBtn) {
            // Returns when the agreement is not accepted, before any receiver is registered.
            if (!loginActivity.checkAgreeBtnSelected()) {
                return;
            }
            // The receiver is registered before the flow starts, so it is in place for the
            // broadcast that triggers doBusinessLogin.
            registerBroadcast();
            BusinessLoginUtils.businessLogin(getActivity(), progressView, SccaAuthConfig.BUSINESS_LOGIN_TYPE);
        }
    }

    @Override
    public void onGetOCRtSecretFail(String message) {
        SccaAuthSdkUtils.toast(message, getActivity());
    }

    private void registerBroadcast() {
        LogUtils.debug("注册营业执照登录接收广播");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("接收广播信息,开始进行营业执照登录");
                // Runs once per registration: after starting the business login, the receiver
                // removes itself.
                BusinessLoginUtils.doBusinessLogin(getActivity(), progressView);
                broadcastManager.unregisterReceiver(this);
            }
        };
        broadcastManager = BusinessLoginUtils.registerReceiver(getActivity(), broadcastReceiver);
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Non-null only once the register button has passed the agreement check; the receiver is
        // unregistered when the fragment is destroyed.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }
}
