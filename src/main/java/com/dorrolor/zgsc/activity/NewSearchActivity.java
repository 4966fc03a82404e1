/*
 * Runs a search screen with a three-column grid of hot keywords fetched when the screen is
 * created, a search box and a pull-to-refresh news list. Submitting text from the keyboard or the
 * search button, or tapping a hot keyword, opens NewSearchResultActivity with that text under
 * KEY_SEARCH and hides the keyboard. The news list pages with pageIndex and loadMode: onRefresh
 * and onLoadMore set both before requestNewsSearch, and NewsSearchCallback reads loadMode to
 * replace or extend newsList. Touches on the search box and title bar show or hide a mask inflated
 * over the content area, and onDestroy asks OkHttpUtils to cancel requests tagged with this
 * activity.
 */
package com.dorrolor.zgsc.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.BaseListAdapter;
import com.dorrolor.zgsc.adapter.NewsListAdapter3;
import com.dorrolor.zgsc.adapter.SearchHotAdapter;
import com.dorrolor.zgsc.adapter.ViewHolder;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.SearchContextEntity;
import com.dorrolor.zgsc.bean.SearchEntity;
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

public class NewSearchActivity extends BaseActivity implements XListView.XListViewListener, SearchHotAdapter.OnKeywordClickListener {

    /**
     * Intent extra key for the search text. NewSearchResultActivity declares the same string and
     * reads the extra back with it, so the two values must stay equal.
     */
    public static final String KEY_SEARCH = "key_search";

    private GridView hotGridView;
    private EditText searchEditText;
    private TextView searchButton;
    private XListView listView;
    private ImageView backButton;
    private TextView titleText;
    private ImageView maskView;
    private TextView logText;
    private EmptyView emptyView;
    private LinearLayout titleBarLayout;
    private RecyclerView hotRecyclerView;
    private NewsListAdapter3 newsAdapter;//新闻适配器
    /**
     * Shares the hotWords list by reference, so HotWordsCallback only has to add to hotWords and
     * call notifyDataSetChanged.
     */
    private SearchHotAdapter hotRecyclerAdapter;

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
     * Created in onCreate before initViews, so SearchHotAdapter is given a non-null list;
     * HotWordsCallback fills it.
     */
    private List<SearchHot> hotWords;
    /**
     * GridView adapter over the same hotWords list, assigned in initHotWordAdapter.
     */
    private HotWordAdapter hotWordAdapter;
    /**
     * 当前页索引
     */
    private int pageIndex = 1;

    /**
     * 为了显示信息，加载模式，主要用来控制是否清理
     */
    private int loadMode = REFRESH_TYPE;

    /**
     * Sent as pagesize and compared with each returned page's length to decide whether
     * pull-to-load stays enabled.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Held by newsAdapter by reference, so it is changed in place with clear and addAll, each
     * followed by notifyDataSetChanged, and never reassigned.
     */
    private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    /**
     * Sent as the keyword parameter of requestNewsSearch.
     */
    private String keyword;


    /**
     * Order matters here. hotWords must exist before initViews builds the adapter. The views must
     * be bound before bindListeners uses them and before the hot keyword response reaches
     * hotRecyclerAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        hotWords = new ArrayList<>();

        initViews();
        bindListeners();
        requestHotWords();
    }

    /**
     * The back and search buttons share clickListener, which tells them apart by view id. The
     * search box and title bar are registered through BaseActivity.addTouchListener, whose
     * callbacks land in touchListener.
     */
    public void bindListeners() {
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        addTouchListener(searchEditText, touchListener);
        addTouchListener(titleBarLayout, touchListener);
    }


