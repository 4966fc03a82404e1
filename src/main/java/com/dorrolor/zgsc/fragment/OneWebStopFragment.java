/*
 * Hosts one web page in a pull-to-refresh WebView with a loading overlay, starting at homeUrl.
 * onCreateView inflates or reuses the root view, then initViews applies settings, the refresh
 * listener and both clients before loadHomePage starts the load. The WebViewClient drives the
 * overlay from page start and finish, keeps links that are not http from loading, and can send a
 * stored form body to homeUrl over HttpURLConnection. The WebChromeClient stores the page's
 * file-chooser callback in a field and launches a system picker, and onActivityResult answers that
 * callback and clears it. The lifecycle methods pause, resume and finally destroy the WebView.
 */
package com.dorrolor.zgsc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.NestedScrollWebView;
import com.dorrolor.zgsc.appliation.SCpublishApplication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OneWebStopFragment extends BaseFragment {

    /**
     * Same value as the request code literal passed in launchFileChooser and matched in
     * onActivityResult; changing one without the others stops picker results from reaching the
     * page.
     */
    private static final int FILE_CHOOSER_REQUEST = 1;

    /**
     * Loaded by loadHomePage, and the only URL whose POST requests shouldInterceptRequest takes
     * over; the test there is exact string equality, so an added query or a different fragment
     * does not match.
     */
    private  String homeUrl="https://www.sczwfw.gov.cn/mobile/egov/weixin/index/dist/index.html#/";
    /**
     * Pending answer for the page's file chooser, filled by the chrome client and set back to null
     * in onActivityResult once answered; uploadMessage below plays the same role for the
     * single-Uri overloads.
     */
    private  ValueCallback<Uri[]> uploadMessageArray;
    /**
     * One-shot flag read by onPageFinished: when true, the next finished load clears the back
     * history and resets the flag to false.
     */
    private boolean clearHistoryOnLoad;
    private  ValueCallback<Uri> uploadMessage;
    protected View rootView14;
    EmptyView loadingView;
    NestedScrollWebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Intent chooserIntent;
    /**
     * Form body written to the connection in shouldInterceptRequest; if it is still null when a
     * matching POST arrives, the write throws and the catch falls back to the WebView's own
     * loading.
     */
    private byte[] postData;
    /**
     * URL of the latest request seen by shouldInterceptRequest on API 21 and up, written from the
     * WebView's request thread rather than the UI thread.
     */
    private String currentUrl;

    private WebViewClient webClient=new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished load hides the overlay, including loads of non-http pages that never
            // showed it.
            OneWebStopFragment.this.loadingView.hideAll();
            // Clearing only after the page finished makes that page the first history entry, so
            // handleBackPress returns false while it is shown.
            if (OneWebStopFragment.this.clearHistoryOnLoad) {
                OneWebStopFragment.this.clearHistoryOnLoad = false;
                OneWebStopFragment.this.webView.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The prefix test covers both http and https; other schemes, such as the about:blank
            // loaded in onDestroy, load without the overlay.
            if (url.startsWith("http")) {
                OneWebStopFragment.this.loadingView.showLoading();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors are not bypassed; the default handling cancels the load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request)  {
            // On API 21 and up only a POST whose URL equals homeUrl reaches the code below; for
            // example a GET of homeUrl, or a POST to homeUrl with an extra query string, gets the
            // WebView's own handling.
            if (Build.VERSION.SDK_INT >= 21) {
                OneWebStopFragment.this.currentUrl = request.getUrl().toString();
                if (!request.getMethod().equalsIgnoreCase("post")
                        || !OneWebStopFragment.this.currentUrl.equals(OneWebStopFragment.this.homeUrl)) {
                    return super.shouldInterceptRequest(view, request);
                }
            }
            // Sends the stored form body to the home page with the request's headers
            DataOutputStream stream = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(OneWebStopFragment.this.homeUrl)
                        .openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");
                if (Build.VERSION.SDK_INT >= 21) {
                    // Each header the WebView supplied for the request is copied onto the
                    // connection, so the outgoing request carries the same header values.
                    for (Object key : request.getRequestHeaders().keySet()) {
                        String name = key.toString();
                        connection.setRequestProperty(name, (String) request.getRequestHeaders().get(name));
                    }
                }
                // Set after the copy loop, so it is applied last and the body goes out marked as
                // form data.
                connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
                stream = new DataOutputStream(connection.getOutputStream());
                stream.write(OneWebStopFragment.this.postData);
                stream.flush();
                // The connection's input stream is handed to the WebView unread, which is why the
                // finally block closes only the output stream; when the server sends no content
                // encoding, the encoding argument is null.
                return new WebResourceResponse("text/html", connection.getContentEncoding(),
                        connection.getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, from opening the connection to reading the response, falls back to
                // the WebView loading the request itself, so the page still loads.
                return super.shouldInterceptRequest(view, request);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from navigating to any URL not starting with http,
            // such as tel: or mailto: links, and nothing here opens them elsewhere; http and https
            // links load inside this WebView.
            return !url.startsWith("http");
        }
    };

    /**
     * Applies the page settings on each initViews call, before loadHomePage; the geolocation
     * switch set here is what lets pages ask for location, which the chrome client then puts to
     * the user.
     */
    private void setupWebView(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport plus overview mode lays the page out at its own viewport width and starts
        // zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Pinch zoom stays available while the next line hides the on-screen zoom buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // The geolocation database lives in an app-private directory.
        String path = SCpublishApplication.getAppContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(path);
        settings.setCacheMode(1);
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Blocks http subresources inside https pages on API 21 and up.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // Lets page media start playing without a tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Routes every file-chooser entry point to launchFileChooser after storing the callback in a
     * fragment field, and asks the user about geolocation requests.
     */
    private WebChromeClient chromeClient=new WebChromeClient() {
        private void openChooser(ValueCallback<Uri> callback) {
            startChooser(callback);
        }

        private void openChooserArray(ValueCallback<Uri[]> callback) {
            startChooserArray(callback);
        }

        private void startChooser(ValueCallback<Uri> callback) {
            OneWebStopFragment.this.uploadMessage = callback;
            OneWebStopFragment.this.launchFileChooser();
        }

        private void startChooserArray(ValueCallback<Uri[]> callback) {
            OneWebStopFragment.this.uploadMessageArray = callback;
            OneWebStopFragment.this.launchFileChooser();
        }

        // These three overloads carry no @Override and all end in startChooser; the accept type
        // and capture hints are ignored, so the picker always offers any file type.
        public void openFileChooser(ValueCallback<Uri> callback) {
            openFileChooser(callback, "");
        }

        public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
            openChooser(callback);
        }

        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            openFileChooser(callback, acceptType);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Asks the user to allow or deny, and answers with retain set to false, so the grant is
            // not remembered.
            if (getActivity() == null) {
                // Without an activity no dialog can be shown, so the request is denied at once and
                // the answer is not remembered.
                callback.invoke(origin, false, false);
                return;
            }
            final String promptOrigin = origin;
            final GeolocationPermissions.Callback promptCallback = callback;
            // The dialog cannot be cancelled, so the page gets its answer only through one of the
            // two buttons.
            new AlertDialog.Builder(getActivity())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            promptCallback.invoke(promptOrigin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            promptCallback.invoke(promptOrigin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
            openChooserArray(callback);
            // Returning true tells the WebView the app will call the callback itself;
            // onActivityResult does that on both success and cancel.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    };

    private void launchFileChooser() {
        // Asks for any file type through GET_CONTENT with the OPENABLE category, so only content
        // that can be opened as a stream is offered; the fragment's own startActivityForResult
        // routes the result to this fragment's onActivityResult.
        this.chooserIntent = new Intent("android.intent.action.GET_CONTENT");
        this.chooserIntent.addCategory("android.intent.category.OPENABLE");
        this.chooserIntent.setType("*/*");
        startActivityForResult(this.chooserIntent, 1);
    }

    /**
     * Returns the text's bytes in the named charset, or in the platform default charset when the
     * name is not supported; for example encodeString("ab", "UTF-8") gives the two bytes 97 and
     * 98.
     */
    public static byte[] encodeString(String text, String charsetName) {
        try {
            byte[] bytes = text.getBytes(charsetName);
            return bytes;
        } catch (UnsupportedEncodingException e) {
        }
        return text.getBytes();
    }

    private void loadHomePage() {
        this.webView.loadUrl(this.homeUrl);
    }

    private void initViews() {
        this.loadingView = ((EmptyView) this.rootView14.findViewById(R.id.loading_layout));
        this.webView = ((NestedScrollWebView) this.rootView14.findViewById(R.id.nswb_one_stop));
        this.swipeRefreshLayout = ((SwipeRefreshLayout) this.rootView14.findViewById(R.id.srl_refresh));
        setupWebView(this.webView);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Acts only while the spinner is shown: it is dismissed right away and the page
                // reloads, so the spinner does not follow the reload's progress.
                if (OneWebStopFragment.this.swipeRefreshLayout.isRefreshing()) {
                    OneWebStopFragment.this.swipeRefreshLayout.setRefreshing(false);
                    OneWebStopFragment.this.webView.reload();
                }
            }
        });
        // Both clients are set after setupWebView and before loadHomePage runs in onCreateView, so
        // the first load already goes through them.
        this.webView.setWebViewClient(this.webClient);
        this.webView.setWebChromeClient(this.chromeClient);
    }

    /**
     * Returns true when the WebView took the back press by going back one page; false means it had
     * no history and the caller should handle back itself.
     */
    public boolean handleBackPress() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled; results for other codes fall through with
        // nothing done here.
        if (requestCode == 1) {
            // Only a single Uri is read, so the array callback always gets one element.
            if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                Uri uri = data.getData();
                if (this.uploadMessage != null) {
                    this.uploadMessage.onReceiveValue(uri);
                }
                if (this.uploadMessageArray != null) {
                    this.uploadMessageArray.onReceiveValue(new Uri[]{uri});
                }
            } else {
                // A cancelled chooser must still be answered, or the page can't open it again
                if (this.uploadMessage != null) {
                    this.uploadMessage.onReceiveValue(null);
                }
                if (this.uploadMessageArray != null) {
                    this.uploadMessageArray.onReceiveValue(null);
                }
            }
            // Both fields are cleared whichever callback was used, so a later result cannot reach
            // a callback that was already answered.
            this.uploadMessage = null;
            this.uploadMessageArray = null;
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup myRootView, Bundle savedInstanceState) {
        // With no container the fragment shows no view, and initViews and loadHomePage do not run.
        if(myRootView==null){
            return null;
        }
        if (this.rootView14 == null) {
            // Inflated with a null parent, so no layout params from a container are applied; the
            // view is kept for later onCreateView calls.
            this.rootView14 = LayoutInflater.from(getContext()).inflate(R.layout.fragment_web_one_stop, null);
        } else {
            // A reused root view may still sit in the container of an earlier view, and Android
            // allows a view only one parent, so it is detached first.
            ViewGroup myRootView1 = (ViewGroup) this.rootView14.getParent();
            if (myRootView1 != null) {
                myRootView1.removeView(this.rootView14);
            }
        }
        // Runs on reuse too, so the clients and refresh listener are set again and homeUrl is
        // reloaded each time a view is created.
        initViews();
        loadHomePage();
        return this.rootView14;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached and blanked before destroy, and webView is null afterwards.
        this.webView.setVisibility(View.GONE);
        ViewGroup vg = (ViewGroup) this.webView.getParent();
        if (vg != null) {
            vg.removeView(this.webView);
        }
        this.webView.loadUrl("about:blank");
        // Called after the WebView has been detached; the field is then nulled so nothing later
        // reaches the destroyed instance.
        this.webView.destroy();
        this.webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers and layout for every WebView in the process, not
        // just this one, while onPause pauses this view; onResume undoes both as a pair.
        this.webView.pauseTimers();
        this.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webView.resumeTimers();
        this.webView.onResume();
    }
}
