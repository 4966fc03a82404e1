/*
 * Shows a department hall screen whose title bar shows the "title" intent extra and whose back
 * button closes the activity. onCreate reads the "type" and "title" extras and then calls
 * showContent, which always takes the single-fragment path: it inflates the news-only layout and
 * places a DeptFragmentPolicy built from type into its container. setupTabContent builds a second,
 * tabbed form, where type picks two tab titles for an AdhAdapter-backed ViewPager joined to a
 * SlidingTabLayout.
 */
package com.dorrolor.zgsc.activity;

import SlidingTabs.SlidingTabLayout;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.adapter.AdhAdapter;
import com.dorrolor.zgsc.fragment.depthall.DeptFragmentPolicy;

import java.util.ArrayList;
import java.util.List;

public class DeptHallActivity extends BaseActivity {

    /**
     * Raw "type" extra. It picks the tab titles and is handed to the adapter or the fragment;
     * getStringExtra gives null when the extra is absent.
     */
    private String type;
    private String title;
    /**
     * One list is kept for the activity's lifetime and is cleared before each fill, so repeated
     * setup does not pile up duplicate titles.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Type "3" gives 入驻部门 and 政务联播, type "2" gives 入驻市州 and 政务联播, and any other value leaves
     * tabTitles empty before the adapter is built.
     */
    private void setupTabContent() {
        tabTitles.clear();
        if (type.equals("3")) {
            tabTitles.add("入驻部门");
            tabTitles.add("政务联播");
        } else if (type.equals("2")) {
            tabTitles.add("入驻市州");
            tabTitles.add("政务联播");
        }
        // The layout must be inflated before any findViewById below, because every view looked up
        // here lives in activity_dept_hall.
        setContentView(R.layout.activity_dept_hall);
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titlebar_title)).setText(title);

        SlidingTabLayout adh_tablayout = (SlidingTabLayout) findViewById(R.id.adh_tablayout);
        ViewPager adh_pager = (ViewPager) findViewById(R.id.adh_pager);
        // The adapter receives tabTitles as filled above, so the titles must be set before this
        // line.
        AdhAdapter adapter = new AdhAdapter(getSupportFragmentManager(), tabTitles, type);
        adh_pager.setAdapter(adapter);

        adh_tablayout.setDistributeEvenly(true);
        adh_tablayout.setIndicatorSize(2);
        adh_tablayout.setSelectedIndicatorColors(getResources().getColor(R.color.app_blue_1));
        adh_tablayout.setSelectedColor(R.color.app_blue_1);
        adh_tablayout.setCustomTabView(R.layout.adh_tab_indicator, R.id.adh_tab_text);
        adh_tablayout.setViewPager(adh_pager);
    }

    @SuppressLint("ResourceAsColor")
    private void showContent() {
        setupNewsContent();
    }

    private void setupNewsContent() {
        setContentView(R.layout.activity_dept_hall_only_news);
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titlebar_title)).setText(title);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Built from type with a null second argument; the fragment alone decides what it shows
        // for that type.
        final DeptFragmentPolicy policyFragment = DeptFragmentPolicy.newInstance(type, null);
        // Replaces whatever the container holds, so a restored fragment is not stacked under a
        // new one.
        ft.replace(R.id.adh_on_container, policyFragment);
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before showContent because the title bar text and the fragment's
        // argument come from them.
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        showContent();
    }

}
