/*
 * Phone registration screen: the user enters a phone number, requests an SMS code, fills in the
 * code and a password twice, and submits. Both requests send form maps and come back through
 * callback classes that decrypt the body. Outcomes show either directly as toasts or as numeric
 * status codes posted to a handler, which turns them into string-resource toasts. A successful SMS
 * request starts a one-second countdown on that same handler that locks the code button. A
 * successful registration offers a dialog that closes the screen.
 */
package com.dorrolor.zgsc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.GovRootEntity;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.dorrolor.zgsc.https.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.DeviceInfo;
import app.helper.IntentUtil;
import app.helper.ResponseDecryptor;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/***
 * 手机注册
 * 
 * 
 */
public class RegisterActivity extends BaseActivity  implements OnClickListener {

	private ImageView backImage;
	private CheckBox agreeCheckBox;
	private Button registerButton;
	private Button getCodeButton;
	private TextView dealText;
	private TextView titleText;
	/***手机号码，验证码、新密码、确认密码、邀请码***/
	private EditText phoneInput;
	private EditText checkCodeInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private EditText inviteCodeInput;
	private DialogFragment dialogFragment;
	

	 // 验证手机号码
    public static boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits starting with 1 and then 3, 4, 5 or 8, since matches() needs
        // the whole string to fit; the click handler below uses a looser 11-digit check instead.
        Pattern pattern = Pattern
                .compile("^([1][3458]\\d{9})");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }
	
	/**
	 * Length of the resend lockout in seconds; countdown is reset to this both when a code is sent
	 * and when the lockout ends.
	 */
	private static final int COUNTDOWN_SECONDS = 120;
	
	/***设置handler来传递消息***/
	private Handler handler = new Handler() {
		// Each case maps a status code sent through sendStatus to one string-resource toast; a
		// code with no case here shows nothing.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				/***数据传递出错***/
				showToast(getResources().getString(R.string.DATA_PARSE_ERROR));
				break;
			case 102:
				showToast(getResources().getString(R.string.INTENET_ERROR));
				break;
			case 105:
				showToast(getResources().getString(R.string.NO_TEL_NUM));
				break;
			case 106:
				showToast(getResources().getString(R.string.NO_CHECK_CODE));
				break;
			case 107:
				showToast(getResources().getString(R.string.NO_NEW_PASSWORD));
				break;
			case 108:
				showToast(getResources().getString(R.string.NO_COMFIRMED_PWD));
				break;
			case 109:
				showToast(getResources().getString(R.string.NO_NEGOTIATION_CHECK));
				break;
			case 110:
				showToast(getResources().getString(R.string.NO_NICK_NAME));
				break;
			case 111:
				showToast(getResources().getString(R.string.NO_CORRECT_TEL_NUM));
				break;
			case 112:
				showToast(getResources().getString(R.string.SEND_SMS_ERROR));
				break;
			case 114:
				showToast(getResources().getString(R.string.SEND_SMS_SUCCESS_INFO));
				break;
			case 115:
				showToast(getResources().getString(R.string.PWD_NO_COMPARED));
				break;

			case 120:
				showToast(getResources().getString(R.string.PWD_LENGTH_TOO_LONG));
				break;
			case 121:
				showToast(getResources().getString(R.string.PWD_LENGTH_TOO_SHORT));
				break;
			case 1130:
				showToast(getResources().getString(R.string.NO_AGREEMENT));
				break;
			}
		}
	};
	
	/**
	 * The positive button finishes this activity, so the user leaves the registration form; the
	 * negative button only dismisses the dialog and leaves the form as it is.
	 */
	private void showRegisterSuccessDialog() {
		new AlertDialog.Builder(this)
		.setTitle("注册成功" + "," + "去登陆?")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						finish();
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}
	/**
	 * 获取短信验证码
 	* */
	private void sendSmsCode(){
        // Sends the phone text as entered; onClick has already required exactly 11 digits before
        // calling this.
        String mobileNumber = phoneInput.getText().toString();

		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", mobileNumber);
		map.put("type", "1001");
		map.put("customerId","zgsc");
		((com.zhy.http.okhttp.c.g_2) OkHttpUtils.k().h("https://api.example/government/smsCode")).b(map).d()
				.f(new SmsCodeCallback());
		// This map holds no password or code, so it is logged whole, unlike the registration map.
		IntentUtil.logRequest(map, "https://api.example/government/smsCode");
	}
	/**
	 * Handles the SMS-code reply: the body is decrypted and read as JSON, and its breturn flag
	 * decides between starting the countdown and toasting errorinfo; a null body or any decrypt or
	 * parse error becomes status 112.
	 */
	private class SmsCodeCallback extends NetworkErrorCallback{

		
		@Override
		public void onResponse(String response, int id) {
			
		
			if(response != null ){
				try{
					JSONObject resp = new JSONObject(ResponseDecryptor.decrypt(response));
					if(resp.optBoolean("breturn")){
						// Removing any pending tick before posting keeps a single countdown chain;
						// without it a second success would run two runnables and drop the count
						// by two each second.
						handler.removeCallbacks(countdownRunnable);
						// Reset to 120 so the first tick shows 119 and the button unlocks after
						// about 120 seconds.
						countdown = COUNTDOWN_SECONDS ;
						handler.post(countdownRunnable);
						sendStatus(114);
					}else{
						showToast(""+resp.optString("errorinfo"));
					}
				}catch(Exception e){
					sendStatus(112);
				}
				
			}else{
				sendStatus(112);
			}
			
		}
		
		
	}
	
	/**
	 * Must run before bindListeners and setupAgreementText, which dereference the views looked up
	 * here.
	 */
	public void initViews() {
		agreeCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		dealText = (TextView) findViewById(R.id.deal_text);
		getCodeButton = (Button) findViewById(R.id.bt_getCode);
		registerButton = (Button) findViewById(R.id.bt_register);
		
		phoneInput = (EditText) findViewById(R.id.telphone_num);
		checkCodeInput = (EditText) findViewById(R.id.check_code);
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.comfirmed_pwd);
		inviteCodeInput = (EditText) findViewById(R.id.member_invite_code);
		
		titleText = (TextView) findViewById(R.id.titlebar_title);
		backImage = (ImageView) findViewById(R.id.titlebar_back);
		
		titleText.setText("注册");
	}
	
    /**
     * 调用接口提交注册申请，注册成功
     * */
	public void submitRegistration(){
		// Checks run in a fixed order and stop at the first failure, each posting one status code:
		// empty phone 105, empty code 106, empty password 107, agreement unchecked 1130, passwords
		// differ 115, longer than 16 characters 120, shorter than 6 characters 121. So a
		// 5-character password typed identically twice yields 121, while one with a different
		// confirmation yields 115 first.
		String newPwd = newPwdInput.getEditableText().toString();
		//*提交逻辑 *//*
		if(phoneInput.getEditableText().toString()==null || "".equals(phoneInput.getEditableText().toString())){
			sendStatus(105);
			return;
		}	
			
		if(checkCodeInput.getEditableText().toString() == null || "".equals(checkCodeInput.getEditableText().toString())){
			sendStatus(106);
			return;
    		
    	}if(newPwd == null || "".equals(newPwd)){
    		sendStatus(107);
			return;  		
    		
    	}
        else if (!agreeCheckBox.isChecked()) {
            sendStatus(1130);
            return;
        } else if (!newPwdInput.getText().toString()
                .equals(confirmPwdInput.getText().toString())) {
            sendStatus(115);
            return;
        } else if (newPwd.length() > 16) {
            sendStatus(120);
            return;
        } else if (newPwd.length() < 6) {
            sendStatus(121);
            return;
        }

		Map<String, String> map = new HashMap<String, String>();
    	map.put("phoneNum", phoneInput.getText().toString());
        map.put("pwd", newPwdInput.getText().toString());
        map.put("smsCode", checkCodeInput.getText().toString());
        map.put("channelId", "CH006");
        map.put("systemId", DeviceInfo.getSystemId(context.getApplicationContext()));
        map.put("location", NetworkUtils.getLocation(context));
        map.put("customerId", "zgsc");
		((com.zhy.http.okhttp.c.g_2) OkHttpUtils.k().h("https://api.example/government/register")).b(map).d()
				.f(new RegisterCallback());
		// RegisterCallback dismisses this message once a non-null response arrives.
		showLoadingMessage("注册中...");
		// Logging uses a copy so the password and SMS code can be stripped without removing them
		// from the map already handed to the request.
		Map<String, String> logMap = new HashMap<String, String>(map);
		logMap.remove("pwd");
		logMap.remove("smsCode");
		IntentUtil.logRequest(logMap, "https://api.example/government/register");
	}

	/**
	 * Status codes go through the handler rather than toasting directly, and are shown in the
	 * order they were posted.
	 */
	public void sendStatus(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The code button requires exactly 11 digits of any kind, so a 10-digit entry or one
		// containing a space is refused here with a toast before any request is made.
		case R.id.bt_getCode:
			/***倒计时和验证码发送功能***/
			if(phoneInput.getEditableText().toString() == null || "".equals(phoneInput.getEditableText().toString())){
				showToast("手机号不能为空");
				return;
			}
			else if (!phoneInput.getEditableText().toString().matches("^[0-9]{11}$")) {
				showToast("请输入正确手机号");
                return;
            }
			
			sendSmsCode();
			break;
		case R.id.bt_register:
			submitRegistration();
			break;
		// The agreement text reacts to clicks because bindListeners attaches this activity as its
		// listener.
		case R.id.deal_text:
			Intent agreementIntent = new Intent(getApplicationContext(), AgreementActivity.class);
			startActivity(agreementIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		bindListeners();
		setupAgreementText();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OkHttpUtils.f().a(this);
	}
	public void bindListeners(){
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		dealText.setOnClickListener(this);
		backImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
		});
	}
    public void setupAgreementText() {
        // Pre-checked, so the 1130 agreement status appears only after the user unchecks the box.
        agreeCheckBox.setChecked(true);
        dealText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        dealText.setText(Html.fromHtml("<a>已阅读并同意《中国四川》用户使用协议</a>"));
    }
    private int countdown = COUNTDOWN_SECONDS;
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The decrement happens before the zero check, so starting from 120 the button reads
            // 119, 118 and so on; at 0 the value resets and the button unlocks without reposting,
            // which ends the chain.
            countdown--;
            if (countdown == 0) {
                countdown = COUNTDOWN_SECONDS;
                getCodeButton.setClickable(true);
                getCodeButton.setText("获取验证码");
            } else {
                getCodeButton.setClickable(false);
                getCodeButton.setText("再次获取(" + countdown + "秒)");
                handler.postDelayed(this, 1000);
            }
        }
    };


	/**
	 * Handles the registration reply: after decryption gson maps the body into GovRootEntity, and
	 * success needs both breturn true and an inner code of "0"; otherwise the inner msg or the
	 * outer errorinfo is toasted. Any exception on that path, such as a missing inner object,
	 * posts status 116.
	 */
	class RegisterCallback extends NetworkErrorCallback{

		@Override
		public void onResponse(String response, int id) {
			if(response != null){
				try{
					// Loading is dismissed before parsing so it disappears whether parsing
					// succeeds or throws.
					dismissLoading();
					response = ResponseDecryptor.decrypt(response);
					GovRootEntity rootEntity = gson.fromJson(response,GovRootEntity.class);
					if(rootEntity.breturn){
						if(rootEntity.getObject().getCode().equals("0")){
							sendStatus(117);
							showRegisterSuccessDialog();
						}else{
							showToast(rootEntity.getObject().getMsg());
						}
					}
						
					else{
						showToast(rootEntity.getErrorinfo());
					}
				
				}catch(Exception e){
					sendStatus(116);
				}
				
			}else{
				sendStatus(112);
			}


			
		}
		
		
	}
	
	
	
	
}
