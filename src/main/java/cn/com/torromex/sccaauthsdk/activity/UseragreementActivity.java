/*
 * Shows an agreement page in a WebView, using the default user agreement and title when the intent
 * supplies none.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;

/**
 * 协议查看：默认显示用户服务协议；extra "title" 与 "url"（相对 BASE_URL 的路径或完整地址）可指定其它协议。
 */
public class UseragreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_useragreement);

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(title)) {
            titleText.setText(R.string.user_agreement_title);
        } else {
            titleText.setText(title);
        }
        if (TextUtils.isEmpty(url)) {
            url = SccaAuthConfig.USER_AGREE_URL;
        }
        // Anything not starting with "http" (https also passes) is joined to BASE_URL as it is,
        // with no separator added: a path p becomes BASE_URL followed by p.
        if (!url.startsWith("http")) {
            url = SccaAuthConfig.BASE_URL.concat(url);
        }
        LogUtils.debug("协议地址:" + url);

        webView = (WebView) findViewById(R.id.agreementWebView);
        // With a WebViewClient set, links open inside this WebView instead of being handed to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the screen only when no earlier page is
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
