/*
 * Hosts the personal login screen: once the host activity is created it builds the account, SMS
 * and face-scan child fragments, finds its links and alternatives row through the activity's view
 * tree, and opens on the first entry of SccaAuthConfig.personLoginTypes. changeLoginType swaps in
 * a child fragment for those three types and rebuilds the alternatives row. For the Alipay and
 * social-security-card types, it instead starts an external login once the agreement is accepted,
 * and leaves the current child and row in place. An Alipay auth code flows through doAlipayLogin
 * to the server. On success, the cached login data goes to the configured LoginCallBack, or else
 * the profile screen opens.
 */
package cn.com.torromex.sccaauthsdk.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.activity.SccaPersonRegisterListActivity;
import cn.com.torromex.sccaauthsdk.conf.OtherLoginResource;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.Resource;
import cn.com.torromex.sccaauthsdk.fragment.person.PersonAccountLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.person.PersonScanFaceLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.person.PersonSmsLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.AlipayLoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.logintype.AlipayLogin;
import cn.com.torromex.sccaauthsdk.logintype.SheBaoLogin;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.alipay.sdk.app.OpenAuthTask;

import org.json.JSONObject;

/**
 * 个人登录
 */
public class NewPersonLoginFragment extends BaseLoginFragment implements View.OnClickListener {

    private static final int ALIPAY_SDK_AUTH_FLAG = 2;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Copied into the child fragments in initViews and asked for the agreement state in
     * changeLoginType, so setLoginActivity must be called before onActivityCreated.
     */
    private LoginActivity loginActivity;
    private LinearLayout otherLoginTypeLayout;
    private PersonAccountLoginFragment personAccountLoginFragment;
    private PersonSmsLoginFragment personSmsLoginFragment;
    private PersonScanFaceLoginFragment personScanFaceLoginFragment;
    private TextView personRegisterText;
    private TextView personResetPassText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; control lookups wait for onActivityCreated and go through the activity
        // rather than this view.
        return inflater.inflate(R.layout.scca_fragment_person_login_new, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug("初始化个人登录界面");
        // Must run before the null check and the first switch, which need fragmentManager, the
        // children and otherLoginTypeLayout.
        initViews();

        // 检查当前配置支持的个人登录方式
        if (SccaAuthConfig.personLoginTypes == null) {
            LogUtils.warn("个人登录方式未配置，请检查!");
            throw new RuntimeException("请配置个人登录方式");
        }

        // Opens on the first configured type, so the array needs at least one entry; an empty
        // array throws ArrayIndexOutOfBoundsException. If that first type is Alipay or social
        // security card, no child fragment is placed and, with the agreement selected, the
        // external login starts at once.
        changeLoginType(SccaAuthConfig.personLoginTypes[0]);
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    protected void loginBtnControl(boolean active) {

    }

    /**
     * 切换登录类型
     * @param loginType
     */
    private void changeLoginType(final PersonLoginType loginType) {

        LogUtils.debug("切换个人登录方式为:" + loginType.name());

        // Only the account, SMS and face-scan branches commit this transaction; the other branches
        // leave the displayed child fragment as it is.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (loginType.equals(PersonLoginType.ACCOUNT_LOGIN)) {
            fragmentTransaction.replace(R.id.personLoginTypeFragment, personAccountLoginFragment).commit();
        } else if (loginType.equals(PersonLoginType.PHONE_SMS_LOGIN)) {
            fragmentTransaction.replace(R.id.personLoginTypeFragment, personSmsLoginFragment).commit();
        } else if (loginType.equals(PersonLoginType.SCAN_FACE_LOGIN)) {
            fragmentTransaction.replace(R.id.personLoginTypeFragment, personScanFaceLoginFragment).commit();
        } else if (loginType.equals(PersonLoginType.ALIPAY_LOGIN)) {
            //如果未同意协议，则不能点击支付宝登录
            if (loginActivity.checkAgreeBtnSelected()) {
                // Reached only when loginActivity reports the agreement box selected; otherwise
                // the method returns before touching the alternatives row. The returned auth code
                // goes to doAlipayLogin.
                LogUtils.debug("当前为支付宝登录");
                //支付宝登录
                new AlipayLogin().startAplipayLogin(getActivity(), new AlipayLoginCallBack() {
                    @Override
                    public void success(String authCode) {
                        doAlipayLogin(authCode);
                    }
                });
            } else {
                return;
            }

        } else if (loginType.equals(PersonLoginType.SBK_LOGIN)) {
            //如果未同意协议，则不能点击社保卡登录
            if (loginActivity.checkAgreeBtnSelected()) {
                LogUtils.debug("当前为社保卡登录");
                // Only starts the social security card flow; this fragment waits for no result
                // from it.
                new SheBaoLogin().startSBLogin(getActivity());
            } else {
                return;
            }
        }
        // These two types replace no fragment, so the row is left as it was and still lists the
        // entry just tapped.
        if (!loginType.equals(PersonLoginType.ALIPAY_LOGIN) && !loginType.equals(PersonLoginType.SBK_LOGIN)) {
            //设置其它登录方式
            showOtherLoginType(loginType);
        }
    }

