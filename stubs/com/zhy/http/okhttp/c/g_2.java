// Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp.c.g_2): a form-encoded POST.
package com.zhy.http.okhttp.c;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Short names as the callers use them: h = url, a = addParams, b = params, e = headers, d = build.
 */
public class g_2 extends OkHttpRequestBuilder {

    public g_2 url(String url) {
        this.url = url;
        return this;
    }

    public g_2 h(String url) {
        return url(url);
    }

    public g_2 tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public g_2 addParams(String key, String val) {
        putParam(key, val);
        return this;
    }

    public g_2 a(String key, String val) {
        return addParams(key, val);
    }

    public g_2 params(Map<String, String> params) {
        // The map is copied here, so later changes to the caller's map are not sent, while
        // okhttputils' PostFormBuilder keeps and sends the caller's map itself.
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return this;
    }

    public g_2 b(Map<String, String> params) {
        return params(params);
    }

    public g_2 headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public g_2 e(Map<String, String> headers) {
        return headers(headers);
    }

    public RequestCall build() {
        return new RequestCall("POST", url, tag, headers, params, id);
    }

    public RequestCall d() {
        return build();
    }
}
