/*
 * Hosts two tabs for one leader: an ApnActivityRecordFragment news list and an
 * ApnImageVedioFragment, both created with the leader id from this fragment's arguments. initViews
 * rebuilds the title and fragment lists and hands them through a BaseTabAdapter to a ViewPager,
 * which the SlidingTabLayout follows. onCreateView then calls loadNews, which sends the same
 * signed news-list request as the list fragments, with GovernorResponseCallback as its handler.
 * onRefresh and onLoadMore set page and loadMode before each request.
 */
package com.dorrolor.zgsc.fragment.personnew;

import SlidingTabs.SlidingTabLayout;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.BaseTabAdapter;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.fragment.BaseFragment;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.c.g_2;

import app.helper.ImageLoader;
import app.helper.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be created through newInstance, because onCreate reads the leader id from getArguments().
 */
public class ApnAboutGovernorFragment extends BaseFragment implements XListView.XListViewListener{
    private View rootView10;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private BaseTabAdapter tabAdapter;

    private List<NewsEntity> newsList = new ArrayList<>();
    /**
     * 1-based number of the last requested page. onLoadMore advances it and onRefresh resets it to
     * 1.
     */
    private int page = 1;
    private final static int PAGE_SIZE = 10;
    private final static int MODE_REFRESH = 0x0a;
    private final static int MODE_DEFAULT = 0x09;
    private final static int MODE_LOAD_MORE = 0x0b;
    private int loadMode = MODE_DEFAULT;

    /**
     * Read in onCreate and passed to both tab fragments as well as to the request.
     */
    private Long leaderId;
    /**
     * Tab labels, kept index-aligned with fragments: titles.get(i) labels fragments.get(i).
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private void initViews(){
        viewPager = (ViewPager) rootView10.findViewById(R.id.vp_comment);
        tabLayout = (SlidingTabLayout) rootView10.findViewById(R.id.adh_tablayout);
        // Both lists are cleared first because initViews runs on every onCreateView; otherwise
        // each rebuild would add two more tabs.
        titles.clear();
        fragments.clear();
        titles.add(" 活动报道 ");
        titles.add(" 图片视频 ");

        // Each tab fragment gets the same leader id through its own newInstance, so it can load
        // independently of this fragment.
        ApnActivityRecordFragment activityRecord = ApnActivityRecordFragment.newInstance(leaderId);
        fragments.add(activityRecord);

        ApnImageVedioFragment imageAndVideo = ApnImageVedioFragment.newInstance(leaderId);
        fragments.add(imageAndVideo);

        tabLayout.setIndicatorSize(4);
        tabLayout.setSelectedColor(R.color.app_blue_2);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.app_blue_2));
        tabLayout.setCustomTabView(R.layout.ana_activity_indicator, R.id.ana_tab_text);
        // The child fragment manager makes the tab fragments children of this fragment, tied to
        // its lifecycle rather than the activity's.
        tabAdapter = new BaseTabAdapter(getChildFragmentManager());
        tabAdapter.setData(fragments,titles);
        viewPager.setAdapter(tabAdapter);
        // Called after the pager has its adapter so the tab strip can build one tab per page.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * putLong unboxes leaderId, so a null id throws NullPointerException.
     */
    public static ApnAboutGovernorFragment newInstance(Long leaderId) {
        ApnAboutGovernorFragment fragment = new ApnAboutGovernorFragment();
        Bundle args = new Bundle();
        args.putLong("id", leaderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: from page 1 this requests page 2 and leaves page at 2.
        loadMode = MODE_LOAD_MORE;
        loadNews(PAGE_SIZE, ++page);
    }

    /**
     * Sends the page request with the same parameter set and signature scheme as the list
     * fragments; the reply goes to a new GovernorResponseCallback.
     */
    public void loadNews(int pageSize, int currentPage) {
        long times = System.currentTimeMillis();
        String sign = "YOUR_SIGN_KEY";
        // For leaderId 42 at time 1700000000000, the hashed text is "42$1700000000000$" followed
        // by the key string.
        sign = String.valueOf(leaderId) + "$" + times + "$" + sign;
        Map<String, String> params = new HashMap<>();
        params.put("leaderid", String.valueOf(leaderId));
        params.put("times", String.valueOf(times));
        params.put("page", String.valueOf(currentPage));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("platform", String.valueOf(2));
        params.put("sign", ApiConstants.md5(sign));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        ((g_2) com.zhy.http.okhttp.b.k().h("https://portal.example/leader/news/list")).b(params).d().f(new GovernorResponseCallback());
        // Logs the parameter map and URL after the request has been handed off.
        IntentUtil.logRequest(params, "https://portal.example/leader/news/list");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 when "id" is absent.
        leaderId = getArguments().getLong("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreations and reused rather than inflated again.
        if(rootView10 == null){
            rootView10 = inflater.inflate(R.layout.fragment_apn_governor_about, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView10.getParent();
        // A view can have only one parent, so the reused root is detached before it is returned.
        if (parent != null) {
            parent.removeView(rootView10);
        }
        initViews();
        // Requests whatever page currently holds: 1 on first creation, or the last value left by
        // onRefresh or onLoadMore.
        loadNews(PAGE_SIZE, page);
        return rootView10;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.zhy.http.okhttp.b.f().a(this);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1.
        loadMode = MODE_REFRESH;
        page = 1;
        loadNews(PAGE_SIZE, page);
    }

    /**
     * 领导视图 治者之道
     */
    private class GovernorResponseCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
        }
    }

    private class GovernorNewsAdapter extends BaseAdapter {

        public GovernorNewsAdapter() {}

        @Override
        public NewsEntity getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NewsEntity bean = getItem(position);
            GovernorViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_apn_about_item, null);
                holder = new GovernorViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.fapn_about_iv);
                holder.title = (TextView) convertView.findViewById(R.id.fapn_about_tv_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.fapn_about_tv_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (GovernorViewHolder) convertView.getTag();
            }
            holder.title.setText(bean.getTitle());
            holder.subtitle.setText(bean.getSubtitle());
            ImageLoader.display(bean.getPicurl(), holder.icon);
            return convertView;
        }

        private class GovernorViewHolder {
            ImageView icon;
            TextView title;
            TextView subtitle;
        }
    }
}
