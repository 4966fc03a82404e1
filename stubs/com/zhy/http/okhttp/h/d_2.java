// Stand-in for the okhttputils-package progress ResponseBody (com.zhy.http.okhttp.h.d_2): reports bytes read to a listener.
package com.zhy.http.okhttp.h;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body; each read reports to {@link b#e(long, long)} the average speed in bytes
 * per second and the bytes read so far. The listener is called on the thread that reads the body.
 */
public class d_2 extends ResponseBody {

    public interface b {
        void e(long speed, long progress);
    }

    private final ResponseBody responseBody;
    private final b listener;
    private BufferedSource bufferedSource;

    public d_2(ResponseBody responseBody, b listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(counting(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source counting(Source source) {
        return new ForwardingSource(source) {
            private final long start = System.currentTimeMillis();
            private long totalRead;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read != -1) {
                    totalRead += read;
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    if (listener != null) {
                        listener.e(totalRead * 1000 / elapsed, totalRead);
                    }
                }
                return read;
            }
        };
    }
}
