/*
 * Drives an organisation password reset that completes only after the representative person passes
 * a face check. Pressing reset runs local validation, then a lookup request whose response
 * supplies the encrypted username and credit code, which are kept in fields. The permission check
 * then starts either the FaceCompManager comparison or the SenseTime liveness check, chosen by the
 * selected ID type. Both verification callbacks lead to _resetPassword on success, which sends the
 * new password with the stored encrypted values and closes the activity with result code 112. The
 * lookup must succeed first, because it is what fills the fields the final request sends.
 */
package cn.com.torromex.sccaauthsdk.activity.org;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseActivity;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.conf.SenseTimeBusinessType;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.b.a.a;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener and as the comparison listener that _startFaceCheck hands to
 * FaceCompManager.
 */
public class OrgResetPasswordByAuthActivity extends BaseActivity implements View.OnClickListener, SearchResultListener {

    private EditText deptName, socialCreditCode, deptPerson, deptPersonCode, password,
            passwordConfirm;
    private TextView orgType, idCardType;
    private a uiActionSheetView;
    private LinearLayout orgTypeLayout, idCardTypeNameLayout;
    private Button resetBtn;
    /**
     * Encrypted identifiers from the lookup in _searchOrg; they start empty, are set only on a
     * successful lookup, and are read by _resetPassword.
     */
    private String usernameEnc = "";
    private String socialCreditCodeEnc = "";
    /**
     * Value from ORG_TYPE_SHEET_VAL for the chosen organisation type; it is blank until a choice
     * is made, and here it serves only as a required-choice gate in resetPassword, not as request
     * data.
     */
    private String orgTypeText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_resetpass_auth);
        super.setTitleText(R.string.reset_password_title);
        initViews();
    }

    @Override
    public void permissionCallBack() {
        super.permissionCallBack();
        // Calls the base handler, then continues into the face check; this is the route taken when
        // checkPermission had to request permissions instead of starting the check directly.
        _startFaceCheck();
    }


    /**
     * Reached only from a successful lookup; with OCR permission already held the face check
     * starts at once, otherwise permissions are requested and the flow continues in
     * permissionCallBack.
     */
    private void checkPermission() {
        if (SccaAuthSdkUtils.checkOcrPermission(this)) {
            _startFaceCheck();
        } else {
            SccaAuthSdkUtils.requestPermissions(OrgResetPasswordByAuthActivity.this);
        }
    }

    /**
     * Picks the verification engine from idCardTypeText, which the ID type picker sets:
     * identity-type IDs go to FaceCompManager, whose result arrives in searchSuccess or
     * searchFail; other types set the SenseTime business id first and get their result in
     * senseTimeCallBack. Both use the name and ID number as they are typed at this moment.
     */
    private void _startFaceCheck() {
        if (SccaAuthSdkUtils.isIdTypeIdentity(idCardTypeText)) {
            FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, deptPerson.getText().toString(), deptPersonCode.getText().toString(), this);
        } else {
            SccaAuthConfig.SENSE_TIME_BUSINESS_ID = SenseTimeBusinessType.PERSON_REGISTER_TYPE;
            super.startSenseTimeLiveCheck(deptPerson.getText().toString(), deptPersonCode.getText().toString());
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: all six text fields,
     * organisation type, ID type, the base nation check, then password equality. Only then does it
     * show progress and start the lookup; the password is not in the lookup map and is read again
     * when the reset request is built.
     */
    private void resetPassword() {
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, deptName, socialCreditCode, deptPerson, deptPersonCode, password, passwordConfirm)) {
            return;
        }
        if (SccaAuthSdkUtils.isAnyBlank(orgTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_register_c_legal_type), this);
            return;
        }
        if (SccaAuthSdkUtils.isAnyBlank(idCardTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_perfect_idcard_type_select), this);
            return;
        }
        if (!super.checkNation()) {
            return;
        }
        if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        Map<String, String> map = SccaAuthSdkUtils.initMap("deptName", deptName.getText().toString(),
                "socialCreditCode", socialCreditCode.getText().toString(),
                "deptPerson", deptPerson.getText().toString(),
                "deptPersonCode", deptPersonCode.getText().toString()
        );
        // The progress view shown here is dismissed by whichever lookup callback runs.
        progressView.show();
        _searchOrg(map);

    }

    /**
     * Looks up the organisation by name, credit code, person and ID number. On success the
     * encrypted username and credit code are stored for the later reset; optString yields an empty
     * string when a key is absent. The face check starts only after this result.
     */
    private void _searchOrg(Map<String, String> map) {
        SccaAuthApi.commonRequest(RequestUrlConfig.SEARCH_ENC_ORG, this, map, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, OrgResetPasswordByAuthActivity.this);
            }

            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                usernameEnc = data.optJSONObject("data").optString("usernameEnc");
                socialCreditCodeEnc = data.optJSONObject("data").optString("socialCreditCode");
                checkPermission();
            }
        });
    }

    /**
     * Registers this activity as click listener for both type pickers and the reset button;
     * onClick tells them apart by view id.
     */
    private void initViews() {
        deptName = findViewById(R.id.deptName);
        socialCreditCode = findViewById(R.id.socialCreditCode);
        deptPerson = findViewById(R.id.deptPerson);
        deptPersonCode = findViewById(R.id.deptPersonCode);

        orgType = findViewById(R.id.orgType);
        idCardType = findViewById(R.id.idCardType);

        password = findViewById(R.id.password);
        passwordConfirm = findViewById(R.id.passwordConfirm);

        orgTypeLayout = findViewById(R.id.orgTypeLayout);
        orgTypeLayout.setOnClickListener(this);
        idCardTypeNameLayout = findViewById(R.id.idCardTypeNameLayout);
        idCardTypeNameLayout.setOnClickListener(this);

        uiActionSheetView = new a(this);

        resetBtn = findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(this);
    }

    /**
     * Final step, reached only after a passed comparison or liveness check. Sends the stored
     * encrypted username and credit code with the current password text; the two empty arguments
     * and the "true" flag are fixed values. On success it returns result code 112 to the caller
     * and finishes.
     */
    private void _resetPassword() {
        progressView.show();
        SccaAuthApi.orgResetPasswordNet(this, usernameEnc, "", "",
                password.getText().toString(),
                socialCreditCodeEnc, "true", new HttpCallBack() {
                    @Override
                    public void fail(String msg) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast(msg, OrgResetPasswordByAuthActivity.this);
                    }

                    @Override
                    public void success(JSONObject data) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast("修改密码成功", OrgResetPasswordByAuthActivity.this);
                        LogUtils.debug("修改密码成功啦112");
                        setResult(112);
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both pickers use parallel arrays, a label array for display and a value array at the
        // same index, so picking position 2 stores the third value and shows the third label.
        // Choosing an ID type also calls the base nationShow.
        if (v.getId() == R.id.orgTypeLayout) {
            uiActionSheetView.C(SccaAuthConfig.ORG_TYPE_SHEET, new a.g_2() {
                @Override
                public void onClick(int position) {
                    orgTypeText = SccaAuthConfig.ORG_TYPE_SHEET_VAL[position];
                    orgType.setText(SccaAuthConfig.ORG_TYPE_SHEET[position]);
                }
            });
            uiActionSheetView.T();
        } else if (v.getId() == R.id.idCardTypeNameLayout) {
            uiActionSheetView.C(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL, new a.g_2() {
                @Override
                public void onClick(int position) {
                    idCardTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[position];
                    idCardType.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[position]);
                    nationShow();
                }
            });
            uiActionSheetView.T();
        } else if (v.getId() == R.id.resetBtn) {
            LogUtils.debug("重置密码");
            resetPassword();
        }
    }

    /**
     * Result of the FaceCompManager comparison; the reset goes ahead only if checkFaceSimilarity
     * accepts the entity for the typed name and ID number under ORG_FORGET_PASSWORD, otherwise a
     * confirm-identity message is shown and nothing is sent.
     */
    @Override
    public void searchSuccess(FaceCheckEntity entity, Activity activity) {
        if (SccaAuthSdkUtils.checkFaceSimilarity(entity, deptPerson.getText().toString(), deptPersonCode.getText().toString(), this, FaceAuthDisplayName.ORG_FORGET_PASSWORD)) {
            _resetPassword();
        } else {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.confirm_self), this);
        }
    }


    /**
     * Shows the error code and reports the failed attempt with the typed ID number and name; the
     * flow stops here, and a retry means pressing reset again, which repeats the lookup.
     */
    @Override
    public void searchFail(String errorCode, Activity activity) {
        SccaAuthSdkUtils.toast(errorCode, this);
        SccaAuthSdkUtils.uploadFailAuthData(this, errorCode, deptPersonCode.getText().toString(), deptPerson.getText().toString(), FaceAuthDisplayName.ORG_FORGET_PASSWORD);
    }

    @Override
    public void onCompareCancel() {
        LogUtils.debug("OrgResetPasswordByAuthActivity 活体对比取消");
    }

    /**
     * 活体扫描secretKey未获取到
     */
    @Override
    public void onGetFaceScanSecretKeyFail(String errorCode) {
        SccaAuthSdkUtils.toast(errorCode, this);
    }

    @Override
    public void senseTimeCallBack(boolean status, String errCode, String errMsg) {
        // Runs the base handler first; a passed check then goes straight to the reset, while a
        // failure only shows the message.
        super.senseTimeCallBack(status, errCode, errMsg);
        if (status) {
            _resetPassword();
        } else {
            SccaAuthSdkUtils.toast(errMsg, this);
        }
    }
}
