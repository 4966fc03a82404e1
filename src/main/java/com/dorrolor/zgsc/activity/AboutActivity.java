/*
 * Shows a fixed about page in a WebView under a titled bar whose back button closes the activity.
 * onCreate sets the WebView up with JavaScript and file access on and zoom off, then starts
 * loading the page. The pause, resume and destroy callbacks keep the WebView in step with the
 * activity lifecycle.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.TopBar;

public class AboutActivity extends BaseActivity {
    WebView webView;
    TextView titleText;
    ImageButton backButton;
    TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book);

        titleText = (TextView) findViewById(R.id.wv_title);
        backButton = (ImageButton) findViewById(R.id.wv_back);

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        // 客户端打开网页
        webView.loadUrl("https://www.portal.example/about.html");
        titleText.setText("关于我们");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is hidden and detached from its parent before a blank page is loaded, so the
        // view being torn down is off screen and no longer shows the old page. The field is then
        // cleared, so the activity stops pointing at it.
        webView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.loadUrl("about:blank");
        webView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers acts on every WebView in the process, not only this one, and resumeTimers in
        // onResume undoes it.
        webView.pauseTimers();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    public void resetPage() {
    }

    public void clearPage() {
    }



}
