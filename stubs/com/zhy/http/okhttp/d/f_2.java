// Stand-in for okhttputils' StringCallback (com.zhy.http.okhttp.d.f_2): the body as a string.
package com.zhy.http.okhttp.d;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class f_2 extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
