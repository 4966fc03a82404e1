/*
 * Hosts a WebView that shows the page whose URL and title arrive as intent extras. Its title bar
 * has a back button that walks page history before leaving. onCreate reads the extras, then builds
 * the view and configures the WebView before loading the URL. The WebChromeClient stores the
 * page's file-upload callback in a field and starts a system picker, and onActivityResult answers
 * that stored callback and clears it. The WebViewClient drives the loading overlay and keeps only
 * http(s) navigation inside the WebView, while the pause, resume and destroy hooks pass the
 * activity lifecycle on to the WebView.
 */
package com.dorrolor.zgsc.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.https.JsFunction;

public class BaseWebActivity extends GraySupportedActivity {

    WebView webView;
    TextView titleView, subTitleView;
    ImageButton backButton;
    EmptyView emptyView;
    protected View barView;

    private String url, title;
    private Intent pickIntent;
    private int type;
    /**
     * Pending upload callbacks from the page, in single-URI and array forms; the chrome client
     * sets one just before the picker starts, and onActivityResult clears both once it has
     * answered.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Request code that lets onActivityResult tell the picker's result apart from other activity
     * results.
     */
    private final static int REQUEST_CODE_FILE = 1;

    private void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        // Missing extras default to an empty string, so setText and loadUrl below never receive
        // null.
        url = url != null ? url : "";
        title = title != null ? title : "";
    }

    private void initView() {
        setContentView(R.layout.activity_book);
        barView = findViewById(R.id.fm_bar);
        titleView = (TextView) findViewById(R.id.wv_title);
        titleView.setText(title);
        backButton = (ImageButton) findViewById(R.id.wv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through the WebView's history first; only when there is no earlier
                // page does it close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });

        emptyView = (EmptyView) findViewById(R.id.emptyLayout);
        webView = (WebView) findViewById(R.id.webView1);
        // Settings and the JavaScript bridge are applied before loadUrl, so the first page already
        // runs with them.
        configureWebView(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView w) {
        WebSettings s = w.getSettings();
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport plus overview mode lays the page out at its declared width and then zooms
        // out to fit the screen.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        s.setDisplayZoomControls(false);
        s.setSavePassword(true);
        s.setSaveFormData(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setJavaScriptEnabled(true);
        // getDir creates the app-private "database" directory if needed; its path is where WebView
        // keeps geolocation permission data.
        String workingDir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        s.setGeolocationEnabled(true);
        s.setGeolocationDatabasePath(workingDir);

        // The setter exists only from API 21, hence the version check; compatibility mode lets an
        // HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= 17) {
            // Lets page media start playing without a tap; this setter requires API 17.
            s.setMediaPlaybackRequiresUserGesture(false);
        }

        // Exposes JsFunction to page scripts as the global object thJs, which relies on JavaScript
        // being enabled above.
        w.addJavascriptInterface(new JsFunction(this, this), "thJs");
    }

    private void openFileChooser() {
        pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("*/*");
        startActivityForResult(pickIntent, REQUEST_CODE_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILE) {
            if (resultCode == RESULT_OK && data != null) {//选择了文件
                // Only one URI is read from the result, so even the array callback gets a
                // one-element array.
                Uri uri = data.getData();
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(uri);
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(new Uri[]{uri});
                }
            } else {
                // A cancelled pick or missing data still answers each pending callback with null,
                // because WebView expects every callback to be invoked; if it is not, the page's
                // file input does not open again.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                }
            }
            // Both are cleared so a later result cannot answer an upload request that has already
            // been answered.
            filePathCallback = null;
            filePathCallbacks = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView reads title and url.
        initData();
        initView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Make sure you remove the WebView from its parent view before doing anything.
        webView.setVisibility(View.GONE);
        // The WebView is hidden and detached from its parent, then pointed at about:blank to stop
        // the current page, then destroyed; the field is nulled afterward.
        ViewGroup v = (ViewGroup) webView.getParent();
        if (v != null) {
            v.removeView(webView);
        }
        webView.loadUrl("about:blank");
        webView.destroy();
        webView = null;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one, so onResume must resume them.
        webView.pauseTimers();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    @SuppressLint("NewApi")
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Clears the loading indicator once any page finishes.
            emptyView.hideAll();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The loading indicator is shown only for URLs starting with http, such as http and
            // https.
            if (url.startsWith("http")) {
                emptyView.showLoading();
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any page whose certificate fails validation stop loading rather
            // than proceed.
            handler.cancel();
        }

        @SuppressWarnings("deprecation")
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload, used from API 21, delegates to the string overload so
            // both follow one rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String Url) {
            // Returning true tells WebView not to load the URL, so http and https links load here
            // while any other scheme is dropped, since nothing else opens it.
            return !Url.startsWith("http");
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        private void openFileChooser(ValueCallback<Uri> uploadMsg) {
            setUploadMessage(uploadMsg);
        }

        private void openFileChooserArray(ValueCallback<Uri[]> filePathCallback) {
            setUploadMessageArray(filePathCallback);
        }

        private void setUploadMessage(ValueCallback<Uri> callback) {
            filePathCallback = callback;
            BaseWebActivity.this.openFileChooser();
        }

        private void setUploadMessageArray(ValueCallback<Uri[]> callback) {
            filePathCallbacks = callback;
            BaseWebActivity.this.openFileChooser();
        }

        // openChooserDefault and openChooserWithCapture pass through openChooserWithType, which
        // ignores acceptType and capture, into openFileChooser, which stores the single-URI
        // callback and launches the same any-file picker.
        public void openChooserDefault(ValueCallback<Uri> uploadMsg) {
            openChooserWithType(uploadMsg, "");
        }

        public void openChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg);
        }

        public void openChooserWithCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openChooserWithType(uploadMsg, acceptType);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // A non-cancelable dialog forces an explicit choice; invoke's last argument false
            // means the decision is not retained, so the origin is asked again on a later request.
            new AlertDialog.Builder(BaseWebActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stores the array callback and starts the picker; returning true promises WebView
            // that the callback will be invoked, which onActivityResult does.
            openFileChooserArray(filePathCallback);
            return true;
        }
    };
}
