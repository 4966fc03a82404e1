/*
 * Base screen for a paged news list with pull-to-refresh and load-more. Subclasses supply
 * loadNews, and the shared loadCallback turns each MessageListEntity response into list, header
 * and status-view updates. onCreate binds the views, wires the back, refresh and item listeners,
 * shows the loading view, builds the adapter and then asks for page 1. The refresh and load-more
 * listeners move pageNo and listState, and the callback reads both. listState decides whether a
 * page replaces or extends newsList and whether the recommend banner may still be added, and
 * pageNo is stepped back when a load-more response cannot be processed.
 */
package com.dorrolor.zgsc.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.NewsListAdapter3;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.db.NewsEntityDaoHelper;
import com.dorrolor.zgsc.fragment.RecommendBannerController;

import app.helper.DateUtil;
import app.helper.DensityUtil;
import app.helper.IntentUtil;
import app.common.util.LogUtil;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 简单新闻列表
 */
public abstract class SimpleNewsListActivity extends BaseTitleBarActivity {
    /**
     * Tag for the log line written when a response cannot be processed in the callback.
     */
    private static final String TAG = SimpleNewsListActivity.class.getSimpleName();

    /**
     * Starting state, kept until the first non-empty recommend list arrives; addRecommendHeader
     * only adds the banner while the state is still this one, and onRefresh deliberately leaves it
     * unchanged.
     */
    protected static final int STATE_INIT = 9;
    /**
     * 刷新状态
     */
    protected static final int STATE_REFRESH = 10;
    /**
     * 加载更多状态
     */
    protected static final int STATE_LOAD_MORE = 11;

    /** 默认的页面标题 */
    protected static final String DEFAULT_TITLE = "新闻列表";
    /** 没有内容提示 */
    protected static final String NO_MORE_TIP = "没有更多内容啦";

    /** 当前ListView的状态 */
    protected int listState = STATE_INIT;
    /** 每次加载的新闻条数 */
    protected int pageSize = 10;
    /** 当前加载的页数 */
    protected int pageNo = 1;

    /**
     * Container inflated once in initViews; the banner view is inserted at index 0 and the
     * container is added as a list header the first time recommendations arrive.
     */
    protected LinearLayout headerLayout;
    /** 推荐列表头部 */
    protected RecommendBannerController headerFragment;
    /** 加载状态视图 */
    protected EmptyView emptyView;
    /** 下拉刷新ListView */
    protected XListView listView;
    /** 新闻Adapter */
    protected NewsListAdapter3 newsAdapter;
    /** 新闻列表 */
    private List<NewsEntity> newsList = new ArrayList<>();

    /** 标题 */
    private TextView titleView;
    /** 返回键 */
    private ImageView backButton;

