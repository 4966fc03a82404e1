/*
 * Shows search results for a keyword that NewSearchActivity passes under KEY_SEARCH, with the
 * keyword as the screen title. An int "type" extra, defaulting to 1, chooses the backend: 1 runs
 * the news search and any other value runs the policy search, and onCreate, onRefresh and
 * onLoadMore all route the same way. Paging uses pageIndex and loadMode, which are set before each
 * request. PolicySearchCallback and NewsSearchCallback read loadMode to replace or extend the
 * shared newsList, and use the page length to toggle pull-to-load. Tapping a row opens its news
 * detail, and onDestroy asks OkHttpUtils to cancel requests tagged with this activity.
 */
package com.dorrolor.zgsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.BaseListAdapter;
import com.dorrolor.zgsc.adapter.NewsListAdapter3;
import com.dorrolor.zgsc.adapter.SearchHotAdapter;
import com.dorrolor.zgsc.adapter.ViewHolder;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.SearcPolicyEntity;
import com.dorrolor.zgsc.bean.SearchContextEntity;
import com.dorrolor.zgsc.bean.SearchHot;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.IntentUtil;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSearchResultActivity extends BaseActivity implements XListView.XListViewListener, SearchHotAdapter.OnKeywordClickListener {

    /**
     * NewSearchActivity.KEY_SEARCH writes this extra, so the two strings must match.
     */
    public static final String KEY_SEARCH = "key_search";

    private XListView listView;
    private ImageView backButton;
    private TextView titleText;
    private ImageView maskView;
    private TextView logText;
    private EmptyView emptyView;
    /**
     * Keeps newsList by reference, so both callbacks mutate that one list in place.
     */
    private NewsListAdapter3 newsAdapter;//新闻适配器

    /**
     * 刷新行为
     */
    private static final int REFRESH_TYPE = 9;
    /**
     * 再次刷新
     */
    private static final int REFRESH_AGAIN_TYPE = 10;
    /**
     * 加载跟多
     */
    private static final int LOAD_MORE_TYPE = 11;


    /**
     * 当前页索引
     */
    private int pageIndex = 1;

    /**
     * 为了显示信息，加载模式，主要用来控制是否清理
     */
    private int loadMode = REFRESH_TYPE;

    private static final int PAGE_SIZE = 10;

    /**
     * Filled only by the two callbacks, with clear and addAll followed by notifyDataSetChanged.
     */
    private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    private String keyword;
    /**
     * Read from the "type" extra: 1 selects requestNewsSearch, and any other value selects
     * requestPolicySearch.
     */
    private int searchType;


    /**
     * keyword and searchType are read before initViews, which puts keyword in the title, and
     * before reloadResults, which sends both. A launch without "type" gets 1, the news search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search_result);
        Intent intent = getIntent();
        keyword = intent.getStringExtra(KEY_SEARCH);
        searchType = intent.getIntExtra("type", 1);

        initViews();
        bindListeners();
        reloadResults();
    }

    public void bindListeners() {
        backButton.setOnClickListener(clickListener);
    }


    /**
     * Hides the log text and puts emptyView into its loading state, and the callback later hides
     * it or switches it to the empty state. pageIndex and loadMode are not reset here. On the call
     * from onCreate they are 1 and REFRESH_TYPE, so the callback replaces the list.
     */
    private void reloadResults() {
        logText.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        //重新刷新结果，按类型走
        if (searchType == 1) {
            requestNewsSearch();
        } else {
            requestPolicySearch();
        }
    }


    /**
     * 政策搜索
     */
    private class PolicySearchCallback extends NetworkErrorCallback {

        /**
         * Follows the same flow as NewsSearchCallback, but parses SearcPolicyEntity and takes the
         * items from getNewsList. It stops both indicators and shows the list before parsing. On
         * success it replaces or extends newsList according to loadMode, and breturn false shows
         * errorinfo.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                listView.stopRefresh();
                listView.stopLoadMore();

                listView.setVisibility(View.VISIBLE);

                SearcPolicyEntity entity = gson.fromJson(response, SearcPolicyEntity.class);

                if (entity.isBreturn()) {
                    List<NewsEntity> list = entity.getObject().getNewsList();
                    if (list != null && list.size() > 0) {
                        emptyView.hideAll();
                        //页面大小为10，如果小于10表示没有更多了
                        if (list.size() == PAGE_SIZE) {
                            // For example, 10 items leave pull-to-load on, and 6 items mark the
                            // last page.
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        // Both refresh modes replace the list; only LOAD_MORE_TYPE appends.
                        if (loadMode != LOAD_MORE_TYPE) {
                            newsList.clear();
                        }
                        newsList.addAll(list);

                        newsAdapter.notifyDataSetChanged();
                        emptyView.hideAll();

                    } else if (loadMode == LOAD_MORE_TYPE) {
                        // An empty page during a load-more keeps earlier pages; nothing more to load.
                        listView.setPullLoadEnable(false);
                    } else {
                        // An empty page on a refresh clears all items.
                        newsList.clear();
                        newsAdapter.notifyDataSetChanged();
                        listView.setVisibility(View.GONE);
                        emptyView.showEmpty();
                    }
                } else {
                    // The list and paging state are left unchanged.
                    ToastUtil.show(context, entity.getErrorinfo());
                }


            } catch (Exception e) {
                // 解析错误
                LogUtil.log("msgFragment", e.toString());
            }
        }
    }

    /**
     * Sends the same signed paging fields as requestNewsSearch, without clientversion and
     * platform. time is read once so that times and sign agree. The reply goes to
     * PolicySearchCallback.
     */
    private void requestPolicySearch() {
        String url = "https://api.example/scfb/policy/retrieval/list";

        Map<String, String> params = new HashMap<String, String>();
        long time = System.currentTimeMillis();
        params.put("keyword", keyword);
        params.put("page", pageIndex + "");
        params.put("pagesize", PAGE_SIZE + "");
        params.put("times", time + "");
        params.put("sign", ApiConstants.md5(time + "$YOUR_SIGN_KEY"));
        params.put("customerId", "YOUR_CUSTOMER_ID");

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new PolicySearchCallback());
        IntentUtil.logRequest(params, url);
    }

    /**
     * Adds clientversion and platform to the signed paging fields and hands the reply to
     * NewsSearchCallback. The parameters are logged after the request starts.
     */
    private void requestNewsSearch() {
        String url = "https://api.example/news/search";

        Map<String, String> params = new HashMap<String, String>();
        long time = System.currentTimeMillis();
        params.put("keyword", keyword);
        params.put("page", pageIndex + "");
        params.put("pagesize", PAGE_SIZE + "");
        params.put("times", time + "");
        params.put("sign", ApiConstants.md5(time + "$YOUR_SIGN_KEY"));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        params.put("clientversion", AppPreferences.getVersionCode(context) + "");
        params.put("platform", "2");

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new NewsSearchCallback());
        IntentUtil.logRequest(params, url);
    }

    public void initViews() {
        backButton = (ImageView) findViewById(R.id.titlebar_back);
        titleText = (TextView) findViewById(R.id.titlebar_title);

        // The title shows the keyword from the intent, so keyword must be read before this call.
        titleText.setText(keyword);

        emptyView = (EmptyView) findViewById(R.id.loading_layout);


        listView = (XListView) findViewById(R.id.ans_listview);

        newsAdapter = new NewsListAdapter3(context, newsList, true);
        listView.setAdapter(newsAdapter);
        // Paging stays off until a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        logText = (TextView) findViewById(R.id.asn_tv_log);

        //遮罩View
        LayoutInflater inflater = LayoutInflater.from(this);
        FrameLayout parenet = (FrameLayout) findViewById(R.id.asn_content);
        // Inflating with a parent attaches item_mask to asn_content and returns that parent, where
        // iv_mask is then found.
        View itemView = inflater.inflate(R.layout.item_mask, parenet);
        maskView = (ImageView) itemView.findViewById(R.id.iv_mask);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第0项为下拉刷新头部
                if (position < 1) return;
                // Position 0 is the header, so for example position 1 opens newsList.get(0).
                IntentUtil.openNewsDetail(NewSearchResultActivity.this,
                        String.valueOf(newsList.get(position - 1).getId()),
                        String.valueOf(newsList.get(position - 1).getNewstype()));
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Restarts at page 1 and routes by searchType, like reloadResults. Moving to
     * REFRESH_AGAIN_TYPE makes a refresh that follows a load-more replace newsList instead of
     * appending to it.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        if (loadMode != REFRESH_TYPE) {
            //已经刷新过一次了
            loadMode = REFRESH_AGAIN_TYPE;
        }
        if (searchType == 1) {
            requestNewsSearch();
        } else {
            requestPolicySearch();
        }
    }

    @Override
    public void onLoadMore() {
        // For example, pageIndex goes from 1 to 2, and LOAD_MORE_TYPE makes the matching callback
        // append.
        pageIndex++;
        loadMode = LOAD_MORE_TYPE;
        if (searchType == 1) {
            requestNewsSearch();
        } else {
            requestPolicySearch();
        }
    }


    /**
     * Parses SearchContextEntity and reads getList, then applies the same replace-or-append rules,
     * paging toggle and empty handling as PolicySearchCallback.
     */
    private class NewsSearchCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println(response);
                listView.stopRefresh();
                listView.stopLoadMore();

                listView.setVisibility(View.VISIBLE);

                SearchContextEntity entity = gson.fromJson(response, SearchContextEntity.class);

                if (entity.isBreturn()) {
                    List<NewsEntity> list = entity.getObject().getList();
                    if (list != null && list.size() > 0) {
                        emptyView.hideAll();
                        //页面大小为10，如果小于10表示没有更多了
                        if (list.size() == PAGE_SIZE) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        // Refresh modes clear the old results before the new page is added.
                        if (loadMode != LOAD_MORE_TYPE) {
                            newsList.clear();
                        }
                        newsList.addAll(list);

                        newsAdapter.notifyDataSetChanged();
                        emptyView.hideAll();
                    } else if (loadMode == LOAD_MORE_TYPE) {
                        // An empty load-more page keeps the earlier items and turns paging off.
                        listView.setPullLoadEnable(false);
                    } else {
                        // An empty refresh page clears the items, hides the list and shows the
                        // empty state.
                        newsList.clear();
                        newsAdapter.notifyDataSetChanged();
                        listView.setVisibility(View.GONE);
                        emptyView.showEmpty();
                    }
                } else {
                    ToastUtil.show(context, entity.getErrorinfo());
                }

            } catch (Exception e) {
                // 解析错误
                LogUtil.log("msgFragment", e.toString());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * The back case hides the mask and keyboard before finishing. The search case hides the mask
     * and reruns reloadResults with the current pageIndex and loadMode.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_back:
                    hideMask();
                    finish();
                    break;
                case R.id.asn_tv_search:
                    hideMask();
                    reloadResults();
                    break;
            }
        }
    };

    /**
     * Shows the mask when the search box reports a touch state change, and hides it on a touch
     * inside the title bar.
     */
    private BaseActivity.OutsideTouchListener touchListener = new OutsideTouchListener() {

        @Override
        public void onTouchStateChanged(Context context, View v, boolean hasFocus) {
            if (v.getId() == R.id.asn_et_search) {
                showMask();
            }
        }

        @Override
        public void onTouchInside(Context context, View v) {
            if (v.getId() == R.id.asn_ll_titlebar) {
                hideMask();
            }
        }

        @Override
        public boolean shouldConsumeTouch(View v, boolean hasFocus) {
            // The search box always consumes its touch, the title bar consumes one only while it
            // has focus, and other views pass touches on.
            switch (v.getId()) {
                case R.id.asn_et_search:
                    return true;
                case R.id.asn_ll_titlebar:
                    return hasFocus;
                default:
                    return false;
            }
        }

    };

    /**
     * Also passes maskView to BaseActivity.hideKeyboard, which closes the soft keyboard.
     */
    private void hideMask() {
        maskView.setVisibility(View.GONE);
        hideKeyboard(context, maskView);
    }


    public void showMask() {
        maskView.setVisibility(View.GONE);
        maskView.bringToFront();
    }


    /**
     * A keyword click does nothing on this screen.
     */
    @Override
    public void onKeywordClick(String word) {
    }


    /**
     * Binds each SearchHot's keyword into title_tv of its row, through the ViewHolder from
     * BaseListAdapter.
     */
    public class HotWordAdapter extends BaseListAdapter<SearchHot> {

        public HotWordAdapter(Context context, List<SearchHot> mData, int itemLayoutRes) {
            super(context, mData, itemLayoutRes);
        }

        @Override
        public void bindView(ViewHolder holder, List<SearchHot> indexData, int position) {
            SearchHot hot = indexData.get(position);
            TextView titleTv = (TextView) holder.findView(R.id.title_tv);
            titleTv.setText(hot.getKeyword());
        }
    }
}
