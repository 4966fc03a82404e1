/*
 * Shows one channel's news as a pull-to-refresh list that a server fills page by page. The channel
 * id comes from the arguments built by newInstance. The first load runs the first time the page
 * becomes visible, and later visible hints trigger a refresh once more than five minutes have
 * passed. onRefresh and onLoadMore set requestMode and page before calling loadNews, and
 * NewsListCallback then uses requestMode to replace or append newsList, save the page through the
 * news DAO, update the adapter and switch the empty view. The inflated view is kept and reused
 * when the fragment's view is rebuilt.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.NewsListAdapter3;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.RecordTime;
import com.dorrolor.zgsc.db.NewsEntityDaoHelper;
import com.dorrolor.zgsc.db.RecordTimeDaoHelper;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.widget.waterdroplistview.WaterDropListView;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.IntentUtil;
import app.network.ConnectivityChecker;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhenWuZhenCeFragment extends BaseFragment implements WaterDropListView.b, XListView
        .XListViewListener {
    /**
     * Shared with NewsListAdapter3; the callback changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<NewsEntity> newsList   = new ArrayList<>();
    /**
     * Set in onCreate and cleared after the first visible hint, so the initial request is tried
     * only once per fragment creation.
     */
    private boolean           firstLoad  = false;
    private XListView listView;
    private NewsListAdapter3 adapter;
    /**
     * Starts true and is set false when the first visible load finds no connection, which makes
     * initViews hide the loading view instead of showing it.
     */
    private boolean           networkAvailable = true;
    private NewsEntityDaoHelper newsDao;
    private int                channelId;
    private int currentReadMode;
    private int requestMode = 9;//当前页面的模式 9：第一次加载 10：刷新 11：加载更多
    private static final int MODE_INITIAL = 0x09;
    private static final int MODE_REFRESH = 0x0a;
    private static final int MODE_LOAD_MORE = 0x0b;

    private Bundle arguments;

    private int pageSize = 10;
    /**
     * 1-based page number sent to the server; onRefresh resets it to 1 and onLoadMore increments
     * it before the request.
     */
    private int page = 1;

    private static final String ARG_CHANNEL = "com.dorrolor.item.ie";

    private RecordTimeDaoHelper recordTimeDao;
    /**
     * Sent as the times parameter and folded into the request signature; 0 until saveRecordTime
     * sets it.
     */
    private long recordTime;

    private static final int REFRESH_INTERVAL_MS = 5 * 60 * 1000; //5分钟
    private long lastRefreshTime;  //上次的刷新时间
    private static final Long refreshIntervalMillis = Long.valueOf
            (REFRESH_INTERVAL_MS); //5分钟未更新，显示刷新


    private EmptyView emptyView;

    /**
     * The id is stored as a boxed Integer, which onCreate reads back with getInt.
     */
    public static ZhenWuZhenCeFragment newInstance(int channelId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHANNEL, channelId);
        ZhenWuZhenCeFragment fragment = new ZhenWuZhenCeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {//加载更多
        // The page counter is advanced before the request, and MODE_LOAD_MORE tells the callback
        // to append rather than replace.
        int pagetemp = ++page;
        requestMode = MODE_LOAD_MORE;
        loadNews(pageSize, pagetemp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoad = true;
        currentReadMode = SCpublishApplication.appConfig.getReadMode();
        newsDao = NewsEntityDaoHelper.getInstance(context);
        arguments = getArguments();
        channelId = arguments.getInt(ARG_CHANNEL);
        // Starting the timer here means the first automatic refresh can come no sooner than five
        // minutes after creation.
        lastRefreshTime = System.currentTimeMillis();
    }

    private void loadNews(int pagesize, int page) {
        // A channel id of -1 sends no request at all, so no callback runs and the list stays as it
        // is.
        if(channelId == -1){
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("type",channelId+"");
        params.put("times",recordTime+"");
        params.put("page",page+"");
        params.put("pagesize",pagesize+"");
        params.put("customerId", "YOUR_CUSTOMER_ID");
        // The signature is ApiConstants.md5 of recordTime followed by a fixed suffix, so it
        // changes whenever recordTime does.
        String sign = ApiConstants.md5(recordTime + "$YOUR_SIGN_KEY");
        params.put("sign",sign);

        OkHttpUtils.post()
                .url("https://news-api.example/news/policy/list?")
                .params(params)
                .build()
                .execute(new NewsListCallback());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Without a container there is nowhere to attach the view, so none is created.
        View parentView = container;
        if (parentView == null) {
            return null;
        }
        if(rootView==null){
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_message_layout,null);
            initViews(rootView );
            // the pager shows its first page before the fragment is created: load it now
            if (getUserVisibleHint()) setUserVisibleHint(true);
        }else{
            // A reused view may still sit under its previous container, and Android lets a view
            // have only one parent, so it is detached before being returned.
            ViewGroup parent = ((ViewGroup)(rootView.getParent()));
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews(View rootView) {
        emptyView = (EmptyView) rootView.findViewById(R.id.loading_layout);
        listView = (XListView) rootView.findViewById(R.id.mlistview);
        adapter = new NewsListAdapter3(context,newsList,true);
        listView.setAdapter(adapter);
        // Load-more stays off until a response brings a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and the rest are shifted down by one, so row 1 opens
                // newsList[0]; the modulo keeps the index inside the list.
                if (newsList.size() != 0 && position > 0)
                    IntentUtil.openNews(getContext(), String.valueOf(newsList.get((position - 1) %
                                    newsList.size()).getId
                    (
                    )), String.valueOf(newsList.get((position - 1) % newsList.size()).getType()));
            }
        });

        if (networkAvailable) {
            emptyView.showLoading();
        } else {
            emptyView.hideAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLoad = false;
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {//刷新数据
        // Resetting page to 1 with MODE_REFRESH makes the callback replace newsList with the first
        // page.
        page = 1;
        requestMode = MODE_REFRESH;
        loadNews(pageSize, page);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws rows only when the read mode changed while this page was away.
        if (currentReadMode != SCpublishApplication.appConfig.getReadMode()) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            currentReadMode = SCpublishApplication.appConfig.getReadMode();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // arguments is set only in onCreate, so a visibility hint delivered before that loads
        // nothing.
        if (isVisibleToUser && arguments != null) {
            if (firstLoad) {
                if (ConnectivityChecker.isNetworkAvailable(context)) {
                    networkAvailable = true;
                    loadNews(pageSize,page);

                } else {
                    networkAvailable = false;
                }
                firstLoad = false;
            }

            // Checked on every visible hint, apart from the first-load branch above.
            if (shouldRefresh()) {
                onRefresh();
            }
        }
    }

    private boolean shouldRefresh() {
        // A true result also restarts the interval: created at 0 s and shown at 301 s gives 301000
        // > 300000, so it refreshes, and the next refresh waits until after 601 s.
        if (System.currentTimeMillis() - lastRefreshTime > refreshIntervalMillis) {
            lastRefreshTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    private class NewsListCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                // Both indicators are stopped first, so the pull animations end whatever the
                // response holds.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageListEntity messageListEntity = gson.fromJson(response, MessageListEntity.class);
                if (messageListEntity.isBreturn()) {
                    List<NewsEntity> temp = messageListEntity.getObject().getNewsList();
                    // An empty or missing list leaves the shown list alone on load-more; in the
                    // other modes the empty view appears.
                    if (temp != null && temp.size() > 0) {
                        emptyView.hideAll();
                        // A full page of pageSize (10) items enables load-more, and a shorter page
                        // turns it off.
                        if(temp.size() == pageSize){
                            listView.setPullLoadEnable(true);
                        }else{
                            listView.setPullLoadEnable(false);
                        }
                        // Initial loads and refreshes replace the list; only load-more appends.
                        if(requestMode != MODE_LOAD_MORE){
                            newsList.clear();
                        }
                        newsList.addAll(temp);
                        // Saved under the channel id from the arguments, or -1 if the key is
                        // missing.
                        newsDao.saveNewsById(temp, arguments.getInt(ARG_CHANNEL, -1));
                        adapter.notifyDataSetChanged();
                    } else {
                        //跳转至空界面
                        if (requestMode != MODE_LOAD_MORE) {
                            emptyView.showEmpty();
                        }
                    }
                } else {//跳转至空界面
                    // A false breturn shows the server's error text; like an empty page, it keeps
                    // the current list on load-more.
                    ToastUtil.show(context, messageListEntity.getErrorinfo());
                    if (requestMode != MODE_LOAD_MORE) {
                        emptyView.showEmpty();
                    }
                }
            } catch (Exception e) {
                // Any parse or view failure lands here and shows the empty view in every mode,
                // load-more included.
                LogUtil.log("msgFragment", e.toString());
                //跳转至空界面
                emptyView.showEmpty();
            }
        }
    }

    /**
     * 保存时间
     */
    public void saveRecordTime(int id) {
        // The new time also becomes the times value and signature input of later loadNews calls;
        // the channel's stored record is deleted and then rewritten with it.
        recordTime = System.currentTimeMillis();
        RecordTimeDaoHelper.getInstance(getActivity()).deleteChannelItem(id);
        RecordTime record = new RecordTime();
        record.setId(id);
        record.setRecordtime(recordTime);
        RecordTimeDaoHelper.getInstance(getActivity()).saveChannelItem(record);
    }
}
