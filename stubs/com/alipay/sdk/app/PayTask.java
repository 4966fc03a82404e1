// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: no Alipay app or service exists here, so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The activity is ignored here, whereas the Alipay SDK uses it to start the payment.
     */
    public PayTask(Activity activity) {
    }

    /** The version of this stand-in (no Alipay SDK is bundled). */
    public String getVersion() {
        return "0-standin";
    }
}