    /**
     * 执行支付宝登录操作
     * @param authCode
     */
    private void doAlipayLogin(String authCode) {
        // TextUtils.isEmpty is true for null as well as "", so a missing code stops here with a
        // toast and no request.
        if (TextUtils.isEmpty(authCode)) {
            LogUtils.warn("authcode为空，请检查！");
            SccaAuthSdkUtils.toast("支付宝登录参数错误", getActivity());
        } else {
            // progressView is inherited; both callbacks below dismiss it first, so it closes on
            // success and on failure alike.
            progressView.show();
            //调用服务端登录接口
            SccaAuthApi.personAlipayLogon(getActivity(), authCode, new HttpCallBack() {

                @Override
                public void success(JSONObject resultObj) {
                    progressView.dismiss();

                    //判断是否配置了登录回调函数
                    final LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    // A configured LoginCallBack takes precedence: it receives the login data read
                    // back from CacheUtils, and this branch opens no other screen.
                    if (loginCallBack != null) {
                        //返回登录结果
                        loginCallBack.success(CacheUtils.getLoginData(getActivity()));
                    } else {
                        //跳转显示用户信息界面
                        final LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(getActivity());
                        // userNameText is an inherited field, set to the cached phone number
                        // before the activities are cleared.
                        userNameText = loginUserInfo.getPhoneNumber();

                        //关闭登录界面，新开用户信息界面
                        ActivityManager.getInstance().logout();

                        // Started after ActivityManager's logout(), with this fragment's activity
                        // as the launch context.
                        SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                    }
                }

                @Override
                public void fail(String msg) {
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(msg, getActivity());
                }
            });
        }
    }

    /**
     * Result handler of type OpenAuthTask.a that feeds a successful auth code into the same
     * doAlipayLogin path as AlipayLogin's callback.
     */
    final OpenAuthTask.a openAuthCallback = new OpenAuthTask.a() {
        @Override
        public void onResult(int i, String memo, Bundle result) {

            // Only result code 9000 reads auth_code from the bundle; any other code shows memo in
            // a toast and makes no server call. A missing auth_code yields null, which
            // doAlipayLogin rejects as empty.
            if (i == 9000) {
                // 授权完成
                String authcode= result.getString("auth_code");
                LogUtils.debug("获取到的auth_code:" + authcode);

                // 调用服务端接口登录
                doAlipayLogin(authcode);
            } else {
                SccaAuthSdkUtils.toast("支付宝登录异常:" + memo, getActivity());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the result code; no request code is handled here.
        LogUtils.debug("resultCode：" + resultCode);

    }

    /***
     * 初始化界面控件
     */
    private void initViews() {
        // Uses the manager this fragment is attached through, not its child manager.
        fragmentManager = getFragmentManager();

        //初始化其它登录类型界面
        personAccountLoginFragment = new PersonAccountLoginFragment();
        // Each child gets whatever loginActivity holds at this moment; later setLoginActivity
        // calls do not reach them.
        personAccountLoginFragment.setLoginActivity(loginActivity);

        personSmsLoginFragment = new PersonSmsLoginFragment();
        personSmsLoginFragment.setLoginActivity(loginActivity);

        personScanFaceLoginFragment = new PersonScanFaceLoginFragment();
        personScanFaceLoginFragment.setLoginActivity(loginActivity);

        //填充其他登录方式
        otherLoginTypeLayout = (LinearLayout) getActivity().findViewById(R.id.otherLoginTypeLayout);

        // These lookups search the activity's whole view tree, so the IDs must resolve there when
        // onActivityCreated runs.
        personRegisterText = (TextView) getActivity().findViewById(R.id.personRegisterText);
        personRegisterText.setOnClickListener(this);

        personResetPassText = (TextView) getActivity().findViewById(R.id.personResetPassText);
        personResetPassText.setOnClickListener(this);
    }

    /**
     * 动态生成其他登录方式图标和文案
     * @param loginType
     */
    private void addLoginTypeView(final PersonLoginType loginType) {

        // Builds one alternatives entry with fixed 30-pixel side margins instead of the equal
        // weights showOtherLoginType uses; clicking it switches to loginType.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.scca_other_login_type_item, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeLoginType(loginType);
            }
        });

