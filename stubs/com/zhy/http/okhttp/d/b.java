// Stand-in for okhttputils' callback.Callback under its short name com.zhy.http.okhttp.d.b.
package com.zhy.http.okhttp.d;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of every request callback. parseNetworkResponse runs on OkHttp's worker thread; inProgress,
 * onError and onResponse run on the main thread.
 */
public abstract class b<T> {

    /**
     * Upload progress of the request body: progress in 0..1, total bytes of the body.
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
