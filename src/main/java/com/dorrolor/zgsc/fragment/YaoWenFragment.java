/*
 * Shows the user's subscribed news channels as tabs over a ViewPager, with a channel panel for
 * reordering, removing and adding channels. fetchChannels sends a signed Retrofit request, and
 * ChannelCallback writes the returned channels to the local database in one background greenDAO
 * operation. When that write completes, it reloads the subscribed and not-subscribed lists and
 * calls refreshOrderedChannels. orderedItems is the single list behind both the pager adapter and
 * the drag grid adapter, and notSubscribedItems backs the suggestion list, so both are changed in
 * place and their adapters notified after each change. Edit mode lives in the static
 * DragAdapter.isEditMode flag, toggled by the edit button and reset by closeChannelPanel. onAttach
 * needs a host implementing OnFragmentInteractionListener, onCreate must set daoHelper before
 * onCreateView, and initViews must run before setListeners.
 */
package com.dorrolor.zgsc.fragment;

import SlidingTabs.MultiSlidingTabLayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.adapter.MsgPagerAdapter;
import com.dorrolor.zgsc.adapter.SubChannelAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.NewsChannelEntity;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.channel.DragAdapter;
import com.dorrolor.zgsc.channel.DragGrid;
import com.dorrolor.zgsc.db.SubChannelItemDaoHelper;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import app.helper.IntentUtil;
import app.helper.ShareUtils;
import app.common.util.LogUtil;
import app.common.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 要闻
 */
public class YaoWenFragment extends BaseFragment {
    private static final String TAG = "YaoWenFragment";
    /**
     * Request code checked in onActivityResult; a RESULT_OK result with this code reloads the
     * ordered channels from the database and moves to the first page.
     */
    public static final int CHANNEL_REQUEST_CODE = 100;

    private MultiSlidingTabLayout tabLayout;
    private MsgPagerAdapter pagerAdapter;
    private DragGrid dragGrid;
    private ListView groomListView;
    private LinearLayout contentLayout;
    private LinearLayout viewPagerLayout;
    private LinearLayout slidingBarLayout;
    private ImageView channelIcon;
    private DragAdapter dragAdapter;
    private SubChannelAdapter listAdapter;
    private Button editButton;
    private TextView groomText;
    private ViewPager viewPager;
    private SubChannelItemDaoHelper daoHelper;
    private EmptyView emptyView;
    private FrameLayout channelTitleLayout;
    /**
     * Channels shown in the suggestion list under the drag grid; refilled from the database after
     * each fetch, grows when a channel is removed in edit mode, and shrinks when the user taps one
     * to subscribe.
     */
    List<SubChannelItem> notSubscribedItems = new ArrayList<>();
    /**
     * Channels removed from the grid during the current edit session, newest first; cleared on
     * entering edit mode and in showPagerView.
     */
    List<SubChannelItem> removedItems = new ArrayList<>();
    /**
     * Index of the last selected page, kept current by the page change listener.
     */
    private int currentPage;
    /**
     * True while the channel panel is open; set by openChannelPanel, cleared by closeChannelPanel
     * and read through isChannelPanelShown.
     */
    private boolean channelPanelShown = false;
    private int screenWidth;
    /**
     * Subscribed channels in display order; the same list instance is handed to MsgPagerAdapter
     * and DragAdapter, so it is cleared and refilled rather than replaced.
     */
    private List<SubChannelItem> orderedItems = new ArrayList<>();
    /**
     * Copy of orderedItems taken when edit mode starts, restored by closeChannelPanel if the panel
     * is closed before edit mode is finished.
     */
    private List<SubChannelItem> orderedItemsBackup = new ArrayList<>();
    private List<SubChannelItem> pendingItems = new ArrayList<>();
    /**
     * Host activity set in onAttach; told when the channel panel opens and closes.
     */
    private OnFragmentInteractionListener listener;
    /**
     * downX is the x position of the first move event of a gesture on the first page, and
     * touchStarted records that it has been taken.
     */
    private int downX;
    boolean touchStarted;
    private int offsetX;
    private int moveX;

    public YaoWenFragment() {
    }

