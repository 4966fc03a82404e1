/*
 * Hosts one H5 page of the authentication platform in a WebView, loading the url extra if one is
 * present. The page reports back through the JavaScript object sccaAuth. Its methods run on the
 * WebView's bridge thread, so they post their work to the UI thread before touching SDK state or
 * finishing. Back first walks the WebView history and closes the screen only when there is none.
 * Each non-empty title the page reports replaces the screen title.
 */
package cn.com.torromex.sccaauthsdk.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.RemoveAccountListener;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 认证平台的H5页面（注销账户、修改手机号、修改/重置密码），地址由 extra "url" 给出。
 * 页面通过 JS 对象 sccaAuth 通知结果：removeAccountSuccess() 注销成功，close() 关闭页面。
 */
public class H5WebView extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_h5_webview);

        String url = getIntent().getStringExtra("url");
        LogUtils.debug("H5地址:" + url);

        webView = (WebView) findViewById(R.id.h5WebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages reach this object as sccaAuth; only methods annotated with @JavascriptInterface
        // are callable from JavaScript.
        webView.addJavascriptInterface(new JsBridge(), "sccaAuth");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }
        });
        // With a missing or empty url the page stays blank, and Back then finishes at once.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void backAction() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's native resources; the view must not be used after this.
            webView.destroy();
        }
        super.onDestroy();
    }

    private class JsBridge {

        /**
         * 账户注销成功：清除登录信息并通知宿主
         */
        @JavascriptInterface
        public void removeAccountSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Login info is cleared before the listeners run, so they already see the
                    // logged-out state.
                    SccaAuthSdkUtils.clearLoginInfo(H5WebView.this);
                    RemoveAccountListener listener = SccaAuthConfig.removeAccountListener;
                    if (listener != null) {
                        listener.success();
                    }
                    // 账户已注销，登录随之结束：宿主在打开注销页前设置的退出登录回调
                    if (SccaAuthConfig.logoutCallBack != null) {
                        SccaAuthConfig.logoutCallBack.success();
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
