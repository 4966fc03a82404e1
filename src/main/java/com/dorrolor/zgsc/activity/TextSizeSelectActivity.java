/*
 * Lets the user choose one of four text sizes. On open, the stored mode is checked in the radio
 * group. Leaving the screen, by system back or by the title-bar back button, stores the checked
 * choice in the app config and in preferences. It then returns the choice as a result holding a
 * label and a size number.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.appliation.AppPreferences;

public class TextSizeSelectActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private RadioGroup radioGroup;

    /**
     * Maps stored modes 4, 3, 2 and 1 to radio0 through radio3; any other value leaves no button
     * checked.
     */
    private void selectCurrentSize() {
        int size = SCpublishApplication.appConfig.getTextSizeMode();
        if (size == 4) {
            radioGroup.check(R.id.radio0);
        } else if (size == 3) {
            radioGroup.check(R.id.radio1);
        } else if (size == 2) {
            radioGroup.check(R.id.radio2);
        } else if (size == 1) {
            radioGroup.check(R.id.radio3);
        }
    }

    private void saveTextSize() {

        int id = radioGroup.getCheckedRadioButtonId();
        // If no button is checked, the result carries size 0 and the default label, 中字号.
        int textSize = 0;
        String textSizeMode = "中字号";
        switch (id) {
            case R.id.radio0:
                SCpublishApplication.appConfig.setTextSizeMode(4);
                AppPreferences.setTextSize(context, 4);
                textSizeMode = "超大字号";
                textSize = 4;
                break;
            case R.id.radio1:
                SCpublishApplication.appConfig.setTextSizeMode(3);
                AppPreferences.setTextSize(context, 3);
                textSizeMode = "大字号";
                textSize = 3;
                break;
            case R.id.radio2:
                SCpublishApplication.appConfig.setTextSizeMode(2);
                AppPreferences.setTextSize(context, 2);
                // radio2 keeps the default label, 中字号.
                textSize = 2;
                break;
            case R.id.radio3:
                SCpublishApplication.appConfig.setTextSizeMode(1);
                AppPreferences.setTextSize(context, 1);
                textSizeMode = "小字号";
                textSize = 1;
                break;
        }

        Intent intent = new Intent();
        intent.putExtra("textSizeMode", textSizeMode);
        intent.putExtra("size", textSize);
        // The caller gets the label under "textSizeMode" and the number under "size".
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        // Every back exit saves first, and the title-bar back button also routes through here.
        saveTextSize();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textsize_select);

        initViews();
        selectCurrentSize();
    }

    public void initViews() {
        backButton = (ImageView) findViewById(R.id.titlebar_back);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        titleView.setText("字号选择");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
    }
}
