/*
 * Runs a search screen with three tabs: news, policy and service. Each tab has a grid of hot
 * keywords, a history list and a list of live suggestions, all in one layout and switched by
 * visibility. The field searchType holds the active tab, and the hot-word and history callbacks
 * read it when their response arrives to decide which tab's lists to fill. Typing is debounced
 * through searchHandler: after a 600 ms pause, news and policy send a signed keyword query to the
 * server, while service filters a fixed in-memory catalog. The news tab loads in onCreate; the
 * policy and service tabs load only the first time their radio button is checked.
 */
package com.dorrolor.zgsc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.BaseHeaderFooterAdapter;
import com.dorrolor.zgsc.adapter.BaseListAdapter;
import com.dorrolor.zgsc.adapter.HeaderFooterAdapter;
import com.dorrolor.zgsc.adapter.NewsListAdapter3;
import com.dorrolor.zgsc.adapter.RecordAdapter;
import com.dorrolor.zgsc.adapter.SearchHistoryAdapter;
import com.dorrolor.zgsc.adapter.SearchHotAdapter;
import com.dorrolor.zgsc.adapter.TitleAdapter;
import com.dorrolor.zgsc.adapter.TitleAdapter2;
import com.dorrolor.zgsc.adapter.ViewHolder;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.bean.SearcPolicyEntity;
import com.dorrolor.zgsc.bean.SearchContextEntity;
import com.dorrolor.zgsc.bean.SearchEntity;
import com.dorrolor.zgsc.bean.SearchHistoryEntity;
import com.dorrolor.zgsc.bean.SearchHot;
import com.dorrolor.zgsc.db.DbDao;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.DeviceInfo;
import app.helper.IntentUtil;
import app.helper.PackageUtil;

import app.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to the radio group for tab switches and to hot-keyword taps from the news and policy
 * SearchHotAdapters. The XListView refresh and load-more events only adjust the paging counters in
 * this class.
 */
