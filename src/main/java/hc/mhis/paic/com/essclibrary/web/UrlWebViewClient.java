/*
 * Web view client that routes navigation by URL prefix. http and https load normally, "tel:" links
 * go to PhoneCaller, and "e-sscard" links are consumed with only a log. Any other scheme is
 * reported to the host as a JSON string through ESSCResultListener. It also cancels loads that hit
 * an SSL error, and switches the view to a hardware layer after each page finishes.
 */
package hc.mhis.paic.com.essclibrary.web;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import app.network.api.Logger;

import hc.mhis.paic.com.essclibrary.listener.ESSCResultListener;
import hc.mhis.paic.com.essclibrary.util.PhoneCaller;

import java.util.HashMap;
import java.util.Map;

public class UrlWebViewClient extends WebViewClient {

    private Context context;
    private ESSCResultListener resultListener;

    public UrlWebViewClient(Context context, ESSCResultListener resultListener) {
        this.context = context;
        this.resultListener = resultListener;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.debug("url",url);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the connection, so a page with any certificate error does not load.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading", "url:" + url);
        // Returning true stops the WebView from loading the URL itself. Only URLs starting with
        // "http" fall through with false and load normally.
        boolean flag = false;
        if (url.startsWith("e-sscard")) {
            Logger.debug("scheme", url);
            flag = true;
        } else if (url.startsWith("tel:")) {
            Logger.debug("phone", url);
            PhoneCaller.call(context, url, "1");
            flag = true;
        } else if (!url.startsWith("http") && !url.startsWith("https")) {
            // Hand custom schemes back to the host app as JSON
            try {
                if (resultListener != null) {
                    if (!TextUtils.isEmpty(url)) {
                        // The listener receives a JSON object with actionType "112" and
                        // customScheme set to the full URL.
                        Map<String, String> result = new HashMap<>();
                        result.put("actionType", "112");
                        result.put("customScheme", url);
                        String resultJson = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue);
                        resultListener.onESSCResult(resultJson);
                    }
                }
            } catch (Exception e) {
                // A serialization or listener failure is only logged; the URL is still reported to
                // the WebView as handled.
                Logger.print("jsonerror" + e.toString());
            }
            flag = true;
        }
        return flag;
    }
}
