/*
 * Shows a single message fragment inside the message layout, with a back button that finishes the
 * activity. The fragment is created and added in onCreate only when there is no saved state.
 * Otherwise the fragment manager restores it, and the messageFragment field stays null.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.fragment.MessageFragment;
import com.dorrolor.zgsc.fragment.NoticeFragment;

/**
 * @classname：MyMessageActivity
 * @description：我的消息
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ImageButton backButton;
    private MessageFragment messageFragment;
    private NoticeFragment noticeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_layout);
        initViews();
        addListener();
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            messageFragment = new MessageFragment();
            // Added only on first creation; a fragment restored from saved state is kept.
            fragmentTransaction.add(R.id.content_layout, messageFragment);
            fragmentTransaction.commit();
        }

    }

    private void addListener() {
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        // Only the back button is looked up; onClick finishes the activity when it is pressed.
        backButton = (ImageButton) findViewById(R.id.back_bt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                finish();
                break;
        }

    }
}
