// Stand-in for okhttputils' GetBuilder: a GET with the params appended to the url's query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder {

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        putParam(key, val);
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        // Copied here, while okhttputils keeps the caller's map itself.
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return this;
    }

    public RequestCall build() {
        return new RequestCall("GET", url, tag, headers, params, id);
    }
}
