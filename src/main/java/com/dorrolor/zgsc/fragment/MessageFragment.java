/*
 * Shows the current user's system messages as a paged, pull-to-refresh list fetched through
 * Retrofit. onCreateView inflates the layout once, reuses it on later calls, and starts the first
 * request while the list is still empty. onRefresh and onLoadMore reset or advance pageIndex and
 * set loadType before calling requestMessages, which builds signed parameters and enqueues the
 * call. MessageCallback then stops the list indicators, replaces or appends to messages depending
 * on loadType, and enables load-more only when a full page came back.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.SystemMessageAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.SystemMessageEntity;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.Md5Util;
import com.dorrolor.zgsc.https.RetrofitClient;
import com.widget.waterdroplistview.WaterDropListView;
import com.zhy.http.okhttp.OkHttpUtils;

import common.net.log.RequestLogger;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的消息
 */
public class MessageFragment extends BaseFragment implements WaterDropListView.WaterDropListViewListener,XListView.XListViewListener
{

    private XListView listView;
    private EmptyView emptyView;
    private List<SystemMessageEntity.SystemMessage> messages = new ArrayList<>();
    private SystemMessageAdapter adapter;
    /**
     * Starts at the initial-load value; only the load-more value makes a response append, so
     * initial load and refresh both replace the list.
     */
    private int loadType = 9;
    private int pageIndex = 1;

    /**
     * Holds only the most recent request, which is the one onDestroyView cancels.
     */
    private Call<SystemMessageEntity> call;
    private static final int LOAD_TYPE_INIT = 9;
    private static final int LOAD_TYPE_REFRESH = 10;
    private static final int LOAD_TYPE_LOAD_MORE = 11;
    private static final int PAGE_SIZE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container there is nothing to attach to, so no view is built and no request is
        // made.
        if (container == null) {
            return null;
        }
        // rootView survives view recreation; when reused it is first detached from its old parent,
        // because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_my_message_layout, null);
            initView(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Only an empty list triggers a fetch, so coming back to the fragment after messages
        // loaded keeps them without a new request.
        if (messages.size() == 0)
        {
            emptyView.showLoading();
            requestMessages(10, pageIndex);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils requests tagged with this fragment; the Retrofit call is cancelled
        // separately in onDestroyView.
        OkHttpUtils.getInstance().cancelTag(this);
    }



    private void requestMessages(int pageSize, int pageIndex)
    {
        Map<String, String> map = new HashMap<String, String>();
        UserInfo userInfo = AppPreferences.getUserInfo(context);
        long userID = 0;
        if (userInfo != null) {
            userID = userInfo.getId();
            map.put("uid", String.valueOf(AppPreferences.getUserId(context)));
        } else {
            map.put("uid", "0");
        }
        map.put("page", String.valueOf(pageIndex));
        map.put("pagesize", String.valueOf(pageSize));
        long times = System.currentTimeMillis();
        map.put("times", String.valueOf(times));
        StringBuffer buffer = new StringBuffer();
        // The sign covers the user id from UserInfo, or 0 when nobody is logged in, while the
        // "uid" parameter comes from AppPreferences.getUserId, so the two values can differ.
        buffer.append(userID).append("$").append(times).append("$").append("SIGN_SECRET_PLACEHOLDER");
        // The sign is the MD5 of the user id, "$", the timestamp, "$" and a fixed string; for user
        // 42 at time 1000 the hashed text begins "42$1000$".
        map.put("sign", Md5Util.md5(buffer.toString()));
        map.put("platform", "2");
        map.put("customerId", "zgsc");
        map.put("clientversion", String.valueOf(AppPreferences.getVersionCode(context)));
        call = RetrofitClient.getInstance().create(ApiService.class).getAllMessages(map);
        RequestLogger.log(map, call);
        // The response arrives asynchronously in MessageCallback, which reads loadType and
        // pageIndex as they are at that moment.
        call.enqueue(new MessageCallback());
    }



    private void initView(View contentview)
    {
        listView = (XListView) contentview.findViewById(R.id.message_list);
        emptyView = (EmptyView) contentview.findViewById(R.id.emptyLayout);
        adapter = new SystemMessageAdapter(context, messages, R.layout.message_system_item);
        adapter.setOnDealListener(new SystemMessageAdapter.OnDealListener() {
            @Override
            public void onDealSuccess() {
                // A successful action on an item reloads everything from page 1.
                onRefresh();
            }
        });
        listView.setAdapter(adapter);
        // Load-more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page advances before the request, so after page 1 the next load-more asks for page
        // 2.
        pageIndex++;
        loadType = 11;
        requestMessages(10, pageIndex);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 and its response replaces the whole list.
        pageIndex = 1;
        loadType = 10;
        requestMessages(10, pageIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != call)
            call.cancel();
    }

    private class MessageCallback implements Callback<SystemMessageEntity>
    {

        @Override
        public void onResponse(Call<SystemMessageEntity> call, Response<SystemMessageEntity> response) {
            try {
                // Both indicators are stopped on every response because the callback does not
                // track which gesture started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                SystemMessageEntity entity = response.body();
                // A missing body or a false breturn shows the server's error text and the empty
                // view, leaving the current messages as they are.
                if (entity == null || !entity.isBreturn())
                {
                    ToastUtil.show(context, entity.getErrorinfo());
                    emptyView.showEmpty();
                    return;
                }
                List<SystemMessageEntity.SystemMessage> entities = entity.getObject();
                if (entities != null && entities.size() > 0) {
                    emptyView.hideAll();
                    // Exactly PAGE_SIZE items suggests more pages exist: 10 items enable
                    // pull-to-load, 7 disable it.
                    if (entities.size() == PAGE_SIZE) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    if (loadType == LOAD_TYPE_LOAD_MORE) {
                        messages.addAll(entities);
                    } else {
                        messages.clear();
                        messages.addAll(entities);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page ends load-more; only an empty first page or refresh clears
                    // the list and shows the empty view.
                    listView.setPullLoadEnable(false);
                    if (loadType != LOAD_TYPE_LOAD_MORE) {
                        messages.clear();
                        adapter.notifyDataSetChanged();
                        emptyView.showEmpty();
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the response is logged and replaces the list area
                // with the error view.
                LogUtil.e("yizhantong",e.toString());
                emptyView.showError();
            }
        }

        @Override
        public void onFailure(Call<SystemMessageEntity> call, Throwable throwable) {
            ToastUtil.show(context, "网络错误，请重试");
            emptyView.showError();
            // Retry repeats the request with the current pageIndex and loadType, so a failed
            // load-more retries the same page and appends on success.
            emptyView.setRetryBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMessages(10, pageIndex);
                }
            });
        }
    }
}
