// Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp): request entry point over OkHttp 3.12.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.c.g_2;
import com.zhy.http.okhttp.i.d_2;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * One shared OkHttpClient; callbacks are delivered on the main thread through {@link d_2}.
 * The short names are the ones the callers use: k() = post(), f() = getInstance(),
 * a(Object) = cancelTag(Object), i(OkHttpClient) = initClient(OkHttpClient).
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final d_2 platform;

    protected OkHttpUtils(OkHttpClient client) {
        okHttpClient = client == null ? new OkHttpClient() : client;
        platform = d_2.d();
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(client);
                }
            }
        }
        return instance;
    }

    public static OkHttpUtils i(OkHttpClient client) {
        return initClient(client);
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public static OkHttpUtils f() {
        return getInstance();
    }

    public static g_2 post() {
        return new g_2();
    }

    public static g_2 k() {
        return post();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public d_2 getPlatform() {
        return platform;
    }

    /**
     * Cancels every queued or running call whose request carries this tag.
     */
    public void cancelTag(Object tag) {
        // A null tag returns quietly here, unlike okhttputils, which calls equals on it and so
        // throws NullPointerException.
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void a(Object tag) {
        cancelTag(tag);
    }
}
