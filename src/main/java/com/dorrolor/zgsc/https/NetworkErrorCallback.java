package com.dorrolor.zgsc.https;

import android.content.Context;
import android.widget.Toast;

import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.zhy.http.okhttp.d.f_2;

import app.common.util.LogUtil;
import okhttp3.Call;

/**
 * String callback of the okhttputils requests with the failure handling they share: a failed or
 * cancelled request is logged and reported with a short toast. Subclasses implement onResponse.
 */
public abstract class NetworkErrorCallback extends f_2 {
    private static final String TAG = "NetworkErrorCallback";

    @Override
    public void onError(Call call, Exception e, int id) {
        // A null call is logged with an empty URL.
        String url = call != null ? call.request().url().toString() : "";
        LogUtil.e(TAG, url + " " + e);
        // A cancelled call is logged but shows no toast.
        if (call != null && call.isCanceled()) {
            return;
        }
        // The application context lets the toast show even after the calling page has closed.
        Context context = SCpublishApplication.getAppContext();
        if (context != null) {
            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }
}
