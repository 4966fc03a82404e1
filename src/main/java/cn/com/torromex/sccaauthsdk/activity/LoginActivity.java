/*
 * Login screen that hosts either the personal or the organisation login fragment, chosen from
 * SccaAuthConfig.defaultAccountType and switched by two tabs. Both fragments are created once and
 * hold a reference back to this activity, through which they can call checkAgreeBtnSelected before
 * logging in. A single configured account type hides the tabs. The agreement view comes from
 * shared configuration and is re-parented into this screen's container.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.NewOrgLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.NewPersonLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.LoginAgreementCheckedCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.view.LoginAgreementView;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TextView orgLoginType, personLoginType;
    /**
     * Created once in initViews and reused on every switch, so switching back shows the same
     * fragment instance.
     */
    private NewOrgLoginFragment newOrgLoginFragment;
    private NewPersonLoginFragment newPersonLoginFragment;
    private LinearLayout loginType;
    private ImageView logo_img;
    private LinearLayout login_agreement_view;

    //当前个人登录方式默认为手机短信登录
    private PersonLoginType currentPersonLoginType = PersonLoginType.PHONE_SMS_LOGIN;
    /**
     * Null until the first switch; accountType.equals(null) is false, so the first changeFragment
     * call always replaces.
     */
    private AccountType currentAccountType = null;

    /**
     * 用于切换布局
     */
    private void changeFragment(AccountType accountType,boolean needSellect) {

        // With needSellect true a repeated tab press does nothing; false forces the replacement.
        // initStartView sets currentAccountType before calling with false, so the single fragment
        // is still added.
        if(accountType.equals(currentAccountType) && needSellect){
            LogUtils.debug("登录方式与原来一致，不进行变更");
            return;
        }

        fragmentTransaction = fragmentManager.beginTransaction();
        if (accountType.equals(AccountType.USER)) {
            fragmentTransaction.replace(R.id.login_fragment, newPersonLoginFragment).commit();
        } else if (accountType.equals(AccountType.MANAGER)) {
            fragmentTransaction.replace(R.id.login_fragment, newOrgLoginFragment).commit();
        }
        // Updated even for a type other than USER or MANAGER, where no fragment is replaced.
        currentAccountType = accountType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_login);
        LogUtils.debug("进入登录界面");

        setTitleText(R.string.login_text);

        initViews();
        initStartView();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 初始化界面
     */
    private void initViews() {
        fragmentManager = getFragmentManager();
        newPersonLoginFragment = new NewPersonLoginFragment();
        newPersonLoginFragment.setLoginActivity(this);
        newOrgLoginFragment = new NewOrgLoginFragment();
        newOrgLoginFragment.setLoginActivity(this);

        personLoginType = findViewById(R.id.personLoginType);
        personLoginType.setOnClickListener(this);

        orgLoginType = findViewById(R.id.orgLoginType);
        orgLoginType.setOnClickListener(this);

        loginType = findViewById(R.id.loginType);

        logo_img = findViewById(R.id.logo_img);
        logo_img.setImageResource(SccaAuthConfig.LOGO_IMAGE_RESOURCE);

        // The agreement checkbox starts in the configured default state; checkAgreeBtnSelected
        // reads it later.
        agreeRegisterCheckbox.setChecked(SccaAuthConfig.LOGIN_AGREEMENT_DEFAULT_STATUS);


        //如果未指定协议，证明使用默认协议
        login_agreement_view = findViewById(R.id.login_agreement_view);
        // The default view is created once and stored in the shared config, so later login screens
        // reuse the same view object.
        if(SccaAuthConfig.LOGIN_AGREEMENT_VIEW == null){
            LogUtils.debug("登录协议未指定，使用默认协议");
            SccaAuthConfig.LOGIN_AGREEMENT_VIEW = new LoginAgreementView(this);
        }
        // The shared view may still be attached to an earlier screen's container; a View can have
        // only one parent, and addView throws if it still has one.
        ViewGroup viewGroup  = (ViewGroup)SccaAuthConfig.LOGIN_AGREEMENT_VIEW.getParent();
        if(viewGroup!=null){
            viewGroup.removeView(SccaAuthConfig.LOGIN_AGREEMENT_VIEW);
        }
        //添加用户指定的协议视图
        login_agreement_view.addView(SccaAuthConfig.LOGIN_AGREEMENT_VIEW);
    }

    /**
     * 加载开始界面,根据配置信息修改
     */
    private void initStartView() {
        AccountType[] accountTypes = SccaAuthConfig.defaultAccountType;
        if (accountTypes == null) {
            // Null configuration stops the screen; an empty array fails at accountTypes[0].
            throw new RuntimeException("请至少配置一种登录账户类型");
        }

        //判断账户类型，如果是一个则隐藏，直接展示
        if (accountTypes.length == 1) {
            LogUtils.debug("当前账户类型为一种[" + accountTypes[0].name() + "]，默认不显示切换");
            loginType.setVisibility(View.GONE);
            currentAccountType = accountTypes[0];
            changeFragment(accountTypes[0],false);
        } else {
            // With two or more types the first entry is shown and its tab highlighted.
            loginBtnSelect(accountTypes[0]);
        }
    }


    /**
     * 切换按钮同时进行切换
     */
    private void loginBtnSelect(AccountType accountType) {
        // Tab colours are reset on every call, even when changeFragment returns early; any type
        // other than USER highlights the organisation tab.
        changeFragment(accountType,true);
        if (accountType.equals(AccountType.USER)) {
            orgLoginType.setTextColor(Color.parseColor("#666666"));
            orgLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline_white));
            personLoginType.setTextColor(Color.parseColor("#0088ff"));
            personLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline));
        } else {
            personLoginType.setTextColor(Color.parseColor("#666666"));
            personLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline_white));
            orgLoginType.setTextColor(Color.parseColor("#0088ff"));
            orgLoginType.setBackground(getResources().getDrawable(R.drawable.scca_title_underline));
        }
    }

    /**
     * 登录时校验，协议是否同意
     */
    public boolean checkAgreeBtnSelected() {
        boolean b = agreeRegisterCheckbox.isChecked();
        LogUtils.debug("登录协议是否同意:" + b);
        LoginAgreementCheckedCallBack loginAgreementCheckedCallBack = SccaAuthConfig.loginAgreementCheckedCallBack;
        if (loginAgreementCheckedCallBack != null) {
            // A configured callback decides alone, and no toast is shown here in that case.
            return loginAgreementCheckedCallBack.checked(b);
        }

        // Without a callback an unchecked box shows a toast and returns false.
        if (!b) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_check_protocal_tips), this);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Tab presses go through loginBtnSelect, so pressing the active tab does not reload its
        // fragment.
        if (v.getId() == R.id.userAgreement) {
            //用户协议
            SccaAuthSdkUtils.startActivity(this, UseragreementActivity.class);
        } else if (v.getId() == R.id.personLoginType) {
            //切换到个人登录
            loginBtnSelect(AccountType.USER);
        } else if (v.getId() == R.id.orgLoginType) {
            //切换为法人登录
            loginBtnSelect(AccountType.MANAGER);
        }
    }
}