    /**
     * Parses the hot keyword response as SearchEntity. When breturn is true, it appends the
     * keywords to hotWords and refreshes the grid; otherwise it shows the server's errorinfo. Any
     * exception during parsing is caught and ignored, so the grid keeps its current contents.
     */
    class HotWordsCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                Gson gson = new Gson();
                SearchEntity entity = gson.fromJson(new String(response), SearchEntity.class);
                if (entity.isBreturn()) {
                    List<SearchHot> lis = entity.getObject();
                    // Appends instead of replacing; the only caller is onCreate, so hotWords
                    // starts out empty.
                    hotWords.addAll(lis);
                    hotRecyclerAdapter.notifyDataSetChanged();
                } else {
                    showToast(entity.getErrorinfo());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends a GET with a timestamp, a sign value hashed from that same timestamp, and a customer
     * id. time is read once so that times and sign agree. The reply goes to HotWordsCallback.
     */
    public void requestHotWords() {
        String url = "https://api.example/hot/word";

        Map<String, String> params = new HashMap<String, String>();
        long time = System.currentTimeMillis();
        params.put("times", time + "");
        params.put("sign", ApiConstants.md5(time + "$YOUR_SIGN_KEY"));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new HotWordsCallback());
    }


    /**
     * Sends keyword, the current pageIndex and PAGE_SIZE along with the same signed timestamp
     * fields as requestHotWords, plus clientversion and platform. Callers must set pageIndex and
     * loadMode first, because NewsSearchCallback reads loadMode when the reply arrives. The
     * parameters are logged after the request starts.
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
        titleText.setText("搜索");

        hotRecyclerView = (RecyclerView) findViewById(R.id.search_rv);


        // Lays out three hot keywords per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        hotRecyclerView.setLayoutManager(manager);

        hotRecyclerAdapter = new SearchHotAdapter(this, hotWords);
        // Taps on a hot keyword come back through onKeywordClick.
        hotRecyclerAdapter.setOnItemClickListener(this);

        hotRecyclerView.setAdapter(hotRecyclerAdapter);

        searchEditText = (EditText) findViewById(R.id.asn_et_search);
        searchButton = (TextView) findViewById(R.id.asn_tv_search);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts IME_NULL, the search action or a hardware Enter, so both soft and
                // physical keyboards trigger a search. Only the key-down half of a key event
                // searches; the other half is consumed.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = searchEditText.getText().toString();
                    // Empty text shows a prompt instead of opening results. The text is not
                    // trimmed, so whitespace alone still counts as a keyword.
                    if (key != null && key.length() > 0) {
                        startResultActivity(key);
                    } else {
                        showToast("请输入相关关键词");
                    }
                    return true;
                }
                return false;
            }
        });

        emptyView = (EmptyView) findViewById(R.id.loading_layout);


        listView = (XListView) findViewById(R.id.ans_listview);

        // The adapter keeps newsList itself, which is why the callbacks mutate that list.
        newsAdapter = new NewsListAdapter3(context, newsList, true);
        listView.setAdapter(newsAdapter);
        // Paging stays off until a response returns a full page of PAGE_SIZE items.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        logText = (TextView) findViewById(R.id.asn_tv_log);
        titleBarLayout = (LinearLayout) findViewById(R.id.asn_ll_titlebar);

        //遮罩View
        LayoutInflater inflater = LayoutInflater.from(this);
        FrameLayout parenet = (FrameLayout) findViewById(R.id.asn_content);
        // Inflating with a parent attaches item_mask to asn_content and returns that parent, so
        // iv_mask is looked up inside the returned view.
        View itemView = inflater.inflate(R.layout.item_mask, parenet);
        maskView = (ImageView) itemView.findViewById(R.id.iv_mask);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第0项为下拉刷新头部
                if (position < 1) return;

                // Subtracting one maps a list position to a newsList index past the header row;
                // for example, position 3 opens newsList.get(2).
                IntentUtil.openNewsDetail(NewSearchActivity.this,
                        String.valueOf(newsList.get(position - 1).getId()),
                        String.valueOf(newsList.get(position - 1).getNewstype()));
            }
        });
    }

    /**
     * Only the text is put in the extras, with no "type" extra. The result screen therefore falls
     * back to its default type 1, the news search.
     */
    private void startResultActivity(String content) {
        Bundle extras = new Bundle();
        extras.putString(KEY_SEARCH, content);
        IntentUtil.startActivity(this, NewSearchResultActivity.class, extras);
        BaseActivity.hideKeyboard(context, searchButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Restarts at page 1. Once loadMode has left REFRESH_TYPE it becomes REFRESH_AGAIN_TYPE, so a
     * refresh that follows a load-more no longer counts as LOAD_MORE_TYPE. Without that, the
     * callback would append page 1 after the old items instead of replacing them.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        if (loadMode != REFRESH_TYPE) {
            //已经刷新过一次了
            loadMode = REFRESH_AGAIN_TYPE;
        }
        requestNewsSearch();
    }

    @Override
    public void onLoadMore() {
        // For example, pageIndex goes from 1 to 2, and LOAD_MORE_TYPE makes the callback append
        // the new page.
        pageIndex++;
        loadMode = LOAD_MORE_TYPE;
        requestNewsSearch();
    }


    /**
     * Stops both XListView indicators and shows the list before parsing, so the spinners end
     * however the parse turns out. On success it replaces or extends newsList according to
     * loadMode. An empty page is handled by mode, and breturn false shows the server's errorinfo.
     * Exceptions are logged.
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

                        // Both refresh modes replace the list; only LOAD_MORE_TYPE appends to it.
                        if (loadMode != LOAD_MORE_TYPE) {
                            newsList.clear();
                        }
                        newsList.addAll(list);

                        newsAdapter.notifyDataSetChanged();
                        emptyView.hideAll();

                    } else if (loadMode == LOAD_MORE_TYPE) {
                        // An empty page during a load-more keeps earlier pages and ends paging.
                        listView.setPullLoadEnable(false);
                    } else {
                        // An empty page on a refresh clears everything and hides the list.
                        newsList.clear();
                        newsAdapter.notifyDataSetChanged();
                        listView.setVisibility(View.GONE);
                        emptyView.showEmpty();
                    }
                } else {
                    // The list and paging state stay as they were; only the message is shown.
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
        // Making the title bar focusable in touch mode lets it hold focus, which
        // shouldConsumeTouch checks through hasFocus.
        titleBarLayout.setFocusable(true);
        titleBarLayout.setFocusableInTouchMode(true);
    }


    /**
     * The back case hides the mask and keyboard before finishing. The search case applies the same
     * non-empty check as the editor action before opening results.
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
                    String key = searchEditText.getText().toString();
                    if (key != null && key.length() > 0) {
                        startResultActivity(key);
                    } else {
                        showToast("请输入相关关键词");
                    }
                    break;
            }
        }
    };

    /**
     * Callbacks from BaseActivity's touch tracking, told apart by view id. A touch state change on
     * the search box calls showMask, and a touch inside the title bar calls hideMask.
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
            // has focus, and every other view passes touches on.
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
     * Also passes maskView to BaseActivity.hideKeyboard, so hiding the mask closes the soft
     * keyboard as well.
     */
    private void hideMask() {
        maskView.setVisibility(View.GONE);
        hideKeyboard(context, maskView);
    }


    public void showMask() {
        maskView.setVisibility(View.GONE);
        // Moves the mask above its siblings inside asn_content.
        maskView.bringToFront();
    }


    public void initHotWordAdapter() {
        hotWordAdapter = new HotWordAdapter(this, hotWords, R.layout.item_search_gridview);
        hotGridView.setAdapter(hotWordAdapter);
    }

    /**
     * A tapped hot keyword opens the result screen directly, just like submitted text.
     */
    @Override
    public void onKeywordClick(String word) {
        startResultActivity(word);
    }


    /**
     * Binds each SearchHot's keyword into title_tv of the item_search_gridview row, through the
     * ViewHolder from BaseListAdapter.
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