public class SearchActivity extends BaseActivity implements XListView.XListViewListener,
        SearchHotAdapter.OnKeywordClickListener,
        RadioGroup.OnCheckedChangeListener {

    private ImageView backButton;
    private TextView titleText;

    private EditText searchEdit;
    private ImageView deleteButton;
    private TextView searchButton;

    private TextView subTitleText;

    // News
    private RecyclerView newsHotRecycler;
    private SearchHotAdapter newsHotAdapter;
    private List<SearchHot> newsHotList;

    // Record
    private RecyclerView newsHistoryRecycler;
    private SearchHistoryAdapter newsHistoryAdapter;
    private List<SearchHistoryEntity.SearchHistory> newsHistoryList;

    // Title
    private RecyclerView newsTitleRecycler;
    private TitleAdapter2 newsTitleAdapter;
    private List<NewsEntity> newsTitleList;

    // Policy
    private RecyclerView policyHotRecycler;
    private SearchHotAdapter policyHotAdapter;
    private List<SearchHot> policyHotList;
    /**
     * Set the first time the policy tab is checked, so its hot words and history are requested
     * once per activity instance.
     */
    private boolean policyLoaded;

    // Record
    private RecyclerView policyHistoryRecycler;
    private SearchHistoryAdapter policyHistoryAdapter;
    private List<SearchHistoryEntity.SearchHistory> policyHistoryList;

    // Title
    private RecyclerView policyTitleRecycler;
    private TitleAdapter2 policyTitleAdapter;
    private List<NewsEntity> policyTitleList;

    // Service
    private RecyclerView serviceHotRecycler;
    private SearchHotAdapter serviceHotAdapter;
    private List<SearchHot> serviceHotList;
    /**
     * Set the first time the service tab is checked; it guards the one-time filling of the local
     * hot list, history and catalog.
     */
    private boolean serviceLoaded;

    // Record
    private RecyclerView serviceHistoryRecycler;
    private RecordAdapter serviceHistoryAdapter;
    /**
     * Service history holds plain keyword strings read from the local database through DbDao,
     * unlike the server-backed entries of the other two tabs.
     */
    private List<String> serviceHistoryList;

    // Title
    private RecyclerView serviceTitleRecycler;
    private TitleAdapter serviceTitleAdapter;
    private List<String> serviceTitleList;
    /**
     * Fixed list of service names that filterServiceTitles matches typed text against; filled once
     * by initServiceCatalog.
     */
    private List<String> serviceCatalog;

    private GridView gridView;
    private HotWordGridAdapter gridAdapter;

    private EmptyView emptyView;

    private TextView clearHistoryButton;

    private XListView listView;
    private NewsListAdapter3 listAdapter;

    private TextView logText;
    private ConstraintLayout titleBarLayout;
    /**
     * Overlay image inflated into the content frame in initViews; hideMask hides it along with the
     * keyboard.
     */
    private ImageView maskView;

    /**
     * LOAD_INIT, LOAD_REFRESH and LOAD_MORE are the values pageSize takes to record how the list
     * was last asked to load; see onRefresh and onLoadMore for the transitions.
     */
    private static final int LOAD_MORE = 11;
    private static final int LOAD_INIT = 9;
    private static final int LOAD_REFRESH = 10;
    private static final int PAGE_ROWS = 50;
    private int pageIndex = 1;
    private int pageSize = LOAD_INIT;
    private List<NewsEntity> defaultNewsList = new ArrayList<>();

    private RadioGroup searchTypeGroup;
    private DbDao dbDao;

    private String currentKeyword;
    /**
     * Bundle keys that startSearch uses to hand the keyword and the tab code to
     * NewSearchResultActivity.
     */
    public static final String KEY_SEARCH = "key_search";
    public static final String KEY_TYPE = "type";
    /**
     * Tab codes; the same number is sent as the type parameter of the hot-word, history save,
     * history load and clear requests.
     */
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_POLICY = 2;
    public static final int TYPE_SERVICE = 3;
    private int searchType = TYPE_NEWS; // 1：新闻 2：政策 3：服务

    /**
     * Row index of the history entry whose delete request is in flight. The history adapters'
     * onItemAction sets it and DeleteHistoryCallback reads it, so only the latest delete's index
     * is kept; -1 means none has been requested yet.
     */
    private int deletePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);

        // All lists must exist before initViews, which hands each one to its adapter. Later code
        // only clears and refills these same list objects and then calls notifyDataSetChanged.
        newsHotList = new ArrayList<>();
        policyHotList = new ArrayList<>();
        serviceHotList = new ArrayList<>();
        newsHistoryList = new ArrayList<>();
        policyHistoryList = new ArrayList<>();
        serviceHistoryList = new ArrayList<>();
        newsTitleList = new ArrayList<>();
        policyTitleList = new ArrayList<>();
        serviceTitleList = new ArrayList<>();
        serviceCatalog = new ArrayList<>();

        // initViews must run before setListeners because the listeners are attached to views that
        // initViews looks up.
        initViews();
        setListeners();

        // searchType is still TYPE_NEWS here, so these two requests fill the news tab only; the
        // other tabs load on their first selection in onCheckedChanged.
        loadHotWords();
        loadSearchHistory();
    }

    /**
     * Touch rules keyed by view id. Touches on the search field are always consumed, on the title
     * bar the caller's consume flag is passed straight back, and any other view does not consume.
     */
    private OutsideTouchListener maskListener = new OutsideTouchListener() {
        @Override
        public boolean shouldConsumeTouch(View v, boolean consume) {
            switch (v.getId()) {
                case R.id.asn_et_search:
                    return true;
                case R.id.asn_ll_titlebar:
                    return consume;
            }
            return false;
        }

        @Override
        public void onTouchStateChanged(Context context, View v, boolean leave) {
            // Only the search field reacts to a touch-state change, by calling showMaskTop; other
            // ids fall through without effect.
            switch (v.getId()) {
                case R.id.asn_et_search:
                    showMaskTop();
                    break;
            }
        }

        @Override
        public void onTouchInside(Context context, View v) {
            // A touch inside the title bar hides the mask and closes the keyboard.
            switch (v.getId()) {
                case R.id.asn_ll_titlebar:
                    hideMask();
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Making the title bar focusable, including in touch mode, lets it take focus when
        // touched, so focus can move off the search field.
        titleBarLayout.setFocusable(true);
        titleBarLayout.setFocusableInTouchMode(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hides the overlay and closes the soft keyboard through the base class helper; called before
     * finishing and before a search from the button.
     */
    private void hideMask() {
        maskView.setVisibility(View.GONE);
        BaseActivity.hideKeyboard(context, maskView);
    }

    /**
     * Handles the debounced message 1 posted by searchRunnable on the thread that created the
     * activity. The tab is read from searchType when the message runs, not when the text changed.
     * Empty text hides the active tab's suggestion list; otherwise news and policy start a network
     * query and service filters the local catalog.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String search = searchEdit.getText().toString();
                    if (search == null || "".equals(search.toString())) {
                        switch (searchType) {
                            case TYPE_NEWS:
                                newsTitleRecycler.setVisibility(View.GONE);
                                break;
                            case TYPE_POLICY:
                                policyTitleRecycler.setVisibility(View.GONE);
                                break;
                            case TYPE_SERVICE:
                                serviceTitleRecycler.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        switch (searchType) {
                            case TYPE_NEWS:
                                loadNewsSearch(search);
                                break;
                            case TYPE_POLICY:
                                loadPolicySearch(search);
                                break;
                            case TYPE_SERVICE:
                                filterServiceTitles(search);
                                break;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Posted with a delay by the text watcher. For example, three characters typed 200 ms apart
     * re-post it three times, but only one message 1 is sent, 600 ms after the third character.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Posts the keyword to the policy retrieval endpoint with the shared signing scheme. The
     * current time in milliseconds goes into times and, joined to a fixed suffix, is MD5-hashed
     * into sign, so each request carries a matching pair. The results arrive in
     * PolicySearchCallback.
     */
    private void loadPolicySearch(String keyword) {
        String url = "https://api.portal.example/scfb/policy/retrieval/list";
        Map<String, String> params = new HashMap<>();
        long time = System.currentTimeMillis();
        params.put("keyword", keyword);
        params.put("times", time + "");
        params.put("sign", ApiConstants.md5(time + "YOUR_SIGN_SALT"));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        OkHttpUtils.post().url(url).params(params).build().execute(new PolicySearchCallback());
        // Logs the parameters right after the call is queued; OkHttpUtils execute with a callback
        // does not block, so this runs before any response.
        IntentUtil.logRequest(params, url);
    }

    private class PolicySearchCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                SearcPolicyEntity data = gson.fromJson(response, SearcPolicyEntity.class);
                // Only a successful, non-empty result replaces the suggestions. An empty list or a
                // false flag leaves the previous suggestions and their visibility unchanged.
                if (data.isBreturn()) {
                    List<NewsEntity> list = data.getObject().getNewsList();
                    if (list != null && list.size() > 0) {
                        policyTitleRecycler.setVisibility(View.VISIBLE);
                        policyTitleList.clear();
                        policyTitleList.addAll(list);
                        policyTitleAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Parse errors, including a response whose object is null, are logged here and
                // otherwise ignored.
                LogUtil.error("msgFragment", e.toString());
            }
        }
    }

    /**
     * Builds the same signed request as loadPolicySearch, plus the app version code and a fixed
     * platform value. The news response carries its matches under getList, not getNewsList.
     */
    private void loadNewsSearch(String keyword) {
        String url = "https://api.portal.example/news/search";
        Map<String, String> params = new HashMap<>();
        long time = System.currentTimeMillis();
        params.put("keyword", keyword);
        params.put("times", time + "");
        params.put("sign", ApiConstants.md5(time + "YOUR_SIGN_SALT"));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        params.put("clientversion", "" + AppPreferences.getVersionCode(context));
        params.put("platform", "2");
        OkHttpUtils.post().url(url).params(params).build().execute(new NewsSearchCallback());
        IntentUtil.logRequest(params, url);
    }

    private class NewsSearchCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                SearchContextEntity data = gson.fromJson(response, SearchContextEntity.class);
                // Same rule as the policy callback: the list is refilled only when the server
                // reports success and returns at least one entry.
                if (data.isBreturn()) {
                    List<NewsEntity> list = data.getObject().getList();
                    if (list != null && list.size() > 0) {
                        newsTitleRecycler.setVisibility(View.VISIBLE);
                        newsTitleList.clear();
                        newsTitleList.addAll(list);
                        newsTitleAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                LogUtil.error("msgFragment", e.toString());
            }
        }
    }

    /**
     * Rebuilds the service history from the local database, using the same queryData("") call as
     * the search button and row dismissal. It refreshes the adapter even when the query returns
     * nothing, so an empty database shows an empty list.
     */
    private void reloadServiceHistory() {
        serviceHistoryList.clear();
        List<String> data = dbDao.queryData("");
        if (data.size() > 0)
            serviceHistoryList.addAll(data);
        serviceHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Case-sensitive substring match over the catalog, in catalog order. For example "公积金" keeps
     * "公积金查询", "省公积金提取" and every other entry containing those characters. When nothing matches,
     * the list is emptied but the view's visibility is left as it was.
     */
    private void filterServiceTitles(String keyword) {
        serviceTitleList.clear();
        List<String> list = serviceCatalog;
        for (String item : list) {
            if (item.contains(keyword)) {
                serviceTitleList.add(item);
            }
        }
        if (serviceTitleList.size() > 0) {
            serviceTitleRecycler.setVisibility(View.VISIBLE);
        }
        serviceTitleAdapter.notifyDataSetChanged();
    }

    /**
     * Launches the installed service app by its package name, or opens its store page in a browser
     * when it is not installed. The service tab's hot taps, history taps, suggestion taps and
     * search button all end here, whatever keyword was chosen.
     */
    private void openServiceApp() {
        String pg = "cn.cdyl.zwxt";
        if (PackageUtil.isAppInstalled(this, pg)) {
            PackageUtil.launchApp(this, pg);
        } else {
            String url = "https://appgallery.huawei.com/#/app/C100244485";
            IntentUtil.openBrowser(this, url);
        }
    }

    /**
     * Must run only once, which serviceLoaded ensures; a second call would append every name again
     * and each match would then appear twice in filterServiceTitles.
     */
    private void initServiceCatalog() {
        serviceCatalog.add("异地就医结算");
        serviceCatalog.add("医保查询");
        serviceCatalog.add("公积金查询");
        serviceCatalog.add("贷款进度查询");
        serviceCatalog.add("提取预审业务");
        serviceCatalog.add("贷款信息");
        serviceCatalog.add("还款记录查询");
        serviceCatalog.add("还款计划查询");
        serviceCatalog.add("预约柜台业务");
        serviceCatalog.add("中心大厅地址查询");
        serviceCatalog.add("余额明细查询");
        serviceCatalog.add("访问在线客服");
        serviceCatalog.add("服务热线");
        serviceCatalog.add("省公积金提取");
        serviceCatalog.add("公积金明细账");
        serviceCatalog.add("已预约业务查询");
        serviceCatalog.add("大厅排号情况查询");
        serviceCatalog.add("合作楼盘查询");
        serviceCatalog.add("公积金贷款利率查询");
        serviceCatalog.add("委托提取业务");
        serviceCatalog.add("基本信息查询");
        serviceCatalog.add("业务受理进度查询");
        serviceCatalog.add("公积金账户信息");
        serviceCatalog.add("基层法律服务工作者查询");
        serviceCatalog.add("公证机构查询");
        serviceCatalog.add("律师事务所查询");
        serviceCatalog.add("法律服务所查询");
        serviceCatalog.add("律师服务");
        serviceCatalog.add("查询司法鉴定机构");
        serviceCatalog.add("调解员查询");
        serviceCatalog.add("调解委员会查询");
        serviceCatalog.add("司法鉴定员查询");
        serviceCatalog.add("公证员查询");
        serviceCatalog.add("法律援助智能咨询");
        serviceCatalog.add("法援机构查询");
        serviceCatalog.add("中国农业银行");
        serviceCatalog.add("中国建设银行");
        serviceCatalog.add("中国银行");
        serviceCatalog.add("中国工商银行");
        serviceCatalog.add("驾驶员计分查询");
        serviceCatalog.add("机动车违法查询");
        serviceCatalog.add("企业计分查询");
        serviceCatalog.add("道路运输从业人员资格证查询");
        serviceCatalog.add("驾驶人违法查询");
        serviceCatalog.add("婚姻登记");
        serviceCatalog.add("再生育审批");
        serviceCatalog.add("新生儿重名查询");
        serviceCatalog.add("身份证办理进度查询");
        serviceCatalog.add("出入境办件进度查询");
        serviceCatalog.add("爆破作业单位查询");
        serviceCatalog.add("失物招领");
        serviceCatalog.add("社保查询");
        serviceCatalog.add("求职招聘信息");
        serviceCatalog.add("劳动能力鉴定信息个人查询");
        serviceCatalog.add("社会保障卡状态查询");
        serviceCatalog.add("银行服务网点信息查询");
        serviceCatalog.add("企保参保信息查询");
        serviceCatalog.add("劳动监察投诉举报");
        serviceCatalog.add("省机保参保信息查询");
        serviceCatalog.add("人社服务网点查询");
        serviceCatalog.add("机关养老历年账户信息");
        serviceCatalog.add("劳动监察投诉举报办理状态查询");
        serviceCatalog.add("机关事业单位养老金查询");
        serviceCatalog.add("城乡居民养老参保信息查询");
        serviceCatalog.add("职业资格证书查询");
        serviceCatalog.add("工伤认定信息个人查询");
        serviceCatalog.add("企业职工养老保险缴费明细查询");
        serviceCatalog.add("城乡居民养老待遇测算");
        serviceCatalog.add("城乡居民参保人待遇测算");
        serviceCatalog.add("失业保险缴费明细查询");
        serviceCatalog.add("城职养老年度账户信息查询");
        serviceCatalog.add("工伤认定信息组织查询");
        serviceCatalog.add("企业职工养老金查询");
        serviceCatalog.add("工伤保险缴费明细查询");
        serviceCatalog.add("公共招聘网岗位查询");
        serviceCatalog.add("高考成绩查询");
        serviceCatalog.add("高考录取查询");
        serviceCatalog.add("成人高考成绩查询");
        serviceCatalog.add("成人高考录取查询");
        serviceCatalog.add("水电燃气缴费");
        serviceCatalog.add("环境质量");
        serviceCatalog.add("工业政企互通供需对接平台");
        serviceCatalog.add("小微企业和个体工商户服务");
        serviceCatalog.add("增值税及附加税测算");
        serviceCatalog.add("疫情采购专区");
    }

    /**
     * Builds the service tab's three hot keywords locally instead of requesting them. Their text
     * is not used when tapped, because the service hot adapter's listener ignores the keyword.
     */
    private void initServiceHot() {
        SearchHot s1 = new SearchHot();
        s1.setKeyword("公积金查询");
        SearchHot s2 = new SearchHot();
        s2.setKeyword("机动车违法查询");
        SearchHot s3 = new SearchHot();
        s3.setKeyword("密切接触者查询");
        serviceHotList.add(s1);
        serviceHotList.add(s2);
        serviceHotList.add(s3);
        serviceHotAdapter.notifyDataSetChanged();
    }

    /**
     * Records the keyword in server-side history for the current tab, then opens the results
     * screen with the keyword and tab code. The save request is asynchronous, so the results
     * screen opens without waiting for it.
     */
    private void startSearch(String keyword) {
        saveSearchKeyword(keyword);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SEARCH, keyword);
        bundle.putInt(KEY_TYPE, searchType);
        IntentUtil.startActivity(this, NewSearchResultActivity.class, bundle);
        hideKeyboard(context, searchButton);
    }

    public void setListeners() {
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        searchTypeGroup.setOnCheckedChangeListener(this);
        clearHistoryButton.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: search only after typing pauses
                searchHandler.removeCallbacks(searchRunnable);
                // A setText("") from the delete button or a tab switch also passes through here
                // and schedules a search, which the empty-text branch of searchHandler turns into
                // hiding the suggestion list.
                searchHandler.postDelayed(searchRunnable, 600);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button shows only while the field holds at least one character.
                if (searchEdit.getText().toString().length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_back:
                    hideMask();
                    finish();
                    break;
                // News and policy ask the server to clear history only if their list has entries;
                // otherwise a toast reports that there is no history. The service tab wipes the
                // local database without that check.
                case R.id.clear_history:
                    switch (searchType) {
                        case TYPE_NEWS:
                            if (newsHistoryList.size() > 0) {
                                clearHistory();
                            } else {
                                showToast("没有搜索历史数据");
                            }
                            break;
                        case TYPE_POLICY:
                            if (policyHistoryList.size() > 0) {
                                clearHistory();
                            } else {
                                showToast("没有搜索历史数据");
                            }
                            break;
                        case TYPE_SERVICE:
                            // Service history is removed locally at once, with no server call and
                            // no success check.
                            dbDao.deleteData();
                            serviceHistoryList.clear();
                            serviceHistoryAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
                case R.id.asn_tv_search:
                    hideMask();
                    String keyword = searchEdit.getText().toString();
                    if (keyword != null && keyword.length() > 0) {
                        // On the service tab the button stores the keyword locally, reloads the
                        // history list and opens the service app; it never reaches
                        // NewSearchResultActivity from here.
                        if (TYPE_SERVICE == searchType) {
                            dbDao.insertData(keyword);
                            serviceHistoryList.clear();
                            List<String> data = dbDao.queryData("");
                            if (data.size() > 0)
                                serviceHistoryList.addAll(data);
                            serviceHistoryAdapter.notifyDataSetChanged();
                            openServiceApp();
                        } else {
                            startSearch(keyword);
                        }
                    } else {
                        // An empty field only shows a prompt toast; no request is made.
                        showToast("请输入相关关键词");
                    }
                    break;
                case R.id.delete:
                    // Clearing the text fires the watcher, so 600 ms later the active tab's
                    // suggestion list is hidden.
                    searchEdit.setText("");
                    break;
            }
        }
    };

    /**
     * Asks the server to delete all history of the current tab for this device's uuid. The
     * on-screen list is cleared only when ClearHistoryCallback sees a success flag.
     */
    public void clearHistory() {
        String url = "https://api.portal.example/search/save/history";
        Map<String, String> params = new HashMap<>();
        String uuid = DeviceInfo.getUuid(context.getApplicationContext());
        params.put("uuid", uuid);
        params.put("type", searchType + "");
        params.put("deleteall", "true");
        OkHttpUtils.post().url(url).params(params).build().execute(new ClearHistoryCallback());
    }

    class ClearHistoryCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                RootEntity rootData = new Gson().fromJson(new String(response), RootEntity.class);
                if (rootData.isBreturn()) {
                    // searchType is read when the response arrives; TYPE_SERVICE matches no case,
                    // so nothing is cleared for it.
                    switch (searchType) {
                        case TYPE_NEWS:
                            newsHistoryList.clear();
                            newsHistoryAdapter.notifyDataSetChanged();
                            break;
                        case TYPE_POLICY:
                            policyHistoryList.clear();
                            policyHistoryAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends only the entry id. Which row to drop is not part of the request; it comes from
     * deletePosition, which is set just before this call.
     */
    public void deleteHistory(long id) {
        String url = "https://api.portal.example/search/save/history";
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        OkHttpUtils.post().url(url).params(params).build().execute(new DeleteHistoryCallback());
    }

    class DeleteHistoryCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                RootEntity rootData = new Gson().fromJson(new String(response), RootEntity.class);
                if (rootData.isBreturn()) {
                    switch (searchType) {
                        case TYPE_NEWS:
                            // Removes by index. For example, deletePosition 2 drops the third row
                            // of the list of whichever tab is active when the response arrives. An
                            // out-of-range index throws, and the empty catch below discards the
                            // exception.
                            newsHistoryList.remove(deletePosition);
                            newsHistoryAdapter.notifyDataSetChanged();
                            break;
                        case TYPE_POLICY:
                            policyHistoryList.remove(deletePosition);
                            policyHistoryAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * After a successful save, news and policy reload their history from the server so the new
     * keyword appears. The service tab keeps its history locally and is not reloaded here.
     */
    class SaveHistoryCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                RootEntity rootData = new Gson().fromJson(new String(response), RootEntity.class);
                if (rootData.isBreturn()) {
                    switch (searchType) {
                        case TYPE_NEWS:
                            loadSearchHistory();
                            break;
                        case TYPE_POLICY:
                            loadSearchHistory();
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces the active tab's history with the server list only when it is non-empty, so an
     * empty result leaves older rows on screen. A false flag shows the server's error text as a
     * toast.
     */
    class HistoryLoadCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                SearchHistoryEntity rootData = new Gson().fromJson(new String(response), SearchHistoryEntity.class);
                if (rootData.isBreturn()) {
                    List<SearchHistoryEntity.SearchHistory> list = rootData.getObject();
                    switch (searchType) {
                        case TYPE_NEWS:
                            if (list != null && list.size() > 0) {
                                newsHistoryList.clear();
                                newsHistoryList.addAll(list);
                                newsHistoryAdapter.notifyDataSetChanged();
                            }
                            break;
                        case TYPE_POLICY:
                            if (list != null && list.size() > 0) {
                                policyHistoryList.clear();
                                policyHistoryList.addAll(list);
                                policyHistoryAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                } else {
                    showToast(rootData.getErrorinfo());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Binds the news hot-word list to the grid view through HotWordGridAdapter; the recycler-based
     * hot lists built in initViews use SearchHotAdapter instead.
     */
    public void setupHotAdapter() {
        gridAdapter = new HotWordGridAdapter(this, newsHotList, R.layout.item_search_gridview);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Requests hot words for the tab in searchType at call time, with the same time-and-MD5
     * signature as the search requests. HotWordCallback then fills the tab that is active when the
     * response arrives.
     */
    public void loadHotWords() {
        String url = "https://api.portal.example/hot/word";
        Map<String, String> params = new HashMap<>();
        long time = System.currentTimeMillis();
        params.put("times", time + "");
        String sign = ApiConstants.md5(time + "YOUR_SIGN_SALT");
        params.put("sign", sign);
        params.put("type", searchType + "");
        params.put("customerId", "YOUR_CUSTOMER_ID");
        OkHttpUtils.post().url(url).params(params).build().execute(new HotWordCallback());
    }

    public void saveSearchKeyword(String keyword) {
        String url = "https://api.portal.example/search/save/history";
        Map<String, String> params = new HashMap<>();
        String uuid = "" + DeviceInfo.getUuid(context.getApplicationContext());
        params.put("uuid", uuid);
        params.put("type", searchType + "");
        params.put("keywords", keyword + "");
        OkHttpUtils.post().url(url).params(params).build().execute(new SaveHistoryCallback());
    }

    class HotWordCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                SearchEntity rootData = new Gson().fromJson(new String(response), SearchEntity.class);
                if (rootData.isBreturn()) {
                    switch (searchType) {
                        case TYPE_NEWS:
                            List<SearchHot> newsList = rootData.getObject();
                            // Appends rather than replaces, so each successful response adds to
                            // what is already shown; policyLoaded limits the policy request to one
                            // per activity.
                            newsHotList.addAll(newsList);
                            newsHotAdapter.notifyDataSetChanged();
                            break;
                        case TYPE_POLICY:
                            List<SearchHot> policyList = rootData.getObject();
                            policyHotList.addAll(policyList);
                            policyHotAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Grid-cell adapter that writes each hot entry's keyword into the cell's title_tv view.
     */
    public class HotWordGridAdapter extends BaseListAdapter<SearchHot> {
        public HotWordGridAdapter(Context context, List<SearchHot> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, List<SearchHot> list, int position) {
            SearchHot hot = list.get(position);
            ((TextView) holder.findView(R.id.title_tv)).setText(hot.getKeyword());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttpUtils requests registered under this activity as their tag.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Resets paging to the first page. pageSize stays LOAD_INIT until a load has moved it off that
     * value; after that it becomes LOAD_REFRESH. For example, after one onLoadMore pageIndex is 2
     * and pageSize is 11, and a refresh then gives 1 and 10. Only the counters change; no request
     * is made here.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        if (pageSize != LOAD_INIT) {
            pageSize = LOAD_REFRESH;
        }
    }

    /**
     * Moves to the next page and marks the mode as LOAD_MORE. From the initial state this gives
     * pageIndex 2 and pageSize 11.
     */
    @Override
    public void onLoadMore() {
        pageIndex += 1;
        pageSize = LOAD_MORE;
    }

    /**
     * Taps on news or policy hot keywords, and on history rows and suggestions of those tabs,
     * search at once with the tapped keyword.
     */
    @Override
    public void onKeywordClick(String keyword) {
        startSearch(keyword);
    }

    /**
     * Sets the mask to GONE and moves it to the top of its parent's drawing order.
     */
    public void showMaskTop() {
        maskView.setVisibility(View.GONE);
        maskView.bringToFront();
    }

    /**
     * Fetches the current tab's history for this device's uuid. The result goes to
     * HistoryLoadCallback, which fills only the news or policy list.
     */
    public void loadSearchHistory() {
        String url = "https://api.portal.example/search/get/history";
        Map<String, String> params = new HashMap<>();
        String uuid = DeviceInfo.getUuid(context.getApplicationContext());
        params.put("uuid", uuid);
        params.put("type", searchType + "");
        OkHttpUtils.post().url(url).params(params).build().execute(new HistoryLoadCallback());
    }

    /**
     * Each branch first clears the search text and hides the suggestion list of the tab being
     * left. It then sets searchType, swaps which hot and history lists are visible, and loads the
     * new tab's data on its first visit. Because setText("") fires the watcher, 600 ms later
     * searchHandler sees empty text and also hides the new tab's suggestion list.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.search_rb_news:
                switch (searchType) {
                    case TYPE_POLICY:
                        searchEdit.setText("");
                        policyTitleRecycler.setVisibility(View.GONE);
                        break;
                    case TYPE_SERVICE:
                        searchEdit.setText("");
                        serviceTitleRecycler.setVisibility(View.GONE);
                        break;
                }
                searchType = TYPE_NEWS;
                subTitleText.setText("搜索热词");
                // isShown is true only if this view and every ancestor are visible; the guards
                // skip setVisibility when the list is already shown or already hidden.
                if (!newsHotRecycler.isShown()) {
                    newsHotRecycler.setVisibility(View.VISIBLE);
                }
                if (!newsHistoryRecycler.isShown()) {
                    newsHistoryRecycler.setVisibility(View.VISIBLE);
                }
                if (policyHotRecycler.isShown()) {
                    policyHotRecycler.setVisibility(View.GONE);
                }
                if (serviceHotRecycler.isShown()) {
                    serviceHotRecycler.setVisibility(View.GONE);
                }
                if (policyHistoryRecycler.isShown()) {
                    policyHistoryRecycler.setVisibility(View.GONE);
                }
                if (serviceHistoryRecycler.isShown()) {
                    serviceHistoryRecycler.setVisibility(View.GONE);
                }
                break;
            case R.id.search_rb_policy:
                switch (searchType) {
                    case TYPE_NEWS:
                        searchEdit.setText("");
                        newsTitleRecycler.setVisibility(View.GONE);
                        break;
                    case TYPE_SERVICE:
                        searchEdit.setText("");
                        serviceTitleRecycler.setVisibility(View.GONE);
                        break;
                }
                searchType = TYPE_POLICY;
                subTitleText.setText("搜索热词");
                if (!policyHotRecycler.isShown()) {
                    policyHotRecycler.setVisibility(View.VISIBLE);
                }
                if (!policyHistoryRecycler.isShown()) {
                    policyHistoryRecycler.setVisibility(View.VISIBLE);
                }
                if (newsHotRecycler.isShown()) {
                    newsHotRecycler.setVisibility(View.GONE);
                }
                if (newsHistoryRecycler.isShown()) {
                    newsHistoryRecycler.setVisibility(View.GONE);
                }
                if (serviceHotRecycler.isShown()) {
                    serviceHotRecycler.setVisibility(View.GONE);
                }
                if (serviceHistoryRecycler.isShown()) {
                    serviceHistoryRecycler.setVisibility(View.GONE);
                }
                // The flag is set before the requests go out, so a failed first load is not
                // retried on later visits to the tab.
                if (!policyLoaded) {
                    policyLoaded = true;
                    loadHotWords();
                    loadSearchHistory();
                }
                break;
            case R.id.search_rb_publish:
                switch (searchType) {
                    case TYPE_NEWS:
                        searchEdit.setText("");
                        newsTitleRecycler.setVisibility(View.GONE);
                        break;
                    case TYPE_POLICY:
                        searchEdit.setText("");
                        policyTitleRecycler.setVisibility(View.GONE);
                        break;
                }
                searchType = TYPE_SERVICE;
                subTitleText.setText("热门服务");
                if (!serviceHotRecycler.isShown()) {
                    serviceHotRecycler.setVisibility(View.VISIBLE);
                }
                if (!serviceHistoryRecycler.isShown()) {
                    serviceHistoryRecycler.setVisibility(View.VISIBLE);
                }
                if (policyHotRecycler.isShown()) {
                    policyHotRecycler.setVisibility(View.GONE);
                }
                if (policyHistoryRecycler.isShown()) {
                    policyHistoryRecycler.setVisibility(View.GONE);
                }
                if (newsHotRecycler.isShown()) {
                    newsHotRecycler.setVisibility(View.GONE);
                }
                if (newsHistoryRecycler.isShown()) {
                    newsHistoryRecycler.setVisibility(View.GONE);
                }
                // The service tab's hot words, history and catalog are built locally and only
                // once; its history comes from the local database, not the server.
                if (!serviceLoaded) {
                    serviceLoaded = true;
                    initServiceHot();
                    reloadServiceHistory();
                    initServiceCatalog();
                }
                break;
        }
    }

    /**
     * Looks up every view and gives each of the nine recycler views its layout manager, adapter
     * and click handling, then inflates the mask overlay. Hot-word grids are three columns wide.
     * News and policy rows search or delete through the server, while service rows open the
     * external app, and dismissing a service history row edits the local database.
     */
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.titlebar_back);
        titleText = (TextView) findViewById(R.id.titlebar_title);
        titleText.setText("搜索");
        subTitleText = (TextView) findViewById(R.id.sub_title);
        searchTypeGroup = (RadioGroup) findViewById(R.id.search_rg);
        // News
        newsHotRecycler = (RecyclerView) findViewById(R.id.news_search_hot);
        GridLayoutManager newsGrid = new GridLayoutManager(this, 3);
        newsHotRecycler.setLayoutManager(newsGrid);
        newsHotAdapter = new SearchHotAdapter(this, newsHotList);
        // News and policy hot taps go to this activity's onKeywordClick, which searches right
        // away.
        newsHotAdapter.setOnItemClickListener(this);
        newsHotRecycler.setAdapter(newsHotAdapter);
        // Policy
        policyHotRecycler = (RecyclerView) findViewById(R.id.policy_search_hot);
        GridLayoutManager policyGrid = new GridLayoutManager(this, 3);
        policyHotRecycler.setLayoutManager(policyGrid);
        policyHotAdapter = new SearchHotAdapter(this, policyHotList);
        policyHotAdapter.setOnItemClickListener(this);
        policyHotRecycler.setAdapter(policyHotAdapter);
        // Service
        serviceHotRecycler = (RecyclerView) findViewById(R.id.service_search_hot);
        GridLayoutManager serviceGrid = new GridLayoutManager(this, 3);
        serviceHotRecycler.setLayoutManager(serviceGrid);
        serviceHotAdapter = new SearchHotAdapter(this, serviceHotList);
        // Service hot taps ignore the keyword and open the external service app.
        serviceHotAdapter.setOnItemClickListener(new SearchHotAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(String keyword) {
                openServiceApp();
            }
        });
        serviceHotRecycler.setAdapter(serviceHotAdapter);

        searchEdit = (EditText) findViewById(R.id.asn_et_search);
        deleteButton = (ImageView) findViewById(R.id.delete);
        searchButton = (TextView) findViewById(R.id.asn_tv_search);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or the search action always goes to startSearch, even on the service tab,
                // unlike the search button. Only the key-down half of a key event searches.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String keyword = searchEdit.getText().toString();
                    if (keyword != null && keyword.length() > 0) {
                        startSearch(keyword);
                    } else {
                        showToast("请输入相关关键词");
                    }
                    // Returning true marks the action as handled, both for a search and for the
                    // empty-field toast.
                    return true;
                }
                return false;
            }
        });

        clearHistoryButton = (TextView) findViewById(R.id.clear_history);

        newsHistoryRecycler = (RecyclerView) findViewById(R.id.news_history_record_list);
        newsHistoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        newsHistoryAdapter = new SearchHistoryAdapter(newsHistoryList, this);
        newsHistoryAdapter.setListener(new HeaderFooterAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(String keyword) {
                onKeywordClick(keyword);
            }

            @Override
            public void onItemAction(long id, int action) {
                // action is kept as the row index that DeleteHistoryCallback removes when the
                // server reports success.
                deletePosition = action;
                deleteHistory(id);
            }

            @Override
            public void onItemEdit(long id, String keyword) {

            }
        });
        newsHistoryRecycler.setAdapter(newsHistoryAdapter);

        policyHistoryRecycler = (RecyclerView) findViewById(R.id.policy_history_record_list);
        policyHistoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        policyHistoryAdapter = new SearchHistoryAdapter(policyHistoryList, this);
        policyHistoryAdapter.setListener(new HeaderFooterAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(String keyword) {
                onKeywordClick(keyword);
            }

            @Override
            public void onItemAction(long id, int action) {
                deletePosition = action;
                deleteHistory(id);
            }

            @Override
            public void onItemEdit(long id, String keyword) {

            }
        });
        policyHistoryRecycler.setAdapter(policyHistoryAdapter);

        serviceHistoryRecycler = (RecyclerView) findViewById(R.id.service_history_record_list);
        serviceHistoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        serviceHistoryAdapter = new RecordAdapter(serviceHistoryList, this);
        serviceHistoryAdapter.setItemListener(new BaseHeaderFooterAdapter.ItemListener() {
            @Override
            public void onSelected(String keyword) {
                openServiceApp();
            }

            @Override
            public void onDismissed(String keyword) {
                // Deletes the first database entry that matches the dismissed keyword. It then
                // rebuilds the whole list from the database rather than removing the row in place.
                dbDao.delete(dbDao.queryData(keyword).get(0));
                serviceHistoryList.clear();
                List<String> data = dbDao.queryData("");
                if (data.size() > 0)
                    serviceHistoryList.addAll(data);
                serviceHistoryAdapter.notifyDataSetChanged();
            }
        });
        serviceHistoryRecycler.setAdapter(serviceHistoryAdapter);

        newsTitleRecycler = (RecyclerView) findViewById(R.id.news_title_list);
        newsTitleRecycler.setLayoutManager(new LinearLayoutManager(this));
        newsTitleAdapter = new TitleAdapter2(newsTitleList, this);
        newsTitleAdapter.setListener(new HeaderFooterAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(String keyword) {
                onKeywordClick(keyword);
            }

            @Override
            public void onItemAction(long id, int action) {

            }

            @Override
            public void onItemEdit(long id, String title) {
                // Opening a suggested article also saves the text currently typed as a history
                // keyword, not the article's title.
                saveSearchKeyword(searchEdit.getText().toString());
                IntentUtil.openNewsDetail(SearchActivity.this, String.valueOf(id), String.valueOf(title));
            }
        });
        newsTitleRecycler.setAdapter(newsTitleAdapter);

        policyTitleRecycler = (RecyclerView) findViewById(R.id.policy_title_list);
        policyTitleRecycler.setLayoutManager(new LinearLayoutManager(this));
        policyTitleAdapter = new TitleAdapter2(policyTitleList, this);
        policyTitleAdapter.setListener(new HeaderFooterAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(String keyword) {
                onKeywordClick(keyword);
            }

            @Override
            public void onItemAction(long id, int action) {

            }

            @Override
            public void onItemEdit(long id, String title) {
                // Same as the news suggestions: the typed text is saved to policy history before
                // the detail screen opens.
                saveSearchKeyword(searchEdit.getText().toString());
                IntentUtil.openNewsDetail(SearchActivity.this, String.valueOf(id), String.valueOf(title));
            }
        });
        policyTitleRecycler.setAdapter(policyTitleAdapter);

        serviceTitleRecycler = (RecyclerView) findViewById(R.id.service_title_list);
        serviceTitleRecycler.setLayoutManager(new LinearLayoutManager(this));
        serviceTitleAdapter = new TitleAdapter(serviceTitleList, this);
        serviceTitleAdapter.setListener(new HeaderFooterAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(String keyword) {
                // Service suggestions open the external app; the tapped title is not passed on.
                openServiceApp();
            }

            @Override
            public void onItemAction(long id, int action) {

            }

            @Override
            public void onItemEdit(long id, String title) {
                IntentUtil.openNewsDetail(SearchActivity.this, String.valueOf(id), String.valueOf(title));
            }
        });
        serviceTitleRecycler.setAdapter(serviceTitleAdapter);

        logText = (TextView) findViewById(R.id.asn_tv_log);
        titleBarLayout = (ConstraintLayout) findViewById(R.id.asn_ll_titlebar);
        LayoutInflater mInflater = LayoutInflater.from(this);
        FrameLayout content = (FrameLayout) findViewById(R.id.asn_content);
        // inflate with a root attaches item_mask to the content frame and returns that frame, so
        // the mask image is found inside it.
        View view = mInflater.inflate(R.layout.item_mask, content);
        maskView = (ImageView) view.findViewById(R.id.iv_mask);
        // Created last in initViews; every use of dbDao is in a listener or tab switch that runs
        // after initViews has returned.
        dbDao = new DbDao(this);
    }
}
