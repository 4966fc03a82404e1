/*
 * Shows a section's news channels as swipeable tabs, one DutyNewsFragment per channel. onCreate
 * reads the section id and title, initViews wires the title bar and shows a loading state, and
 * loadNews sends a signed request for the first page. NewsListCallback parses the reply into
 * MessageListEntity. When the reply carries entries, it copies them into newsList and calls
 * setupPager, which builds NewsPagerAdapter over that same list and links the tab strip to the
 * pager. An empty reply shows the empty state, a false breturn shows errorinfo as a toast, and any
 * parse exception is only logged.
 */
package com.dorrolor.zgsc.activity;

import SlidingTabs.SlidingTabLayout;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.fragment.DutyNewsFragment;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.c.g_2;

import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DutyDetailActivity extends BaseActivity {

    /**
     * Holds -1 when the "id" extra is missing, and that value is still sent as the section id.
     */
    private long sectionId;
    private String sectionTitle;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private EmptyView loadingView;
    /**
     * Filled only by the callback. NewsPagerAdapter stores this same list object rather than a
     * copy, so its count and titles follow whatever the list holds.
     */
    private List<NewsEntity> newsList = new ArrayList<>();
    private WebView webView;
    private LinearLayout containerLayout;

    /**
     * times is the current epoch milliseconds and is both sent and signed. sign is md5 of
     * channelId, times and the fixed secret joined by '$', so page and pagesize are not covered by
     * the signature. For example, channel 7 at time 1000 signs "7$1000$" followed by the secret.
     */
    private void loadNews(long channelId, int size, int page) {
        long times = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("sectionid", channelId + "");
        params.put("times", times + "");
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(size));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        params.put("sign", ApiConstants.md5(channelId + "$" + times + "$YOUR_SIGN_SECRET"));
        ((g_2) com.zhy.http.okhttp.b.k().h("https://portal.example/news/get/sectionid")).b(params).d().f(new NewsListCallback());
    }

    private void initViews() {
        loadingView = (EmptyView) findViewById(R.id.loading_layout);
        tabLayout = (SlidingTabLayout) findViewById(R.id.adh_tablayout);
        viewPager = (ViewPager) findViewById(R.id.adh_pager);

        // The loading state stays up until the callback either hides it or switches to the empty
        // view.
        loadingView.showLoading();
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titlebar_title)).setText(sectionTitle);
    }

    /**
     * A new adapter is built on every call. With fewer than 4 tabs the tabs are spread evenly
     * across the strip; with 4 or more the strip keeps its default layout.
     */
    private void setupPager() {
        NewsPagerAdapter adapter = new NewsPagerAdapter(getSupportFragmentManager(), newsList);
        viewPager.setAdapter(adapter);
        if (newsList.size() < 4) {
            tabLayout.setDistributeEvenly(true);
        }
        tabLayout.setIndicatorSize(2);
        tabLayout.setSelectedColor(R.color.app_blue_1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.app_blue_1));
        tabLayout.setCustomTabView(R.layout.ana_tab_indicator, R.id.ana_tab_text);
        tabLayout.setViewPager(viewPager);
        loadingView.hideAll();
    }

    private class NewsListCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String arg0, int arg1) {
            // The raw response body is printed to standard output before parsing.
            System.out.println(arg0);
            try {
                MessageListEntity fromJson = gson.fromJson(arg0, MessageListEntity.class);
                // breturn is the server's success flag, and only a true value reads the news list.
                if (fromJson.isBreturn()) {
                    List<NewsEntity> newsData = fromJson.getObject().getNewsList();
                    // Both a null list and an empty list lead to the empty view; the pager is
                    // never built with zero pages.
                    if (newsData != null && newsData.size() > 0) {
                        loadingView.hideAll();
                        newsList.clear();
                        newsList.addAll(newsData);
                        setupPager();
                    } else {
                        loadingView.showEmpty();
                    }
                } else {
                    // On a false flag only the toast is shown, and the loading view is left as it
                    // was.
                    ToastUtil.show(context, fromJson.getErrorinfo());
                }

            } catch (Exception e) {
                LogUtil.error("msgFragment", e.toString());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_hall);
        // Defaults to -1 when the "id" extra is absent.
        sectionId = getIntent().getLongExtra("id", -1);
        sectionTitle = getIntent().getStringExtra("title");
        initViews();
        // Asks for page 1 with 10 entries per page.
        loadNews(sectionId, 10, 1);
    }

    /**
     * Each position maps to one NewsEntity. Its fragment is built from the entity id turned into a
     * string, and its tab title is the entity title.
     */
    private class NewsPagerAdapter extends FragmentPagerAdapter {

        private List<NewsEntity> newsItems;

        public NewsPagerAdapter(FragmentManager fm, List<NewsEntity> news) {
            super(fm);
            newsItems = news;
        }

        /**
         * Only narrows the return type to Fragment; the page is still produced by the superclass.
         */
        @Override
        public Fragment instantiateItem(View container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return newsItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            return DutyNewsFragment.newInstance(String.valueOf(newsItems.get(position).getId()));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newsItems.get(position).getTitle();
        }
    }

}
