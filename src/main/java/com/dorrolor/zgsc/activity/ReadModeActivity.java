/*
 * Lets the user choose one of three read modes, stored as the codes 102, 103 and 104. restoreMode
 * checks the radio button matching the code held in SCpublishApplication.appConfig. The title-bar
 * back button and key presses both call saveMode, which writes the choice to appConfig and to
 * AppPreferences. saveMode then returns a label under "readMode" with RESULT_OK and finishes.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.appliation.SCpublishApplication;

/**
 * 阅读模式
 */
public class ReadModeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private RadioGroup modeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_mode);
        initViews();
        restoreMode();
    }

    public void initViews() {
        backButton = (ImageView) findViewById(R.id.titlebar_back);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        titleView.setText("阅读模式");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMode();
            }
        });
        modeGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
    }

    /**
     * 恢复设置过的阅读模式
     */
    private void restoreMode(){
        // An unknown code leaves no button checked.
        int mMode = SCpublishApplication.appConfig.getReadMode();
        if(mMode== 102){
            modeGroup.check(R.id.radio0);
        }else if(mMode== 103){
            modeGroup.check(R.id.radio1);
        }else if(mMode== 104){
            modeGroup.check(R.id.radio2);
        }
    }

    /**
     * 保存设置的阅读模式
     */
    private void saveMode(){
        // The label defaults to the picture-and-text mode; it is also returned when no button is
        // checked, in which case nothing is saved.
        String readMode = "图文模式";
        switch(modeGroup.getCheckedRadioButtonId()){
            case R.id.radio0:// 图文模式
                SCpublishApplication.appConfig.setReadMode(102);//修改 阅读模式值
                AppPreferences.setReadMode(context, 102);
                break;
            case R.id.radio1:// 文本模式
                SCpublishApplication.appConfig.setReadMode(103);//修改 阅读模式值
                AppPreferences.setReadMode(context, 103);
                readMode = "文本模式";
                break;
            case R.id.radio2:// 智能模式
                SCpublishApplication.appConfig.setReadMode(104);//修改 阅读模式值
                AppPreferences.setReadMode(context, 104);
                readMode = "智能模式";
                break;
            default:
                break;
        }
        //将读取的结果返回
        Intent mIntent = new Intent();
        mIntent.putExtra("readMode",readMode);
        // The result is set before finish so the calling activity receives it.
        setResult(RESULT_OK, mIntent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down goes through saveMode, which finishes the activity before super handles
        // the key.
        saveMode();//返回时 保存阅读模式
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


}
