/*
 * Shows the signed-in user's comments in a pull-to-refresh list, paged by page number. Refresh
 * resets page to 1 and offset to 0; load more increments page and sets offset to 1. Both then call
 * loadComments, which sends a signed request. CommentCallback replaces the shared comments list
 * when offset is 0 and appends to it otherwise, and turns load more on or off by whether a full
 * page came back. The adapter holds that same list, so notifying it redraws the changes.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dts.zgsc.R;
import com.dorrolor.view.TopBar;
import com.dorrolor.zgsc.adapter.CommentAdapter2;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.CommentEntity;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.widget.waterdroplistview.WaterDropListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.c.g_2;

import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @classname：MyCommentActivity
 * @description：我的评论
 */
public class MyCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, WaterDropListView.WaterDropListViewListener {
    public static final int MODE_FIRST = 0;
    public static final int MODE_NEXT = 1;
    public static final int PAGE_SIZE = 30;
    /**
     * Used only as a mode flag: 0 makes the next response replace the list, and any other value
     * makes it append.
     */
    public int offset = 0;
    public int page = 1;
    private WaterDropListView listView;
    private CommentAdapter2 adapter;
    private TopBar topBar;
    /**
     * Shared with the adapter and changed in place, never reassigned, so the adapter keeps seeing
     * the current contents.
     */
    private List<CommentEntity.Comment> comments = new ArrayList<>();
    private LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.f().a(this);
    }

    public void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        listView = (WaterDropListView) findViewById(R.id.mlistview);
        adapter = new CommentAdapter2(context, comments, true);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setWaterDropListViewListener(this);
        listView.setOnItemClickListener(this);
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnclickListener(new TopBar.TopBarListener() {
            @Override
            public void onRightClick() {
            }

            @Override
            public void onLeftClick() {
                MyCommentActivity.this.finish();
            }
        });
        // The first load runs with page 1 and offset 0, so it fills the empty list.
        loadComments();
    }

    public void loadComments() {
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Long uid = AppPreferences.getUserId(context);
        map.put("uid",uid+"");
        map.put("page",page+"");
        map.put("pagesize",PAGE_SIZE+"");
        map.put("times",time+"");
        // The signed input is the uid, '$', the time, '$' and the signing key; uid 42 at time 1000
        // gives "42$1000$" followed by the key.
        map.put("sign",ApiConstants.md5("" + uid+"$" + time + "$" + "SIGN_KEY_PLACEHOLDER"));
        map.put("customerId","demo");
        ((g_2)  OkHttpUtils.k().h("https://api.example/user/replay/list?")).b(map).d().f(new CommentCallback());
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onRefresh() {
        offset = 0;
        page = 1;
        LogUtil.log("mycomment", "onRefresh");
        loadComments();
    }

    @Override
    public void onLoadMore() {
        offset = MODE_NEXT;
        page++;
        loadComments();
    }

    class CommentCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int i) {
            try {
                listView.stopRefresh();
                listView.stopLoadMore();
                // Indicators and the loading layout are cleared before parsing, so they end even
                // if the parse throws.
                loadingLayout.setVisibility(View.GONE);
                CommentEntity commentEntity = gson.fromJson(new String(response), CommentEntity.class);
                if (commentEntity.isBreturn()) {
                    // This local list shadows the field, hence the qualified
                    // MyCommentActivity.this.comments below. An empty or null list leaves both the
                    // data and the load-more setting as they were.
                    List<CommentEntity.Comment> comments = commentEntity.getObject().getList();
                    if (comments != null && comments.size() > 0) {
                        // A full page of 30 means more may follow; a page of 12, say, turns load
                        // more off.
                        if(comments.size()==PAGE_SIZE) {
                            listView.setPullLoadEnable(true);
                        }else {
                            listView.setPullLoadEnable(false);
                        }
                        if(offset==0){
                            MyCommentActivity.this.comments.clear();
                        }
                        MyCommentActivity.this.comments.addAll(comments);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtil.show(context, commentEntity.getErrorinfo());
                }
            } catch (Exception e) {
                LogUtil.log("MyCollect", e.toString());
            }
        }
    }
}
