/*
 * Shows a paged news list for either a channel type or a section id, with pull to refresh and pull
 * to load more. The fragment is its own XListView listener: onRefresh reloads page 1 and
 * onLoadMore fetches the next page, and both set loadMode before calling requestNews. The first
 * load starts in onCreateView or in setUserVisibleHint, and visibleLoaded keeps it from running
 * twice. NewsCallback reads loadMode to decide whether to replace or append to newsList, which the
 * adapter shares, and it turns load more on only after a full page arrives.
 */
package com.dorrolor.zgsc.fragment.depthall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.fragment.BaseFragment;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.IntentUtil;
import app.network.ConnectivityChecker;
import app.common.util.DateFormatter;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeptFragmentPolicy extends BaseFragment implements XListView.XListViewListener {

    private static final String TAG="DeptFragmentPolicy";
    private View rootView8;
    private EmptyView emptyView;
    private XListView listView;
    private NewsAdapter adapter;
    /**
     * Sent only when no section id was given.
     */
    private String channelType;
    /**
     * Null selects the channel-type request; otherwise every request is made by section.
     */
    private String sectionId;
    /**
     * Next page to request, starting at 1. onLoadMore advances it before sending, and onRefresh
     * resets it.
     */
    private int pageNo = 1;

    private static final int PAGE_SIZE = 10;
    private static final int MODE_INIT = 9;
    private static final int MODE_LOAD_MORE = 11;
    /**
     * Tells NewsCallback how to merge the reply: load more appends, and the other modes replace
     * the list.
     */
    private int loadMode = MODE_INIT;
    private static final int MODE_REFRESH = 10;

    /**
     * While true, a newly built view shows the loading state. The visible-hint path leaves it
     * false, so a view built after that starts without the loading state.
     */
    private boolean firstLoad = true;
    /**
     * True until the first request is sent through a visibility path, which keeps that first load
     * from running twice.
     */
    private boolean visibleLoaded = true;
    private List<NewsEntity> newsList = new ArrayList<>();

    /**
     * Both branches send the same page parameters. For a channel request the sign covers only the
     * timestamp. For a section request it covers the section id, "$" and the timestamp; for
     * example, section "12" at timestamp 1000 signs "12$1000" followed by the fixed suffix.
     */
    private void requestNews(int pageSize, int pageNo) {
        long times = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("times", String.valueOf(times));
        params.put("page", String.valueOf(pageNo));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        if (sectionId == null) {
            params.put("channeltype", this.channelType);
            params.put("sign", ApiConstants.md5(times + "$YOUR_SIGN_SECRET"));
            OkHttpUtils.k().h("https://service.example/news/ channel/List").b(params).d().f(new NewsCallback());
        } else {
            params.put("sectionid", sectionId);
            params.put("sign", ApiConstants.md5(sectionId + "$" + times + "$YOUR_SIGN_SECRET"));
            OkHttpUtils.k().h("https://service.example/news/get/sectionid").b(params).d().f(new NewsCallback());
        }
    }

    /**
     * Works like the section branch of requestNews, but takes the section id as a number and turns
     * it into a string with + "" for both the parameter and the sign.
     */
    private void requestSectionNews(long sectionId, int pageSize, int pageNo) {
        long times = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("sectionid", sectionId + "");
        params.put("times", String.valueOf(times));
        params.put("page", String.valueOf(pageNo));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        params.put("sign", ApiConstants.md5(sectionId + "$" + times + "$YOUR_SIGN_SECRET"));
        OkHttpUtils.k().h("https://service.example/news/get/sectionid").b(params).d().f(new NewsCallback());
    }

    private void initViews() {
        emptyView = (EmptyView) rootView8.findViewById(R.id.loading_layout);
        listView = (XListView) rootView8.findViewById(R.id.fnp_list);
        adapter = new NewsAdapter(newsList);
        listView.setAdapter(adapter);
        // Load more stays off until NewsCallback receives a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        if (firstLoad) {
            emptyView.showLoading();
        } else {
            emptyView.hideAll();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view, so item positions are shifted by one
                IntentUtil.openNewsDetail(context, String.valueOf(newsList.get(position - 1).getId()),
                        String.valueOf(newsList.get(position - 1).getNewstype()));
            }
        });
    }

    public static DeptFragmentPolicy newInstance(String type, String sectionId) {
        DeptFragmentPolicy fragment = new DeptFragmentPolicy();
        Bundle args = new Bundle();
        args.putString("type", type);
        // Stored under "child"; onCreate reads it back with a null default.
        args.putString("child", sectionId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onLoadMore() {
        // Set before the request, so the callback appends instead of replacing.
        loadMode = MODE_LOAD_MORE;
        // Pre-increment: with pageNo at 1, this requests page 2 and leaves pageNo at 2.
        requestNews(PAGE_SIZE, ++pageNo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelType = getArguments().getString("type");
            sectionId = getArguments().getString("child", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView8 == null) {
            rootView8 = inflater.inflate(R.layout.fragment_networked_policy, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView8.getParent();
        if (parent != null) {
            parent.removeView(rootView8);
        }
        initViews();
        // Loads right away when hosted in a FrameLayout, or when it is the page a pager shows
        // first (made visible before it was created). Otherwise loading waits for
        // setUserVisibleHint.
        if (container instanceof FrameLayout) {
            // A FrameLayout host always reloads from page 1 in init mode, which replaces any list
            // kept from an earlier view.
            pageNo = 1;
            loadMode = MODE_INIT;
            requestNews(PAGE_SIZE, pageNo);
        } else if (getUserVisibleHint() && visibleLoaded) {
            visibleLoaded = false;
            requestNews(PAGE_SIZE, pageNo);
        }
        return rootView8;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 in refresh mode makes the callback clear newsList before
        // adding the reply.
        pageNo = 1;
        loadMode = MODE_REFRESH;
        requestNews(PAGE_SIZE, pageNo);
    }

    private class NewsAdapter extends BaseAdapter {
        private List<NewsEntity> items;

        public NewsAdapter(List<NewsEntity> items) {
            this.items = items;
        }

        @Override
        public NewsEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsEntity item = items.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_networked_policy_item, null);
                holder = new ViewHolder();
                holder.time = (TextView) convertView.findViewById(R.id.fnpi_time);
                holder.title = (TextView) convertView.findViewById(R.id.fnpi_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The publish time is shown through DateFormatter, not as it is stored.
            holder.time.setText(DateFormatter.format(item.getPublishtime()));
            holder.title.setText(item.getTitle());
            return convertView;
        }

        private class ViewHolder {
            TextView time;
            TextView title;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.debug("DeptFragmentPolicy","setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        // before onCreate (a pager's first page) there is no context and no section yet
        if (isVisibleToUser && visibleLoaded && context != null) {
            if (ConnectivityChecker.isConnected(context)) {
                firstLoad = true;
                requestNews(PAGE_SIZE, pageNo);
            }
            // The flags are cleared even when offline, so this path sends no later request.
            // firstLoad ends false either way, so any view built after this shows no loading
            // state.
            firstLoad = false;
            visibleLoaded = false;
        }
    }

    private class NewsCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                // Both pull indicators are stopped first, so they end even if parsing fails
                // afterwards.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageListEntity listEntity = gson.fromJson(response, MessageListEntity.class);
                if (listEntity.isBreturn()) {
                    List<NewsEntity> items = listEntity.getObject().getNewsList();
                    if (items != null && items.size() > 0) {
                        emptyView.hideAll();
                        // A full page of 10 items means more may follow, so load more is turned
                        // on. A shorter page, such as 7 items, is taken as the last one and turns
                        // load more off.
                        if (items.size() == PAGE_SIZE) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        // Init and refresh replace the list; load more keeps what is shown and
                        // appends to it.
                        if (loadMode != MODE_LOAD_MORE)
                            newsList.clear();
                        newsList.addAll(items);
                        adapter.notifyDataSetChanged();
                    } else if (loadMode == MODE_LOAD_MORE)
                        listView.setPullLoadEnable(false);
                    else
                        emptyView.showEmpty();
                } else
                    ToastUtil.showToast(context, listEntity.getErrorinfo());
            } catch (Exception e) {
                // Parse and view errors are only logged, so the list and the empty view keep their
                // current state.
                LogUtil.debug("msgFragment",e.toString());
            }
        }
    }
}
