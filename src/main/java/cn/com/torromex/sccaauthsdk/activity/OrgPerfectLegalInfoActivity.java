/*
 * Runs a company legal-person form whose behaviour depends on the "opType" intent extra. For
 * "business" it fills the company name and credit code from intent extras; for "active" it sends
 * an activation-info request. All clicks go through one onClick that switches on the view id. The
 * SMS button sends a code to the entered phone and keeps the returned uuid. The finish button
 * checks that uuid. The two type layouts open a shared selection sheet that stores a value and
 * shows its label. The uuid and the *Text fields are the state these handlers share.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.b.a.a;

import org.json.JSONObject;

/**
 * 企业信息核对，完善法人信息
 */
@Deprecated
public class OrgPerfectLegalInfoActivity extends BaseActivity implements View.OnClickListener {
    //企业名称
    private TextView deptName;
    //社会信用代码
    private TextView socialCreditCode;
    //企业类型
    private TextView deptType;
    //法人证件类型
    private TextView deptPersonCodeType;
    //获取短信验证码的按钮
    private TextView getSmsCode;
    //法人姓名
    private EditText deptPerson;
    //法人证件号码
    private EditText deptPersonCode;
    //获取验证码的手机号码
    private EditText phone;
    //设置登陆密码
    private EditText password;
    //短信验证码
    private EditText code;
    /**
     * Created once in initViews and reused by both type layouts; each click hands it a fresh label
     * array and index callback before it is shown.
     */
    private a uiActionSheetView = null;
    //企业类型的选择布局
    private LinearLayout deptTypeLayout;
    //法人证件类型的选择布局
    private LinearLayout deptPersonCodeTypeLayout;
    //完成的按钮
    private Button registerBtn;

    /**
     * 操作类型：active 或 business
     */
    private String opType = "";

    /**
     * 申请验证码服务返回的uuid
     */
    private String uuid = "";

    //企业名称
    private String deptNameText = "";
    //社会信用代码
    private String socialCreditCodeText = "";
    //获取验证码的手机号码
    private String phoneNumberText = "";
    //法人证件类型类型值
    private String deptPersonCodeTypeText = "";
    //企业类型
    private String deptTypeText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there searches this
        // content view.
        setContentView(R.layout.scca_activity_org_perfect_legal_info);
        super.setTitleText(R.string.org_perfect_legal_title);

