/*
 * Lists replies for the signed-in user, loaded from the server into a pull-to-refresh XListView in
 * pages of 30. onCreateView inflates the layout once, and initViews binds CommentAdapter2 to the
 * messages list. A first load starts whenever that list is still empty. Pull gestures reach
 * onRefresh and onLoadMore, which set page and requestMode and then call loadMessages.
 * MessageCallback later uses requestMode to replace or extend messages and refreshes the adapter
 * that shares it.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.CommentAdapter2;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.CommentEntity;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.widget.waterdroplistview.WaterDropListView;
import com.zhy.http.okhttp.OkHttpUtils;

import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommendMineFragment extends BaseFragment implements WaterDropListView.IWaterDropListViewListener, XListView.XListViewListener {
    private XListView listView;

    private EmptyView emptyView;

    private CommentAdapter2 adapter;

    /**
     * The adapter reads this same list, so the adapter must be notified after each change.
     */
    private List<CommentEntity.Comment> messages = new ArrayList<CommentEntity.Comment>();

    /**
     * requestMode starts as MODE_INIT and is changed only by the two gesture callbacks; page
     * starts at 1.
     */
    private int page = 1, requestMode = MODE_INIT;

    private static final int PAGE_SIZE = 30;

    private static final int MODE_INIT = 9, MODE_REFRESH = 10, MODE_LOAD_MORE = 11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null)
            return null;
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_my_message_layout, null);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // A view that comes back with rows already loaded issues no new request.
        if (messages.size() == 0) {
            emptyView.showLoading();
            loadMessages(PAGE_SIZE, page);
        }
        return rootView;
    }

    private void loadMessages(int size, int page) {
        Map<String, String> params = new HashMap<String, String>();
        // A missing user sends uid "0" and signs with 0.
        long userId = 0l;
        UserInfo userInfo = AppPreferences.getUserInfo(context);
        if (userInfo != null) {
            userId = userInfo.getId();
            params.put("uid", "" + userInfo.getId());
        } else {
            params.put("uid", "0");
        }
        // Writes the uid to standard output.
        System.out.println("uid="+userId);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(size));
        long currentTime=System.currentTimeMillis();
        params.put("times", String.valueOf(currentTime));
        // request signature: hash of user id, timestamp and the shared secret
        String sign=ApiConstants.md5(userId+"$"+currentTime+"$YOUR_SIGN_SECRET");
        params.put("sign",sign);
        params.put("customerId","zgsc");
        OkHttpUtils.get().url("https://api.portal.example/user/replay/list?").params(params).build().execute(new MessageCallback());

    }

    private class MessageCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                // Both the refresh and load-more indicators end before parsing, so neither keeps
                // spinning if parsing throws.
                listView.stopRefresh();
                listView.stopLoadMore();
                CommentEntity commentEntity = gson.fromJson(response, CommentEntity.class);
                if (commentEntity.isBreturn()) {
                    CommentEntity.CommentResult commentResult = commentEntity.getObject();
                    List<CommentEntity.Comment> comments = commentResult.getList();
                    if (comments != null && comments.size() > 0) {
                        emptyView.hideAll();
                        // A full page of 30 keeps load-more available, while a shorter page such
                        // as 12 rows ends it.
                        if (comments.size() == PAGE_SIZE) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        // Initial loads and refreshes replace the list, while load-more appends.
                        // An empty result turns load-more off; an empty initial load or refresh
                        // also clears the list and shows the empty view.
                        if (requestMode != MODE_LOAD_MORE) {
                            messages.clear();
                        }
                        messages.addAll(comments);
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setPullLoadEnable(false);
                        if (requestMode != MODE_LOAD_MORE) {
                            messages.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.showEmpty();
                        }
                    }

                } else {
                    ToastUtil.show(context, commentEntity.getErrorinfo());
                }
            } catch (Exception e) {
                LogUtil.log("yizhantong", e.toString());
            }
        }
    }

    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.message_list);
        emptyView = (EmptyView) view.findViewById(R.id.emptyLayout);
        adapter = new CommentAdapter2(context, messages, true);
        listView.setAdapter(adapter);
        // Load-more starts disabled and is only switched on by a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);

    }


    @Override
    public void onLoadMore() {
        // Requests the following page, and the reply is appended to messages.
        page++;
        requestMode = MODE_LOAD_MORE;
        loadMessages(PAGE_SIZE, page);
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 so the reply replaces every row.
        page = 1;
        requestMode = MODE_REFRESH;
        loadMessages(PAGE_SIZE, 1);

    }
}
