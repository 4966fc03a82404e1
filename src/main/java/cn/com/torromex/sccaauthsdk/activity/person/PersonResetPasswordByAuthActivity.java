/*
 * Resets a personal account password after the user passes a face check. Pressing reset validates
 * the form, looks up the account by the typed ID number to obtain an encrypted username, then
 * checks permissions and starts either a FaceCompManager comparison or a SenseTime liveness check,
 * chosen by the selected ID type. Both verification callbacks lead to _resetPassword on success,
 * which sends the stored encrypted username with the new password and finishes with result code
 * 112. usernameEnc is the state that carries the lookup result forward to the final request.
 */
package cn.com.torromex.sccaauthsdk.activity.person;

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
 * Registers itself as click listener and as the comparison listener handed to FaceCompManager.
 */
public class PersonResetPasswordByAuthActivity extends BaseActivity implements View.OnClickListener, SearchResultListener {

    private EditText realName, idCard, password, passwordConfirm;
    private TextView deptPersonCodeType;
    private LinearLayout deptPersonCodeTypeLayout;
    private a uiActionSheetView;
    private Button resetBtn;
    /**
     * Set only by a successful lookup in _searchPerson and read by _resetPassword; empty until
     * then.
     */
    private String usernameEnc = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_person_resetpass_auth);
        super.setTitleText(R.string.reset_password_title);
        initViews();
    }

    @Override
    public void permissionCallBack() {
        super.permissionCallBack();
        // Calls the base handler, then resumes at the face check; this is the route taken when
        // checkPermission had to request permissions.
        _startFaceCheck();
    }


    /**
     * Runs only after the lookup succeeds; without OCR permission it requests it, and the face
     * check resumes from permissionCallBack.
     */
    private void checkPermission() {
        if (SccaAuthSdkUtils.checkOcrPermission(this)) {
            _startFaceCheck();
        } else {
            SccaAuthSdkUtils.requestPermissions(PersonResetPasswordByAuthActivity.this);
        }
    }

    /**
     * Identity-type IDs use FaceCompManager, with results in searchSuccess or searchFail; other
     * types use the base SenseTime check, answered in senseTimeCallBack. The name and ID number
     * are read as currently typed.
     */
    private void _startFaceCheck() {
        if (SccaAuthSdkUtils.isIdTypeIdentity(idCardTypeText)) {
            FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, realName.getText().toString(), idCard.getText().toString(), this);
        } else {
            startSenseTimeLiveCheck(realName.getText().toString(), idCard.getText().toString());
        }
    }

    /**
     * Checks the four text fields, the ID type, the base nation check and password equality in
     * that order, stopping with a toast at the first failure. Only the ID number goes into the
     * lookup map; the password is read again when the reset request is built.
     */
    private void resetPassword() {
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, realName, idCard, password, passwordConfirm)) {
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
        Map<String, String> map = SccaAuthSdkUtils.initMap("userNameIdNumberEmail", idCard.getText().toString()
        );
        progressView.show();
        _searchPerson(map);
    }

    /**
     * The typed ID number is sent under the key userNameIdNumberEmail. On success only usernameEnc
     * is kept, and optString yields an empty string when it is absent; progress is dismissed on
     * either outcome.
     */
    private void _searchPerson(Map<String, String> map) {
        SccaAuthApi.commonRequest(RequestUrlConfig.SEARCH_ENC_USER, this, map, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, PersonResetPasswordByAuthActivity.this);
            }

            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                usernameEnc = data.optJSONObject("data").optString("usernameEnc");
                checkPermission();
            }
        });
    }

    /**
     * The ID type picker and the reset button both route to onClick, which distinguishes them by
     * view id.
     */
    private void initViews() {
        realName = findViewById(R.id.realName);
        idCard = findViewById(R.id.idCard);
        password = findViewById(R.id.password);
        passwordConfirm = findViewById(R.id.passwordConfirm);

        deptPersonCodeTypeLayout = findViewById(R.id.deptPersonCodeTypeLayout);
        deptPersonCodeTypeLayout.setOnClickListener(this);

        deptPersonCodeType = findViewById(R.id.deptPersonCodeType);
        uiActionSheetView = new a(this);

        resetBtn = findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(this);
    }

    /**
     * Reached only after a passed comparison or liveness check. Sends usernameEnc and the current
     * password text with two empty arguments and a fixed "true" flag, then on success returns
     * result code 112 and finishes.
     */
    private void _resetPassword() {
        progressView.show();
        SccaAuthApi.personResetPasswordNet(this, usernameEnc, "", "",
                password.getText().toString(),
                "true", new HttpCallBack() {
                    @Override
                    public void fail(String msg) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast(msg, PersonResetPasswordByAuthActivity.this);
                    }

                    @Override
                    public void success(JSONObject data) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast("修改密码成功", PersonResetPasswordByAuthActivity.this);
                        LogUtils.debug("修改密码成功啦112");
                        setResult(112);
                        finish();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Labels and values come from parallel arrays at the same index, so choosing the first
        // label stores PERSON_IDCARD_TYPE_VAL[0] in idCardTypeText, which later selects the
        // verification engine; nationShow is then called.
        if (v.getId() == R.id.deptPersonCodeTypeLayout) {
            uiActionSheetView.C(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL, new a.g_2() {
                @Override
                public void onClick(int position) {
                    idCardTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[position];
                    deptPersonCodeType.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[position]);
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
     * Continues to the reset only when checkFaceSimilarity accepts the result for the typed name
     * and ID number under PERSON_FORGET_PASSWORD; otherwise a confirm-identity message is shown.
     */
    @Override
    public void searchSuccess(FaceCheckEntity entity, Activity activity) {
        if (SccaAuthSdkUtils.checkFaceSimilarity(entity, realName.getText().toString(), idCard.getText().toString(), this, FaceAuthDisplayName.PERSON_FORGET_PASSWORD)) {
            _resetPassword();
        } else {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.confirm_self), this);
        }
    }


    /**
     * Reports the failure with the ID number and name; a retry needs another press of reset, which
     * repeats the lookup.
     */
    @Override
    public void searchFail(String errorCode, Activity activity) {
        SccaAuthSdkUtils.toast(errorCode, this);
        SccaAuthSdkUtils.uploadFailAuthData(this, errorCode, idCard.getText().toString(), realName.getText().toString(), FaceAuthDisplayName.PERSON_FORGET_PASSWORD);
    }

    @Override
    public void onCompareCancel() {
        LogUtils.debug("PersonResetPasswordByAuthActivity 活体对比取消");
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
        // After the base handler, a passed liveness check goes straight to the reset, while a
        // failure only shows the message.
        super.senseTimeCallBack(status, errCode, errMsg);
        if (status) {
            _resetPassword();
        } else {
            SccaAuthSdkUtils.toast(errMsg, this);
        }
    }
}
