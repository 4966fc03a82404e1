/*
 * Sets up the phone-binding screen: onCreate inflates its layout, and initViews looks up the phone
 * field, the verification-code field and two action views, with no listeners attached.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dts.zgsc.R;

/**
 * 绑定手机号
 */
public class BindPhotoActivity extends GraySupportedActivity {
	
	private EditText photoEditText;
	/**验证码*/
	private EditText verificationEditText;
	private View verificationView;
	private View bindView;

	/**
	 * Must run after setContentView, since findViewById searches the inflated layout.
	 */
	private void initViews() {
		photoEditText = (EditText) findViewById(R.id.abp_et_photo);
		verificationEditText = (EditText) findViewById(R.id.abp_et_verification);
		verificationView = findViewById(R.id.abp_tv_verification);
		bindView = findViewById(R.id.abp_tv_bind);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_photo);
		initViews();
	}
}
