/*
 * Loads the sub-channels of one channel and shows each one as a tab page. onCreate reads the
 * channel id and title from the launching Intent and builds the views, which shows a loading state
 * and starts a signed Retrofit request. On success, AreaNewsCallback fills the shared subChannels
 * list and calls setupPager, which puts a pager adapter over that list and binds the tab strip to
 * it. The pending call is kept in a field so onDestroy can cancel it.
 */
package com.dorrolor.zgsc.activity;

import SlidingTabs.SlidingTabLayout;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.bean.AreaNewsEntity;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.fragment.depthall.DeptFragmentPolicy;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 区域新闻
 */
public class AreaNewsActivity extends BaseActivity {
    private EmptyView emptyView;

    private long channelId;
    private String title;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled only from a successful response. The adapter reads this same list instance, so the
     * list must be populated before setupPager builds the adapter.
     */
    private List<SubChannelItem> subChannels = new ArrayList<>();
    private Call<AreaNewsEntity> call;

    private void requestData() {
        Long times = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", channelId + "");
        params.put("times", String.valueOf(times));
        // The signature is the MD5, via ApiConstants.md5, of the id, the timestamp and a fixed
        // suffix joined by '$'. For id 16 and times T the hashed text is "16$T$" followed by the
        // suffix, and the same id and times are also sent as plain params.
        params.put("sign", ApiConstants.md5(channelId + "$" + times + "$YOUR_SIGN_SALT"));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        // Stored in the field so onDestroy can cancel it if the activity closes before the reply
        // arrives.
        call = apiService.getDepartmentSectionList(params);
        call.enqueue(new AreaNewsCallback());
    }

    private void initViews() {
        setContentView(R.layout.activity_dept_hall);
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.titlebar_title);
        tvTitle.setText(title);

        emptyView = (EmptyView) this.findViewById(R.id.loading_layout);
        tabLayout = (SlidingTabLayout) this.findViewById(R.id.adh_tablayout);
        viewPager = (ViewPager) this.findViewById(R.id.adh_pager);

        // The loading view stays visible until setupPager hides it; on a failure or an error reply
        // only a toast is shown and the loading view remains.
        emptyView.showLoading();
        requestData();
    }

    private void setupPager() {
        // categoryName is passed as null, so every page fragment gets a null category and only a
        // sub-channel id.
        viewPager.setAdapter(new SubChannelPagerAdapter(getSupportFragmentManager(), subChannels, null));


        tabLayout.setDistributeEvenly(true);
        tabLayout.setIndicatorSize(2);
        tabLayout.setSelectedColor(R.color.app_blue_1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.app_blue_1));
        tabLayout.setCustomTabView(R.layout.ana_tab_indicator, R.id.ana_tab_text); // 设置tabitem布局，以及textView的ID
        tabLayout.setViewPager(viewPager);
        emptyView.hideAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Falls back to channel 16 when the Intent carries no id extra; title is null if that
        // extra is absent.
        channelId = intent.getLongExtra("id", 16);
        title = intent.getStringExtra("title");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != call) {
            call.cancel();
        }
        call = null;

    }

    private class AreaNewsCallback implements Callback<AreaNewsEntity> {
        private void showNetworkError() {
            showToast("网络错误,请稍后再试");
        }

        @Override
        public void onFailure(Call<AreaNewsEntity> call, Throwable t) {
            showNetworkError();
        }

        @Override
        public void onResponse(Call<AreaNewsEntity> call, Response<AreaNewsEntity> response) {
            try {
                // A null body or a null object makes the calls below throw, and the catch turns
                // that into the network-error toast.
                AreaNewsEntity areaNewsEntity = response.body();
                if (areaNewsEntity.isBreturn()) {
                    AreaNewsEntity.AreaNewsObject object = areaNewsEntity.getObject();
                    // Clearing first keeps the list equal to the latest reply's list.
                    subChannels.clear();
                    subChannels.addAll(object.getList());
                    setupPager();
                } else {
                    showToast(areaNewsEntity.getErrorinfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
                showNetworkError();
            }
        }
    }

    /**
     * 每个子频道对应一个页面，页面标题为子频道名称
     */
    private class SubChannelPagerAdapter extends FragmentPagerAdapter {
        private List<SubChannelItem> channels;
        private String categoryName;

        public SubChannelPagerAdapter(FragmentManager fm, List<SubChannelItem> channels, String categoryName) {
            super(fm);
            this.channels = channels;
            this.categoryName = categoryName;
        }

        @Override
        public Fragment instantiateItem(View container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new DeptFragmentPolicy keyed by the sub-channel id as a string.
            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // a fragment for that position.
            return DeptFragmentPolicy.newInstance(categoryName, channels.get(position).getId() + "");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getName();
        }
    }
}
