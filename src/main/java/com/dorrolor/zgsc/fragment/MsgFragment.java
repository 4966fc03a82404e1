/*
 * Shows one news channel as a pull-to-refresh list with a recommendation banner header that can be
 * shown or hidden, plus a two-level tab strip when the channel has stored sub channels. onCreate
 * reads the channel from the arguments, copies it into currentChannel and builds the view once.
 * initView seeds the list from the local cache, and initTabs fills the tabs from stored sub
 * channels. Tab clicks, switchChannel, retries and visibility changes set currentChannel and ask
 * the list to refresh, while onRefresh and onLoadMore call requestMessages with a page number.
 * MessageListCallback then replaces or appends newsList according to headerState and writes the
 * new items to the cache.
 */
package com.dorrolor.zgsc.fragment;

import SlidingTabs.MultiSlidingTabLayout;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.NewsListAdapter3;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.RecordTime;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.db.NewsEntityDaoHelper;
import com.dorrolor.zgsc.db.RecordTimeDaoHelper;
import com.dorrolor.zgsc.db.SubChannelItemDaoHelper;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.widget.waterdroplistview.WaterDropListView;

import app.network.ConnectivityChecker;
import app.helper.DateUtil;
import app.helper.DensityUtil;
import app.helper.IntentUtil;
import app.common.util.LogUtil;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻页显示的单页视图
 * @see RecommendBannerController
 */
public class MsgFragment extends BaseFragment implements WaterDropListView.WaterDropListViewListener, XListView.XListViewListener{
    private static final String TAG = "MsgFragment";

    /**
     * Passed to NewsListAdapter3; read from the arguments with a default of true.
     */
    private boolean showTime; // 是否显示时间

    /** 区分栏目列表的key */
    private static final String ARG_SHOW_TIME = "com.dorrolor.item.showTIme";
    /**
     * Keys of the Bundle written by newInstance and read back in onCreate.
     */
    private static final String ARG_CHANNEL = "com.dorrolor.item";

    /** 默认的刷新间隔 ms */
    private static final int REFRESH_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * The channel as passed in the arguments; unlike currentChannel it is not changed by tab
     * clicks, and it is handed to the adapter.
     */
    private SubChannelItem channel;

    private Bundle arguments;

    /** 当前显示的正在显示内容的频道 */
    private final SubChannelItem currentChannel = new SubChannelItem();

    /** 新闻列表管理员 */
    private NewsEntityDaoHelper newsDaoHelper;
    /**
     * Source of the sub channel tree, queried by parent id in initView, initTabs and onRefresh.
     */
    private SubChannelItemDaoHelper subChannelDaoHelper;

    /** 显示的新闻ID的列表数据 */
    private final List<NewsEntity> newsList  = new ArrayList<>();

    /** 显示的子频道列表数据，包括没有子频道的频道 */
    private final List<SubChannelItem> subChannels = new ArrayList<>();

    /** 显示的子频道的子频道一层的数据，没有则该item为null */
    private final List<List<SubChannelItem>> subChannelChildren = new ArrayList<>();

    // 推荐新闻相关的视图和资源
    private FrameLayout.LayoutParams headerLayoutParams;
    /**
     * Holds the banner view; it is wrapped in another LinearLayout, added as a list header in
     * initView, and shown or hidden per response.
     */
    private LinearLayout headerLayout;
    private RecommendBannerController recommendHeaderView;

    /**
     * Null when the channel has no stored sub channels, which onRefresh checks before touching
     * tabs.
     */
    private MultiSlidingTabLayout tabLayout;

    private NewsListAdapter3 newsAdapter;

    /**
     * Time of the last automatic refresh check, compared in shouldRefresh; it starts at onCreate
     * time.
     */
    private long lastRefreshMillis;

    private long lastRecordTime;

    /**
     * Id last seen by isChannelChanged, seeded in onCreate.
     */
    private Long lastChannelId;

    private EmptyView emptyView;

