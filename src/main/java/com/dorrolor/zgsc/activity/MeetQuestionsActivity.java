/*
 * Shows a fixed help page in a WebView with JavaScript and file access enabled and zoom controls
 * off, under a title bar whose back button closes the screen.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;

public class MeetQuestionsActivity extends BaseActivity {

	private TextView titleView;
	private ImageView backView;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_questions);
		webView = (WebView) findViewById(R.id.webView1);
		// 设置可以解析JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 滚动条覆盖在内容之上
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();

		// Zoom support and both zoom control sets are turned off below, so the page cannot be
		// pinch-zoomed.
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);

		webView.loadUrl("https://api.service.example/problem.html");

		titleView = (TextView) this.findViewById(R.id.titlebar_title);
		titleView.setText("遇到问题？");
		backView = (ImageView) this.findViewById(R.id.titlebar_back);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate always assigns webView, so it is non-null here; destroying it releases the page
		// once the activity is gone.
		webView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void reloadPage() {
	}

	public void clearCache() {
	}
}
