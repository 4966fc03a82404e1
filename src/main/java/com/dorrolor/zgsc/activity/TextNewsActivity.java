/*
 * Shows a paged list of text news for the section id passed in the intent, falling back to 338
 * when none is given. initViews sets up the list and sends the request for page 1. Pull-to-refresh
 * asks for page 1 again, and load-more asks for the next page. Each of these sets loadMode before
 * its request. NewsResponseCallback reads loadMode to decide whether the reply replaces newsList
 * or is appended to it, then tells articleAdapter to redraw. Load-more is only enabled while the
 * last reply filled a whole page. Tapping a row opens the news detail screen.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zhy.http.okhttp.c.g_2;

import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.common.util.DateFormatter;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 纯文本新闻列表
 */
public class TextNewsActivity extends BaseActivity implements XListView.XListViewListener {

    public static final int RESULT_CODE_NEG1 = -1;
    public static final int RESULT_CODE_NEG2 = -2;
    public static final int RESULT_CODE_NEG3 = -3;
    public static final int RESULT_CODE_NEG4 = -4;
    public static final int RESULT_CODE_NEG5 = -5;
    public static final int RESULT_CODE_NEG6 = -6;

    /**
     * Sent as the page size and also used as the test for more pages: a reply with exactly 10
     * items enables load-more, and a reply with fewer disables it.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The callback only checks for MODE_LOAD_MORE, so MODE_INIT and MODE_REFRESH both make the
     * reply replace the list.
     */
    private static final int MODE_INIT = 9;
    private static final int MODE_REFRESH = 10;
    private static final int MODE_LOAD_MORE = 11;
    private NewsListAdapter newsAdapter;
    private EmptyView emptyView;
    private XListView listView;
    /**
     * Page numbers start at 1; onLoadMore raises this value before it sends the request.
     */
    private int currentPage = 1;
    private boolean firstLoad = true;
    /**
     * Changed only by NewsResponseCallback, which then calls notifyDataSetChanged on
     * articleAdapter; the adapter is built from this list.
     */
    private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    private NewsListAdapter3 articleAdapter;
    private int loadMode = MODE_INIT;
    private String title;
    private long sectionId;
    private int loadCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_news);

        title = getIntent().getStringExtra("title");
        // When the intent carries no sectionId extra, the list shows section 338.
        sectionId = getIntent().getLongExtra("sectionId",338);

        // initViews sends the first request with title and sectionId, so both must be read before
        // it runs.
        initViews();

        bindBackButton();
    }

    private void loadNews(long sectionId, int pageSize, int pageIndex) {

        // The same timestamp goes into the "times" parameter and into the signed string, so the
        // two always match.
        long now = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("sectionid", "" + sectionId);
        params.put("times", "" + now);
        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("customerId", "YOUR_CUSTOMER_ID");

        //签名：栏目id$时间戳$密钥
        String sign = sectionId + "$" + now + "$YOUR_SIGN_KEY";
        // For section 338 and timestamp t, the string that is hashed is "338$t$" followed by the
        // key; the MD5 of it is sent as "sign".
        params.put("sign", ApiConstants.md5(sign));

        ((g_2) OkHttpUtils.k().h("https://api.example/news/get/sectionid")).b(params).d().f(new NewsResponseCallback());
    }

    private void bindBackButton() {
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.f().a(this);
    }


    private void initViews() {

        ((TextView) findViewById(R.id.titlebar_title)).setText(this.title);

        emptyView = (EmptyView) findViewById(R.id.loading_layout);
        listView = (XListView) findViewById(R.id.fnp_list);
        //添加header
        LinearLayout header = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_layout1, null);
        listView.addHeaderView(header);

        articleAdapter = new NewsListAdapter3(context, newsList,true);

        listView.setAdapter(articleAdapter);
        // Load-more stays off until a reply returns a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        //请求新闻
        loadNews(sectionId, PAGE_SIZE, currentPage);

        // The request has already been sent by this point; firstLoad starts true, so the loading
        // view is shown until the callback hides it.
        if (firstLoad) {
            emptyView.showLoading();
        } else {
            emptyView.hideAll();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println(i);
                //查看新闻详情
                if(i>0){
                    // Position 1 is the first news item, so (1-1) % size gives index 0; the id and
                    // type are passed to the detail screen as strings.
                    IntentUtil.openNewsDetail(TextNewsActivity.this, String.valueOf(newsList.get((i-1) %
                            newsList.size()).getId()), String.valueOf(newsList.get((i-1) % newsList.size()).getType()));

                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Going back to page 1 keeps the numbering right for later load-more calls.
        currentPage = 1;
        loadMode = MODE_REFRESH;
        loadNews(sectionId, PAGE_SIZE, 1);
    }

    @Override
    public void onLoadMore() {
        // After the first page this makes currentPage 2, and loadMode tells the callback to append
        // rather than replace.
        currentPage++;
        loadMode = MODE_LOAD_MORE;
        loadNews(sectionId, PAGE_SIZE, currentPage);
    }


    private class NewsResponseCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                // Both indicators are stopped before parsing, so they stop even when parsing
                // throws.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageListEntity object = gson.fromJson(response, MessageListEntity.class);
                if (object.isBreturn()) {

                    List<NewsEntity> result = object.getObject().getNewsList();

                    if (result != null && result.size() > 0) {
                        emptyView.hideAll();
                        // Ten items turn load-more on; for example, seven items mean this was the
                        // last page and turn it off.
                        if (result.size() == PAGE_SIZE) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        //更新
                        if (loadMode != MODE_LOAD_MORE) {
                            // Only init and refresh clear the old items; load-more keeps them and
                            // adds the new page below.
                            newsList.clear();
                        }

                        newsList.addAll(result);
                        articleAdapter.notifyDataSetChanged();
                    } else if (loadMode == MODE_LOAD_MORE) {
                        // An empty page during load-more ends paging; the loaded items stay shown.
                        listView.setPullLoadEnable(false);
                    } else {
                        // An empty first page or empty refresh shows the empty state.
                        emptyView.showEmpty();
                    }
                } else {
                    // When the reply is marked as failed, its error text is shown as a toast.
                    ToastUtil.show(context, object.getErrorinfo());
                }
            } catch (Exception e) {
                // Parse errors and null fields are logged and then dropped, and the list keeps its
                // current contents.
                LogUtil.print("msgFragment", e.toString());
            }

        }
    }


    /**
     * Binds NewsEntity rows to the policy item layout, showing time, title and picture, and reuses
     * views through a holder kept in each view's tag.
     */
    private class NewsListAdapter extends BaseAdapter {
        private List<NewsEntity> newsList;

        public NewsListAdapter(List<NewsEntity> newsList) {
            this.newsList = newsList;
        }

        @Override
        public NewsEntity getItem(int i) {
            return this.newsList.get(i);
        }

        @Override
        public int getCount() {
            return this.newsList.size();
        }

        @Override
        public long getItemId(int i) {
            // The row's position is also used as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View ret = null;
            NewsEntity news = newsList.get(i);

            NewsViewHolder holder;
            // A layout is inflated only when no recycled view is passed in; otherwise the holder
            // is read back from the view's tag.
            if (view == null) {
                ret = LayoutInflater.from(context).inflate(R.layout.fragment_networked_policy_item, null);
                holder = new NewsViewHolder();
                holder.timeView = (TextView) ret.findViewById(R.id.fnpi_time);
                holder.titleView = (TextView) ret.findViewById(R.id.fnpi_title);
                holder.picView = (ImageView) ret.findViewById(R.id.fnpi_newsPic);
                ret.setTag(holder);
            } else {
                ret = view;
                holder = (NewsViewHolder) view.getTag();
            }

            holder.timeView.setText(DateFormatter.format(news.getPublishtime()));
            holder.titleView.setText(news.getTitle());
            // The picture is loaded only when the entity has a picture URL.
            if (news.getPicurl() != null) {
                ImageLoader.display(news.getPicurl(), holder.picView);
            }
            return ret;
        }

        private class NewsViewHolder {
            TextView titleView;
            TextView timeView;
            ImageView picView;
        }
    }
}
