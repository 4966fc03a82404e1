/*
 * Shows the scan result passed under EXTRA_SCAN_RESULT as plain text, or a fixed fallback when the
 * intent lacks that extra; the title-bar back image closes the screen.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;

public class ScanResultActivity extends BaseActivity {
	public static final String EXTRA_SCAN_RESULT = "key_scan_result";
	private static final String unknownResultText = "未知的扫描结果";

	private ImageView backImage;
	private TextView titleText;

	private TextView resultText;
	
	


	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titlebar_back:
				finish();
				break;
			}
		}
	};

 
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_result);
		resultText = (TextView) findViewById(R.id.tv_scan_result);

		backImage = (ImageView) findViewById(R.id.titlebar_back);
		titleText = (TextView) findViewById(R.id.titlebar_title);
		
	
		titleText.setText("扫描结果");
	
		backImage.setOnClickListener(backClickListener);
		
		if (getIntent().hasExtra(EXTRA_SCAN_RESULT)) {
			Object resultObj = getIntent().getExtras().get(EXTRA_SCAN_RESULT);
			
			// String.valueOf accepts any extra type, and an extra present with a null value prints
			// as "null" rather than the fallback.
			resultText.setText(String.valueOf(resultObj));
		} else {
			resultText.setText(unknownResultText);
		}

	}
 
}
