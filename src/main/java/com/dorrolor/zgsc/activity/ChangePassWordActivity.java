/*
 * Resets a forgotten password using a phone number and an SMS code. The get-code button checks
 * only that a phone number was entered before calling requestSmsCode. On success, smsCallback
 * starts a countdown that keeps that button disabled. The confirm button runs a chain of checks
 * before resetPassword posts the phone, code and password and shows a loading dialog: phone
 * present and well formed, code present, both password fields filled and equal, and a length of 6
 * to 16. resetCallback dismisses that dialog on every outcome and closes the screen when the
 * server returns code "0". Errors are passed as numeric codes to sendMessage and turned into
 * toasts by messageHandler.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dts.zgsc.R;
import com.dorrolor.view.TopBar;
import com.dorrolor.zgsc.bean.GovRootEntity;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.c.g_2;
import com.zhy.http.okhttp.d.b;

import app.helper.ResponseDecryptor;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class ChangePassWordActivity extends BaseActivity implements
		View.OnClickListener {
	private Button getCodeButton, confirmButton;
	private EditText phoneInput, codeInput, newPwdInput, confirmPwdInput;
	private TopBar topBar;
	// 重新获取验证码时间
	private int countdown = 120;

	/**
	 * Ticks once per second via messageHandler.postDelayed. Each run decrements countdown and
	 * reschedules itself until it reaches 0, then restores the button. Starting at 120, the first
	 * tick shows 119 seconds, and the button is re-enabled on the 120th tick. Posting it while a
	 * chain is already running starts a second chain, which counts down twice as fast.
	 */
	Runnable countdownRunnable = new Runnable() {

		@Override
		public void run() {
			countdown--;
			if (countdown == 0) {
				countdown = 120;
				getCodeButton.setClickable(true);
				getCodeButton.setText("获取验证码");
			} else {

				getCodeButton.setText("再次获取(" + countdown + "秒)");
				getCodeButton.setClickable(false);
				messageHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Translates sendMessage codes into toasts; a code with no case shows nothing.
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
	private b smsCallback = new NetworkErrorCallback() {
		// The countdown starts only after the server confirms the SMS with code "0", so a failed
		// send leaves the button clickable. Decrypt or parse failures report code 112 here rather
		// than 100.
		public void onResponse(String response, int id) {
			if (response != null) {
				try {
					String result = ResponseDecryptor.decrypt(response);
					GovRootEntity vo = gson.fromJson(result,
							GovRootEntity.class);
					if (vo.isBreturn()) {
						if (vo.getObject().getCode().equals("0")) {
							messageHandler.postDelayed(countdownRunnable, 1000);
							sendMessage(114);
						} else {
							showToast(vo.getErrorinfo());
						}
					} else {
						showToast(vo.getErrorinfo());
					}
				} catch (Exception e) {
					sendMessage(112);
				}
			} else {
				sendMessage(112);
			}
		}
	};

	// ---0---requestCallback----------
	private b resetCallback = new NetworkErrorCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			super.onError(call, e, id);
			dismissLoading();
		}

		// Every branch calls dismissLoading once, including the null and exception paths. With
		// breturn true the server message is toasted whether or not the reset succeeded.
		public void onResponse(String response, int id) {
			if (response != null) {
				try {
					String result = ResponseDecryptor.decrypt(response);
					GovRootEntity vo = gson.fromJson(result,
							GovRootEntity.class);
					dismissLoading();
					if (vo.isBreturn()) {
						if (vo.getObject().getCode().equals("0")) {
							finish();
						}
						showToast(vo.getObject().getMsg());
					} else {
						showToast(vo.getErrorinfo());
					}
				} catch (Exception e) {
					dismissLoading();
					sendMessage(100);
				}
			} else {
				dismissLoading();
				sendMessage(112);
			}
		}
	};

	/**
	 * Whole-string match of a 1, then 3, 4, 5, 7 or 8, then nine digits. For example, 15912345678
	 * passes and the ten-digit 1591234567 fails.
	 */
	public static boolean isValidPhone(String phonenum) {
		Pattern p = Pattern.compile("^([1][34578]\\d{9})");
		Matcher m = p.matcher(phonenum);
		return m.matches();
	}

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
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void findViews() {
		getCodeButton = (Button) findViewById(R.id.bt_getCode);
		confirmButton = (Button) findViewById(R.id.update_pwd_comfirmed_btn);
		phoneInput = (EditText) findViewById(R.id.telphone_num);
		codeInput = (EditText) findViewById(R.id.check_code);
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.comfirmed_pwd);
	}

	public void sendMessage(int code) {
		Message m = new Message();
		m.what = code;
		messageHandler.sendMessage(m);
	}

	/*************************** 系统方法区 ******************************/
	@Override
	public void onClick(View v) {
		// Read once for both buttons. The get-code path checks only that it is not empty, while
		// the confirm path also checks its format with isValidPhone.
		String phoneNum = this.phoneInput.getEditableText().toString();
		switch (v.getId()) {
		case R.id.bt_getCode:// 获取验证码
			if (TextUtils.isEmpty(phoneNum)) {
				sendMessage(105);
				return;
			}

			requestSmsCode();
			break;
		case R.id.update_pwd_comfirmed_btn:// 确定
			String password = this.newPwdInput.getEditableText().toString();
			String smsCode = this.codeInput.getEditableText().toString();
			String rePass = confirmPwdInput.getEditableText().toString();

			if (TextUtils.isEmpty(phoneNum)) {
				sendMessage(105);
				return;
			}

			if (!isValidPhone(phoneInput.getText().toString())) {
				sendMessage(111);
				return;
			}

			if (TextUtils.isEmpty(smsCode)) {
				sendMessage(106);
				return;
			}

			if (TextUtils.isEmpty(password)) {
				sendMessage(107);
				return;
			}

			if (TextUtils.isEmpty(rePass)) {
				sendMessage(108);
				return;
			}

			if (!password.equals(rePass)) {
				sendMessage(115);
				return;
			}

			// The bounds are inclusive, so passwords of 6 through 16 characters reach
			// resetPassword.
			if (password.length() > 16) {
				sendMessage(120);
				return;
			} else if (password.length() < 6) {
				sendMessage(121);
				return;
			}

			resetPassword();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_passwd);
		// findViews must run before setupListeners, which registers this activity on the buttons
		// that findViews looks up.
		findViews();
		initData();
		setupListeners();
	}

	/**
	 * Requests the SMS with type 1003. The phone number is read from the field again rather than
	 * passed in.
	 */
	void requestSmsCode() {
		try {
			String phoneNum = this.phoneInput.getText().toString();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phoneNum", phoneNum);
			params.put("type", "1003");
			params.put("customerId", "YOUR_CUSTOMER_ID");
			g_2 group = (g_2) com.zhy.http.okhttp.b.k()
					.h("https://api.backend.example/government/smsCode");
			group.b(params).d()
					.f(smsCallback);
		} catch (Exception e) {
			sendMessage(100);
		}

	}

	public void resetPassword() {
		try {
			String phoneNum = this.phoneInput.getText().toString();
			String smsCode = this.codeInput.getText().toString();
			String password = this.newPwdInput.getText().toString();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phoneNum", phoneNum);
			params.put("password", password);
			params.put("smsCode", smsCode);
			params.put("customerId", "YOUR_CUSTOMER_ID");
			g_2 group = (g_2) com.zhy.http.okhttp.b.k()
					.h("https://api.backend.example/government/resetPwd");
			group.b(params).d()
					.f(resetCallback);
			// Shown only after the request is queued. If building the request throws, the dialog
			// never appears and code 100 is toasted instead.
			showLoadingMessage("请稍后...");
		} catch (Exception e) {
			sendMessage(100);
		}

	}

	public void initData() {

	}
}
