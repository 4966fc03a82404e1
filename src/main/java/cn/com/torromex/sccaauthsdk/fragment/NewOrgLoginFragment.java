/*
 * Hosts the enterprise login screen: it inflates its layout, creates one instance each of the
 * account, business and SMS child login fragments, and swaps them into the orgLoginTypeFragment
 * container. changeLoginType commits the replacement and then rebuilds the row of alternative
 * login entries from SccaAuthConfig.orgLoginTypes, leaving out the current type; tapping an entry
 * calls changeLoginType again. The screen opens on the business login type, and the register and
 * reset-password links start other activities. setLoginActivity must run before the view is
 * created so the child fragments receive the activity.
 */
package cn.com.torromex.sccaauthsdk.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.activity.SccaOrgRegisterListActivity;
import cn.com.torromex.sccaauthsdk.conf.OrgLoginType;
import cn.com.torromex.sccaauthsdk.conf.OtherLoginResource;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.Resource;
import cn.com.torromex.sccaauthsdk.fragment.org.OrgAccountLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.org.OrgBusinessLoginFragment;
import cn.com.torromex.sccaauthsdk.fragment.org.OrgSmsLoginFragment;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 企业登录
 */
public class NewOrgLoginFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Set in initViews from getFragmentManager(); every switch begins a fresh transaction on it.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds only the latest transaction; each switch overwrites it.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Copied into each child fragment in initViews, so it must be set before onViewCreated runs or
     * the children get null.
     */
    private LoginActivity loginActivity;
    private LinearLayout orgOtherLoginTypeLayout;
    private OrgAccountLoginFragment orgAccountLoginFragment;
    private OrgBusinessLoginFragment orgBusinessLoginFragment;
    private OrgSmsLoginFragment orgSmsLoginFragment;
    private TextView orgRegisterText;
    private TextView orgResetPassText;

    /**
     * Root view stored by onCreateView; initViews looks up its children through this field, so
     * onCreateView must run first.
     */
    private View view = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_fragment_org_login_new, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug("初始化企业登录界面");
        // Must come before the config check and the first switch, which need fragmentManager, the
        // layout row and the three child fragments.
        initViews();

        // 检查当前配置支持的企业登录方式
        if (SccaAuthConfig.orgLoginTypes == null) {
            LogUtils.warn("企业登录方式未配置，请检查!");
            // Aborts view setup when no types are configured, before showOtherLoginType would read
            // the length of a null array.
            throw new RuntimeException("请配置企业登录方式");
        }

        // Opens on the business type whatever the order of orgLoginTypes; the alternatives row
        // then lists every configured type except business.
        changeLoginType(OrgLoginType.BUSINESS_TYPE_LOGIN);

    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * No-op in this container; nothing here is enabled or disabled.
     */
    @Override
    protected void loginBtnControl(boolean active) {

    }

    /**
     * 切换登录类型
     * @param loginType
     */
    private void changeLoginType(final OrgLoginType loginType) {

        LogUtils.debug("切换企业登录方式为:" + loginType.name());

        // A committed FragmentTransaction cannot be reused, so each switch starts a new one. A
        // type matching none of the three branches commits nothing, yet the alternatives row is
        // still rebuilt.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (loginType.equals(OrgLoginType.ACCOUNT_LOGIN)) {
            // replace drops whatever the container held and adds the instance built in initViews,
            // so each type reuses the same fragment object across switches.
            fragmentTransaction.replace(R.id.orgLoginTypeFragment, orgAccountLoginFragment).commit();
        } else if (loginType.equals(OrgLoginType.PHONE_SMS_LOGIN)) {
            fragmentTransaction.replace(R.id.orgLoginTypeFragment, orgSmsLoginFragment).commit();
        }  else if (loginType.equals(OrgLoginType.BUSINESS_TYPE_LOGIN)) {
            fragmentTransaction.replace(R.id.orgLoginTypeFragment, orgBusinessLoginFragment).commit();
        }

        //设置其它登录方式
        showOtherLoginType(loginType);
    }

    /***
     * 初始化界面控件
     */
    private void initViews() {
        // Uses the manager this fragment is attached through, not its child manager, so the child
        // login fragments are placed through the host's manager.
        fragmentManager = getFragmentManager();

        //填充其他登录方式
        orgOtherLoginTypeLayout = (LinearLayout) view.findViewById(R.id.orgOtherLoginTypeLayout);

        //初始化其它登录类型界面
        orgAccountLoginFragment = new OrgAccountLoginFragment();
        // loginActivity is passed in only here; a later setLoginActivity call on this fragment
        // does not re-pass it to the three children.
        orgAccountLoginFragment.setLoginActivity(loginActivity);

        orgBusinessLoginFragment = new OrgBusinessLoginFragment();
        orgBusinessLoginFragment.setLoginActivity(loginActivity);

        orgSmsLoginFragment = new OrgSmsLoginFragment();
        orgSmsLoginFragment.setLoginActivity(loginActivity);

        orgRegisterText = (TextView) view.findViewById(R.id.orgRegisterText);
        orgRegisterText.setOnClickListener(this);

        orgResetPassText = (TextView) view.findViewById(R.id.orgResetPassText);
        orgResetPassText.setOnClickListener(this);
    }

    /**
     * 设置其它登录方式
     */
    private void showOtherLoginType(OrgLoginType curLoginType) {
        // The row is cleared on every call, then refilled. Example: with [ACCOUNT_LOGIN,
        // PHONE_SMS_LOGIN, BUSINESS_TYPE_LOGIN] and current BUSINESS_TYPE_LOGIN, the row gets
        // account and SMS entries; with one configured type it stays empty.
        OrgLoginType[] orgLoginTypes = SccaAuthConfig.orgLoginTypes;
        //清空原有数据
        orgOtherLoginTypeLayout.removeAllViews();

        //其他登录方式大于1个以上方式显示
        if (orgLoginTypes.length > 1) {
            for (int i = 0; i < orgLoginTypes.length; i++) {

                // Declared final so the click listener below captures this iteration's type; a
                // click rebuilds the row, removing the tapped entry and adding the previous type.
                final OrgLoginType loginType = orgLoginTypes[i];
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
                LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Equal weights let the entries share the row's spare space evenly.
                lp.weight =1.0f;
                view.setLayoutParams(lp);

                ImageView otherLoginImg = (ImageView) view.findViewById(R.id.otherLoginImg);
                TextView otherLoginText = (TextView) view.findViewById(R.id.otherLoginText);

                // Types with no registered icon and label are skipped, so the row may hold fewer
                // entries than the configured types minus the current one.
                Resource resource = OtherLoginResource.getOrgOtherLoginType(loginType.name());
                if(resource != null) {
                    otherLoginImg.setImageResource(resource.getImageResId());
                    otherLoginText.setText(resource.getTextResId());
                    orgOtherLoginTypeLayout.addView(view);
                }
            }
        }
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.orgRegisterText) {
            // 跳转到企业端注册界面
            SccaAuthSdkUtils.startActivity(getActivity(), SccaOrgRegisterListActivity.class);

        } else if (v.getId() == R.id.orgResetPassText) {
            // 企业重置密码
            LogUtils.debug("企业重置密码");
            Intent intent = new Intent(getActivity(), ResetPasswordTypeSelectActivity.class);
            // "2" marks the enterprise flow; the personal login fragment passes "1" under the same
            // key.
            intent.putExtra("personType","2");
            startActivity(intent);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
