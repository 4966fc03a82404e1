/*
 * Collects a name and ID number, sends them with stored session data for identity verification,
 * and closes on success. The submit click calls submitAuth, which checks that both fields are
 * non-empty. It then builds the parameters from AppPreferences common params plus the stored
 * user's token, AES key and phone number, and hands them with responseCallback to the HTTP client
 * chain while a loading message shows. responseCallback decrypts and parses the reply, and sets
 * RESULT_OK and finishes only when breturn is true and the code is "0".
 */
package com.dorrolor.zgsc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.GovRootEntity;
import com.dorrolor.zgsc.bean.GovUserInfo;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.dorrolor.zgsc.https.NetworkUtils;
import com.zhy.http.okhttp.c.g_2;
import com.zhy.http.okhttp.d.b;

import app.helper.ResponseDecryptor;

import java.util.Map;

public class IDcardInputActivity extends BaseTitleBarActivity {

    private View submitButton;
    private EditText nameInput;
    private EditText numberInput;

    @Override
    protected String getTitleText() {
        return "实名认证";
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            switch (id) {
                case R.id.idcard_input_btn_submit:
                    submitAuth();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * dismissLoading comes first so the loader closes on every response, whatever its outcome.
     */
    private b responseCallback = new NetworkErrorCallback() {
        @Override
        public void onResponse(String response, int id) {
            dismissLoading();
            // GovRootEntity is parsed from the output of ResponseDecryptor.decrypt, not from the
            // raw response text.
            response = ResponseDecryptor.decrypt(response);
            GovRootEntity rootEntityDic = gson.fromJson(response,
                    GovRootEntity.class);
            if (rootEntityDic.breturn) {
                // Only code "0" counts as success. The server msg toast still shows for every
                // code, including right after finish() on success.
                if (rootEntityDic.getObject().getCode().equals("0")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                showToast(rootEntityDic.getObject().getMsg());
            } else {
                // When breturn is false, a fixed failure toast is shown and no server message is
                // used.
                showToast("认证失败，请重新登录");
            }

        }
    };

    private void submitAuth() {
        // getData() on this user supplies the token, AES key and phone number below, so a stored
        // user with data must exist before submitting.
        GovUserInfo userInfo = com.dorrolor.zgsc.appliation.AppPreferences.getUserInfo(context);
        String name = nameInput.getText().toString();
        String number = numberInput.getText().toString();
        // These are emptiness checks only, so whitespace or malformed numbers pass through and are
        // left for the server to reject.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            showToast("请输入身份证号");
            return;
        }
        Map<String, String> values = com.dorrolor.zgsc.appliation.AppPreferences.buildCommonParams(context);
        values.put("token", userInfo.getData().getToken());
        values.put("aeskey", userInfo.getData().getAesKey());
        values.put("name", name);
        values.put("idCardNum", number);
        values.put("phoneNum", userInfo.getData().getPhoneNum());
        values.put("location", NetworkUtils.getLocation(context));
        String url = "https://gov-api.example/government/authIDCard";
        g_2 post = (g_2) com.zhy.http.okhttp.b.k().h(url);
        post.b(values).d().f(responseCallback);
        // The loading message is shown after the call is handed off; responseCallback dismisses
        // it.
        showLoadingMessage("认证中...");
    }

    private void bindListeners() {
        submitButton.setOnClickListener(submitClickListener);
    }

    private void bindViews() {
        submitButton = findViewById(R.id.idcard_input_btn_submit);
        nameInput = (EditText) findViewById(R.id.idcard_input_et_name);
        numberInput = (EditText) findViewById(R.id.idcard_input_et_number);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_input);
        bindViews();
        bindListeners();
    }
}