        // opType is null when the extra is absent. initData calls equals on the string literals,
        // so a null matches neither branch and the form is left empty.
        this.opType = getIntent().getStringExtra("opType");
        initViews();
        // initData runs after initViews because the business branch writes into deptName and
        // socialCreditCode, which initViews assigns.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if ("active".equals(opType)) {
            // The activation request is sent with an empty string argument, and both callback
            // bodies are empty, so its result never reaches the form.
            SccaAuthApi.genCompanyActivationInfo(this, "", new HttpCallBack() {
                @Override
                public void success(JSONObject jsonObject) {

                }

                @Override
                public void fail(String errMsg) {

                }
            });
        } else if ("business".equals(opType)) {
            // These extras are the only source of the company name and credit code here. If either
            // is missing or empty, a toast is shown and both views keep their layout text.
            this.socialCreditCodeText = getIntent().getStringExtra("uniscid");
            this.deptNameText = getIntent().getStringExtra("entname");

            if (TextUtils.isEmpty(deptNameText) || TextUtils.isEmpty(socialCreditCodeText)) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_perfect_not_data_error), this);
            } else {
                deptName.setText(deptNameText);
                socialCreditCode.setText(socialCreditCodeText);
            }
        }

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //企业名称
        this.deptName = (TextView) findViewById(R.id.deptName);
        //社会信用代码
        this.socialCreditCode = (TextView) findViewById(R.id.socialCreditCode);
        //企业类型
        this.deptType = (TextView) findViewById(R.id.deptType);
        //法人证件类型
        this.deptPersonCodeType = (TextView) findViewById(R.id.deptPersonCodeType);
        //获取短信验证码的按钮
        this.getSmsCode = (TextView) findViewById(R.id.getSmsCode);
        // The SMS button, the two type layouts and the finish button all register this activity,
        // so onClick tells them apart by view id.
        this.getSmsCode.setOnClickListener(this);
        this.deptPerson = (EditText) findViewById(R.id.deptPerson);
        this.deptPersonCode = (EditText) findViewById(R.id.deptPersonCode);
        this.phone = (EditText) findViewById(R.id.phone);
        this.password = (EditText) findViewById(R.id.password);
        this.code = (EditText) findViewById(R.id.code);
        this.deptTypeLayout = (LinearLayout) findViewById(R.id.deptTypeLayout);
        this.deptTypeLayout.setOnClickListener(this);
        this.deptPersonCodeTypeLayout = (LinearLayout) findViewById(R.id.deptPersonCodeTypeLayout);
        this.deptPersonCodeTypeLayout.setOnClickListener(this);
        this.registerBtn = (Button) findViewById(R.id.registerBtn);
        this.registerBtn.setOnClickListener(this);
        uiActionSheetView = new a(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getSmsCode) {
            // The phone number is read at click time and stored in phoneNumberText, so a later
            // edit does not change a request already sent.
            this.phoneNumberText = this.phone.getText().toString();
            if (TextUtils.isEmpty(this.phoneNumberText)) {
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_perfect_create_phone), this);
            } else {
                LogUtils.debug("获取短信验证码");
                // The progress view opens before the request, and both the success and fail
                // callbacks dismiss it.
                this.progressView.show();

                // "validatePerson" and the getSmsCode view are passed along with the number; the
                // result arrives through the SmsCallBack below.
                SccaAuthSdkUtils.sendSmsCode(this.phoneNumberText, this.getSmsCode, this, "validatePerson", new SmsCallBack() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        progressView.dismiss();
                        JSONObject dataObj = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                        // The uuid from the data object stays empty until a send succeeds, and the
                        // check against registerBtn depends on that.
                        uuid = SccaAuthSdkUtils.getJsonString("uuid", dataObj);
                    }

                    @Override
                    public void fail(String errMsg) {
                        progressView.dismiss();

                    }
                });
            }
        } else if (v.getId() == R.id.registerBtn) {
            // The finish button only tests whether a send has succeeded. With an empty uuid it
            // logs a warning and shows a toast; none of the form fields are read in this branch.
            if (TextUtils.isEmpty(uuid)) {
                LogUtils.warn("当前短信还没有发送，请检查!");
                SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            }

        } else if (v.getId() == R.id.deptPersonCodeTypeLayout) {
            this.uiActionSheetView.C(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL, new a.g_2() {
                @Override
                public void onClick(int index) {
                    // The chosen index reads two parallel arrays: PERSON_IDCARD_TYPE_VAL gives the
                    // stored value and PERSON_IDCARD_TYPE_SELECT_VAL gives the label. For example,
                    // index 2 stores VAL[2] and shows SELECT_VAL[2], so both arrays must keep the
                    // same order and length.
                    deptPersonCodeTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[index];
                    deptPersonCodeType.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[index]);
                }
            });
            this.uiActionSheetView.T();

        } else if (v.getId() == R.id.deptTypeLayout) {
            this.uiActionSheetView.C(SccaAuthConfig.ORG_TYPE_SHEET, new a.g_2() {
                @Override
                public void onClick(int index) {
                    // Same pairing for company type: ORG_TYPE_SHEET_VAL[index] is stored and
                    // ORG_TYPE_SHEET[index] is displayed, so the two arrays must stay aligned.
                    deptTypeText = SccaAuthConfig.ORG_TYPE_SHEET_VAL[index];
                    deptType.setText(SccaAuthConfig.ORG_TYPE_SHEET[index]);
                }
            });
            this.uiActionSheetView.T();
        }
    }
}