    private XListView listView;

    /**
     * Latest request, kept so onDestroy can cancel it; each requestMessages call replaces it.
     */
    private Call<MessageListEntity> call;

    /**
     * Theme mode at creation or at the last resume; onResume redraws the list when the
     * application's mode differs.
     */
    private int themeVersion;

    /**
     * pendingLoad stays true from onCreate until the first load starts, so the page refreshes once
     * when it first becomes visible or builds its view; visibleToUser is only recorded, by
     * setVisibleToUser.
     */
    private boolean pendingLoad = false;
    private boolean visibleToUser = false;

    /**
     * headerState moves from STATE_INIT to STATE_REFRESHED once recommendations arrive or a later
     * refresh runs, and to STATE_LOADING_MORE on each onLoadMore; the callback appends to newsList
     * only in STATE_LOADING_MORE and otherwise replaces it.
     */
    private static final int STATE_INIT = 9;
    private static final int STATE_REFRESHED = 10;
    /** 在上次下拉加载消息，是在下拉的基础上继续上拉，UI保持不动 */
    private static final int STATE_LOADING_MORE = 11;
    private int headerState = STATE_INIT;

    /**
     * Items per request; a full page of 10 is the signal that more pages may exist.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page index, reset by onRefresh and advanced by onLoadMore.
     */
    private int pageNumber = 1;

    public MsgFragment() {
    }

    /**
     * 下拉刷新或切换子频道或者第一次加载后调用
     */
    private void requestMessages(long newsId, int pageSize, int pageNum) {
        // The same timestamp goes into the times field and into the signed string, so both must
        // come from this one reading.
        long timeMillis = System.currentTimeMillis();
        HashMap<String,String> params = new HashMap<>();
        params.put("times",""+timeMillis);
        params.put("productType","1");
        params.put("sectionid",""+newsId);
        params.put("page",""+pageNum);
        params.put("customerId", "zgsc");
        params.put("uid", String.valueOf(AppPreferences.getUserId(context)));
        params.put("pagesize",""+pageSize);

        // areasection 当频道为市州的时候 必须传该参数
        if (currentChannel.getName().equals("市州")) {
            params.put("areasection", AppPreferences.getCityName(context));
        }
        // The signature is the MD5 of the section id and the timestamp joined by $ with a fixed
        // suffix, so section 12 at time 1000 signs 12$1000$ followed by the suffix.
        String sign = newsId + "$" + timeMillis + "$YOUR_SIGN_KEY";
        sign = ApiConstants.md5(sign);
        params.put("sign", sign);
        // The result is handled by MessageListCallback for the page the caller chose.
        call = ApiClient.getInstance().create(ApiService.class).getNewsBySectionId(params);
        call.enqueue(new MessageListCallback());
        IntentUtil.trackCall(params, call);
    }


    private void initView(View rootView) {
        emptyView = (EmptyView) rootView.findViewById(R.id.loading_layout);
        listView = (XListView) rootView.findViewById(R.id.mlistview);

        // When subChannels was already filled by an earlier initView, the tabs are rebuilt from it
        // without a new query.
        if(subChannels.size() > 0){
            initTabs();
        } else{
            subChannels.addAll(subChannelDaoHelper.getSubChannelListByParentId(channel.getId()));
            if(subChannels.size() > 0){
                // Pads subChannelChildren with one null per sub channel so initTabs can set
                // entries by index; set on a shorter list would throw IndexOutOfBoundsException.
                for(int i=0; i<subChannels.size(); i++){
                    subChannelChildren.add(null);
                }
                initTabs();
            }
        }

        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_layout1,null);
        LinearLayout headerFrameLayout = new LinearLayout(context);
        headerFrameLayout.addView(headerLayout);
        listView.addHeaderView(headerFrameLayout, null, true);

