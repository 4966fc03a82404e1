/*
 * Hosts two tabs of the user's messages, replies to me and my comments, as fragments in one
 * content area. Tab changes, and the first call from setTabTexts, go through showFragment. It
 * opens a transaction in the shared fragmentTransaction field, hides whichever fragments exist,
 * adds or shows the chosen one, then commits. Fragments are looked up by tag before being created,
 * so instances the fragment manager restored after recreation are reused instead of being added
 * again.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.fragment.CommendHuFuMineFragment;
import com.dorrolor.zgsc.fragment.CommendMineFragment;

/**
 * @classname：MyCommentActivity1
 * @description：我的留言，包含【我的评论】和【回复我的】
 */
public class MyCommentActivity1 extends BaseActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    private RadioButton messageRadio, noticeRadio;
    private FragmentManager fragmentManager;
    /**
     * Holds the transaction opened by showFragment; hideFragments writes into it, so it may only
     * run after beginTransaction and before commit.
     */
    private FragmentTransaction fragmentTransaction;
    private ImageButton backButton;
    private CommendHuFuMineFragment commendHuFuFragment;
    private CommendMineFragment commendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_layout);
        initViews();
        addListener();
        setTabTexts();

    }

    private void addListener() {
        radioGroup.setOnCheckedChangeListener(checkedListener);
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup.setVisibility(View.VISIBLE);
        messageRadio = (RadioButton) findViewById(R.id.radio_message);
        noticeRadio = (RadioButton) findViewById(R.id.radio_notice);
        backButton = (ImageButton) findViewById(R.id.back_bt);
    }

    private void hideFragments() {
        if (commendHuFuFragment != null) {
            fragmentTransaction.hide(commendHuFuFragment);
        }
        if (commendFragment != null) {
            fragmentTransaction.hide(commendFragment);
        }
    }

    /**
     * Labels are set in code, then tab 0, the replies fragment, is shown directly, since setting
     * text does not fire the checked listener.
     */
    private void setTabTexts() {
        messageRadio.setText("回复我的");
        noticeRadio.setText("我的评论");
        showFragment(0);
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // radio_message maps to index 0 and radio_notice to index 1; any other id changes
                // nothing.
                case R.id.radio_message:
                    showFragment(0);
                    break;
                case R.id.radio_notice:
                    showFragment(1);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                finish();
                break;
        }

    }

    public void showFragment(int f) {
        fragmentManager = getSupportFragmentManager();
        if (commendHuFuFragment == null) {
            // These tags must match the ones passed to add below, or restored fragments are not
            // found and a second copy is added.
            commendHuFuFragment = (CommendHuFuMineFragment) fragmentManager.findFragmentByTag("commendHuFu");
        }
        if (commendFragment == null) {
            commendFragment = (CommendMineFragment) fragmentManager.findFragmentByTag("commend");
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments();
        switch (f) {
            case 0:
                if (commendHuFuFragment == null) {
                    commendHuFuFragment = new CommendHuFuMineFragment();
                    fragmentTransaction.add(R.id.content_layout, commendHuFuFragment, "commendHuFu");
                } else {
                    fragmentTransaction.show(commendHuFuFragment);
                }
                break;
            case 1:
                if (commendFragment == null) {
                    commendFragment = new CommendMineFragment();
                    fragmentTransaction.add(R.id.content_layout, commendFragment, "commend");
                } else {
                    fragmentTransaction.show(commendFragment);
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }
}
