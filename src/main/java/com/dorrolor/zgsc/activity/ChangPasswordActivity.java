/*
 * Lets a signed-in user change their password. onCreate binds the views and the confirm button,
 * and onClick checks the new and confirm fields locally. modifyPassword then posts the old and new
 * passwords together with the stored token, key and phone number. The reply reaches
 * responseCallback, which decrypts and parses it; on code "0" it stores the new password and
 * closes the screen. Every validation or parse failure becomes a numeric code via sendMessage and
 * is shown as a toast by messageHandler, so codes sent by callers must match its cases.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.dts.zgsc.R;
import com.dorrolor.view.TopBar;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.GovRootEntity;
import com.dorrolor.zgsc.bean.GovUserInfo;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.c.g_2;

import app.helper.ResponseDecryptor;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private View confirmButton;
	private EditText newPwdInput, confirmPwdInput,oldPwdInput;
	private TopBar topBar;

	/**
	 * Maps each code passed to sendMessage to a toast; a code with no case here shows nothing.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				showToast("服务响应异常!");
				break;
			case 105:
				showToast("请填写手机号码!");
				break;
			case 106:
				showToast("请填写验证码!");
				break;
			case 107:
				showToast("请填写新密码!");
				break;
			case 108:
				showToast("请确认新密码!");
				break;
			case 100:
				showToast("数据解析异常!");
				break;
			case 111:
				showToast("请填写正确的手机号码!");
				break;
			case 112:
				showToast("服务异常,发送短信失败!");
				break;
			case 114:
				showToast("短信已发送到您的手机!");
				break;
			case 115:
				showToast("两次输入密码不一致!");
				break;
			case 120:
				showToast(getResources().getString(R.string.PWD_LENGTH_TOO_LONG));
				break;
			case 121:
				showToast(getResources().getString(R.string.PWD_LENGTH_TOO_SHORT));
				break;
			}
		}
	};

	// ---0---requestCallback----------
	private com.zhy.http.okhttp.d.b responseCallback = new NetworkErrorCallback() {
		// Runs when the modifyPwd request returns. A null body is reported as code 112, and any
		// exception from decrypting, parsing or a missing object as code 100. With breturn true
		// the server message is toasted in every case, after the password is saved and finish is
		// called when the code is "0"; with breturn false errorinfo is shown instead.
		public void onResponse(String response, int id) {
			if (response != null) {
				try {
					String result = ResponseDecryptor.decrypt(response);
					GovRootEntity vo = gson.fromJson(result,
							GovRootEntity.class);
					if (vo.isBreturn()) {
						if (vo.getObject().getCode().equals("0")) {// 密码修改成功
							GovUserInfo user = new GovUserInfo();
							// Only the password is set on the fresh GovUserInfo before it is
							// saved, and it is read from the input again at reply time.
							user.setPassword(newPwdInput.getText().toString());
							AppPreferences.saveGovUserInfo(context, user);
							finish();
						}
						showToast(vo.getObject().getMsg());
					} else {
						showToast(vo.getErrorinfo());
					}
				} catch (Exception e) {
					sendMessage(100);
				}
			} else {
				sendMessage(112);
			}
		}
	};

	private void setupListeners() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.TopBarListener() {

			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				
			}
		});
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Accepts exactly eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For
	 * example, 13812345678 matches and 12812345678 does not; matches() checks the whole string.
	 */
	public static boolean isValidPhone(String phonenum) {
		Pattern p = Pattern.compile("^([1][34578]\\d{9})");
		Matcher m = p.matcher(phonenum);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	@Override
	public void onClick(View v) {

		// Read before the switch so the confirm branch can use it. The checks run in a fixed order
		// and stop at the first failure, so one tap shows at most one toast.
		String password = this.newPwdInput.getEditableText().toString();
		switch (v.getId()) {
		case R.id.update_pwd_comfirmed_btn:// 确定
			
			if (password == null || "".equals(password)) {
				sendMessage(107);
				return;
			}
			
			if (confirmPwdInput.getEditableText().toString() == null || "".equals(confirmPwdInput.getEditableText().toString())) {
				sendMessage(108);
				return;
			}
			
			if (!password.equals(confirmPwdInput.getEditableText().toString())) {
				sendMessage(115);
				return;
			}
			
			// The limits are inclusive, so 6 to 16 characters pass; a 5-character password gives
			// code 121 and a 17-character one gives code 120.
			if (password.length() > 16){
				sendMessage(120);
				return;
			}else if(password.length()<6){
				sendMessage(121);
				return;
			}
			
			modifyPassword();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changpassword);
		// findViews must run before setupListeners, because setupListeners attaches this activity
		// to the confirmButton that findViews looks up.
		findViews();
		initData();
		setupListeners();
	}

	// post 请求，修改密码
	public void modifyPassword() {

		// Any exception while building the request becomes code 100; this includes stored user
		// info whose getData() is null.
		try {
			String pwd = this.newPwdInput.getText().toString();
			HashMap<String, String> params = new HashMap<String, String>();
			GovUserInfo user = AppPreferences.getUserInfo(this.context);
			params.put("token", user.getData().getToken());
			params.put("aeskey", user.getData().getAesKey());
			params.put("phoneNum", user.getData().getPhoneNum());
			params.put("oldPwd", this.oldPwdInput.getText().toString());
			params.put("newPwd", pwd);
			params.put("customerId", "YOUR_CUSTOMER_ID");
			// The request is sent asynchronously, and its result arrives only through
			// responseCallback.
			g_2 group = (g_2) com.zhy.http.okhttp.b.k()
					.h("https://api.backend.example/government/modifyPwd");
			group.b(params).d()
					.f(responseCallback);
		} catch (Exception e) {
			sendMessage(100);
		}

	}

	/*************************** 系统方法区 ******************************/

	public void findViews() {
		confirmButton = findViewById(R.id.update_pwd_comfirmed_btn);
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.comfirmed_pwd);
		oldPwdInput = (EditText) findViewById(R.id.old_pwd);
	}

	public void initData() {

	}

	/**
	 * Posts through messageHandler instead of calling showToast directly, so the toast is shown on
	 * the thread that created the activity.
	 */
	public void sendMessage(int code) {
		Message m = new Message();
		m.what = code;
		messageHandler.sendMessage(m);
	}
}
