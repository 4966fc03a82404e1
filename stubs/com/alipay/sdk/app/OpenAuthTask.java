// Stand-in for the Alipay SDK's com.alipay.sdk.app.OpenAuthTask: every authorisation request answers not authorised.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {

    /** The result code of an authorisation that did not take place. */
    private static final int NOT_AUTHORISED = 4000;

    /**
     * The activity is ignored here, whereas the Alipay SDK uses it to open Alipay for the
     * authorisation.
     */
    public OpenAuthTask(Activity activity) {
    }

    /** No Alipay app is present, so the callback gets "not authorised" on the main thread and an empty result. */
    public void execute(String scheme, BizType bizType, Map<String, String> params, final a callback, boolean showLoading) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(NOT_AUTHORISED, "Alipay is not available: not authorised", new Bundle());
            }
        });
    }

    public enum BizType {
        AccountAuth
    }

    /** The authorisation result (obfuscated name as the callers use it). */
    public interface a {
        void onResult(int resultCode, String memo, Bundle result);
    }

    public interface Callback extends a {
    }
}
