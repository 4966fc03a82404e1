/*
 * Shows a list of service apps for category CLAZZ_ID under a banner image header, loaded from a
 * list endpoint and an ads endpoint. initViews builds the header and list. When the device is
 * connected it shows the loading state and sends both requests; otherwise it shows the empty
 * state. Both requests report to OneStopResponseCallback, whose pageType picks the parser: 0 fills
 * appList and errorInfo, and 1 sets adBanner and the header image. The app list is fetched again
 * on pull-to-refresh, on an OK result for REQUEST_CODE, and when the fragment is shown after the
 * stored user has changed.
 */
package com.dorrolor.zgsc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.adapter.ServiceListAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AppBeanList;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.GovUserInfo;
import com.dorrolor.zgsc.bean.GuangGaoBean;
import com.dorrolor.zgsc.bean.YiZhanTongAppBean;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.common.util.LogUtil;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;
import app.network.ConnectivityChecker;
import app.helper.ImageLoader;
import app.helper.IntentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneStopFragment extends BaseFragment implements XListView.XListViewListener {
    private static final String CLAZZ_ID = "224";
    /**
     * A result arriving in onActivityResult with this code and RESULT_OK shows the loading state
     * and reloads the app list.
     */
    public static final int REQUEST_CODE = 17;
    private ImageView headerImage;
    private ServiceListAdapter adapter;
    private EmptyView emptyView;
    private final List<AppBeanList> appList = new ArrayList<>();
    /**
     * Handed to the adapter together with appList; each successful non-empty list response empties
     * it and then fills it with that response's errorinfo, if any.
     */
    private final StringBuilder errorInfo = new StringBuilder();
    private final String[] baseUrls = {"https://www.sczwfw.gov.cn/"};
    private XListView listView;

    /**
     * Snapshot of the stored user taken in onCreateView and after each visibility change;
     * onHiddenChanged compares against it to decide whether to reload.
     */
    private GovUserInfo lastUserInfo;
    private View headerView;

    /**
     * Null until an ads response succeeds; the header click handler does nothing while it is null.
     */
    private GuangGaoBean.GuangGao adBanner;
    private View fragmentView;

    private void initViews() {
        headerView = LayoutInflater.from(context).inflate(R.layout.item_osf_header, null);
        emptyView = (EmptyView) fragmentView.findViewById(R.id.loading_layout);
        listView = (XListView) fragmentView.findViewById(R.id.app_list);
        headerImage = (ImageView) headerView.findViewById(R.id.iv_osf_header);
        listView.addHeaderView(headerView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerImage.getLayoutParams();
        // Multiplying before dividing keeps precision in int math: a 1080-pixel-wide screen gives
        // 1080 * 17 / 37 = 496, while dividing first would give 1080 / 37 * 17 = 493.
        params.height = (ScreenUtil.getScreenWidth(context)) * 17 / 37;
        headerImage.setLayoutParams(params);
        setupHeaderClick();
        adapter = new ServiceListAdapter(OneStopFragment.this, appList, errorInfo);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(OneStopFragment.this);
        // Without a connection no request is sent and the empty state is shown; a later
        // pull-to-refresh still calls reloadApps.
        if (ConnectivityChecker.isConnected(getActivity())) {
            emptyView.showLoading();
            reloadApps();
            loadAdvices();
        } else {
            emptyView.showEmpty();
        }
    }

    /**
     * Type "1" opens the news detail for the banner's nid. Type "2" opens WebAppActivity with the
     * link wrapped in an Application under "app_key", but only if the link is non-empty. Any other
     * type does nothing.
     */
    private void setupHeaderClick() {
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adBanner != null) {
                    if ("1".equals(adBanner.getType())) {
                        IntentUtil.openNewsDetail(context, String.valueOf(adBanner.getNid()), String.valueOf(1));
                    } else if ("2".equals(adBanner.getType())) {
                        Application object = new Application();
                        object.setLinkurl(adBanner.getLinkurl());
                        if (!TextUtils.isEmpty(object.getLinkurl())) {
                            IntentUtil.openActivity(context, WebAppActivity.class, object, "app_key");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the same request as loadApps and also sends the user's safeToken, phoneNum, aeskey
     * and token, taking the user from stored preferences when none is passed. If neither source
     * has a user, those four fields are left out. getData() must be non-null whenever a user is
     * present.
     */
    private void loadAppsWithUser(@Nullable GovUserInfo userInfo) {
        if (userInfo==null){
            userInfo= AppPreferences.getUserInfo(context);
        }
        Map<String, String> params = AppPreferences.buildCommonParams(context);
        long locationId = AppPreferences.getCityId(context);
        // A stored city id of -1 is sent as location 1; any other value, such as 42, is sent
        // unchanged.
        if (locationId == -1) {
            locationId = 1;
        }
        if (null != userInfo) {
            params.put("safeToken", "" + userInfo.getData().getSafeToken());
            params.put("phoneNum", "" + userInfo.getData().getPhoneNum());
            params.put("aeskey", userInfo.getData().getAesKey());
            params.put("token", userInfo.getData().getToken());
        }
        long times = System.currentTimeMillis();
        params.put("platform", "2");
        params.put("customerId", "zgsc");
        params.put("clazzid", CLAZZ_ID);
        params.put("times", String.valueOf(times));
        params.put("location", String.valueOf(locationId));
        String chatKey = "SIGN_SECRET_PLACEHOLDER";
        String url = new StringBuilder().append(times).append("$").append(chatKey).toString();
        params.put("sign", ApiConstants.md5(url));
        OkHttpUtils.k().h("https://api.portal.example/webapp/list")
                .b(params)
                .d()
                .f(new OneStopResponseCallback(0));
        IntentUtil.logRequest(params, "https://api.portal.example/webapp/list");
    }

    /**
     * Sends the list request with the common parameters plus platform, customer, category, times
     * and location. sign is ApiConstants.md5 of the times value, a "$" and the key string. The
     * response goes to OneStopResponseCallback with pageType 0.
     */
    private void loadApps() {
        Map<String, String> params = AppPreferences.buildCommonParams(context);
        long cityId = AppPreferences.getCityId(context);
        long locationId = cityId == -1 ? 1 : cityId;
        long times = System.currentTimeMillis();
        params.put("platform", "2");
        params.put("customerId", "zgsc");
        params.put("clazzid", CLAZZ_ID);
        params.put("times", String.valueOf(times));
        params.put("location", String.valueOf(locationId));
        String chatKey = "SIGN_SECRET_PLACEHOLDER";
        String url = new StringBuilder().append(times).append("$").append(chatKey).toString();
        params.put("sign", ApiConstants.md5(url));
        OkHttpUtils.k().h("https://api.portal.example/webapp/list")
                .b(params)
                .d()
                .f(new OneStopResponseCallback(0));
        IntentUtil.logRequest(params, "https://api.portal.example/webapp/list");
    }


    /**
     * Reload path shared by initViews, onRefresh, onActivityResult and onHiddenChanged; it sends
     * the same request as loadApps.
     */
    private void reloadApps() {
        loadApps();
    }

    /**
     * 加载广告方法
     */
    private void loadAdvices() {
        // Location is always sent as 1 here, whatever the stored city id, and the response is
        // parsed as an ad through pageType 1.
        long times = System.currentTimeMillis();
        AppPreferences.getCityId(context);
        Map<String, String> params = AppPreferences.buildCommonParams(context);
        params.put("platform", "2");
        params.put("pagesize", "50");
        params.put("location", 1L + "");
        params.put("times", String.valueOf(times));
        params.put("customerId", "zgsc");
        params.put("sign", ApiConstants.md5(times + "$" + "SIGN_SECRET_PLACEHOLDER"));
        OkHttpUtils.k().h("https://api.portal.example/advices?").b(params)
                .d()
                .f(new OneStopResponseCallback(1));
        IntentUtil.logRequest(params, "https://api.portal.example/advices?");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            emptyView.showLoading();
            reloadApps();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs only for a newly inflated view; a reused cached view keeps its header
        // and list.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_one_stop, container, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        // Refreshed on every onCreateView, so a user change that happens before the view is
        // recreated does not trigger a reload in onHiddenChanged.
        lastUserInfo = AppPreferences.getUserInfo(context);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.f().a(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown is checked. If the stored user is a different object, its id
        // and token are compared, and a difference in either reloads. When one side is null, for
        // example after login from a null lastUserInfo, the resulting NullPointerException also
        // reloads. The finally block then records the current user in every case.
        if (!hidden) {
            GovUserInfo userInfo = AppPreferences.getUserInfo(context);
            if (userInfo != lastUserInfo) {
                try {
                    if (!(userInfo.getId().equals(lastUserInfo.getId()) && userInfo.getData().getToken().equals(lastUserInfo.getData().getToken()))) {
                        emptyView.showLoading();
                        reloadApps();
                    }
                } catch (NullPointerException e) {
                    emptyView.showLoading();
                    reloadApps();
                } finally {
                    lastUserInfo = userInfo;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        reloadApps();
    }

    /**
     * Pull-to-load is disabled in initViews, so nothing is loaded here.
     */
    @Override
    public void onLoadMore() {

    }

    private class OneStopResponseCallback extends NetworkErrorCallback {
        /**
         * 0 selects the app list parser; any other value is treated as an ads response.
         */
        int pageType;

        public OneStopResponseCallback(int pageType) {
            this.pageType = pageType;
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println(response);
                // stopLoading is called before parsing for either response type, so it runs even
                // when parsing later throws.
                listView.stopLoading();
                if (pageType == 0) {
                    YiZhanTongAppBean yiZhanTongAppBean = gson.fromJson(response, YiZhanTongAppBean.class);
                    if (yiZhanTongAppBean.isBreturn()) {
                        List<AppBeanList> items = yiZhanTongAppBean.getObject();
                        // An empty or null list shows the empty state but leaves the earlier
                        // appList and errorInfo in place.
                        if (items != null && items.size() > 0) {
                            emptyView.hideAll();
                            // errorInfo is emptied before appending, so it holds only the latest
                            // response's errorinfo.
                            if (errorInfo.length() > 0) {
                                errorInfo.delete(0, errorInfo.length());
                            }
                            if (!TextUtils.isEmpty(yiZhanTongAppBean.errorinfo)) {
                                errorInfo.append(yiZhanTongAppBean.errorinfo);
                            }
                            appList.clear();
                            appList.addAll(items);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyView.showEmpty();
                        }
                    } else {
                        ToastUtil.show(context, yiZhanTongAppBean.getErrorinfo());
                    }
                } else {
                    GuangGaoBean yiZhanTongAdvicesBean = gson.fromJson(response, GuangGaoBean.class);

                    if (yiZhanTongAdvicesBean.isBreturn()) {
                        adBanner = yiZhanTongAdvicesBean.getObject();
                        // A missing banner hides the header image, and nothing in this class makes
                        // it visible again.
                        if (adBanner != null) {
                            ImageLoader.display(adBanner.getPicurl(), headerImage, R.drawable.moren220);
                        } else {
                            headerImage.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show(context, yiZhanTongAdvicesBean.getErrorinfo());
                    }
                }
            } catch (Exception ex) {
                // Exceptions are only logged, so the empty view keeps its last state, which may be
                // the loading state set before the request.
                LogUtil.e("yizhantong", ex.toString());
            }
        }
    }
}
