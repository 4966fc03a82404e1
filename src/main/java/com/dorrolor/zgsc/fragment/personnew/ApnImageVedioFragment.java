/*
 * Shows a leader's picture and video news in a pull-to-refresh list. onCreateView builds the view
 * once and requests page 1. onRefresh resets to page 1 and onLoadMore moves to the next page, and
 * each sets loadMode before its request so the callback knows whether to replace the list or
 * append to it. The callback keeps only news with show type 3 or 4, turns pull-up loading on or
 * off from the size of the raw server page, and switches the empty view between list, empty and
 * error states.
 */
package com.dorrolor.zgsc.fragment.personnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.NewsListAdapter3;
import com.dorrolor.zgsc.bean.LeaderNewsEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.fragment.BaseFragment;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.c.g_2;

import okhttp3.Call;

import app.helper.IntentUtil;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the picture and video reports of a leader (news whose show type is 3, video, or 4,
 * picture), ten news per requested page, with pull-to-refresh and pull-up loading. It is the
 * second tab of ApnAboutGovernorFragment.
 */
public class ApnImageVedioFragment extends BaseFragment implements XListView.XListViewListener {
    /**
     * Show types are compared as strings with news.getShowtype(); a news with any other value is
     * dropped.
     */
    private static final String SHOW_TYPE_VIDEO = "3";
    private static final String SHOW_TYPE_IMAGE = "4";
    private final static int PAGE_SIZE = 10;
    /**
     * The callback tests only MODE_LOAD_MORE; refresh and default both clear the list before
     * adding the new page.
     */
    private final static int MODE_REFRESH = 0x0a;
    private final static int MODE_DEFAULT = 0x09;
    private final static int MODE_LOAD_MORE = 0x0b;

    private XListView listView;
    private EmptyView emptyView;
    private NewsListAdapter3 adapter;
    private List<NewsEntity> newsList = new ArrayList<>();
    /**
     * 1-based page number sent as the page parameter. onLoadMore raises it before its request.
     */
    private int page = 1;
    private int loadMode = MODE_DEFAULT;
    private Long leaderId;

    /**
     * Stored as a primitive long under "id", as the other tabs of the leader page do.
     */
    public static ApnImageVedioFragment newInstance(Long leaderId) {
        ApnImageVedioFragment fragment = new ApnImageVedioFragment();
        Bundle args = new Bundle();
        // leaderId must not be null, because putLong unboxes it.
        args.putLong("id", leaderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "id" argument reads as 0.
        leaderId = getArguments().getLong("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreation, so the first page is requested only once per
        // fragment instance and a later onCreateView reuses the loaded list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apn_activity_record, container, false);
            initViews();
            loadNews(PAGE_SIZE, page);
        }
        // A kept view can still be attached to its previous container, and adding it again would
        // throw, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        emptyView = (EmptyView) rootView.findViewById(R.id.loading_layout);
        listView = (XListView) rootView.findViewById(R.id.fapn_about_list);
        listView.setXListViewListener(this);
        // Pull-up loading stays off until a response brings a full page.
        listView.setPullLoadEnable(false);
        adapter = new NewsListAdapter3(getContext(), newsList, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置0为列表头
                if (position > 0) {
                    // position 3 maps to newsList index 2.
                    NewsEntity news = newsList.get(position - 1);
                    IntentUtil.startNewsDetail(getContext(), String.valueOf(news.getId()),
                            String.valueOf(news.getType()));
                }
            }
        });
        emptyView.showLoading();
    }

    @Override
    public void onRefresh() {
        loadMode = MODE_REFRESH;
        page = 1;
        loadNews(PAGE_SIZE, page);
    }

    @Override
    public void onLoadMore() {
        loadMode = MODE_LOAD_MORE;
        // Pre-increment sends the next page number: from page 1 the request asks for page 2.
        loadNews(PAGE_SIZE, ++page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.zhy.http.okhttp.b.f().a(this);
    }

    /**
     * The same leader news list as the activity reports, signed with md5(leaderId$times$key).
     */
    public void loadNews(int pageSize, int currentPage) {
        // For leader 12 at time 1000 the hashed text is "12$1000$" followed by the key, and the
        // same times value is sent in the times parameter.
        long times = System.currentTimeMillis();
        String sign = "YOUR_SIGN_KEY";
        sign = String.valueOf(leaderId) + "$" + times + "$" + sign;
        Map<String, String> params = new HashMap<>();
        params.put("leaderid", String.valueOf(leaderId));
        params.put("times", String.valueOf(times));
        params.put("page", String.valueOf(currentPage));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("platform", String.valueOf(2));
        params.put("sign", ApiConstants.md5(sign));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        ((g_2) com.zhy.http.okhttp.b.k().h("https://portal.example/leader/news/list")).b(params).d().f(new ImageVideoResponseCallback());
        IntentUtil.logRequest(params, "https://portal.example/leader/news/list");
    }

    /**
     * 领导视图 图片视频
     */
    private class ImageVideoResponseCallback extends NetworkErrorCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            // Both stop calls run whatever the mode, ending whichever pull indicator started the
            // request.
            listView.stopRefresh();
            listView.stopLoadMore();
            if (loadMode == MODE_LOAD_MORE) {
                // Undoes the increment of onLoadMore, so the next pull-up asks for the failed page
                // again.
                page--;
            }
            // When items are already shown they stay after a failure; the error view appears only
            // for an empty list.
            if (newsList.isEmpty()) {
                emptyView.showError();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                listView.stopRefresh();
                listView.stopLoadMore();
                // Any exception in this block, such as a parse failure or a null getObject(), is
                // only logged by the catch below, and the empty view keeps its current state.
                LeaderNewsEntity entity = gson.fromJson(response, LeaderNewsEntity.class);
                if (entity.isBreturn()) {
                    List<NewsEntity> list = entity.getObject().getList();
                    // Paging follows the server's page, before picture and video news are picked.
                    listView.setPullLoadEnable(list != null && list.size() >= PAGE_SIZE);
                    // Refresh and first load replace the list, and load more appends. With 10 news
                    // shown and a next page holding 6 picture or video news, the list grows to 16.
                    // A page of 10 news with only 2 pictures still keeps pull-up on.
                    if (loadMode != MODE_LOAD_MORE) {
                        newsList.clear();
                    }
                    if (list != null) {
                        for (NewsEntity news : list) {
                            if (SHOW_TYPE_VIDEO.equals(news.getShowtype())
                                    || SHOW_TYPE_IMAGE.equals(news.getShowtype())) {
                                newsList.add(news);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (newsList.size() > 0) {
                        emptyView.hideAll();
                    } else {
                        emptyView.showEmpty();
                    }
                } else {
                    // A false breturn shows the server's errorinfo and the error view, even when
                    // older items are still in the list.
                    ToastUtil.show(context, entity.getErrorinfo());
                    emptyView.showError();
                }
            } catch (Exception e) {
                LogUtil.error("ApnImageVedioFragment", e.toString());
            }
        }
    }
}
