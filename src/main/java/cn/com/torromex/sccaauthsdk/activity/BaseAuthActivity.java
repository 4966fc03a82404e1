/*
 * Collects a person's name, ID number, ID type and, for types that need it, nationality, then
 * submits them through SccaAuthApi.personBaseAuth. The opType Intent extra picks the mode. With
 * "login" it authenticates with the jwtToken and userName extras, then reloads the user through
 * personUserSearch and hands the login to the configured LoginCallBack or opens
 * PersonProfileActivity. With any other value, or none, it uses the cached login user's phone
 * number and returns result 600. The nationality choice and the progress display come from
 * BaseActivity.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.b.a.a;

import org.json.JSONObject;

public class BaseAuthActivity extends BaseActivity {

    private Button authBtn;

    private EditText userName;

    private EditText idCard;

    private LinearLayout deptPersonCodeTypeLayout;

    private TextView deptPersonCodeType;

    /**
     * Null when the extra is absent; "login".equals(null) is false, so such a launch takes the
     * cached-user path.
     */
    private String opType = "";

    private String jwtToken = "";

    private a uiActionSheetView = null;

    /**
     * userName extra for login mode, copied into userNameText when submitting.
     */
    private String loginuserName;

    /**
     * Account name used by refreshLoginInfo; it is set in _doBaseAuth before the request starts,
     * so the lookup uses the account that was submitted.
     */
    private String userNameText = "";

    private void initViews() {
        uiActionSheetView = new a(this);
        authBtn = findViewById(R.id.authBtn);
        userName = findViewById(R.id.userName);
        idCard = findViewById(R.id.idCard);
        authBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _doBaseAuth();
            }
        });
        deptPersonCodeTypeLayout = findViewById(R.id.deptPersonCodeTypeLayout);
        deptPersonCodeTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen position indexes both PERSON_IDCARD_TYPE_VAL and
                // PERSON_IDCARD_TYPE_SELECT_VAL, so the two arrays must stay in the same order.
                uiActionSheetView.C(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL, new a.g_2() {
                    @Override
                    public void onClick(int position) {
                        idCardTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[position];
                        deptPersonCodeType.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[position]);
                        // Shows or hides the nationality row for the new type.
                        nationShow();
                    }
                });
                uiActionSheetView.T();
            }
        });
        deptPersonCodeType = findViewById(R.id.deptPersonCodeType);
    }


    private void _doBaseAuth() {
        String userNameVal = userName.getText().toString();
        String idCardVal = idCard.getText().toString();
        // Checks run in order (both text fields filled, an ID type chosen, then nationality), and
        // the first failure stops submission.
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, userName, idCard)) {
            return;
        } else if (SccaAuthSdkUtils.isAnyBlank(idCardTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_perfect_idcard_type_select), this);
            return;
        }else if(!super.checkNation()){
            return;
        }
        progressView.show();
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, BaseAuthActivity.this);
            }

            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                // Login mode reloads the user before completing the login; otherwise the caller
                // receives result 600.
                if ("login".equals(opType)) {
                    refreshLoginInfo();
                } else {
                    //返回
                    setResult(600);
                    finish();
                }
            }
        };
        if ("login".equals(opType)) {
            userNameText = loginuserName;
            SccaAuthApi.personBaseAuth(this, jwtToken, idCardTypeText, userNameVal, idCardVal, loginuserName,
                    nationText, httpCallBack);
        } else {
            // Needs a cached login user, since its phone number names the account.
            userNameText = CacheUtils.getLoginUserInfo(this).getPhoneNumber();
            SccaAuthApi.personBaseAuth(this, idCardTypeText, userNameVal, idCardVal, userNameText,
                    nationText, httpCallBack);
        }
    }

    /**
     * 刷新登录信息
     */
    private void refreshLoginInfo() {
        // Looks up the account saved in userNameText with the same jwtToken; a failure only shows
        // a toast and leaves the user on this screen.
        SccaAuthApi.personUserSearch(this, jwtToken, userNameText, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                SccaAuthSdkUtils.toast(msg, BaseAuthActivity.this);
            }

            @Override
            public void success(JSONObject data) {
                LoginCallBack cb = SccaAuthConfig.loginCallBack;
                if(null != cb){
                    //登录结果回调
                    cb.success(CacheUtils.getLoginData(BaseAuthActivity.this));
                }else{
                    //登录结果跳转
                    ActivityManager.getInstance().logout();
                    SccaAuthSdkUtils.startActivity(BaseAuthActivity.this, PersonProfileActivity.class);

                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs first so BaseActivity binds progressView and the nationality views
        // before initViews uses them.
        setContentView(R.layout.scca_base_auth);
        setTitleText(R.string.base_auth_title);
        opType = getIntent().getStringExtra("opType");
        jwtToken = getIntent().getStringExtra("jwtToken");
        loginuserName = getIntent().getStringExtra("userName");
        initViews();
    }
}
