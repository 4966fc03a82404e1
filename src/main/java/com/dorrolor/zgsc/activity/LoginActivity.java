/*
 * Signs a user in with phone and password, then either waits here for a follow-up step or jumps to
 * a target activity named in the launch intent. onClick validates the inputs and calls login.
 * login uses loginAndJump when the JUMP_TO extra is present, and otherwise uses requestLogin with
 * LoginCallback. Both post to the password login endpoint and decrypt the reply with
 * ResponseDecryptor. On success the user is saved in AppPreferences and marked logged in, and
 * AppPreferences.loginWithSavedPassword runs with userCallback. onDestroy cancels OkHttp requests
 * tagged with this activity.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.GovUserInfo;
import com.dorrolor.zgsc.bean.User;
import com.dorrolor.zgsc.https.GsonCallback;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import app.helper.ResponseDecryptor;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The extra's value is the fully qualified class name of the activity to open after a
	 * successful login.
	 */
	public static final String JUMP_TO = "jump_to";

	private View loginButton;
	private EditText phoneInput;
	private EditText pwdInput;
	private TextView titleView;
	private ImageView backView;
	private TextView forgotPwdView;
	private String phone;
	private String password;

	/**
	 * Assigned only in login, from the JUMP_TO extra.
	 */
	private Class jumpClass;

	private View changePwdView;

	private View registerView;


	/**
	 * Used for the plain login path, and as the fallback when requestLogin is given a null
	 * callback.
	 */
	private LoginCallback loginCallback = new LoginCallback();
	/**
	 * Second stage after a successful login: both outcomes dismiss the loading dialog, but only a
	 * response finishes the activity, so an error leaves the user on this screen.
	 */
	private GsonCallback<GovUserInfo> userCallback = new GsonCallback<GovUserInfo>() {
		public void onResponse(GovUserInfo to, int errorCode) {
			dismissLoading();
			finish();
		};

		public void onError(Call call, java.lang.Exception e, int id) {
			dismissLoading();
		};
	};

	private ImageView wechatView;

	private IWXAPI wxApi;

	@Override
	public void onClick(View v) {
		// The catch also absorbs ClassNotFoundException from login when JUMP_TO names an unknown
		// class; it is printed and no request is sent.
		try {
			switch (v.getId()) {
			case R.id.meet_questions:
				startActivity(new Intent(this, MeetQuestionsActivity.class));
				break;

			case R.id.login_btn:
				phone = phoneInput.getText().toString().trim();
				password = pwdInput.getText().toString().trim();
				// Both fields are trimmed before the empty check, and the trimmed values are what
				// gets sent; the phone is checked first, so only one toast shows.
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.show(this.context, "手机号不能为空");
					return;
				} else if (TextUtils.isEmpty(password)) {
					ToastUtil.show(this.context, "密码不能为空");
					return;
				} else {
					login(phone, password);
				}
				break;

			case R.id.btn_login_changepwd:
				startActivity(new Intent(this, ChangePassWordActivity.class));
				break;

			// 注册
			case R.id.btn_login_regist:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			// Sends an authorization request with scope "snsapi_userinfo" through wxApi; initViews
			// sets this button to GONE.
			case R.id.login_iv_wechat:
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				wxApi.sendReq(req);
				break;
			case R.id.titlebar_back:
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initViews must run first, because bindClickListeners and setupForgotText dereference the
		// view fields it assigns.
		this.initViews();
		this.bindClickListeners();
		this.setupForgotText();
		// The IWXAPI is created and registered with the same app id before any click can reach
		// sendReq.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending OkHttp calls tagged with this activity when it is destroyed.
		OkHttpUtils.getInstance().cancelTag(this);
	}

	/**
	 * 登录，有跳转目标时登录成功后跳转
	 * 
	 * @param phone
	 *            :传入登录账号，pwd:传入登录密码
	 * @throws ClassNotFoundException
	 */

	public void login(String phone, String pwd) throws ClassNotFoundException {
		// The whole launch bundle, JUMP_TO included, is forwarded to loginAndJump and later to the
		// target activity.
		Intent intent = getIntent();
		if (intent.hasExtra(JUMP_TO)) {
			jumpClass = Class.forName(intent.getStringExtra(JUMP_TO));
			loginAndJump(phone, pwd, jumpClass, intent.getExtras());
		} else {
			requestLogin(phone, pwd, loginCallback);
		}
	}

	public void requestLogin(String phone, String pwd, @Nullable Callback callback) {
		// A null callback falls back to loginCallback.
		callback = callback == null ? loginCallback : callback;
		Map<String, String> params = new HashMap<>();
		params.put("phoneNum", phone);
		params.put("pwd", pwd);
		params.put("customerId","zgsc");
		OkHttpUtils.post().url("https://api.service.example/government/loginWithPwd").params(params).build().execute(callback);
		// The request is already sent; the dialog cannot be cancelled by the user, so it closes
		// only through dismissLoading in a callback.
		setLoadingCancelable(false);
		showLoadingMessage("登录中...");
	}

	

	

	/**
	 * 绑定按钮监听器
	 */

	public void bindClickListeners() {
		this.loginButton.setOnClickListener(this);
		this.forgotPwdView.setOnClickListener(this);
		this.registerView.setOnClickListener(this);
		this.changePwdView.setOnClickListener(this);
		this.backView.setOnClickListener(this);
		this.wechatView.setOnClickListener(this);
	}

	/**
	 * “遇到问题”文字加下划线
	 */

	public void setupForgotText() {
		// Underlines the text through its paint flags; the HTML anchor only supplies the label.
		this.forgotPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.forgotPwdView.setText(Html.fromHtml("<a>遇到问题?</a>"));
	}

	/**
	 * 初始化控件
	 */

	public void initViews() {
		this.registerView = this.findViewById(R.id.btn_login_regist);
		this.changePwdView = this.findViewById(R.id.btn_login_changepwd);
		this.loginButton = this.findViewById(R.id.login_btn);
		this.phoneInput = (EditText) this.findViewById(R.id.login_username);
		this.pwdInput = (EditText) this.findViewById(R.id.login_password);

		this.forgotPwdView = (TextView) this.findViewById(R.id.meet_questions);
		this.backView = (ImageView) this.findViewById(R.id.titlebar_back);
		this.titleView = (TextView) this.findViewById(R.id.titlebar_title);
		this.wechatView = (ImageView) this.findViewById(R.id.login_iv_wechat);
		this.wechatView.setVisibility(View.GONE);

		titleView.setText("登录");

	}

	/**
	 * 登录成功后跳转到指定页面
	 */

	public void loginAndJump(String phone, String pwd, Class<AppCompatActivity> target, Bundle extras) {
		// Unlike LoginCallback, this path dismisses the loading first, skips the getCode check and
		// the password store, and opens the target after finish().
		requestLogin(phone, pwd, new NetworkErrorCallback() {
			@Override
			public void onResponse(String response, int arg1) {
				try {
					User user = LoginActivity.this.gson.fromJson(ResponseDecryptor.decrypt(response), User.class);
					dismissLoading();
					if (user.isBreturn()) {
						GovUserInfo governmentUser = user.getObject();
						// The reply's numeric ireturn is cast to long and becomes the saved user's
						// id.
						governmentUser.setId((long) user.ireturn);
						AppPreferences.saveGovUserInfo(context, governmentUser);
						AppPreferences.setLoggedIn(context, true);
						AppPreferences.loginWithSavedPassword(context, userCallback);
						LoginActivity.this.setResult(RESULT_OK);
						finish();
						// extras is the launch bundle, which exists whenever JUMP_TO was present,
						// so the target opens whenever the login succeeds with a non-null target.
						if (target != null && extras != null) {
							Intent i = new Intent(context, target);
							i.putExtras(extras);
							startActivity(i);
						}
					} else {
						ToastUtil.show(context, user.getErrorinfo());
					}
				} catch (Exception e) {
					dismissLoading();
					LogUtil.e("LoginActivity", e.toString());
				}
			}
		});
	}

	private class LoginCallback extends NetworkErrorCallback {

		@Override
		public void onResponse(String response, int arg1) {
			try {
				String result = ResponseDecryptor.decrypt(response);
				User user = LoginActivity.this.gson.fromJson(result, User.class);
				if (user.isBreturn()) {
					GovUserInfo  governmentUser = user.getObject();
					// A code of "0" counts as success; any other code ends the loading and shows
					// the reply's msg.
					if (governmentUser.getCode().equals("0")){
						governmentUser.setId((long) user.ireturn);
						// The stored password is the raw field text, not the trimmed value that
						// requestLogin sent.
						governmentUser.setPassword(pwdInput.getText().toString());
						AppPreferences.saveGovUserInfo(context, governmentUser);
						AppPreferences.setLoggedIn(context, true);
						// The loading dialog stays up on success until userCallback dismisses it
						// when the follow-up call returns.
						AppPreferences.loginWithSavedPassword(context, userCallback);
						LoginActivity.this.setResult(RESULT_OK);
					}else{
						dismissLoading();
						showToast(governmentUser.getMsg());
					}
				} else {
					dismissLoading();
					ToastUtil.show(context, user.getErrorinfo());
				}
			} catch (Exception e) {
				dismissLoading();
				LogUtil.e("LoginActivity", e.toString());
			}

		}
	}

}
