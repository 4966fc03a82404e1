// Stand-in for okhttputils' OkHttpUtils under its short name com.zhy.http.okhttp.b (same class, see OkHttpUtils).
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

/**
 * The callers' short name for {@link OkHttpUtils}; every member is inherited.
 */
public class b extends OkHttpUtils {
    private b(OkHttpClient client) {
        super(client);
    }
}
