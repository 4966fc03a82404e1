/*
 * Lets the user change their nickname. onCreate prefills the field from the "nickname" extra, and
 * the submit view rejects blank input before calling submitNickname. submitNickname posts the
 * saved user's token and AES key with the new name and decrypts the reply. On success it returns
 * the name to the caller as a "nickname" result extra with RESULT_OK.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dts.zgsc.R;
import com.dorrolor.view.TopBar;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.GovRootEntity;
import com.dorrolor.zgsc.bean.GovUserInfo;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.ResponseDecryptor;

import java.util.HashMap;
import java.util.Map;

public class ModifyNicknameActivity extends BaseActivity {

	private EditText nicknameInput;
	private TopBar topBar;
	private View submitView;

	private void submitNickname() {
		Map<String, String> params = new HashMap<>();
		GovUserInfo governmentUser = AppPreferences.getUserInfo(context);
		// Needs a saved user with its data object in AppPreferences, since the token and AES key
		// are read from it.
		params.put("token", governmentUser.getData().getToken());
		params.put("aeskey", governmentUser.getData().getAesKey());
		// Only the trimmed text is checked for blankness, but the untrimmed text is sent, so "  ab
		// " passes and keeps its spaces.
		params.put("nickName", nicknameInput.getText().toString());
		params.put("customerId", "zgsc");
		OkHttpUtils.post().url("https://api.service.example/government/updateUserInfo").params(params).build().execute(new NetworkErrorCallback() {
			@Override
			public void onResponse(String response, int arg1) {
				String result = ResponseDecryptor.decrypt(response);
				GovRootEntity rootEntity = gson.fromJson(result, GovRootEntity.class);
				if (rootEntity.isBreturn()) {
					showToast(rootEntity.getObject().getMsg());
					Intent i = new Intent();
					// The field is read again when the reply arrives, so edits made while the
					// request is in flight change the returned name.
					i.putExtra("nickname", nicknameInput.getText().toString());
					// The result is set but the activity stays open; the caller receives it when
					// the user leaves through the back button.
					setResult(RESULT_OK, i);
				} else {
					ModifyNicknameActivity.this.showToast(rootEntity.errorinfo);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
		nicknameInput = (EditText) findViewById(R.id.editText1);

		topBar = (TopBar) findViewById(R.id.topbar);
		submitView = findViewById(R.id.modify_nickname_tv_submit);
		topBar.setOnclickListener(new TopBar.TopBarListener() {
			@Override
			public void onRightClick() {

			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty and shows a toast instead of sending.
				if (TextUtils.isEmpty(nicknameInput.getText().toString().trim())) {
					showToast("昵称不能为空");
					return;
				} else {
					submitNickname();
				}
			}
		});

		Intent intent = getIntent();
		if (intent.hasExtra("nickname")) {
			String nickname = intent.getStringExtra("nickname");
			nicknameInput.setText(nickname);
		}
	}

}