        //增加布局属性
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 0, 30, 0);
        view.setLayoutParams(layoutParams);

        ImageView otherLoginImg = (ImageView) view.findViewById(R.id.otherLoginImg);
        TextView otherLoginText = (TextView) view.findViewById(R.id.otherLoginText);

        // Every type passed in needs a registered resource, since its icon and text ids are read
        // with no null check.
        Resource resource = OtherLoginResource.getPersonOtherLoginType(loginType.name());
        otherLoginImg.setImageResource(resource.getImageResId());
        otherLoginText.setText(resource.getTextResId());

        otherLoginTypeLayout.addView(view);
    }

    /**
     * 设置其它登录方式
     */
    private void showOtherLoginType(PersonLoginType curLoginType) {
        LogUtils.debug("当前登录方式:" + curLoginType.name());

        // Clears and refills the row on each call, skipping no configured type but the current
        // one, so each needs a resource entry. Example: with [ACCOUNT_LOGIN, ALIPAY_LOGIN] and
        // ACCOUNT_LOGIN current, the row shows one Alipay entry.
        PersonLoginType[] personLoginTypes = SccaAuthConfig.personLoginTypes;
        //清空原有数据
        otherLoginTypeLayout.removeAllViews();

        //其他登录方式大于1个以上方式显示
        if (personLoginTypes.length > 1) {
            for (int i = 0; i < personLoginTypes.length; i++) {

                // Declared final so the listener captures this iteration's type; tapping an Alipay
                // or card entry starts that flow without rebuilding the row.
                final PersonLoginType loginType = personLoginTypes[i];

                LogUtils.debug("轮询登录方式:" + loginType.name());

                //当前方式不显示
                if (loginType.equals(curLoginType)) {
                    continue;
                }

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.scca_other_login_type_item, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        changeLoginType(loginType);
                    }
                });

                ImageView otherLoginImg = (ImageView) view.findViewById(R.id.otherLoginImg);
                TextView otherLoginText = (TextView) view.findViewById(R.id.otherLoginText);

                Resource resource = OtherLoginResource.getPersonOtherLoginType(loginType.name());
                otherLoginImg.setImageResource(resource.getImageResId());
                otherLoginText.setText(resource.getTextResId());


                LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Equal weights split the row's spare space among the entries.
                lp.weight =1.0f;
                view.setLayoutParams(lp);

                otherLoginTypeLayout.addView(view);
            }
        }
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.personRegisterText) {
            // 跳转到个人端注册界面
            SccaAuthSdkUtils.startActivity(getActivity(), SccaPersonRegisterListActivity.class);

        } else if (v.getId() == R.id.personResetPassText) {
            // 个人重置密码
            Intent intent = new Intent(getActivity(), ResetPasswordTypeSelectActivity.class);
            // "1" marks the personal flow; the enterprise fragment passes "2" under the same key.
            intent.putExtra("personType","1");
            startActivity(intent);
        }
    }
}
