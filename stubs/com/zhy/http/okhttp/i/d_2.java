// Stand-in for okhttputils' Platform (com.zhy.http.okhttp.i.d_2): runs work on the Android main thread.
package com.zhy.http.okhttp.i;

import android.os.Handler;
import android.os.Looper;

/**
 * d() = Platform.get(), b(Runnable) = execute(Runnable): posts to a Handler on the main looper.
 */
public class d_2 {
    private static d_2 platform;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized d_2 d() {
        if (platform == null) {
            platform = new d_2();
        }
        return platform;
    }

    public void b(Runnable runnable) {
        handler.post(runnable);
    }
}
