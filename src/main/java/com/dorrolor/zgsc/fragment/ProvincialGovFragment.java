/*
 * Shows a channel's news as a pull-to-refresh, load-more list grouped under officials' positions,
 * with an optional recommended-news banner in a list header. onCreate reads the channel from the
 * arguments, inflates the root view and seeds the list from the local news cache. requestNews
 * sends a signed, paged query, and MessageCallback merges the answer into newsList, regroups it
 * into officerList for the adapter and saves the page to the cache. pageNumber and loadState are
 * shared by onRefresh, onLoadMore and the callback to decide whether a page replaces or extends
 * the list and whether the banner may still be added. Becoming visible triggers the first load,
 * and a refresh when the last check is over five minutes old.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.OfficerListAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.Officer;
import com.dorrolor.zgsc.bean.RecordTime;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.db.NewsEntityDaoHelper;
import com.dorrolor.zgsc.db.RecordTimeDaoHelper;
import com.dorrolor.zgsc.db.SubChannelItemDaoHelper;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.widget.waterdroplistview.WaterDropListView;

import app.common.util.LogUtil;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;
import app.helper.DateUtil;
import app.helper.DensityUtil;
import app.helper.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProvincialGovFragment extends BaseFragment implements WaterDropListView.IWaterDropListViewListener,
        com.dorrolor.view.XListView.XListViewListener {

    private static final String TAG = "ProvincialGovFragment";
    private static final String EXTRA_ITEM = "com.dorrolor.item";
    /**
     * 300000 ms, that is five minutes, the gap isRefreshDue waits for.
     */
    private static final int REFRESH_INTERVAL_MS = 300000;
    /**
     * loadState starts at STATE_INITIAL and stays there until a response carries a recommend list,
     * so the banner is added at most once; once a load-more has run, onRefresh moves the state to
     * STATE_REFRESHING, so the banner can no longer be added after that.
     */
    private static final int STATE_INITIAL = 9;
    private static final int STATE_REFRESHING = 10;
    private static final int STATE_LOADING_MORE = 11;
    /**
     * Page size sent to the server and also the test for load-more: a response with exactly 10
     * items keeps load-more on.
     */
    private static final int PAGE_SIZE = 10;

    private XListView listView;
    private OfficerListAdapter adapter;
    private NewsEntityDaoHelper newsDaoHelper;
    private SubChannelItemDaoHelper channelDaoHelper;
    private LinearLayout recommendContainer;
    private RecommendBannerController recommendHeader;
    private Bundle argumentsBundle;
    private SubChannelItem channelItem;
    /**
     * Channel id compared by channelChanged, set in onCreate and updated whenever that method
     * reports a change.
     */
    private Long lastChannelId;
    private long lastRecordTime;
    /**
     * Time of the last refresh check made on becoming visible; set in onCreate and reset by
     * isRefreshDue when it fires.
     */
    private long lastFetchTime;
    private FrameLayout.LayoutParams headerLayoutParams;
    /**
     * Only the latest request is kept, because each requestNews overwrites it; onDestroy cancels
     * just this one.
     */
    private Call<MessageListEntity> pendingCall;

    private int lastThemeId;
    private int pageNumber = 1;
    private int loadState = STATE_INITIAL;

    /**
     * The fragment's own copy of the channel's id and name, filled by setChannel and read by every
     * request.
     */
    private final SubChannelItem currentChannel = new SubChannelItem();
    private final List<NewsEntity> newsList = new ArrayList<>();
    /**
     * Derived from newsList by groupNewsByOfficer and handed to the adapter, so it is the list the
     * user actually sees.
     */
    private final List<Officer> officerList = new ArrayList<>();
    private EmptyView emptyView;
    /**
     * Set in onCreate and consumed by the first setUserVisibleHint(true), so the first load
     * happens once the page is shown; onDestroy resets it.
     */
    private boolean pendingFirstLoad = false;
    private boolean pendingRefresh = false;

    private boolean channelChanged() {
        if (lastChannelId != currentChannel.getId()) {
            lastChannelId = currentChannel.getId();
            return true;
        }
        return false;
    }

    /**
     * Returns true and restarts the timer when more than five minutes have passed; for example,
     * with lastFetchTime at 1000 and now at 302000 the gap is 301000, so it fires and
     * lastFetchTime becomes 302000. The reset is a side effect of the check itself.
     */
    private boolean isRefreshDue() {
        if (System.currentTimeMillis() - lastFetchTime > REFRESH_INTERVAL_MS) {
            lastFetchTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Passes the channel through the arguments bundle, which onCreate requires and reads back
     * under EXTRA_ITEM.
     */
    public static ProvincialGovFragment newInstance(SubChannelItem item) {
        ProvincialGovFragment fragment = new ProvincialGovFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    // Groups consecutive news items by the leader's official position
    private void groupNewsByOfficer() {
        // Rebuilt from scratch on each call, keeping the order of newsList; only runs of equal
        // positions merge, so positions A, A, B, A give three groups: A with two items, B with one
        // and A again with one.
        officerList.clear();
        String currentPosition = null;
        Officer officer = null;
        List<NewsEntity> newsList = null;
        for (NewsEntity entity : this.newsList) {
            // news read back from the cache has no leader (the table does not keep it)
            if (entity.getLeaderEntity() == null) continue;
            if (currentPosition == null) {
                currentPosition = entity.getLeaderEntity().getOfficialposition();
                officer = new Officer();
                officer.setName(currentPosition);
                newsList = new ArrayList<>();
                officer.setList(newsList);
                newsList.add(entity);
                officerList.add(officer);
                continue;
            }
            if (currentPosition.equals(entity.getLeaderEntity().getOfficialposition())) {
                newsList.add(entity);
                continue;
            }
            officer.setList(newsList);
            // A new position closes the current group and opens another that starts with this
            // entity.
            currentPosition = entity.getLeaderEntity().getOfficialposition();
            officer = new Officer();
            officer.setName(currentPosition);
            newsList = new ArrayList<>();
            officer.setList(newsList);
            newsList.add(entity);
            officerList.add(officer);
        }
    }

    public SubChannelItem getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Copies the new channel into currentChannel, then asks the list to refresh itself; the shown
     * rows stay until a response replaces them.
     */
    public void switchChannel(SubChannelItem item) {
        setChannel(item);
        listView.autoRefresh();
    }

    /**
     * Keeps one record per channel: any existing record for the id is deleted before the new one
     * with the current time is saved.
     */
    public void recordChannelVisit(int channelId) {
        lastRecordTime = System.currentTimeMillis();
        RecordTimeDaoHelper.getInstance(getActivity()).deleteChannelItem(channelId);
        RecordTime record = new RecordTime();
        record.setId(channelId);
        record.setRecordtime(lastRecordTime);
        RecordTimeDaoHelper.getInstance(getActivity()).saveChannelItem(record);
    }

    public void setPendingRefresh(boolean pending) {
        pendingRefresh = pending;
    }

    public void setChannel(SubChannelItem item) {
        // Copies the values into currentChannel rather than keeping a reference to item; item's id
        // and name must not be null.
        currentChannel.setId(new Long(item.getId()));
        currentChannel.setName(new String(item.getName()));
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request, and loadState tells the callback to append
        // this page instead of replacing the list.
        pageNumber++;
        loadState = STATE_LOADING_MORE;
        requestNews(currentChannel.getId(), PAGE_SIZE, pageNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingFirstLoad = true;
        // Banner height is a 16:9 area of the screen width plus 25dp; for a 1080 px wide screen
        // that is 1080 * 9 / 16 = 607 px with integer division, plus 25dp.
        headerLayoutParams = new FrameLayout.LayoutParams(-1,
                ScreenUtil.getScreenWidth(context) * 9 / 16 + DensityUtil.dpToPx(context, 25.0F));
        recommendHeader = new RecommendBannerController(context, getChildFragmentManager());
        // Remembered so onResume can tell when the theme changed while the fragment was away.
        lastThemeId = SCpublishApplication.appConfig.getThemeMode();

        newsDaoHelper = NewsEntityDaoHelper.getInstance(context);
        channelDaoHelper = SubChannelItemDaoHelper.getInstance(context);
        argumentsBundle = getArguments();
        channelItem = (SubChannelItem) argumentsBundle.getSerializable(EXTRA_ITEM);
        // setChannel must run before bindViews, because bindViews reads currentChannel's id to
        // load cached news; the dao helpers above must also exist by then.
        setChannel(channelItem);
        lastChannelId = currentChannel.getId();
        // Starts the five-minute timer, so the first visibility check right after creation does
        // not refresh a second time.
        lastFetchTime = System.currentTimeMillis();

        // The view is built here in onCreate, so onCreateView normally only reuses it.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_provincial_gov_layout, null);
        bindViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_provincial_gov_layout, null);
            bindViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Starts the first load when the view is returned again while the first load is still
        // pending and the list has no child views yet.
        if (pendingFirstLoad && listView.getChildCount() == 0) {
            listView.autoRefresh();
        }
        return rootView;
    }

    private void bindViews(View view) {
        emptyView = (EmptyView) view.findViewById(R.id.loading_layout);
        listView = (XListView) view.findViewById(R.id.mlistview);
        // the recommended-news banner goes in a list header, as in the other news lists
        recommendContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_layout1, null);
        listView.addHeaderView(recommendContainer, null, true);
        // Seeds newsList from the local cache before any request; grouping skips entries without a
        // leader, so cached items appear only if they carry one.
        List<NewsEntity> cachedNews = newsDaoHelper.getNewsById1(
                currentChannel.getId(), PAGE_SIZE);
        if (cachedNews != null && cachedNews.size() > 0) {
            newsList.addAll(cachedNews);
            groupNewsByOfficer();
        }
        // The adapter holds officerList itself, so regrouping into that same list followed by
        // notifyDataSetChanged updates the rows.
        adapter = new OfficerListAdapter(this, officerList);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingFirstLoad = false;
        // Cancels the last request only; earlier ones are not tracked.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1; STATE_INITIAL is kept so a first response with a
        // recommend list can still add the banner.
        pageNumber = 1;
        if (loadState != STATE_INITIAL) {
            loadState = STATE_REFRESHING;
        }
        requestNews(currentChannel.getId(), PAGE_SIZE, pageNumber);
    }

    private class MessageCallback implements Callback<MessageListEntity> {
        @Override
        public void onFailure(Call<MessageListEntity> call, Throwable t) {
            // On a network failure both indicators stop, and the empty view switches to its error
            // state with a retry button that starts a new refresh.
            listView.stopRefresh();
            listView.stopLoadMore();
            ToastUtil.show(context, "网络错误， 请重试");
            emptyView.showError();
            emptyView.setRetryBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.autoRefresh();
                }
            });
        }

        @Override
        public void onResponse(Call<MessageListEntity> call, Response<MessageListEntity> response) {
            try {
                // A null body makes the next line throw, which the catch below handles like a
                // response with no usable content.
                MessageListEntity entity = response.body();
                // A server-side failure shows its message and stops the refresh and load-more
                // indicators.
                if (!entity.isBreturn()) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    ToastUtil.show(context, entity.getErrorinfo());
                    return;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(DateUtil.format(System.currentTimeMillis(), "MM-dd HH:mm"));
                MessageListEntity.MessageEntity object = entity.getObject();
                List<NewsEntity> recommendList = object.getRecommendList();
                // The banner goes in at index 0 of the header container only while loadState is
                // STATE_INITIAL, and the state change keeps later refreshes from adding it again.
                if (recommendList != null && recommendList.size() > 0 &&
                        loadState == STATE_INITIAL) {
                    loadState = STATE_REFRESHING;
                    recommendContainer.addView(recommendHeader.getView(), 0, headerLayoutParams);
                    recommendHeader.setNews(recommendList);
                }
                List<NewsEntity> newsList = object.getNewsList();
                if (newsList != null && newsList.size() > 0) {
                    emptyView.hideAll();
                    // A full page of 10 items keeps load-more on; a short page such as 7 items
                    // turns it off as the last page.
                    if (newsList.size() == PAGE_SIZE) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // A refresh replaces the list with this response's page; loading more
                    // appends it.
                    if (loadState != STATE_LOADING_MORE) {
                        ProvincialGovFragment.this.newsList.clear();
                    }
                    ProvincialGovFragment.this.newsList.addAll(newsList);
                    if (ProvincialGovFragment.this.newsList.size() == 0) {
                        emptyView.showEmpty();
                    } else {
                        groupNewsByOfficer();
                    }
                    adapter.notifyDataSetChanged();
                    // Only this response's page is written to the cache for the channel, not the
                    // merged list.
                    newsDaoHelper.saveNewsById(newsList, currentChannel.getId());
                } else {
                    // An empty or missing page turns load-more off but leaves the current list and
                    // the empty view as they were.
                    listView.setPullLoadEnable(false);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e.toString());
                listView.stopRefresh();
                listView.stopLoadMore();
                // What the user sees depends on what is already listed: an empty adapter gets the
                // empty view and a network toast, otherwise a no-new-content toast keeps the
                // existing rows.
                if (adapter.getCount() == 0) {
                    ToastUtil.show(context, "网络错误， 请重试");
                    emptyView.showEmpty();
                } else {
                    showToast("没有新内容啦");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A theme change while away redraws the rows in the current theme, and the new theme id is
        // then remembered.
        if (lastThemeId != SCpublishApplication.appConfig.getThemeMode()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            lastThemeId = SCpublishApplication.appConfig.getThemeMode();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreate, pendingFirstLoad is false and lastFetchTime is 0, so only isRefreshDue
        // can fire; it resets the timer, but the null listView check skips the refresh.
        if (isVisibleToUser) {
            if (pendingFirstLoad) {
                // On the first showing the loading state appears only if the cache gave nothing,
                // and the refresh then runs once.
                if (newsList.size() == 0) {
                    emptyView.showLoading();
                }
                listView.autoRefresh();
                pendingFirstLoad = false;
            }
            if (isRefreshDue() && listView != null) {
                listView.autoRefresh();
            }
        }
    }

    private void requestNews(long sectionId, int pageSize, int page) {
        // The same timestamp goes into times and into the signed string, so both parts of the
        // request agree.
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("times", timestamp + "");
        params.put("productType", "1");
        params.put("sectionid", sectionId + "");
        params.put("page", page + "");
        params.put("customerId", "zgsc");
        params.put("uid", AppPreferences.getUserId(context) + "");
        params.put("pagesize", pageSize + "");
        // Only the channel named 市州 adds an areasection parameter, filled from the user's saved
        // city name.
        if (currentChannel.getName().equals("市州")) {
            params.put("areasection", AppPreferences.getCityName(context));
        }
        // Request signature: section id, timestamp and the shared secret
        String originalString = sectionId + "$" + timestamp + "$YOUR_SIGN_SECRET";
        // The sign value is the MD5 of the section id, the timestamp and a fixed suffix joined
        // with $; for section 12 the string begins with 12$ followed by the timestamp.
        params.put("sign", ApiConstants.md5(originalString));
        pendingCall = ApiClient.getInstance()
                .create(ApiService.class)
                .getNewsBySectionId(params);
        // The callback runs later, and its handling depends on loadState and pageNumber at that
        // time, not at the time of this call.
        pendingCall.enqueue(new MessageCallback());
        IntentUtil.trackRequest(params, pendingCall);
    }

}
