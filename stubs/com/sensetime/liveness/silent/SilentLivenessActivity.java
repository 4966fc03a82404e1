// Stand-in for SenseTime silent-liveness's com.sensetime.liveness.silent.SilentLivenessActivity: the licensed liveness engine refuses every licence, so each check ends cancelled.
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.os.Bundle;

public class SilentLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SilentLivenessImageHolder.clear();
        // The engine needs a licence; no licence is accepted, so no check runs and no frame is kept.
        setResult(RESULT_CANCELED);
        finish();
    }
}
