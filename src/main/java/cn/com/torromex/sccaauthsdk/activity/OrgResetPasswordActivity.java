/*
 * Lets an organisation account holder reset a password in three steps. Tapping the organisation
 * row looks up the organisations tied to the phone number and stores the chosen code and name.
 * Tapping the code button runs a captcha and then sends an SMS, whose response supplies the uuid.
 * The reset button sends the phone, uuid, SMS code, new password and organisation code. Each step
 * reads the fields filled by the earlier ones, so the reset only goes ahead after an organisation
 * has been picked and an SMS has been sent.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.b.a.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 机构重置密码
 */
public class OrgResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneNumber;
	private EditText password;
	private EditText passwordConfirm;
	private Button resetBtn;
	private TextView getResetPassSmsCode;
	private EditText smsCode;
	/**
	 * Stays empty until an SMS send succeeds, and resetPwd refuses to run while it is empty, so a
	 * code must be requested before resetting.
	 */
	private String uuid = "";
	/**
	 * Set together with deptName only when the user picks an entry in the organisation list; both
	 * must be non-blank before an SMS can be requested or a reset sent.
	 */
	private String orgCode;

	private String deptName;
	private LinearLayout selectAccountOrgLayout;
	private TextView org;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scca_activity_org_resetpass);
		setTitleText(R.string.reset_password_title);
		initViews();
	}

	private void initViews() {
		getResetPassSmsCode = (TextView) findViewById(R.id.getResetPassSmsCode);
		getResetPassSmsCode.setOnClickListener(this);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		smsCode = (EditText) findViewById(R.id.smsCode);
		password = (EditText) findViewById(R.id.password);
		passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);

		resetBtn = (Button) findViewById(R.id.resetBtn);
		resetBtn.setOnClickListener(this);

		selectAccountOrgLayout = (LinearLayout) findViewById(R.id.selectAccountOrgLayout);
		selectAccountOrgLayout.setOnClickListener(this);
		org = (TextView) findViewById(R.id.org);
	}

	@Override
	public void onClick(View v) {
		// The phone check runs before the button is identified, so the organisation picker and the
		// SMS button are blocked too until the number passes isPhone11Num.
		String phoneNumberStr = phoneNumber.getText().toString();
		if (!SccaAuthSdkUtils.isPhone11Num(phoneNumberStr)) {
			SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
			return;
		}

		if (v.getId() == R.id.getResetPassSmsCode) {
			sendLoginSMS();
		} else if (v.getId() == R.id.resetBtn) {
			resetPwd();
		} else if (v.getId() == R.id.selectAccountOrgLayout) {
			// A null listener means the pick only updates this activity's fields and label.
			selectQrg(phoneNumberStr, null);
		}
	}

	private void resetPwd() {
		final String phoneNumber = this.phoneNumber.getText().toString();
		String smsCode = this.smsCode.getText().toString();
		String password = this.password.getText().toString();
		String passwordConfirm = this.passwordConfirm.getText().toString();

		if (!SccaAuthSdkUtils.isPhone11Num(phoneNumber)) {
			SccaAuthSdkUtils.toast("请输入正确格式电话号码", OrgResetPasswordActivity.this);
			return;
		} else if (!password.equals(passwordConfirm)) {
			SccaAuthSdkUtils.toast("密码不一致",
					OrgResetPasswordActivity.this);
			return;
		} else if (SccaAuthSdkUtils.isAnyBlank(phoneNumber, smsCode, password)) {
			SccaAuthSdkUtils.toast("手机、验证码和密码不能为空!", OrgResetPasswordActivity.this);
			return;
		} else if (TextUtils.isEmpty(uuid)) {
			SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate),
					OrgResetPasswordActivity.this);
			return;
		}else if (SccaAuthSdkUtils.isAnyBlank(deptName,orgCode)) {
			SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists),
					OrgResetPasswordActivity.this);
			return;
		}

		progressView.show();
		// The fixed string "false" is passed through to the request unchanged.
		SccaAuthApi.orgResetPasswordNet(this, phoneNumber, uuid, smsCode, password, orgCode, "false",
				new HttpCallBack() {
					@Override
					public void fail(String msg) {
						progressView.dismiss();
						SccaAuthSdkUtils.toast(msg, OrgResetPasswordActivity.this);
					}

					@Override
					public void success(JSONObject data) {
						progressView.dismiss();

						try {
							String status = data.getString("status");
							// Only this exact status string counts as success; any other status
							// shows a failure toast and leaves the screen open for another try.
							if (status.equals("0x0000")) {
								SccaAuthSdkUtils.toast("密码重置成功", OrgResetPasswordActivity.this);
								// The caller receives result code 112 when this activity finishes.
								OrgResetPasswordActivity.this.setResult(112);
								OrgResetPasswordActivity.this.finish();
							} else {
								SccaAuthSdkUtils.toast("密码重置失败", OrgResetPasswordActivity.this);
							}
						} catch (JSONException e) {
							LogUtils.warn("数据转换失败",e);
							SccaAuthSdkUtils.toast("密码重置异常", OrgResetPasswordActivity.this);
						}
					}
				});
	}

	private void sendLoginSMS() {
		String phoneNumber = this.phoneNumber.getText().toString();

		if (!SccaAuthSdkUtils.isPhone11Num(phoneNumber)) {
			SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
			return;
		}else if (SccaAuthSdkUtils.isAnyBlank(deptName,orgCode)) {
			SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists),
					OrgResetPasswordActivity.this);
			return;
		}

		// No SMS is sent here; sending continues in onCaptchaVerifyResult once the captcha
		// completes.
		super.showCaptcha();
	}

	/**
	 * 验证完成后
	 */
	@Override
	protected void onCaptchaVerifyResult(String validate) {
		super.onCaptchaVerifyResult(validate);
		// Each successful captcha result triggers a new SMS send.
		_sendLoginSMS();
	}

	/**
	 * 验证完成后发送短信验证码
	 */
	private void _sendLoginSMS() {
		progressView.show();

		// The code button and the key string are handed to sendSmsCode along with the phone
		// number.
		SccaAuthSdkUtils.sendSmsCode(this.phoneNumber.getText().toString(), this.getResetPassSmsCode, this,
				"getResetPassSmsCode", new SmsCallBack() {

					@Override
					public void fail(String msg) {
						// On failure only the progress view is closed and uuid keeps any earlier
						// value.
						progressView.dismiss();
					}

					@Override
					public void success(JSONObject data) {
						progressView.dismiss();
						data = SccaAuthSdkUtils.getJSONObject("data", data);
						// The uuid is read from the nested "data" object of the response,
						// replacing any earlier one.
						uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
					}
				});
	}

	/**
	 * 选择账户所在机构
	 * 
	 * @param phoneNumber
	 * @param orgSelectListener 可以为null
	 */
	protected void selectQrg(String phoneNumber, final OrgSelectListener orgSelectListener) {
		LogUtils.debug("根据手机号选择企业");
		// Only emptiness is checked here; the format check happens earlier in onClick.
		if (TextUtils.isEmpty(phoneNumber)) {
			SccaAuthSdkUtils.toast(getResources().getString(R.string.account_hint), OrgResetPasswordActivity.this);
			return;
		}
		progressView.show();
		SccaAuthApi.queryOrgInfoByIphoneAndOrgIDNet(OrgResetPasswordActivity.this, phoneNumber,
				new HttpCallBack() {
					@Override
					public void fail(String msg) {
						progressView.dismiss();
						SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), OrgResetPasswordActivity.this);
					}

					@Override
					public void success(JSONObject data) {

						progressView.dismiss();
						try {
							a optionPicker = new a(
									OrgResetPasswordActivity.this);
							// orgCodeList and items are parallel lists. Entry i of each comes from
							// element i of the response array, so one index selects a matching
							// code and name.
							final List<String> orgCodeList = new ArrayList<String>();
							JSONArray orgsInfo = data.getJSONArray("data");

							final List<String> items = new ArrayList<String>();
							for (int i = 0; i < orgsInfo.length(); i++) {
								JSONObject jsonObject = orgsInfo.getJSONObject(i);
								
								String socialCreditCode = SccaAuthSdkUtils.getJsonString("socialCreditCode", jsonObject);
								String deptName1 = SccaAuthSdkUtils.getJsonString("deptName", jsonObject);
								orgCodeList.add(socialCreditCode);
								items.add(deptName1);
							}
							if (items.size() > 0) {
								optionPicker.B(items, new a.g_2() {
									@Override
									public void onClick(int idx) {
										// For example, picking index 1 takes the second
										// socialCreditCode and the second deptName from the same
										// response element.
										orgCode = orgCodeList.get(idx);
										deptName = items.get(idx).toString();
										org.setText(deptName);
										LogUtils.debug(
												"点击了企业编码:" + orgCode + "   " + "企业名称:" + deptName);
										if (orgSelectListener != null) {
											orgSelectListener.success(deptName, orgCode);
										}
									}
								});
								/**
								 * 显示选择框
								 */
								optionPicker.T();
							} else {
								// An empty array leaves any earlier orgCode and deptName
								// unchanged.
								SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), OrgResetPasswordActivity.this);
								return;
							}

						} catch (Exception e) {
							LogUtils.warn("数据解析异常", e);
							SccaAuthSdkUtils.toast(getResources().getString(R.string.data_error), OrgResetPasswordActivity.this);
						}
					}
				});
	}
}
