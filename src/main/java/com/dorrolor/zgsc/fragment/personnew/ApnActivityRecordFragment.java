/*
 * Pages through one leader's news and shows it in a pull-to-refresh list; it is used as the first
 * tab of ApnAboutGovernorFragment. onCreateView sets up the list and loads page 1. onRefresh
 * reloads page 1 and onLoadMore fetches the next page, both through loadNews. The
 * ActivityRecordResponseCallback reads loadMode to decide whether the reply replaces or extends
 * newsList, and it updates the load-more footer and the loading, empty or error view. Callers must
 * set page and loadMode before loadNews, because the callback reads them only when the reply
 * arrives.
 */
package com.dorrolor.zgsc.fragment.personnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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

import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be created through newInstance, because onCreate reads the leader id from getArguments()
 * and would fail with no arguments set.
 */
public class ApnActivityRecordFragment extends BaseFragment implements XListView.XListViewListener{
    private View rootView11;
    private XListView listView;
    private EmptyView emptyView;
    private NewsListAdapter3 adapter;
    /**
     * Rows currently listed, in server order. A first-page reply replaces them and a load-more
     * reply appends to them.
     */
    private List<NewsEntity> newsList = new ArrayList<>();
    /**
     * 1-based number of the most recently requested page. It is raised before a load-more request
     * and lowered again if that request fails.
     */
    private int page = 1;
    private final static int PAGE_SIZE = 10;
    private final static int MODE_REFRESH = 0x0a;
    private final static int MODE_DEFAULT = 0x09;
    private final static int MODE_LOAD_MORE = 0x0b;
    /**
     * Read by the callback to decide between appending (load-more) and replacing (default or
     * refresh).
     */
    private int loadMode = MODE_DEFAULT;

    /**
     * Comes from the "id" argument and goes out both as "leaderid" and inside the signed text.
     */
    private Long leaderId;

