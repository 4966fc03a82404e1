package com.dorrolor.zgsc.https;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The "thJs" object that the app's web pages call. Built with an activity, a page can close
 * it; built with a context alone (a page inside a tab), close does nothing.
 */
public class JsFunction {
    private final Activity activity;

    public JsFunction(Context context) {
        this(context, null);
    }

    public JsFunction(Context context, Activity activity) {
        // The context is not kept; without an activity, close() does nothing.
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        if (activity != null) {
            // JavaScript calls arrive on a WebView background thread, so finish() is posted to the
            // UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
