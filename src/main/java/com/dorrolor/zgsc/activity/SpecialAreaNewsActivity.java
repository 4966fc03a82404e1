/*
 * Shows a paged list of news items for one section whose id and title come from the launching
 * Intent. Each load signs the section id and a timestamp with MD5 and posts them with the page
 * number and page size. NewsListCallback parses the reply into newsList, the same list the adapter
 * renders. loadMode tells the callback whether to replace the list (first load or pull-to-refresh)
 * or append to it (load more). page is rolled back when a load-more fails, and pull-to-load stays
 * enabled only while full pages of PAGE_SIZE items come back.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.NewsListAdapter3;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.common.util.LogUtil;
import app.common.util.ToastUtil;
import app.helper.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialAreaNewsActivity extends BaseActivity implements
        XListView.XListViewListener {
    /**
     * A reply holding exactly this many items is taken to mean another page may follow.
     */
    private static final int PAGE_SIZE = 30;
    private static final int INITIAL_MODE = 9;
    /**
     * The callback clears newsList for every mode except LOAD_MORE_MODE, so INITIAL_MODE and
     * REFRESH_MODE both replace the shown items.
     */
    private static final int REFRESH_MODE = 10;
    private static final int LOAD_MORE_MODE = 11;

    private XListView listView;

    private EmptyView emptyView;

    private NewsListAdapter3 adapter;
    private long sectionId;
    private int page = 1;
    /**
     * Once it leaves INITIAL_MODE it never returns to it; onRefresh keeps INITIAL_MODE only until
     * the first load-more.
     */
    private int loadMode = INITIAL_MODE;

    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * is never reassigned.
     */
    private List<NewsEntity> newsList = new ArrayList<>();

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives section id 0.
        sectionId = intent.getLongExtra("id", 0);
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_special_area_news);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.f().a(this);
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from the first page, whatever load-more had reached.
        page = 1;
        if (loadMode != INITIAL_MODE) {
            loadMode = REFRESH_MODE;
        }
        loadNews(sectionId, PAGE_SIZE, page);
    }

    @Override
    public void onLoadMore() {
        // The page is bumped before the request; it is rolled back if the server reports an error
        // or the response cannot be parsed.
        page++;
        loadMode = LOAD_MORE_MODE;
        loadNews(sectionId, PAGE_SIZE, page);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.titlebar_title)).setText(title);
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.loading_layout);
        listView = (XListView) findViewById(R.id.asan_listview);
        adapter = new NewsListAdapter3(context, newsList, true);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // This first request runs with page 1 and INITIAL_MODE, so its result fills an empty list.
        loadNews(sectionId, PAGE_SIZE, page);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position > 0) {
                    // Adapter rows are offset by one because of the header; tapping position 3
                    // opens newsList.get(2).
                    IntentUtil.openNewsDetail(SpecialAreaNewsActivity.this, String.valueOf(newsList.get(position - 1)
                            .getId()), String.valueOf(newsList.get(position - 1).getNewstype()));
                }
            }
        });

        // The loading view stays up until the callback hides it or switches it to the empty state.
        emptyView.showLoading();
    }

    private void loadNews(long sectionId, int pageSize, int page) {
        long times = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(sectionId);
        sb.append("$");
        sb.append(times);
        sb.append("$");
        sb.append("YOUR_SIGN_SECRET");
        // The signature covers only the section id, the timestamp and the secret, joined by "$";
        // for section 7 at time 1000 the hashed text starts with "7$1000$". Page and page size are
        // sent unsigned.
        String sign = ApiConstants.md5(sb.toString());
        Map<String, String> map = new HashMap<>();
        map.put("sectionid", sectionId + "");
        map.put("times", String.valueOf(times));
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pageSize));
        map.put("sign", sign);
        map.put("customerId", "YOUR_CUSTOMER_ID");
        OkHttpUtils.k().h("https://newsapi.example/news/get/sectionid").b(map).d().f(new NewsListCallback());
    }

    private class NewsListCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                // Both indicators are stopped on every reply, since the callback cannot tell which
                // gesture started the load.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageListEntity messageListEntity = gson.fromJson(response,
                        MessageListEntity.class);
                if (messageListEntity.isBreturn()) {
                    List<NewsEntity> newsListTemp = messageListEntity.getObject().getNewsList();
                    if (newsListTemp != null && newsListTemp.size() > 0) {
                        emptyView.hideAll();
                        // A full page of 30 items turns pull-to-load on; a page of 12 turns it off
                        // because no more pages are expected.
                        if (newsListTemp.size() == PAGE_SIZE) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        if (loadMode != LOAD_MORE_MODE) {
                            newsList.clear();
                        }
                        newsList.addAll(newsListTemp);
                        adapter.notifyDataSetChanged();
                    } else if (loadMode == LOAD_MORE_MODE) {
                        // An empty page during load-more ends paging; the loaded items stay shown.
                        listView.setPullLoadEnable(false);
                    } else {
                        // A first load or refresh that returns no items shows the empty view
                        // instead of the list.
                        emptyView.showEmpty();
                    }
                } else {
                    if (loadMode == LOAD_MORE_MODE) {
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again.
                        page--;
                    }
                    ToastUtil.showToast(context, messageListEntity.getErrorinfo());
                }
            } catch (Exception e) {
                // Any exception ends up here, such as malformed JSON or a reply with no object,
                // and the page is rolled back the same way.
                if (loadMode == LOAD_MORE_MODE) {
                    page--;
                }
                LogUtil.logError("msgFragment",e.toString());
            }
        }
    }
}
