package cn.lansatec.dev.mobilebank;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lansatec.libproject.TemplatedActivity;

/**
 * 公司介绍：the SDK's maker and this program's copyright and version.
 */
public class CompanyActivity extends TemplatedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = dp(16);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(16);
        String version = "";
        // If the package info cannot be read, the version line is left empty instead of failing
        // the screen.
        try {
            version = "V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        text.setText("人脸识别、活体检测、身份证与银行卡识别演示。\n\n" + getString(R.string.copyright) + "\n" + version);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        setTitle("公司介绍");
    }
}