    /**
     * 刷新栏目：栏目改变、刷新当前页
     */
    private void refreshOrderedChannels(int currentPager) {
        // With no subscribed channels stored, the empty view is shown and the adapters keep their
        // previous contents.
        List<SubChannelItem> olrealyOder = daoHelper
                .getOlrealyOder();
        if (olrealyOder != null && olrealyOder.size() > 0) {
            emptyView.hideAll();
            orderedItems.clear();
            orderedItems.addAll(olrealyOder);
            pagerAdapter.notifyDataSetChanged();
            dragAdapter.notifyDataSetChanged();
            // Re-binds the tab strip to the pager so its tabs follow the refilled channel list.
            tabLayout.setupWithViewPager(viewPager);
        } else {
            emptyView.showEmpty();
        }
        // Runs whether or not channels were found; any exception from setCurrentItem is caught and
        // ignored so the refresh still finishes.
        try {
            viewPager.setCurrentItem(currentPager);
        } catch (Exception e) {
        }
    }

    /**
     * Attaches the adapters to the shared lists before calling fetchChannels, so fetched data
     * lands in adapters that already exist.
     */
    private void initViews(View rootView) {
        dragGrid = (DragGrid) rootView.findViewById(R.id.fyw_userGridView);
        channelTitleLayout = (FrameLayout) rootView.findViewById(R.id.fyw_channel_title);
        slidingBarLayout = (LinearLayout) rootView.findViewById(R.id.linear_sliding_bar);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.fyw_ll_content);
        editButton = (Button) rootView.findViewById(R.id.fyw_bt_edit);
        groomListView = (ListView) rootView.findViewById(R.id.fyw_groom_listview);
        groomText = (TextView) rootView.findViewById(R.id.fyw_groom_text);

        emptyView = (EmptyView) rootView.findViewById(R.id.emptylayout);

