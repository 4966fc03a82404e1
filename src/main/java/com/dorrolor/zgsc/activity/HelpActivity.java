/*
 * Feedback form that only someone logged in can use. Without a login, onCreate sends the user to
 * LoginActivity, passing this class name under "jump_to", and closes itself. With a login,
 * setListeners wires the submit and back buttons. Submitting non-empty text posts a signed form
 * carrying the user id, the text and client code "2". A true breturn shows a success toast and
 * closes the screen; otherwise errorinfo is shown as a toast.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.c.g_2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HelpActivity extends BaseActivity {

	private EditText contentEdit;
	private TextView submitView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initViews();
		// initViews has already run, but the click listeners are attached only for a logged-in
		// user.
		if (!AppPreferences.isLoggedIn(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("jump_to", HelpActivity.class.getName());
			startActivity(intent);
			finish();
		} else {
			setListeners();
		}
	}

	public void setListeners() {
		submitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejects only null or zero-length text; text made only of spaces is still
				// submitted.
				if (TextUtils.isEmpty(contentEdit.getText().toString())) {
					showToast("请输入内容");
				} else {
					submitFeedback();
				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initViews() {
		this.contentEdit = (EditText) findViewById(R.id.editText1);
		this.submitView = (TextView) findViewById(R.id.tv_post);
		this.backButton = (ImageView) findViewById(R.id.iv_back);

	}

	public void submitFeedback() {
		try {
			// 提交反馈，sign 为 md5(uid + '$' + times + '$' + 密钥)
			// 根据返回的breturn（true代表成功，false代表失败）和errorinfo（错误信息）显示到客户端
			Map<String, String> params = new HashMap<>();
			long times = System.currentTimeMillis();
			// Stays 0 if the login has lapsed by the time of submission, and 0 is then both sent
			// and signed.
			long uid = 0;
			if (AppPreferences.isLoggedIn(context)) {
				uid = AppPreferences.getUserInfo(context).getId();
			}
			params.put("times", times + "");
			params.put("uid", uid + "");
			// The String constructor with a charset name is what can throw
			// UnsupportedEncodingException here; in that case nothing is sent.
			params.put("detail", new String(contentEdit.getText().toString().getBytes(), "UTF-8"));
			params.put("clent", "2");
			params.put("sign", ApiConstants.md5(uid + "$" + times + "$YOUR_SIGN_SECRET"));
			params.put("customerId", "YOUR_CUSTOMER_ID");
			((g_2) com.zhy.http.okhttp.b.k().h("https://portal.example/feedback")).b(params).d().f(new FeedbackCallback());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	class FeedbackCallback extends NetworkErrorCallback {

		@Override
		public void onResponse(String arg0, int arg1) {
			try {
				// A reply that is not valid JSON is dropped in the empty catch, with no message
				// shown.
				JSONObject json = new JSONObject(arg0);
				if (json.optBoolean("breturn")) {
					showToast("提交成功");
					finish();
				} else {
					// Prefixing "" makes sure a String reaches showToast even when errorinfo is
					// empty.
					showToast("" + json.optString("errorinfo"));
				}
			} catch (Exception e) {

			}
		}

	}
}
