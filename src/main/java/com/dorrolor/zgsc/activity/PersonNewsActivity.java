/*
 * Shows one leader's profile screen from a serialized LeaderInfo and a starting tab index, both
 * read from the launching Intent. initViews fills the header with the photo, the title and name,
 * an optional mailbox icon and an optional message image. It then routes both the initial checkId
 * and later radio-button changes to showTab. showTab creates each tab fragment on first use inside
 * R.id.apn_content and, in one transaction, shows it and hides the other fragments that exist. The
 * third tab builds a different fragment when the official position equals "省长".
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.LeaderInfo;
import com.dorrolor.zgsc.fragment.personnew.ApnAboutFragment;
import com.dorrolor.zgsc.fragment.personnew.ApnAboutGovernorFragment;
import com.dorrolor.zgsc.fragment.personnew.ApnRecordFragment;

import app.common.util.LogUtil;
import app.helper.ImageLoader;

/**
 * 人物信息
 */

public class PersonNewsActivity extends BaseActivity {
    private LeaderInfo leaderInfo;
    private FragmentManager fragmentManager;
    /**
     * Reassigned at the start of every showTab call and used only within that call.
     */
    private FragmentTransaction transaction;
    /**
     * Tab fragments are created on first visit and kept for later show/hide; null means that tab
     * has not been opened yet.
     */
    private Fragment recordFragment;
    private Fragment aboutFragment;
    private Fragment governorFragment;  // 省长公开
    private Fragment workFragment;
    /**
     * Tab index from the Intent: 0 is the work record, 1 is the division of work, and any other
     * value is the third tab; it defaults to 0 when the extra is absent.
     */
    private int checkId;
    /**
     * Cached in initViews so showTab can decide which fragment the third tab uses.
     */
    private String officialPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_news);
        // Both extras must be read before initViews, which dereferences leaderInfo and uses
        // checkId.
        leaderInfo = (LeaderInfo) getIntent().getSerializableExtra("leaderInfo");
        checkId = getIntent().getIntExtra("checkId", 0);
        initViews();
    }

    private void initViews() {
        // 返回
        ImageView backButton = (ImageView) findViewById( R.id.titlebar_back );
        // 头像
        ImageView imageView = (ImageView) findViewById( R.id.apn_head );
        // 名字
        TextView nameView = (TextView) findViewById( R.id.apn_name );
        // 职务
        TextView jobView = (TextView) findViewById( R.id.apn_job );
        ImageView img_email = (ImageView) findViewById(R.id.leader_email);
        ImageLoader.displayImage(leaderInfo.getPicurl(), imageView);
        String name = leaderInfo.getName();
        String shortTitle = leaderInfo.getPositionTitle();
        officialPosition = leaderInfo.getOfficialposition();
        // A non-empty short title is placed before the name; otherwise the official position is
        // used, with a leading space. Both pass through Html.fromHtml, so any markup in these
        // fields is rendered.
        if (shortTitle!=null &&!shortTitle.equals("")){
            nameView.setText(Html.fromHtml( shortTitle+" "+name));
        }else {
            nameView.setText(Html.fromHtml( " "+officialPosition+" "+name));

        }
        final String email = leaderInfo.getSemail();
        // A null or empty mailbox hides the icon. Otherwise the address is captured as final so
        // the click listener can open it in WebAppActivity through openWebApp.
        if (email==null ||"".equals(email)){
            img_email.setVisibility(View.GONE);
        }else {
            img_email.setVisibility(View.VISIBLE);
            img_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebApp("信箱",email);
                }
            });

        }


        LinearLayout layout = (LinearLayout) findViewById(R.id.ldjy_layout);
        String stringLdyj = leaderInfo.getSmessage();
        // The message block is shown only when getSmessage is non-empty, and its value is loaded
        // as an image URL.
        if (stringLdyj==null || "".equals(stringLdyj)){
            layout.setVisibility(View.GONE);
        }else {
            layout.setVisibility(View.VISIBLE);
            ImageView img = (ImageView) findViewById(R.id.ldjy_img);
            ImageLoader.displayFullImage(stringLdyj, img);
        }
        RadioGroup mRadioGroup = (RadioGroup) findViewById( R.id.apn_radiogroup );

        fragmentManager = getSupportFragmentManager();
        // 工作经历
        RadioButton recordButton = (RadioButton) findViewById( R.id.apn_rb_record );
        // 属地关注
        RadioButton aboutButton = (RadioButton) findViewById( R.id.apn_rb_about );
        // 分工负责
        RadioButton workButton = (RadioButton) findViewById( R.id.apn_rb_work );
        // The group listener is attached only further down, so checking a button here does not
        // reach showTab; that is why showTab(checkId) is called explicitly right after. Any
        // checkId other than 0 or 1 checks the about button.
        if (checkId == 0) {
            recordButton.setChecked( true );
        } else if (checkId == 1) {
            workButton.setChecked( true );
        } else {
            aboutButton.setChecked( true );
        }
        showTab(checkId);
        // 返回键
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        // radiobutton切换
        mRadioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The record button maps to tab 0 and the work button to tab 1. The default
                // branch, which covers every other id, maps to tab 2; its place before the work
                // case does not affect which case matches.
                switch (checkedId) {
                    case R.id.apn_rb_record:
                        LogUtil.log( "111======", "111111111111" );
                        showTab( 0 );

                        break;
                    default:
                        LogUtil.log( "333======", "3333333" );
                        showTab( 2 );

                        break;
                    case R.id.apn_rb_work:
                        LogUtil.log( "222======", "22222222" );
                        showTab( 1 );
                        break;
                }
            }
        } );
    }

    /**
     * 打开H5页面
     */
    private void openWebApp(String name,String url) {
        // 跳转H5处理
        Intent intent = new Intent( context, WebAppActivity.class );
        // The title and URL travel as an Application bean under "app_key", which is the form
        // WebAppActivity receives here.
        Application app = new Application();
        app.setName(name );
        app.setLinkurl(url);
        intent.putExtra( "app_key", app );
        startActivity( intent );
    }

    private void showTab(int index) {
        // A single transaction adds or shows the chosen fragment and hides the others that are
        // non-null, so only one tab is visible after commit. Tabs 0 and 1 both use
        // ApnRecordFragment, fed the detail text and the division-of-work text respectively.
        transaction = fragmentManager.beginTransaction();
        if (index == 0) {
            if (recordFragment != null) {
                transaction.show( recordFragment );
            } else {
                recordFragment = ApnRecordFragment.newInstance( leaderInfo.getDetail() );
                transaction.add( R.id.apn_content, recordFragment );
            }
            if (aboutFragment != null) {
                transaction.hide( aboutFragment );
            }
            if (workFragment != null) {
                transaction.hide( workFragment );
            }
            if (governorFragment!=null){
                transaction.hide(governorFragment);
            }
        } else if (index == 1) {
            if (workFragment != null) {
                transaction.show( workFragment );
            } else {
                workFragment = ApnRecordFragment.newInstance(leaderInfo.getDividework());
                transaction.add( R.id.apn_content, workFragment );
            }
            if (recordFragment != null) {
                transaction.hide( recordFragment );
            }
            if (aboutFragment != null) {
                transaction.hide( aboutFragment );
            }
            if (governorFragment!=null){
                transaction.hide(governorFragment);
            }
        } else if (index == 2) {
            // For the governor, governorFragment fills the third tab. This branch neither creates
            // nor hides aboutFragment, and the other branch does not touch governorFragment.
            if ("省长".equals(officialPosition)){
                if (governorFragment!=null){
                    transaction.show(governorFragment);
                }else {
                    governorFragment = ApnAboutGovernorFragment.newInstance(leaderInfo.getId());
                    transaction.add( R.id.apn_content,governorFragment );
                }
                if (recordFragment!=null){
                    transaction.hide(recordFragment);
                }
                if (workFragment!=null){
                    transaction.hide(workFragment);
                }
            }else {
                if (aboutFragment != null) {
                    transaction.show( aboutFragment );
                } else {
                    aboutFragment = ApnAboutFragment.newInstance(leaderInfo.getId());
                    transaction.add( R.id.apn_content, aboutFragment );
                }
                if (recordFragment != null) {
                    transaction.hide( recordFragment );
                }
                if (workFragment != null) {
                    transaction.hide( workFragment );
                }
            }
        }
        // Fragments stay added after commit, so switching back to a tab reuses its instance
        // instead of rebuilding it.
        transaction.commit();
    }
}
