/*
 * Collects an offline legal-person registration: text fields, an organisation type picked from a
 * dialog, and four photos chosen from the gallery, all submitted in one request. Each photo pick
 * is routed by its request code to a fixed upload key, copied into a local file, passed through
 * qualityCompress and stored in a map that doRegister sends with the form. Validation runs in a
 * fixed order and stops at the first failure with a toast. On success, a dialog confirms the
 * submission, and its confirm action closes the tracked screens and opens the login screen.
 */
package cn.com.torromex.sccaauthsdk.activity.org;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseActivity;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.dialog.SelectDialog;
import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 法人线下注册：填写组织、法定代表人和管理员信息，上传营业执照与身份证照片，提交平台人工审核。
 */
public class OrgOfflineRegosterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the four photos; onActivityResult maps each one to its upload key and to
     * the view whose label shows the photo was chosen.
     */
    private static final int PICK_ORG_PHOTO = 201;
    private static final int PICK_ID_FRONT = 202;
    private static final int PICK_ID_BACK = 203;
    private static final int PICK_HAND_HELD = 204;

    private EditText deptName, socialCreditCode, deptPerson, deptPersonCode, phone, password, passwordConfirm;
    private TextView deptType;
    /**
     * Holds the code of the chosen type, not its display name; blank means no type has been chosen
     * yet.
     */
    private String deptTypeText = "";
    /**
     * Keyed by upload field name, so picking the same photo twice replaces the earlier file and
     * the map size counts distinct photos.
     */
    private final Map<String, File> files = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_offline_register);
        setTitleText(R.string.offline_org_title);

        deptName = (EditText) findViewById(R.id.deptName);
        socialCreditCode = (EditText) findViewById(R.id.socialCreditCode);
        deptPerson = (EditText) findViewById(R.id.deptPerson);
        deptPersonCode = (EditText) findViewById(R.id.deptPersonCode);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);
        deptType = (TextView) findViewById(R.id.deptType);
        findViewById(R.id.deptTypeLayout).setOnClickListener(this);
        findViewById(R.id.orgPhoto).setOnClickListener(this);
        findViewById(R.id.idCardFront).setOnClickListener(this);
        findViewById(R.id.idCardBack).setOnClickListener(this);
        findViewById(R.id.handHeldPhoto).setOnClickListener(this);
        findViewById(R.id.registerBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.deptTypeLayout) {
            ArrayList<CHDialogInfo> types = new ArrayList<>();
            // Names and codes come from two parallel arrays read at the same index; the loop runs
            // over the names, so the code array must be at least as long.
            for (int i = 0; i < SccaAuthConfig.ORG_TYPE_SHEET.length; i++) {
                CHDialogInfo info = new CHDialogInfo();
                info.setName(SccaAuthConfig.ORG_TYPE_SHEET[i]);
                info.setId(SccaAuthConfig.ORG_TYPE_SHEET_VAL[i]);
                types.add(info);
            }
            new SelectDialog(this, types, new DialogCallBack() {
                @Override
                public void dialogCallBack(CHDialogInfo info) {
                    deptTypeText = info.getId();
                    deptType.setText(info.getName());
                }
            }).show();
        } else if (id == R.id.orgPhoto) {
            pickImage(PICK_ORG_PHOTO);
        } else if (id == R.id.idCardFront) {
            pickImage(PICK_ID_FRONT);
        } else if (id == R.id.idCardBack) {
            pickImage(PICK_ID_BACK);
        } else if (id == R.id.handHeldPhoto) {
            pickImage(PICK_HAND_HELD);
        } else if (id == R.id.registerBtn) {
            doRegister();
        }
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content URI, leaves the map and the labels
        // unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String key;
        int viewId;
        if (requestCode == PICK_ORG_PHOTO) {
            key = "orgPhotoSide";
            viewId = R.id.orgPhoto;
        } else if (requestCode == PICK_ID_FRONT) {
            key = "idCardPhotoSide";
            viewId = R.id.idCardFront;
        } else if (requestCode == PICK_ID_BACK) {
            key = "idCardPhotoBack";
            viewId = R.id.idCardBack;
        } else if (requestCode == PICK_HAND_HELD) {
            key = "idCardPhotoSideByHand";
            viewId = R.id.handHeldPhoto;
        } else {
            return;
        }
        // If copying fails, nothing is stored and the label stays as it was, so that photo still
        // counts as missing.
        File file = copyToFile(data.getData());
        if (file != null) {
            files.put(key, SccaAuthSdkUtils.qualityCompress(file));
            ((TextView) findViewById(viewId)).setText(R.string.photo_selected);
        }
    }

    private File copyToFile(Uri uri) {
        // Copies the picked content into a new file from createImgFile in 8192-byte chunks until
        // read returns -1. Any exception while opening, reading or writing is caught, and the
        // method then returns null after a log and a toast.
        File file = SccaAuthSdkUtils.createImgFile(this);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            LogUtils.warn("图片读取失败", e);
            SccaAuthSdkUtils.toast("图片读取失败", this);
            return null;
        }
    }

    private void doRegister() {
        if (SccaAuthSdkUtils.isAnyBlank(deptTypeText)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_type_hint), this);
            return;
        }
        // checkEditTextEmpty returns false when a field is empty, and then no further checks or
        // request follow.
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, deptName, socialCreditCode, deptPerson, deptPersonCode, phone, password, passwordConfirm)) {
            return;
        }
        if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        // Example: with both ID card sides and the hand-held photo picked but no organisation
        // photo, the map holds three keys and this check stops the submission.
        if (files.size() < 4) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.offline_photo_tips), this);
            return;
        }
        // Arguments alternate key and value. The phone number doubles as the username, and the
        // legal representative's ID number is upper-cased, so a trailing lowercase x is sent as X.
        Map<String, String> params = SccaAuthSdkUtils.initMap("username", phone.getText().toString(),
                "deptName", deptName.getText().toString(), "socialCreditCode", socialCreditCode.getText().toString(),
                "deptPerson", deptPerson.getText().toString(), "deptPersonCode", deptPersonCode.getText().toString().toUpperCase(),
                "password", password.getText().toString(), "deptType", deptTypeText,
                "dataSource", SccaAuthConfig.NORMAL_DATA_SOURCE);
        progressView.show();
        SccaAuthApi.offlineRegister(this, params, files, new HttpCallBack() {
            @Override
            public void success(JSONObject data) {
                progressView.dismiss();
                SccaAuthSdkUtils.showConfirmDialog(getResources().getString(R.string.offline_register_success), new DialogListener() {
                    @Override
                    public void confirm() {
                        // Closing every tracked screen before opening the login screen leaves
                        // login as the only SDK screen started afterwards.
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(OrgOfflineRegosterActivity.this, LoginActivity.class);
                    }
                }, OrgOfflineRegosterActivity.this);
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, OrgOfflineRegosterActivity.this);
            }
        });
    }
}