        //设置ListView
        List<NewsEntity> newsEntityList = newsDaoHelper.getNewsById1(currentChannel.getId(), PAGE_SIZE);
        // Shows up to PAGE_SIZE cached items for the current channel before any network response
        // arrives.
        if (newsEntityList != null) {
            newsList.addAll(newsEntityList);
        }
        // The adapter is given newsList itself, so later edits to newsList need only
        // notifyDataSetChanged.
        newsAdapter = new NewsListAdapter3(context, newsList,channel, true, showTime);
        listView.setAdapter(newsAdapter);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows 0 and 1 are treated as headers, so row 2 maps to newsList index 0
                        // and row 5 to index 3.
                        if(position <= 1){    //header点击没有反应
                            return;
                        } else{
                            if(newsList.size()!=0){
                                LogUtil.log(TAG, ""+position);
                                IntentUtil.openNewsDetail(getContext(),String.valueOf(newsList.get(position-2).getId()),newsList.get(position-2).getNewstype());
                            }
                        }
                    }
                });
    }

    private void initTabs(){
        // rootView must already be inflated, since initTabs is only reached through initView.
        tabLayout = (MultiSlidingTabLayout) rootView.findViewById(R.id.fml_tab);
        tabLayout.setColorDay(R.color.gray_8b8b8b);
        tabLayout.setColorNight(R.color.gray_8b8b8b);
        tabLayout.setSelectedColor(R.color.textColor_menu_button);
        tabLayout.setOnCreateTabItemListener(new MultiSlidingTabLayout.OnCreateTabItemListener() {
            @Override
            public void onCreateTabItem(View view, TextView textView, int i) {
                // Hides the second child of a tab's view when that tab has no child channels.
                if (subChannelChildren.get(i) == null || subChannelChildren.get(i).size() == 0) {
                    ((ViewGroup) view).getChildAt(1).setVisibility(View.GONE);
                }
            }
        });
        tabLayout.setCustomTabView(R.layout.item_slide_tab, R.id.tv_slide_tab_item);
        List<String> tabs = new ArrayList<>();
        for(int i=0; i<subChannels.size(); i++){
            SubChannelItem parent = subChannels.get(i);
            tabs.add(parent.getName());
            // Children are reloaded here and stored at their parent's index, so subChannelChildren
            // and the tab names stay aligned by position.
            List<SubChannelItem> children = subChannelDaoHelper.getSubChannelListByParentId(parent.getId());
            subChannelChildren.set(i, children);
            if(children != null && children.size() > 0){
                List<String> childTags = new ArrayList<>();
                for(SubChannelItem item : children){
                    childTags.add(item.getName());
                }
                tabLayout.setChildTabs(i, childTags);
            }
        }

        tabLayout.setTabs(tabs);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setOnTabClickListener(new MultiSlidingTabLayout.OnTabClickListener() {
            @Override
            public void onChildTabClick(View view, int position, int currentTab, View child) {
                // position indexes the children of tab currentTab, so the request goes to the
                // child's id while the parent tab is marked selected.
                SubChannelItem item = subChannelChildren.get(currentTab).get(position);
                currentChannel.setId(item.getId());
                tabLayout.setSelected(currentTab);
                listView.startRefresh();
            }

            @Override
            public void onTabClick(View view, int currentSelectTab, ViewPager childPager) {
                // While a tab's child row is showing, a click on the tab leaves the channel
                // unchanged and the choice to the child tabs.
                boolean hasChildShow = tabLayout.isChildTabShowing(currentSelectTab);
                if (!hasChildShow) {
                    currentChannel.setId(subChannels.get(currentSelectTab).getId());
                    listView.startRefresh();
                    tabLayout.setSelected(currentSelectTab);
                }
            }
        });
    }

    /**
     * 频道发生变化
     * @return
     */
    private boolean isChannelChanged(){
        // Updates lastChannelId as a side effect, so a second call with no change in between
        // returns false.
        if(lastChannelId != currentChannel.getId()){
            lastChannelId = currentChannel.getId();
            return true;
        }
        return false;
    }

    private boolean shouldRefresh(){
        // Returns true when more than REFRESH_INTERVAL_MS, 300000 ms, have passed and restarts the
        // interval; with the last check at 0, a check at 300001 gives true and one at 300000 gives
        // false.
        long currentMillis = System.currentTimeMillis();
        if(currentMillis - lastRefreshMillis > REFRESH_INTERVAL_MS){
            lastRefreshMillis = System.currentTimeMillis();
            return true;
        } else{
            return false;
        }
    }

    /**
     * Defaults showTime to true.
     */
    public static MsgFragment newInstance(SubChannelItem remote){
        return newInstance(remote, true);
    }

    public static MsgFragment newInstance(SubChannelItem remote, boolean showTime){
        MsgFragment fragment = new MsgFragment();
        Bundle bundle = new Bundle();
        // SubChannelItem is stored as Serializable and cast back in onCreate.
        bundle.putSerializable(ARG_CHANNEL, remote);
        bundle.putBoolean(ARG_SHOW_TIME, showTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadLocalData(){
        // Online, this shows loading and requests the current page; offline, it fills the banner
        // and the list from the cache.
        if(ConnectivityChecker.isNetworkAvailable(context)){
            if(emptyView != null){
                emptyView.showLoading();
            }
            requestMessages(currentChannel.getId(), PAGE_SIZE, pageNumber);
        } else{
            List<NewsEntity> newsEntityList = newsDaoHelper.getRecommendNewsById(currentChannel.getId());
            if (newsEntityList != null && newsEntityList.size() > 0) {
                // The cached banner is attached only while headerState is STATE_INIT, so repeated
                // offline loads do not add the banner view twice.
                if(headerState == STATE_INIT) {
                    headerState = STATE_REFRESHED;
                    if(headerLayout != null) {
                        headerLayout.addView(recommendHeaderView.getView(), 0, headerLayoutParams);
                        recommendHeaderView.setNews(newsEntityList);
                    }
                }
            }
            newsEntityList = newsDaoHelper.getNewsById(currentChannel.getId());
            if (newsEntityList != null && newsEntityList.size() > 0) {
                if(emptyView != null){
                    emptyView.hideAll();
                }
                // Appends rather than replaces, on top of whatever initView already put in
                // newsList.
                newsList.addAll(newsEntityList);
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
            } else{
                if(emptyView != null){
                    emptyView.showEmpty();
                }
            }
        }
        // Cleared in both branches so the first-load path does not run again.
        pendingLoad = false;
    }

    public SubChannelItem getCurrentChannel(){
        return currentChannel;
    }

    /**
     * 切换栏目，同时改变当前栏目的ID
     * @param channel
     */
    public void switchChannel(SubChannelItem channel) {
        // listView is built in onCreate, so this needs onCreate to have run.
        setCurrentChannel(channel);
        listView.startRefresh();
    }

    /**
     * 保存用户的浏览时间
     *
     * @param channelId
     */
    public void saveRecordTime(int channelId) {
        lastRecordTime = System.currentTimeMillis();

        // Deleting first keeps a single RecordTime per channel id before the new time is saved.
        RecordTimeDaoHelper.getInstance(getActivity()).deleteChannelItem(channelId);
        RecordTime recordTime = new RecordTime();
        recordTime.setId(channelId);
        recordTime.setRecordtime(lastRecordTime);
        RecordTimeDaoHelper.getInstance(getActivity()).saveChannelItem(recordTime);
    }

    /**
     * 记录页面是否可见
     * @param visible
     */
    public void setVisibleToUser(boolean visible){
        this.visibleToUser = visible;
    }

    /**
     * Copies id and name into the one final currentChannel instead of replacing it, so callers of
     * getCurrentChannel and the request code see the same object.
     */
    public void setCurrentChannel(SubChannelItem channel){
        currentChannel.setId(new Long(channel.getId()));
        currentChannel.setName(new String(channel.getName()));
    }

    @Override
    public void onLoadMore() {
        // Sets STATE_LOADING_MORE so the callback appends the next page instead of clearing
        // newsList; after pages 1 and 2, the next call asks for page 3.
        pageNumber += 1;
        headerState = STATE_LOADING_MORE;
        requestMessages(currentChannel.getId(), PAGE_SIZE, pageNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingLoad = true;
        // Banner height is 9/16 of the screen width plus 25 dp; a 1080 px wide screen gives
        // 1080*9/16 = 607 px by integer division, plus 25 dp converted to pixels.
        headerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getScreenWidth(context) * 9 / 16 + DensityUtil.dip2px(context, 25));
        recommendHeaderView = new RecommendBannerController(context, getChildFragmentManager());
        themeVersion = SCpublishApplication.appConfig.getThemeMode();

        newsDaoHelper = NewsEntityDaoHelper.getInstance(context);
        subChannelDaoHelper = SubChannelItemDaoHelper.getInstance(context);

        // Arguments must be set, as newInstance does; the bare constructor would leave them null
        // here.
        arguments = getArguments();
        channel = (SubChannelItem) arguments.getSerializable(ARG_CHANNEL);
        showTime = arguments.getBoolean(ARG_SHOW_TIME, true);
        // currentChannel is filled before initView, whose cache query and tab setup read its id.
        setCurrentChannel(channel);
        lastChannelId = currentChannel.getId();
        lastRefreshMillis = System.currentTimeMillis();
        // The view is inflated here rather than in onCreateView, so listView and the other view
        // fields exist as soon as the fragment is created.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.fragment_message_layout, null);
        initView(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is shown and the loading step below is skipped.
        if(container == null) {
            return null;
        }
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_message_layout, null);
            initView(rootView);
        } else{
            // A view kept from an earlier onCreateView may still sit in its old parent and must be
            // detached before it is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        // Starts the first refresh only while the first load is pending and the list has no child
        // views yet.
        if(pendingLoad && listView.getChildCount() == 0 ){
            listView.startRefresh();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recently stored request is cancelled.
        pendingLoad = false;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1.
        pageNumber = 1;
        // STATE_INIT is kept until recommendations arrive, so the first response can still move it
        // forward.
        if(headerState != STATE_INIT) {
            headerState = STATE_REFRESHED;
        }
        if (tabLayout != null) {
            // This local subChannels shadows the field and holds the stored children of the
            // current channel, not the tab list.
            List<SubChannelItem> subChannels = subChannelDaoHelper
                    .getSubChannelListByParentId(currentChannel.getId());
            // If the current channel has sub channels, the first one without children of its own
            // is selected and the method returns before any request; after a tab click the current
            // id is usually a leaf, so the loop does not run and the request goes out.
            for (int i = 0; i < subChannels.size(); i++) {
                SubChannelItem item = subChannels.get(i);
                List<SubChannelItem> children =
                        subChannelDaoHelper.getSubChannelListByParentId(item.getId());
                if (children.size() == 0) {
                    tabLayout.selectTab(i);
                    return;
                }
            }
        }
        requestMessages(currentChannel.getId(), PAGE_SIZE, pageNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a change in theme mode triggers a redraw, and the new mode is recorded for the next
        // resume.
        if (themeVersion != SCpublishApplication.appConfig.getThemeMode()) {
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
            themeVersion = SCpublishApplication.appConfig.getThemeMode();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible runs the pending first load once; after that it refreshes only when
        // shouldRefresh reports more than five minutes since the last check.
        if(isVisibleToUser){
            if(pendingLoad){
                // Shows the loading view only when no cached items are on screen.
                if(newsList.size() == 0) {
                    emptyView.showLoading();
                }
                listView.startRefresh();
                pendingLoad = false;
            }
            if(shouldRefresh()){
                if(listView != null){
                    listView.startRefresh();
                }
            }
        }
    }

    /**
     * Handles each response of requestMessages; the value of headerState when the response arrives
     * decides between replacing and appending.
     */
    private class MessageListCallback implements Callback<MessageListEntity> {

        @Override
        public void onFailure(Call<MessageListEntity> call, Throwable t) {
            // Both indicators are stopped because the failed call may have been a refresh or a
            // load-more.
            listView.stopRefresh();
            listView.stopLoadMore();
            ToastUtil.show(context, "网络错误， 请重试");
            emptyView.showError();
            // Retry restarts with a refresh, not with the page that failed.
            emptyView.setRetryBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.startRefresh();
                }
            });
        }

        @Override
        public void onResponse(Call<MessageListEntity> call, Response<MessageListEntity> response) {
            try {
                // A null body or a missing section makes the code below throw, which ends in the
                // catch block.
                MessageListEntity messageListEntity = response.body();
                if (messageListEntity.isBreturn()) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // Time shown in the pull header, formatted as month-day hour:minute.
                    listView.setRefreshTime(DateUtil.format(System.currentTimeMillis(), "MM-dd HH:mm"));
                    MessageListEntity.MessageEntity messageEntity = messageListEntity.getObject();

                    List<NewsEntity> recommendNews = messageEntity.getRecommendList();
                    if(recommendNews != null && recommendNews.size() > 0) {
                        if (headerState == STATE_INIT) {
                            headerState = STATE_REFRESHED;
                        }
                        // For the one section name checked here the banner is left as it was; for
                        // every other section its old content is replaced.
                        if(!"旅游四川".equals(messageEntity.getSection().getName())) {    //旅游四川去掉headview
                            headerLayout.setVisibility(View.VISIBLE);
                            headerLayout.removeAllViews();
                            headerLayout.addView(recommendHeaderView.getView(), 0, headerLayoutParams);
                            recommendHeaderView.setNews(recommendNews);
                        }
                    } else{
                        // Without recommendations the header is hidden, except while loading more,
                        // where the banner from page 1 stays.
                        if(headerState == STATE_INIT || headerState == STATE_REFRESHED) {
                            headerLayout.setVisibility(View.GONE);
                        }
                    }

                    List<NewsEntity> normalNews = messageEntity.getNewsList();
                    if (normalNews != null && normalNews.size() > 0) {
                        emptyView.hideAll();
                        // Exactly PAGE_SIZE items keep load-more enabled; 7 items mean the last
                        // page and disable it.
                        if(normalNews.size() == PAGE_SIZE)
                            listView.setPullLoadEnable(true);
                        else
                            listView.setPullLoadEnable(false);

                        // Outside load-more the page replaces the list, so a refresh drops older
                        // pages.
                        if(headerState != STATE_LOADING_MORE) {
                            newsList.clear();
                        }
                        newsList.addAll(normalNews);
                        if (newsList.size() == 0) {
                            emptyView.showEmpty();
                        }

                        newsAdapter.notifyDataSetChanged();
                        // Only the items from this response are cached, under the current
                        // channel's id.
                        newsDaoHelper.saveNewsById(normalNews, currentChannel.getId());

                    } else{
                        if(headerState != STATE_LOADING_MORE) {
                            newsList.clear();
                        }
                        newsAdapter.notifyDataSetChanged();
                        if (newsList == null || newsList.size() == 0) {
                            emptyView.showEmpty();
                        }

                        // An empty page ends load-more until a later full page turns it back on.
                        listView.setPullLoadEnable(false);
                    }

                } else {
                    // The server reported failure; its message is shown and the list is left
                    // unchanged.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    ToastUtil.show(context, messageListEntity.getErrorinfo());
                }
            } catch (Exception e) {
                LogUtil.log(TAG, e.toString());
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty view appears only when nothing is listed; otherwise the existing items
                // stay and a short notice is shown.
                if(newsAdapter.getCount() == 0) {
                    ToastUtil.show(context, "网络错误， 请重试");
                    emptyView.showEmpty();
                } else{
                    showToast("没有新内容啦");
                }
            }
        }
    }

}
