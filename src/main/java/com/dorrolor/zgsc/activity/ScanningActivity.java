package com.dorrolor.zgsc.activity;

import android.os.Bundle;

import com.dts.zgsc.R;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 使用自定义布局的zxing二维码扫描界面
 */
public class ScanningActivity extends CaptureActivity {
	
	private DecoratedBarcodeView barcodeView;
	
	@Override
	protected DecoratedBarcodeView initializeContent() {
		setContentView(R.layout.activity_scanning);
		barcodeView = (DecoratedBarcodeView) findViewById(R.id.decoratedBarcodeView);
		return barcodeView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// barcodeView is assigned during super.onCreate through initializeContent(), so it must be read only after
		// that call.
		barcodeView.getBarcodeView().setUseTextureView(true);
	}
	
	
}
