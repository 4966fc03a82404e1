// Stand-in for okhttputils' RequestCall: runs one built request through OkHttp and reports to the callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.d.b;
import com.zhy.http.okhttp.i.d_2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Short names as the callers use them: f = execute, d = connTimeOut, k = readTimeOut.
 */
public class RequestCall {
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final int id;
    private long connTimeOut;
    private long readTimeOut;

    public RequestCall(String method, String url, Object tag, Map<String, String> headers,
                       Map<String, String> params, int id) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;
        this.id = id;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall d(long ms) {
        return connTimeOut(ms);
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall k(long ms) {
        return readTimeOut(ms);
    }

    public void f(b callback) {
        execute(callback);
    }

    /**
     * Sends the request asynchronously. A bad url, a failed call, a non-2xx status or a parse
     * failure all end in onError; the callbacks run on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void execute(final b callback) {
        final d_2 platform = OkHttpUtils.getInstance().getPlatform();
        Request request;
        // A bad or null url ends here in onError with a null call, while okhttputils lets that
        // exception escape from execute to the caller.
        try {
            request = buildRequest(callback, platform);
        } catch (final RuntimeException e) {
            platform.b(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(null, e, id);
                    }
                }
            });
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(platform, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        deliverError(platform, callback, c, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(platform, callback, c,
                                new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    platform.b(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(platform, callback, c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void deliverError(d_2 platform, final b callback, final Call c, final Exception e) {
        if (callback == null) {
            return;
        }
        platform.b(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e, id);
            }
        });
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Only timeouts set above zero change here, and the rest keep the shared client's values,
        // while okhttputils sets every unset timeout to its 10-second default once any one of them
        // is set.
        if (connTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        return client;
    }

    private Request buildRequest(final b callback, final d_2 platform) {
        Request.Builder builder = new Request.Builder().tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are dropped here, while okhttputils passes
                // every entry to FormBody, which throws on null.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        RequestBody body = form.build();
        if (callback != null) {
            body = new CountingRequestBody(body, callback, platform, id);
        }
        return builder.url(url).post(body).build();
    }

    /**
     * Reports upload progress of the wrapped body to the callback's inProgress.
     */
    private static class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final b callback;
        private final d_2 platform;
        private final int id;

        CountingRequestBody(RequestBody delegate, b callback, d_2 platform, int id) {
            this.delegate = delegate;
            this.callback = callback;
            this.platform = platform;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final float progress = total > 0 ? written * 1.0f / total : 1.0f;
                    platform.b(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(progress, total, id);
                        }
                    });
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
