/*
 * Shows a department hall as tabs, one per sub-channel of the channel id in the intent, which
 * defaults to 16. onCreate reads the extras and calls initViews. initViews sets the layout, shows
 * the loading view and requests the sub-channels. The callback fills channelList and calls
 * setupPager. setupPager builds one DeptFragmentPolicy page per sub-channel, wires the tabs, and
 * selects the tab for the optional sectionId extra. It then hides the loading view.
 */
package com.dorrolor.zgsc.activity;

import SlidingTabs.SlidingTabLayout;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.bean.SubChannelLists;
import com.dorrolor.zgsc.fragment.depthall.DeptFragmentPolicy;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.c.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门大厅
 */
public class TransactionActivity extends BaseActivity {

    private EmptyView emptyView;
    private SlidingTabLayout tabLayout;
    private List<SubChannelItem> channelList = new ArrayList<SubChannelItem>();
    private ViewPager viewPager;
    private String title;
    private long channelId;
    /**
     * -1 means no tab was asked for; it is also used when the extra is not a number.
     */
    private long sectionId = -1;
    /**
     * Set by setupPager to the index of the sub-channel whose id equals sectionId; it stays -1
     * when none matches.
     */
    private int currentIndex = -1;

    private void loadSubChannels() {
        Long now = System.currentTimeMillis();
        //请求子栏目
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + channelId);
        params.put("times", String.valueOf(now));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        // For channel 16 and timestamp t, the hashed string is "16$t$" followed by the key.
        String sign = channelId + "$" + now + "$YOUR_SIGN_KEY";
        params.put("sign", ApiConstants.md5(sign));
        ((g_2) OkHttpUtils.k().h("https://api.example/section/subordinates/list")).b(params).d().
                f(new SubChannelResponseCallback());
    }

    private class SubChannelResponseCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println(response);
                SubChannelLists list1 = gson.fromJson(response, SubChannelLists.class);
                if (list1.isBreturn()) {
                    // The reply replaces channelList in full, and the pager is rebuilt from it.
                    List<SubChannelItem> list = list1.object.getList();
                    channelList.clear();
                    channelList.addAll(list);

                    setupPager();
                }

            } catch (Exception e) {
            }
        }
    }

    private void initViews() {
        // The layout is set here, so every findViewById below must come after this line.
        setContentView(R.layout.activity_dept_hall);

        //返回按钮事件
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.titlebar_title)).setText(title);

        emptyView = ((EmptyView) findViewById(R.id.loading_layout));
        tabLayout = ((SlidingTabLayout) findViewById(R.id.adh_tablayout));
        viewPager = ((ViewPager) findViewById(R.id.adh_pager));

        emptyView.showLoading();
        loadSubChannels();
    }

    private void setupPager() {
        // With no sub-channels, no pager is built and the loading view stays shown.
        if (channelList.size() < 1) return;

        for (int i = 0; i < channelList.size(); i++) {
            // With sectionId 42 and the third sub-channel's id equal to 42, currentIndex becomes 2
            // and the loop stops.
            if (sectionId == channelList.get(i).getId().longValue()) {
                currentIndex = i;
                System.out.println("i = " + i + channelList.get(i).getId());
                break;
            }
        }

        //  设置ViewPager
        viewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager(), channelList, null));
        //设置是否分配均匀
        if (channelList.size() < 5)
            tabLayout.setDistributeEvenly(true);
        //设置指示器
        tabLayout.setIndicatorSize(2);
        tabLayout.setSelectedColor(R.color.app_blue_1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.app_blue_1));
        tabLayout.setCustomTabView(R.layout.ana_tab_indicator, R.id.ana_tab_text);
        // Called after the adapter is set so the tabs can read the page titles.
        tabLayout.setViewPager(viewPager);

        if (currentIndex != -1) {
            // Jumps straight to the requested tab without scrolling through the others.
            viewPager.setCurrentItem(currentIndex, false);
        }
        emptyView.hideAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sub-channels of channel 16 are shown when no "id" extra is given.
        channelId = getIntent().getLongExtra("id", 16L);
        String id = getIntent().getStringExtra("sectionId");
        if (id != null) {
            try {
                // sectionId comes in as a string; text that cannot be parsed falls back to -1 in
                // the catch below.
                sectionId = Long.valueOf(id);
            } catch (Exception e) {
                sectionId = -1;
            }
        }
        title = getIntent().getStringExtra("title");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.f().a(this);
    }

    /**
     * Creates one page per sub-channel, titled with the sub-channel's name.
     */
    private class SectionPagerAdapter extends FragmentPagerAdapter {

        private String label;
        private List<SubChannelItem> channelItems;
        private String tag;

        public SectionPagerAdapter(FragmentManager fm, List<SubChannelItem> channelItems, String tag) {
            super(fm);
            this.channelItems = channelItems;
            this.tag = tag;
        }

        @Override
        public Fragment instantiateItem(View container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return channelItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the tag passed in, which is null from setupPager, and the sub-channel
            // id as a string.
            return DeptFragmentPolicy.newInstance(tag, "" + channelItems.get(position).getId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelItems.get(position).getName();
        }
    }
}
