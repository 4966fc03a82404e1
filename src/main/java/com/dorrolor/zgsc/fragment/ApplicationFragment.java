/*
 * Shows a two-tab screen whose RadioGroup and ViewPager are kept in step, with a poster image
 * above them that is fetched from the network. onCreateView inflates the layout once and calls
 * initViews. initViews wires the tabs, the pager and the poster click, and starts loadAdvertise
 * when a network is available. AdvertiseCallback then fills the shared advertise field and shows
 * the poster. onCheckedChanged moves the pager when a tab is checked, and onPageSelected checks
 * the matching tab when a page is swiped, so either control drives the other. A radio id other
 * than the two tabs opens a web page instead and re-checks the tab kept in checkedId.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.ProgressLayout;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.bean.AdvertiseEntity;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.InterDataEntity;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.common.util.LogUtil;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;
import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.network.ConnectivityChecker;

public class ApplicationFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{
    private RadioGroup tabGroup;
    /**
     * Holds the last tab that maps to a pager page. The default branch of onCheckedChanged
     * re-checks it, so pressing the extra radio button does not leave that button selected.
     */
    private int checkedId = R.id.radio_zhenWu;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private FrameLayout.LayoutParams pagerLayoutParams;
    private ImageView posterView;
    private AdvertiseEntity advertise;
    private EmptyView emptyView;
    private ProgressLayout progressLayout;

    /**
     * Supplies the child fragments for viewPager. Because getCount returns 2, getItem is only
     * asked for positions 0 and 1, which map to newInstance(1) and newInstance(2).
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if(position==0){
                return ZhenWuZhenCeFragment.newInstance(1);
            }else if(position==1){
                return ZhenWuZhenCeFragment.newInstance(2);
            }else{
                return ZhenWuZhenCeFragment.newInstance(1);
            }

        }
        @Override
        public int getCount() {
            return 2;
        }



    }

    /**
     * Sends the current time, a fixed customer id and type "4", plus a sign value hashed from that
     * same time and a secret suffix, so the sign always matches the times parameter sent with it.
     */
    private void loadAdvertise() {
        long times = System.currentTimeMillis();
        // request signature: hash of the timestamp and the shared secret
        OkHttpUtils.get().url("https://api.portal.example/news/type/list")
                .addParams("times",""+times)
                .addParams("customerId","zgsc")
                .addParams("type","4")
                .addParams("sign", ApiConstants.md5(times+"$YOUR_SIGN_SECRET"))
                .build().execute(new AdvertiseCallback(1));
    }

    private class AdvertiseCallback extends NetworkErrorCallback {
        int requestType;

        public AdvertiseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                InterDataEntity interDataEntity = gson.fromJson(response, InterDataEntity.class);
                // A successful reply hides the loading view even when it carries no advertise; in
                // that case posterView keeps the visibility the layout gave it.
                if (interDataEntity.isBreturn()) {
                    InterDataEntity.InterDataDetail data = interDataEntity.getObject();
                    if (data != null) {
                        if (data.getAdvertise() != null) {
                            advertise = data.getAdvertise();
                            posterView.setVisibility(View.VISIBLE);
                            ImageLoader.displayImage(advertise.getPicurl(), posterView);
                        }
                    }
                    emptyView.hideAll();
                } else {
                    ToastUtil.show(context, interDataEntity.getErrorinfo());
                    emptyView.showEmpty();
                }

            } catch (Exception e) {
                LogUtil.log("yizhantong", e.toString());
                emptyView.showEmpty();
            }
        }

    }

    private void initViews(View view) {
        emptyView = (EmptyView) view.findViewById(R.id.loading_layout);
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress);
        posterView = (ImageView) view.findViewById(R.id.iv_poster);
        // The poster height is 3/10 of the screen width in pixels, so a 1080 px wide screen gives
        // a 324 px tall poster.
        ViewGroup.LayoutParams params = posterView.getLayoutParams();
        params.height = ScreenUtil.getScreenWidth(context) * 3 / 10;
        posterView.setLayoutParams(params);
        tabGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
        viewPager = (ViewPager) view.findViewById(R.id.mPager);
        tabGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The width is a third and the height a quarter of the screen width minus 40dp. If 40dp
        // converts to 120 px on a 1080 px screen, that gives 320 by 240 px, with an 11dp left
        // margin.
        pagerLayoutParams = new FrameLayout.LayoutParams((ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40.0F)) / 3,
                (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40.0F)) / 4);
        pagerLayoutParams.setMargins(DensityUtil.dip2px(context, 11.0F), 0, 0, 0);

        // Without a network no request is sent and the loading state is never shown, so the poster
        // stays as laid out.
        if (ConnectivityChecker.isNetworkAvailable(getActivity())) {
            emptyView.showLoading();
            loadAdvertise();
        }else{
            emptyView.hideAll();
        }
        posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // advertise stays null until a successful response sets it, so taps before that do
                // nothing. Type "1" opens a news detail by nid. Type "2" opens the link in
                // WebAppActivity only when the link is non-empty. Other types are ignored.
                if (advertise != null) {
                    if("1".equals(advertise.getType())){
                        IntentUtil.openNewsDetail(context, String.valueOf(advertise.getNid()), "1");
                    }else if("2".equals(advertise.getType())){
                        Application app = new Application();
                        app.setLinkurl(advertise.getLinkurl());
                        if (!TextUtils.isEmpty(app.getLinkurl())) {
                            IntentUtil.startWithExtra(context, WebAppActivity.class, app, "app_key");
                        }
                    }
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created.
        if (container == null)
            return null;
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_application_layout, null);
            initViews(rootView);
        } else {
            // The cached rootView may still be attached to the parent from an earlier
            // onCreateView. Android throws if a view that has a parent is added elsewhere, so it
            // is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_zhenWu:
                LogUtil.log("tag", "0");
                this.checkedId = R.id.radio_zhenWu;
                viewPager.setCurrentItem(0);
                break;

            case R.id.radio_zhenCe:
                LogUtil.log("tag", "1");
                this.checkedId = R.id.radio_zhenCe;
                viewPager.setCurrentItem(1);
                break;

            // Any other checked id opens the search page in WebAppActivity and then re-checks the
            // last tab. That check calls this method again with a tab id, which sets the pager to
            // the page already stored.
            default:
                Application application=new Application();
                application.setLinkurl("http://web.portal.example/policysearch.html");
                application.setName("政策检索");
                IntentUtil.startWithExtra(getContext(), WebAppActivity.class,application,"app_key");
                tabGroup.check(this.checkedId);
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkHttpUtils requests whose tag is this fragment.
        OkHttpUtils.getInstance().cancelTag(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 exist. Checking their radio button calls onCheckedChanged, which
        // calls setCurrentItem with the page already shown.
        switch (position){
            case 0:
                tabGroup.check(R.id.radio_zhenWu);
                break;
            case 1:
                tabGroup.check(R.id.radio_zhenCe);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