        viewPager = (ViewPager) rootView.findViewById(R.id.mPager);
        viewPagerLayout = (LinearLayout) rootView.findViewById(R.id.viewpageLayout);
        tabLayout = (MultiSlidingTabLayout) rootView.findViewById(R.id.mScroolIndrictor);
        tabLayout.setColorDay(R.color.white_feffcf);
        tabLayout.setColorNight(R.color.white_feffcf);
        tabLayout.setSelectedColor(R.color.gold_fcff00);
        tabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.gold_fcff00));
        tabLayout.setIndicatorSize(0);
        tabLayout.setDistributeEvenly(false);
        // The pager starts with no pages because orderedItems stays empty until the first database
        // read.
        pagerAdapter = new MsgPagerAdapter(getChildFragmentManager(), orderedItems);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        channelIcon = (ImageView) rootView.findViewById(R.id.channel);
        // The first page has its own bar style; onPageSelected switches between it and the default
        // style.
        ShareUtils.applyFirstPageStyle(getContext(), slidingBarLayout);

        // Loading stays visible until ChannelCallback or refreshOrderedChannels changes the empty
        // view's state.
        emptyView.showLoading();
        dragAdapter = new DragAdapter(context, orderedItems);
        dragGrid.setAdapter(dragAdapter);
        listAdapter = new SubChannelAdapter(context, notSubscribedItems);
        groomListView.setAdapter(listAdapter);
        fetchChannels();
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // Keeps currentPage and the bar style in step with the selected page; only page 0 gets the
        // first-page style.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setSelected(position);
                currentPage = position;
                if (position == 0){
                    ShareUtils.applyFirstPageStyle(getContext(), slidingBarLayout);
                }else {
                    ShareUtils.applyDefaultStyle(getContext(), slidingBarLayout);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
        tabLayout.setOnTabClickListener(new MultiSlidingTabLayout.OnTabClickListener() {
            @Override
            public void onChildTabClick(View indview, int firstTabPos, int SelectPos, View tabIconView) {

            }

            @Override
            public void onTabClick(View indview, int pos, ViewPager viewPager) {
                // A tab click moves the pager supplied by the tab strip to the clicked position.
                viewPager.setCurrentItem(pos);
            }
        });


        dragAdapter
                .setOnItemRemovedListener(new DragAdapter.OnItemRemovedListener() {

                    @Override
                    public void onItemRemoved(SubChannelItem item) {
                        // The channel is marked unordered in the database only when the user
                        // finishes edit mode, so cancelling edit mode leaves the database as it was.
                        // Records the removal so closeChannelPanel can take these items out of
                        // notSubscribedItems again when edit mode is abandoned.
                        removedItems.add(0, item);
                        // The removed channel is added to the suggestion list at once, though that
                        // list stays hidden until edit mode ends.
                        notSubscribedItems.add(item);
                        dragAdapter.notifyDataSetChanged();
                        listAdapter.notifyDataSetChanged();
                    }
                });
        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode, tapping a subscribed channel closes the panel and opens that
                // channel's page; in edit mode the tap does nothing here.
                if (!DragAdapter.isEditMode) {
                    closeChannelPanel(position);
                }
            }
        });
        editButton.setOnClickListener(channelClickListener);
        groomListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Outside edit mode, a tapped suggestion moves to the end of orderedItems
                        // with slock set to "2"; the new order reaches the database when
                        // closeChannelPanel saves orderedItems.
                        if (!DragAdapter.isEditMode) {
                            SubChannelItem removeItem = notSubscribedItems
                                    .remove(position);
                            removeItem.setSlock("2");
                            orderedItems.add(removeItem);
                            listAdapter.notifyDataSetChanged();
                            dragAdapter.notifyDataSetChanged();
                        }
                    }
                });
        channelIcon.setOnClickListener(channelClickListener);
        // Only on the first page, tracks the horizontal offset of a drag from its first move
        // event; returning false leaves every event to the pager so swiping still works.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewPager.getCurrentItem() == 0) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // downX comes from the first move event rather than ACTION_DOWN, so
                            // tracking starts once the finger moves.
                            if (!touchStarted) {
                                downX = (int) event.getX();
                                touchStarted = true;
                            }
                            moveX = (int) event.getX();
                            offsetX = moveX - downX;
                            LogUtil.log("tag", "mupX = " + offsetX);
                            break;
                        case MotionEvent.ACTION_UP:
                            offsetX = (int) event.getX();
                            // Ends the gesture so the next move event takes a fresh downX.
                            touchStarted = false;
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Hides the channel panel and shows the pager at position; both branches of closeChannelPanel
     * end here.
     */
    private void showPagerView(int position) {
        // The edit session is over, so its removal record is dropped.
        removedItems.clear();
        channelTitleLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        Animation upAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_fyw_ll_content_up);
        contentLayout.clearAnimation();
        contentLayout.setAnimation(upAnimation);
        upAnimation.startNow();
        // Tells the host the panel is closing; openChannelPanel does the same on opening.
        listener.onChannelPanelClosed();
        contentLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        pagerAdapter.notifyDataSetChanged();
        // Setting the adapter again and re-binding the tabs makes the pager and tab strip follow
        // orderedItems after reordering.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(position);
    }

    /**
     * Shared by the channel icon and the edit button, which are told apart by view id.
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.channel:
                    // The icon toggles the panel; closing it this way returns to the first page.
                    if (contentLayout.isShown()) {
                        closeChannelPanel(0);
                    } else {
                        openChannelPanel();
                    }
                    break;
                case R.id.fyw_bt_edit: //排序删除 bt
                    // The button text doubles as edit-mode state: "完成" means edit mode is on and
                    // this click finishes it.
                    if (editButton.getText().equals("完成")) {
                        // Finishing commits each removal of this session by setting its order
                        // state to "0"; the new order itself is written later, when the panel
                        // closes.
                        for (SubChannelItem item : removedItems) {
                            daoHelper.updateOrderState(item, "0");
                        }
                        editButton.setText("排序删除");

                        groomText.setVisibility(View.VISIBLE);
                        groomListView.setVisibility(View.VISIBLE);
                    } else {
                        // Starting edit mode snapshots the current order and clears the removal
                        // record, so closeChannelPanel can abandon the session.
                        orderedItemsBackup.clear();
                        removedItems.clear();
                        orderedItemsBackup.addAll(orderedItems);

                        groomText.setVisibility(View.GONE);
                        groomListView.setVisibility(View.GONE);
                        editButton.setText("完成");
                    }
                    // Static flag read by DragAdapter and the click listeners; flipped after both
                    // branches so it matches the button text.
                    DragAdapter.isEditMode = !DragAdapter.isEditMode;
                    dragAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public boolean isChannelPanelShown() {
        return channelPanelShown;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * position is the page shown once the panel is hidden.
     */
    public void closeChannelPanel(final int position) {
        channelIcon.setImageResource(R.drawable.sub_button);
        ShareUtils.applyFirstPageStyle(getContext(), slidingBarLayout);
        channelPanelShown = false;
        // Closing while still in edit mode discards the reordering by restoring the backup taken
        // on entering edit mode. Removed channels are written to the database only when edit mode
        // is finished, so nothing is written here.
        if (DragAdapter.isEditMode) {
            orderedItems.clear(); //清空之前排序过的列表
            orderedItems.addAll(orderedItemsBackup); //恢复之前排序的list
            if (removedItems.size() > 0) {
                // Takes the abandoned removals back out of the suggestion list, while the restored
                // backup returns them to orderedItems.
                notSubscribedItems.removeAll(removedItems);
            }
            groomText.setVisibility(View.VISIBLE);
            groomListView.setVisibility(View.VISIBLE);
            editButton.setText("排序删除");
            DragAdapter.isEditMode = false;
            dragAdapter.notifyDataSetChanged();
            showPagerView(position);
        } else {
            // Outside edit mode the current order is saved in a background database operation, and
            // the pager is shown only after the save completes.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    daoHelper.updateOrderShunXu(orderedItems);
                }
            };

            AsyncOperationListener showPagerListener = new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    showPagerView(position);
                }
            };
            daoHelper.asyncOperation(task, showPagerListener);
        }
    }

    /**
     * Returns false before the view is built, while viewPager is still null.
     */
    public boolean isOnFirstPage() {
        if (viewPager == null) {
            return false;
        } else {
            return viewPager.getCurrentItem() == 0;
        }
    }

    /**
     * Any exception while reading the response, including a missing body, is caught and shows the
     * empty view.
     */
    private class ChannelCallback implements Callback<NewsChannelEntity> {
        @Override
        public void onResponse(Call<NewsChannelEntity> call, Response<NewsChannelEntity> response) {
            try {
                NewsChannelEntity city = response.body();
                // When the return flag is false, the empty view is shown and the database is left
                // untouched.
                if (city.isBreturn()) {
                    final NewsChannelEntity.NewsChannel newsChannel = city
                            .getObject();
                    final List<SubChannelItem> quality = newsChannel.getQualityList();
                    // All database work runs as one background greenDAO operation, so the listener
                    // below runs after all of it.
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            //第一次安装程序  加列表添加到列队里面去
                            if (!AppPreferences.isAddFirst(context)) {
                                // On the first run every quality channel is subscribed, then the
                                // flag is set so later runs take the other branch.
                                if (quality != null) {
                                    for (int i = 0; i < quality.size(); i++) {
                                        SubChannelItem channelItem = quality.get(i);
                                        daoHelper.addOrderItem(channelItem);
                                    }
                                }
                                AppPreferences.setAddFirst(context, true);
                            } else if (quality != null) {
                                for (SubChannelItem item : quality) {
                                    if (!daoHelper.isOder(item.getId())
                                            && !daoHelper.isExist(item.getId()))
                                        daoHelper.addOrderItem(item);
                                }
                            }
                            daoHelper.insertHots();
                            //更新栏目列表
                            List<SubChannelItem> localColumns = new ArrayList<SubChannelItem>();
                            List<SubChannelItem> unorderlist = newsChannel.getUnorderlist();
                            if (unorderlist != null && unorderlist.size() > 0) {
                                localColumns.addAll(unorderlist);
                            }
                            List<SubChannelItem> qualityList = newsChannel.getQualityList();
                            if (qualityList != null && qualityList.size() > 0) {
                                localColumns.addAll(qualityList);
                            }
                            List<SubChannelItem> releaseList = newsChannel.getReleaseList();
                            if (releaseList != null && releaseList.size() > 0) {
                                for (int i = 0; i < releaseList.size(); i++) {
                                    // Each release channel gets its list index as order count; for
                                    // example, the third one gets 2.
                                    releaseList.get(i).setOrderCount(i);
                                }
                                localColumns.addAll(releaseList);
                            }
                            daoHelper.delectParentChannel(localColumns);
                            daoHelper.insertChannelItemLis(localColumns);
                        }
                    };
                    AsyncOperationListener listener = new AsyncOperationListener() {

                        @Override
                        public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                            // The suggestion list is refilled and the pager rebuilt only if at
                            // least one channel is subscribed; otherwise the empty view keeps its
                            // current state.
                            List<SubChannelItem> olrealyOder = daoHelper
                                    .getOlrealyOder();
                            if (olrealyOder != null && olrealyOder.size() > 0) {
                                notSubscribedItems.clear();
                                List<SubChannelItem> notSubscribe = daoHelper
                                        .getNotSubscribe();
                                notSubscribedItems.addAll(notSubscribe);
                                listAdapter.notifyDataSetChanged();
                                //更新页面
                                refreshOrderedChannels(0);
                            }
                        }
                    };
                    daoHelper.asyncOperation(task, listener);
                } else {
                    emptyView.showEmpty();
                }
            } catch (Exception e) {
                emptyView.showEmpty();
                LogUtil.log(TAG, e.getMessage());
            }
        }

        @Override
        public void onFailure(Call<NewsChannelEntity> call, Throwable t) {
            // The toast needs a context, so it is skipped once the fragment is detached.
            if (getContext() != null) {
                showToast("获取新闻失败");
            }
            emptyView.showError();
            // Retry shows loading again and repeats the whole request.
            emptyView.setRetryBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.showLoading();
                    fetchChannels();
                }
            });

        }
    }

    /**
     * The request in flight, kept so onDestroyView can cancel it; each fetchChannels call replaces
     * it.
     */
    private Call<NewsChannelEntity> newsCall;

    /**
     * Sends the current time in milliseconds, the stored user id and fixed client fields, signed
     * with the MD5 of user id, time and key joined by "$". For example, user 12 at time 1000 signs
     * the text "12$1000$" followed by the key.
     */
    public void fetchChannels() {

        HashMap<String, String> params = new HashMap<>();
        long times = System.currentTimeMillis();
        params.put("times", times + "");
        long userId = AppPreferences.getUserId(context);
        params.put("uid", String.valueOf(userId));
        params.put("customerId", "zgsc");
        params.put("clientversion", "109");//版本号
        params.put("platform", "2");

        String key = "YOUR_SIGN_KEY";
        String sign = ApiConstants.md5(userId + "$" + times + "$" + key);
        params.put("sign", sign);

        // 发起请求
        newsCall = ApiClient.getInstance().create(ApiService.class).getSectionListWithChildren(params);
        // enqueue returns at once; the result arrives later through ChannelCallback.
        newsCall.enqueue(new ChannelCallback());
        IntentUtil.sendRequest(params, newsCall);
    }

    /**
     * Mirror of showPagerView: swaps the icon, shows the panel over the pager and tells the host.
     */
    public void openChannelPanel() {
        channelIcon.setImageResource(R.drawable.sub_button_2);
        channelPanelShown = true;
        channelTitleLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_fyw_ll_content);
        contentLayout.clearAnimation();
        contentLayout.setAnimation(translateAnimation);
        translateAnimation.startNow();
        listener.onChannelPanelOpened();
        contentLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        ShareUtils.applyDefaultStyle(getContext(), slidingBarLayout);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with CHANNEL_REQUEST_CODE has any effect.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CHANNEL_REQUEST_CODE:
                        refreshOrderedChannels(0);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the listener fails here at attach time instead of later in
        // openChannelPanel or showPagerView.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is obtained through getInstance with the application context and must be set
        // here, before onCreateView runs initViews.
        daoHelper = SubChannelItemDaoHelper
                .getInstance(context
                        .getApplicationContext());
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nowhere to attach the view, so none is built.
        if (container == null) {
            return null;
        }
        // The root view is built once and reused; on reuse it is detached from its old parent so
        // it can be added again, and initViews and setListeners are not repeated.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_yao_wen_layout, null);
            initViews(rootView);
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending channel request; the reused rootView and the lists behind it are
        // kept.
        if (newsCall != null) {
            newsCall.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If nothing is stored under parent id 0, the channel list is fetched again on each
        // resume.
        List<SubChannelItem> subChannelListByParentId = daoHelper.getSubChannelListByParentId(0L);
        if (subChannelListByParentId.size() == 0) {
            fetchChannels();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity and potentially other fragments contained in that activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called as the panel opens, just before it becomes visible.
         */
        void onChannelPanelOpened();

        void onChannelPanelClosed();
    }
}