    /** 新闻缓存到本地数据库的工具 */
    private NewsEntityDaoHelper newsDaoHelper;
    /** 加载数据回调 */
    private Callback<MessageListEntity>
            loadCallback = new Callback<MessageListEntity>() {
        // Network failure: both pull indicators are stopped and the error view offers a retry that
        // starts over from page 1.
        @Override
        public void onFailure(Call<MessageListEntity> call, Throwable throwable) {
            listView.stopRefresh();
            listView.stopLoadMore();
            emptyView.showError();
            emptyView.setRetryBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the retry as a refresh makes appendNews replace the list rather than
                    // extend it, and because the state is no longer STATE_INIT, addRecommendHeader
                    // will not add the banner after this.
                    listState = STATE_REFRESH;
                    pageNo = 1;
                    loadNews(pageSize, pageNo);
                }
            });
        }

        @Override
        public void onResponse(Call<MessageListEntity> call,
                                    Response<MessageListEntity> response) {
            try {
                // A null body makes the next line throw, which lands in the catch block below.
                MessageListEntity entity = response.body();
                if (entity.isBreturn()) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime(DateUtil.format(System.currentTimeMillis(),
                            "MM-dd HH:mm"));
                    MessageListEntity.MessageEntity object = entity.getObject();
                    // A page is used only while nowpage does not pass totalpage; e.g. totalpage 3
                    // with nowpage 4 takes the else branch, which shows the empty view if nothing
                    // is listed yet and otherwise only the no-more toast, leaving the list
                    // untouched.
                    if (object.getTotalpage() >= object.getNowpage()) {
                        // 添加推荐新闻
                        List<NewsEntity> recommendList = object.getRecommendList();
                        addRecommendHeader(recommendList);
                        // 添加新闻到列表
                        List<NewsEntity> newsList = object.getNewsList();
                        appendNews(newsList);
                        newsAdapter.notifyDataSetChanged();
                    } else {
                        if (newsAdapter.getCount() == 0) {
                            emptyView.showEmpty();
                        } else {
                            showToast(NO_MORE_TIP);
                        }
                    }
                } else {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // The server's own error text is shown, and the empty view is shown even if
                    // older items are still in the list.
                    ToastUtil.show(context, entity.getErrorinfo());
                    emptyView.showEmpty();
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e.toString());
                // Any parse or null failure counts as "no data" while the list is empty, and as
                // an error once it has items. A failed load more gives its page back.
                listView.stopRefresh();
                listView.stopLoadMore();
                // Undo the increment made in onLoadMore so the next load-more asks for the same
                // page again.
                if (listState == STATE_LOAD_MORE) {
                    pageNo--;
                }
                // Both branches show the same toast; only an empty list also switches to the empty
                // view.
                if (newsAdapter.getCount() == 0) {
                    ToastUtil.show(context, "网络错误， 请重试");
                    emptyView.showEmpty();
                } else {
                    ToastUtil.show(context, "网络错误， 请重试");
                }
            }
        }
    };

    /**
     * 加载新闻列表
     *
     * @param pageSize
     * @param pageNo
     */
    protected abstract void loadNews(int pageSize, int pageNo);

    /**
     * The same callback instance serves every request, so all responses update this one list and
     * its shared state.
     */
    public Callback<MessageListEntity> getLoadCallback() {
        return loadCallback;
    }

    /**
     * Order matters: the views must be found before listeners are attached, and setupViews must
     * create newsAdapter and headerLayoutParams before loadNews, since the callback uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_news_list);
        pageNo = 1;
        initViews();
        addListener();
        emptyView.showLoading();
        setupViews();
        loadNews(pageSize, pageNo);
    }

    /**
     * Only delegates to the superclass; no views are created here.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * The header layout is inflated without a parent, and the banner controller is given the
     * support fragment manager to host its content.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.titlebar_back);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        emptyView = (EmptyView) findViewById(R.id.loading_layout);
        listView = (XListView) findViewById(R.id.amn_xlistview);
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_layout1, null);
        headerFragment = new RecommendBannerController(context, getSupportFragmentManager());
    }

    /** 轮播栏的大小 */
    private FrameLayout.LayoutParams headerLayoutParams;

    /**
     * 设置View的具体信息
     */
    private void setupViews() {
        String title = getTitleText();
        // A null or empty title from getTitleText falls back to DEFAULT_TITLE.
        if (TextUtils.isEmpty(title)) {
            title = DEFAULT_TITLE;
        }
        titleView.setText(title);
        // Banner height is a 16:9 box over the screen width plus 25dp; e.g. a 1080px-wide screen
        // gives 1080*9/16 = 607px plus the pixel value of 25dp. It is computed only once.
        if (headerLayoutParams == null) {
            headerLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.getScreenWidth(context) * 9 / 16
                            + DensityUtil.dip2px(context, 25));
        }
        // Load-more starts enabled; appendNews later switches it off whenever a page comes back
        // shorter than pageSize.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        newsDaoHelper = NewsEntityDaoHelper.getInstance(context);
        // appendNews changes newsList in place, and the callback then calls notifyDataSetChanged
        // so the adapter redraws.
        newsAdapter = new NewsListAdapter3(context, newsList,
                true);
        listView.setAdapter(newsAdapter);
    }

    /** 下拉刷新与加载更多监听 */
    private XListView.XListViewListener refreshListener = new XListView.XListViewListener() {

        // A pull-down always restarts at page 1, but STATE_INIT is kept so the banner can still be
        // added if recommendations have not arrived yet.
        @Override
        public void onRefresh() {
            pageNo = 1;
            if (listState != STATE_INIT) {
                listState = STATE_REFRESH;
            }
            loadNews(pageSize, pageNo);
        }

        // The page number is advanced before the request, so the callback sees the new page; on a
        // processing failure it is decremented again.
        @Override
        public void onLoadMore() {
            pageNo++;
            listState = STATE_LOAD_MORE;
            loadNews(pageSize, pageNo);
        }
    };

    private void addListener() {
        backButton.setOnClickListener(backClickListener);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 返回键事件监听
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        // Only the title-bar back button finishes the screen; context is cast to BaseActivity for
        // that.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_back:
                    ((BaseActivity) context).finish();
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Header rows shift positions; e.g. with the banner header present, a tap at position
            // 1 maps to newsList index 0.
            position = position
                    - ((ListView) parent).getHeaderViewsCount();
            // Taps on header or footer rows fall outside newsList and are ignored.
            if (position < 0 || position >= newsList.size()) {
                return;
            }
            IntentUtil.startNewsDetail(context,
                    String.valueOf(newsList.get(position).getId()),
                    newsList.get(position).getNewstype());
        }
    };

    /**
     * 添加推荐列表栏目
     */
    protected void addRecommendHeader(List<NewsEntity> recommendList) {
        // A null or empty recommend list leaves the header untouched.
        if (recommendList != null && recommendList.size() > 0) {
            if (listState == STATE_INIT) {
                // Switching the state to STATE_REFRESH right after adding the header keeps later
                // responses from adding it a second time.
                listView.addHeaderView(headerLayout, null, true);
                listState = STATE_REFRESH;
                headerLayout.addView(headerFragment.getView(), 0, headerLayoutParams);
                headerFragment.setNews(recommendList);
            }
        }
    }

    /**
     * 添加新闻到列表中
     *
     * @param newsList
     */
    protected void appendNews(List<NewsEntity> newsList) {
        // The parameter shadows the field, so the size checks below are for the received page,
        // while this.newsList is the displayed list; no news at all shows the empty view.
        if (newsList.size() == 0 && newsAdapter.getCount() == 0) {
            // 没有任何新闻时显示空页面
            emptyView.showEmpty();
        } else {
            emptyView.hideAll();  // 隐藏全部
            // A full page (10 items with the default pageSize) suggests more may follow; e.g. 7
            // items turns load-more off.
            if (newsList.size() == pageSize) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            if (listState != STATE_LOAD_MORE) {
                // 不是加载更多就清空
                this.newsList.clear();
            }
            this.newsList.addAll(newsList);
            // Reached only for an empty page while items are already listed, so the existing items
            // stay and a toast explains there are no more.
            if (newsList.size() == 0) {
                showToast(NO_MORE_TIP);
            }
        }
    }
}
