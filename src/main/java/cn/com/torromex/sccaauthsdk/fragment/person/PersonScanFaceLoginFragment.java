/*
 * Runs a face-scan login for a person who has logged in before by another method. initViews fills
 * the disabled account field from the cached face-scan record; the button then asks the server for
 * a login uuid using the cached JWT, checks storage and camera permissions, and starts a face
 * check. When isIdTypeIdentity accepts the cached id type, FaceCompManager runs the check and
 * reports through the SearchResultListener callbacks; otherwise SilentLivenessActivity runs and
 * onActivityResult sends the captured image to nationalFaceAuth. Both paths end in doFaceLogin.
 * The fields uuid, realName, idCardNumber and faceScanLogin carry state between these asynchronous
 * steps, so they must be filled before the scan starts.
 */
package cn.com.torromex.sccaauthsdk.fragment.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.fragment.BaseLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.sensetime.liveness.silent.SilentLivenessActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人人脸登录
 */
public class PersonScanFaceLoginFragment extends BaseLoginFragment implements SearchResultListener {
    protected static final int REQUEST_FACE_SCAN_PERMISSIONS = 2;
    private EditText userName;
    private Button personFaceLoginBtn;
    private LoginActivity loginActivity;
    /**
     * realName and idCardNumber stay empty until the uuid request succeeds, when they are copied
     * from the cached record; the face check and the failure upload both use them.
     */
    private String realName = "";
    private String idCardNumber = "";
    private View view = null;
    /**
     * Filled from data.uuid in the getFaceLogonUUID response and sent later by doFaceLogin.
     */
    private String uuid = "";
    /**
     * Loaded once in initViews from CacheUtils; it is null when no earlier login was cached.
     */
    private LoginUserInfo faceScanLogin = null;

    /**
     * Left empty, so BaseLoginFragment's button control has no effect on this screen.
     */
    @Override
    protected void loginBtnControl(boolean flag) {

    }

