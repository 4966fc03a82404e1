/*
 * Shows the bsdtrz layout titled bsdtrz_title; BaseActivity's setContentView adds the status bar,
 * shared views and registration.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;

public class BsdtrzActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_bsdtrz_auth);
        super.setTitleText(R.string.bsdtrz_title);
    }
}