    private void initViews(){
        emptyView = (EmptyView) rootView11.findViewById(R.id.loading_layout);
        listView = (XListView) rootView11.findViewById(R.id.fapn_about_list);
        listView.setXListViewListener(this);
        // The footer stays disabled until a reply delivers a full page.
        listView.setPullLoadEnable(false);
        adapter = new NewsListAdapter3(getContext(), newsList, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置0为列表头
                if (position > 0) {
                    // The header occupies position 0, so row position p is newsList index p - 1.
                    // Tapping position 1 opens newsList.get(0) by its id and type as strings.
                    IntentUtil.startNewsDetail(getContext(),
                            String.valueOf(newsList.get(position - 1).getId()),
                            String.valueOf(newsList.get(position - 1).getType()));
                }
            }
        });
        // Loading stays visible until the callback hides it or replaces it with the empty or error
        // state.
        emptyView.showLoading();
    }

    /**
     * putLong unboxes leaderId, so passing null throws NullPointerException.
     */
    public static ApnActivityRecordFragment newInstance(Long leaderId) {
        ApnActivityRecordFragment fragment = new ApnActivityRecordFragment();
        Bundle args = new Bundle();
        args.putLong("id", leaderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: with page at 4 this requests page 5 and stores 5, which onError returns
        // to 4 on failure.
        loadMode = MODE_LOAD_MORE;
        loadNews(PAGE_SIZE, ++page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong yields 0 when the "id" key is missing.
        leaderId = getArguments().getLong("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView11 == null){
            rootView11 = inflater.inflate(R.layout.fragment_apn_activity_record, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView11.getParent();
        // A view can belong to only one parent, so the kept root is removed from its previous
        // container before it is handed back.
        if (parent != null) {
            parent.removeView(rootView11);
        }
        // This runs on every onCreateView, so the reused views get a new adapter and listener, and
        // a load is issued from the first page, replacing the list.
        initViews();
        // Default mode rather than refresh, because no pull gesture is active; the callback still
        // stops the refresh indicator for this mode.
        loadMode = MODE_DEFAULT;
        page = 1;
        loadNews(PAGE_SIZE, page);
        return rootView11;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.zhy.http.okhttp.b.f().a(this);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again at page 1, and the callback clears the list before adding, so
        // items are not repeated.
        loadMode = MODE_REFRESH;
        page = 1;
        loadNews(PAGE_SIZE, page);
    }

    /**
     * Assembles one page's parameters and passes a fresh ActivityRecordResponseCallback to the
     * HTTP chain. That callback sees loadMode and page as they are when the reply comes back.
     */
    public void loadNews(int pageSize, int currentPage) {
        long times = System.currentTimeMillis();
        String sign = "YOUR_SIGN_KEY";
        // The signed text joins leaderId, the millisecond time and the key string with "$". For
        // leaderId 7 at time 1700000000000 it reads "7$1700000000000$" followed by the key string.
        sign = String.valueOf(leaderId) + "$" + times + "$" + sign;
        Map<String, String> params = new HashMap<>();
        params.put("leaderid", String.valueOf(leaderId));
        params.put("times", String.valueOf(times));
        params.put("page", String.valueOf(currentPage));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("platform", String.valueOf(2));
        // Only the MD5 digest of the signed text is sent, never the key string on its own.
        params.put("sign", ApiConstants.md5(sign));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        ((g_2) com.zhy.http.okhttp.b.k().h("https://portal.example/leader/news/list")).b(params).d().f(new ActivityRecordResponseCallback());
        // Logs the same parameter map and URL once the request is handed off.
        IntentUtil.logRequest(params, "https://portal.example/leader/news/list");
    }

    /**
     * 领导视图 活动报道
     */
    private class ActivityRecordResponseCallback extends NetworkErrorCallback {

        /**
         * Either gesture may have started the request, so both indicators are stopped. Loaded rows
         * are kept, and the error view appears only when the list is still empty.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            listView.stopRefresh();
            listView.stopLoadMore();
            // Reverses onLoadMore's increment so the same page is asked for again on the next
            // pull.
            if (loadMode == MODE_LOAD_MORE) {
                page--;
            }
            if (newsList.isEmpty()) {
                emptyView.showError();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // The indicator is stopped before parsing, so it ends even when parsing throws.
                if (loadMode == MODE_LOAD_MORE) {
                    listView.stopLoadMore();
                } else {
                    listView.stopRefresh();
                }
                // This local variable shadows the field, which is why the shown list is reached
                // through ApnActivityRecordFragment.this.newsList.
                LeaderNewsEntity newsList = gson.fromJson(response, LeaderNewsEntity.class);
                // When isBreturn is false, the server's errorinfo is shown as a toast and the
                // error view is displayed.
                if (newsList.isBreturn()) {
                    emptyView.hideAll();
                    List<NewsEntity> list = newsList.getObject().getList();
                    if (list != null && list.size() > 0) {
                        // A page shorter than PAGE_SIZE is treated as the last one. A page of 3
                        // rows disables load-more, while a page of 10 enables it for page + 1.
                        if (list.size() < PAGE_SIZE) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }

                        // A reply in default or refresh mode starts the list over, while load-more
                        // keeps the rows already shown.
                        if (loadMode != MODE_LOAD_MORE) {
                            ApnActivityRecordFragment.this.newsList.clear();
                        }
                        ApnActivityRecordFragment.this.newsList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else if (loadMode == MODE_LOAD_MORE) {
                        // An empty page during load-more ends paging; the loaded items stay shown.
                        listView.setPullLoadEnable(false);
                    } else {
                        // A first-page reply with no rows shows the empty state.
                        emptyView.showEmpty();
                    }
                } else {
                    ToastUtil.show(context, newsList.getErrorinfo());
                    emptyView.showError();
                }
            } catch (Exception e) {
                // Any parse or null-access failure, for example a reply with no object, is only
                // logged, and the list is left unchanged.
                LogUtil.error("msgFragment", e.toString());
            }
        }
    }

    private class ActivityRecordNewsAdapter extends BaseAdapter {

        public ActivityRecordNewsAdapter() {}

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
            ActivityRecordViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_apn_about_item, null);
                holder = new ActivityRecordViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.fapn_about_iv);
                holder.title = (TextView) convertView.findViewById(R.id.fapn_about_tv_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.fapn_about_tv_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ActivityRecordViewHolder) convertView.getTag();
            }
            holder.title.setText(bean.getTitle());
            holder.subtitle.setText(bean.getSubtitle());
            ImageLoader.display(bean.getPicurl(), holder.icon);
            return convertView;
        }

        private class ActivityRecordViewHolder {
            ImageView icon;
            TextView title;
            TextView subtitle;
        }
    }
}