    /**
     * Requires the view inflated in onCreateView; it is called from onActivityCreated.
     */
    private void initViews() {
        userName = view.findViewById(R.id.userName);
        // Disabled so the account can only come from the cached record, never from typing.
        userName.setEnabled(false);

        personFaceLoginBtn = view.findViewById(R.id.personFaceLoginBtn);
        personFaceLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("开始人脸登录");
                String jwtToken = CacheUtils.getJwtToken(getActivity());
                // userNameText is an inherited field; the value set here is reused later by
                // doFaceLogin.
                userNameText = userName.getText().toString();
                // Checks run in order (token, then account, then the agreement box), and the first
                // one that fails stops the login with no request sent.
                if (TextUtils.isEmpty(jwtToken)) {
                    SccaAuthSdkUtils.toast(getResources().getString(R.string.token_not_exists), getActivity());
                } else if (TextUtils.isEmpty(userNameText)) {
                    SccaAuthSdkUtils.toast(getResources().getString(R.string.account_hint), getActivity());
                } else {
                    // loginActivity must be set through setLoginActivity before any click; a false
                    // result aborts silently because the activity handles the prompt.
                    boolean checkStatus = loginActivity.checkAgreeBtnSelected();
                    if (!checkStatus) {
                        return;
                    }
                    // 开始去获取免登录标识
                    progressView.show();
                    SccaAuthApi.getFaceLogonUUID(getActivity(), userNameText, jwtToken, new HttpCallBack() {
                        @Override
                        public void fail(String msg) {
                            progressView.dismiss();
                            SccaAuthSdkUtils.toast(msg, getActivity());
                        }

                        @Override
                        public void success(JSONObject map) {
                            progressView.dismiss();
                            JSONObject data = SccaAuthSdkUtils.getJSONObject("data", map);
                            uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
                            // Identity values come from the cached record, not from the uuid
                            // response.
                            realName = faceScanLogin.getRealName();
                            idCardNumber = faceScanLogin.getIdNumber();
                            // 去判断权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // permissions stays null when nothing is missing, which selects
                                // starting the scan over requesting permissions. Example: storage
                                // granted and camera denied gives [CAMERA], which is requested
                                // with code 1.
                                List<String> permissions = null;
                                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    permissions = new ArrayList<>();
                                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    if (permissions == null) {
                                        permissions = new ArrayList<>();
                                    }
                                    permissions.add(Manifest.permission.CAMERA);
                                }
                                if (permissions == null) {
                                    startFaceScan();
                                } else {
                                    String[] p = new String[permissions.size()];
                                    permissions.toArray(p);
                                    requestPermissions(p, 1);
                                }
                            } else {
                                startFaceScan();
                            }
                        }
                    });
                }
            }
        });
        // 展示已有的账号信息
        faceScanLogin = CacheUtils.getFaceScanLogin(getActivity());
        if (faceScanLogin == null) {// 找不到登录信息，进行提示
            LogUtils.warn("扫脸登录时，找不到上一个登录信息");
            SccaAuthSdkUtils.toast("请先使用其它方式登录一次后再进行扫脸登录", getActivity());
        } else {
            // When baseAuth is "0" the account field stays empty, so a later click stops at the
            // empty-account toast.
            if (faceScanLogin.getBaseAuth().equals("0")) {//当前用户未进行基础实名认证
                LogUtils.warn("当前用户还没有进行基础实名认证");
                SccaAuthSdkUtils.toast("请先使用其它方式登录并完成基础实名认证", getActivity());
            } else {
                // The cached phone number becomes userNameText when the button is clicked.
                userName.setText(faceScanLogin.getPhoneNumber());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("授权返回");
        // Each denied permission shows its own toast and clears the flag; the scan starts only
        // when every permission was granted and the request code is 1.
        boolean isSuss = true;
        for (int i = 0; i < permissions.length; i++) {
            LogUtils.debug("权限" + permissions[i] + "授权结果");
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SccaAuthSdkUtils.toast("权限" + permissions[i] + "申请失败", getActivity());
                isSuss = false;
            }
        }
        if (isSuss) {
            switch (requestCode) {
                case 1:
                    startFaceScan();
            }
        }
    }

    public void startFaceScan() {
        if (SccaAuthSdkUtils.isIdTypeIdentity(faceScanLogin.getIdType())) {
            // The result arrives later in searchSuccess, searchFail or onCompareCancel on this
            // fragment.
            FaceCompManager.getInstance().startFaceCheck(getActivity(), SccaAuthConfig.scanType, realName, idCardNumber, this);
        } else {
            Intent intent = new Intent(getActivity(), SilentLivenessActivity.class);
            // The result returns to onActivityResult under the same request code.
            startActivityForResult(intent, SccaAuthConfig.SENSE_TIME_REQUEST_CODE);
        }

    }

    /**
     * 根据uuid完成人脸登录
     */
    public void doFaceLogin() {
        // The token is read again at login time rather than reused from the click.
        String jwtToken = CacheUtils.getJwtToken(getActivity());
        progressView.show();
        // Sends the userNameText and uuid that were stored by the earlier button click.
        SccaAuthApi.authenFaceLogonSdk(getActivity(), userNameText, uuid, jwtToken, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, getActivity());
            }

            @Override
            public void success(JSONObject map) {
                progressView.dismiss();
                LogUtils.debug("人脸登录成功");
                // If the host app registered a loginCallBack, it receives the raw response JSON
                // and no screen is opened; otherwise open activities are closed through logout and
                // the profile screen starts.
                LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                if (null != loginCallBack) {
                    loginCallBack.success(map.toString());
                } else {
                    ActivityManager.getInstance().logout();
                    SccaAuthSdkUtils.startActivity(getActivity(), PersonProfileActivity.class);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scca_person_face_login_fragment, container, false);
        // Resets the inherited userNameText each time the view is recreated.
        userNameText = "";
        return view;
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onGetFaceScanSecretKeyFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    @Override
    public void onGetOCRtSecretFail(String msg) {
        SccaAuthSdkUtils.toast(msg, getActivity());
    }

    @Override
    public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity context) {
        // 解析结果
        try {
            // Compares the scan result against realName and idCardNumber; any exception thrown
            // here or synchronously in doFaceLogin is caught below and shown as a failed check.
            boolean result = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, realName, idCardNumber, getActivity(), FaceAuthDisplayName.PERSON_SCAN_FACE_LOGON);
            if (result) {//活体认证结果
                LogUtils.debug("活体认证通过，去获取登录信息，然后进行跳转");
                doFaceLogin();
            } else {// 认证不通过
                SccaAuthSdkUtils.toast("认证不通过，请重试!", getActivity());
            }
        } catch (Exception e) {
            // 解析失败进行提示
            LogUtils.warn("活体认证解析数据失败", e);
            SccaAuthSdkUtils.toast("活体认证失败，请重试!", getActivity());
        }
    }

    @Override
    public void searchFail(String errorMsg, Activity context) {
        SccaAuthSdkUtils.toast(errorMsg, getActivity());
        // The failure is uploaded together with the identity used for the check and the display
        // name of this login type.
        SccaAuthSdkUtils.uploadFailAuthData(getActivity(), errorMsg, idCardNumber, realName, FaceAuthDisplayName.PERSON_SCAN_FACE_LOGON);
    }

    @Override
    public void onCompareCancel() {
        // A cancel is only logged; the user gets no toast.
        LogUtils.debug("扫脸登录人脸对比取消");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 追加出入境类型人脸的活体检测
        if (requestCode == SccaAuthConfig.SENSE_TIME_REQUEST_CODE) {
            LogUtils.debug("当前为出入境类型人脸登录");
            String baseCode = SccaAuthSdkUtils.fetchNationImg();
            // An empty image means the liveness step produced nothing, so the login stops with a
            // toast.
            if (!TextUtils.isEmpty(baseCode)) {
                // 出入境的人脸识别，去获取人脸识别
                SccaAuthApi.nationalFaceAuth(getActivity(), faceScanLogin.getRealName(), baseCode, faceScanLogin.getNation(), faceScanLogin.getIdNumber(), faceScanLogin.getIdType(), new HttpCallBack() {
                    @Override
                    public void fail(String msg) {
                        SccaAuthSdkUtils.toast(msg, getActivity());
                    }

                    @Override
                    public void success(JSONObject resp) {
                        doFaceLogin();
                    }
                });
            } else {
                LogUtils.debug("出入境活体认证返回图片不存在，请检查");
                SccaAuthSdkUtils.toast("活体认证失败，请重试!", getActivity());
            }
        }
    }

}
