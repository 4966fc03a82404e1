/*
 * Shows the hot-news channel as a list. When online it loads pages from a signed request, and when
 * offline it reads cached rows from the local database. Each response's small-image list and named
 * sections are flattened into hotsDataList, the list NewsListAdapter2 shows. The first successful
 * response also fills a header with an ad image and a sticky-news banner. page and requestType
 * drive paging and whether rows are replaced or appended, while needLoad and lastRefreshTime
 * decide when becoming visible starts a request or a pull refresh.
 */
package com.dorrolor.zgsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.LoadingHelper;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.activity.BusinessEntityActivity;
import com.dorrolor.zgsc.adapter.NewsListAdapter2;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.HotsNewsBean;
import com.dorrolor.zgsc.bean.HotsNewsData;
import com.dorrolor.zgsc.bean.HotsNewsListEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.RecordTime;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.db.NewsEntityDaoHelper;
import com.dorrolor.zgsc.db.RecordTimeDaoHelper;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.widget.waterdroplistview.WaterDropListView;

import app.network.ConnectivityChecker;
import app.helper.ShareUtils;
import app.helper.DateUtil;
import app.helper.ImageLoader;
import app.helper.AppInfoUtil;
import app.common.util.LogUtil;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;
import skin.theme.night.mode.view.ThemeApplier;

import java.util.ArrayList;
import java.util.List;

public class HotsFragment extends BaseFragment implements WaterDropListView.b, XListView.XListViewListener, AbsListView.OnScrollListener {
    private static final String ARG_ITEM="com.dorrolor.item";
    /**
     * Five minutes in ms (300000), the same span shouldRefresh compares against.
     */
    private static final int CACHE_TIMEOUT_MS=5*60*1000;
    /**
     * requestType starts as TYPE_INIT until a response with sticky items builds the header, then
     * becomes TYPE_REFRESH. TYPE_LOAD_MORE marks paging requests.
     */
    private static final int TYPE_INIT=9;
    private static final int TYPE_REFRESH=10;
    private static final int TYPE_LOAD_MORE=11;
    /**
     * Sent as pagesize, and also the threshold at which pull-to-load stays enabled.
     */
    private static final int PAGE_SIZE=10;

    /**
     * One-based page number. onLoadMore increments it and a failed load-more decrements it again.
     */
    private int page=1;

    private long lastRefreshTime;
    private long lastRecordTime;
    private LinearLayout headerLayout;
    private FrameLayout.LayoutParams headerParams;

    private RecommendBannerController stickHeader;

    private Bundle arguments;

    private ViewPager viewPager;
    private LoadingHelper loadingHelper;
    /**
     * Set in onCreate, cleared once the first load has been started, so visibility changes trigger
     * the initial load only once.
     */
    private boolean needLoad=false;
    private boolean isOnline=true;
    private int requestType=TYPE_INIT;
    //下标
    private int channelPosition=-1;

    private SubChannelItem channel;

    /**
     * newsList holds the raw entities used for emptiness checks, while hotsDataList holds the rows
     * the adapter actually shows.
     */
    private List<NewsEntity> newsList=new ArrayList<>();
    private List<HotsNewsListEntity.SectionDetail> sectionList=new ArrayList<>();
    private List<HotsNewsData> hotsDataList=new ArrayList<>();
    private List<HotsNewsBean> beanList=new ArrayList<>();
    private NewsListAdapter2 adapter;
    private EmptyView loadingView;
    private XListView listView;
    private HotsNewsListEntity response;

    private NewsEntityDaoHelper newsDbHelper;
    /**
     * Static, so every instance shares the list passed to the most recent newInstance call.
     */
    private static List<SubChannelItem> channelList;
    private int fontMode;

    /**
     * Turns a response into rows. In the small-image list an item with non-zero continuity is
     * paired with the next item, which is then skipped, so [A(cont), B, C] gives rows (A+B) and C.
     * A continued last item has no partner and is added alone. Each section adds a header row with
     * its name and id before its first item. The first item is never paired; later items pair the
     * same way, so [P, Q(cont), R] gives header, P, (Q+R).
     */
    private void appendNewsData(HotsNewsListEntity.HotsNews news){
        List<NewsEntity> smallImaList=news.getSmallImaList();
        List<HotsNewsListEntity.SectionDetail> sectionList=news.getSectionList();
        // Requires getSmallImaList and getSectionList to return non-null lists.
        for(int i=0;i<smallImaList.size();i++){
            NewsEntity newsEntity1=smallImaList.get(i);
            if(newsEntity1.getContinuity()!=0){
                // a continued item is paired with the next one, which is then skipped
                i++;
                if(i<smallImaList.size()){
                    hotsDataList.add(new HotsNewsData(newsEntity1,null,null,smallImaList.get(i)));
                    continue;
                }
            }

            hotsDataList.add(new HotsNewsData(newsEntity1));
        }

        for(HotsNewsListEntity.SectionDetail sectionDetail:sectionList){
            for(int i=0;i<sectionDetail.getList().size();i++){
                if(i==0){
                    hotsDataList.add(new HotsNewsData(null,sectionDetail.getName(),sectionDetail.getSectionid()));
                    hotsDataList.add(new HotsNewsData((NewsEntity) sectionDetail.getList().get(i)));
                }else{
                    NewsEntity newsEntity2=(NewsEntity) sectionDetail.getList().get(i);
                    if(newsEntity2.getContinuity()!=0){
                        i++;
                        if(i<sectionDetail.getList().size()){
                            hotsDataList.add(new HotsNewsData(newsEntity2,null,null,(NewsEntity) sectionDetail.getList().get(i)));
                            continue;
                        }
                    }
                    hotsDataList.add(new HotsNewsData(newsEntity2));
                }
            }
        }
    }

    private void prepareNewsData(HotsNewsListEntity.HotsNews news){
        List<NewsEntity> smallImaList=news.getSmallImaList();
        List<HotsNewsListEntity.SectionDetail> sectionList=news.getSectionList();
        for(int i=0;i<smallImaList.size();i++){
        }
    }

    /**
     * The header is added before setAdapter, which older ListView versions require. The adapter is
     * given hotsDataList itself, so changing that list and calling notifyDataSetChanged updates
     * the screen. viewPager is set only when the parent is a YaoWenFragment and is otherwise
     * passed as null.
     */
    private void initViews(View view){
        loadingView = (EmptyView) view.findViewById(R.id.loading_layout);
        listView =(XListView) view.findViewById(R.id.mlistview);
        headerLayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.header_layout1, null);
        listView.addHeaderView(headerLayout,null,true);
        if(getParentFragment() instanceof YaoWenFragment){
            viewPager=((YaoWenFragment)getParentFragment()).getViewPager();
        }
        adapter=new NewsListAdapter2(context,hotsDataList,channelList, viewPager);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        loadingView.showLoading();
    }

    /**
     * Strictly greater than five minutes. If lastRefreshTime is 0, a time of 300001 returns true
     * and resets the stamp, while 300000 returns false.
     */
    private boolean shouldRefresh(){
        long currentTime=System.currentTimeMillis();
        if(currentTime-lastRefreshTime>300000){
            lastRefreshTime=System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Throws IndexOutOfBoundsException for a bad position. Only the chosen item goes into the
     * arguments; the whole list goes into the shared static field.
     */
    public static HotsFragment newInstance(List<SubChannelItem> channelList, int position){
        SubChannelItem item=channelList.get(position);
        HotsFragment.channelList =channelList;
        HotsFragment fragment=new HotsFragment();
        Bundle args=new Bundle();
        args.putSerializable(ARG_ITEM,item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载数据逻辑
     * 1.首先查看网络有没有连接
     * 2.如果有网，加载网络数据
     * 3.如果没有网，加载本地数据库的缓存
     */
    private void loadData(){
        if(ConnectivityChecker.isConnected(context)){
            isOnline=true;
            requestNews(channel.getId(),PAGE_SIZE, page);
        }else{
            isOnline=false;
            // Offline, the cached sticky news fills the banner only on the initial load, so
            // retries do not insert it twice.
            List<NewsEntity> stickList=newsDbHelper.getHotsRecommendNews();
            if(stickList!=null&&stickList.size()>0&&requestType== TYPE_INIT){
                if(headerLayout!=null){
                    // Index 0 places the banner above the header's other children.
                    headerLayout.addView(stickHeader.getView(),0,headerParams);
                    stickHeader.setNews(stickList);
                }
            }
            List<NewsEntity> tempList=newsDbHelper.getHotsNews();
            if(tempList!=null&&tempList.size()>0){
                if(loadingView!=null) {
                    loadingView.hideAll();
                }
                // Offline rows also go into hotsDataList, the list the adapter shows.
                newsList.addAll(tempList);
                for (NewsEntity entity : tempList) {
                    hotsDataList.add(new HotsNewsData(entity));
                }
                adapter.notifyDataSetChanged();
            }else {
                if(loadingView!=null) {
                    loadingView.showEmpty();
                }
            }
        }
        // Cleared whether the data came from the network or the cache.
        needLoad=false;
    }

    /**
     * A column id of -1 stops the request; the id is not otherwise sent. The sign is md5 of
     * "times$" plus the constant, and flag is sent as the page number.
     */
    public void requestNews(long columnId,int pageSize,int flag){
        if(columnId==-1){
            return;
        }
        long times=System.currentTimeMillis();
        System.out.println("times=" + times + "?productType=1?customerId=demo-customer?sign="+ ApiConstants.md5(times + "$" + "SIGN_SECRET_PLACEHOLDER"));
        com.zhy.http.okhttp.b.k().h("https://api.newsportal.example/news/index")
                .a("times", times + "")
                .a("productType", "0").a("customerId", "demo-customer").a("clientversion", AppInfoUtil.getVersionName(context))
                .a("page", String.valueOf(flag))
                .a("pagesize", String.valueOf(pageSize))
                .a("sign", ApiConstants.md5(times + "$" + "SIGN_SECRET_PLACEHOLDER"))
                .d().f(new HotsListCallback());
    }

    public int getChannelPosition() {
        return channelPosition;
    }

    public SubChannelItem getChannel() {
        return channel;
    }

    /**
     * Deletes before saving, so each channel id keeps a single timestamp record.
     */
    public void saveChannelRecord(int id){
        lastRecordTime=System.currentTimeMillis();
        RecordTimeDaoHelper.getInstance(getActivity()).deleteChannelItem(id);
        RecordTime recordTime=new RecordTime();
        recordTime.setId(id);
        recordTime.setRecordtime(lastRecordTime);
        RecordTimeDaoHelper.getInstance(getActivity()).saveChannelItem(recordTime);
    }

    public void setChannelPosition(int channelPosition) {
        this.channelPosition = channelPosition;
    }

    public void setChannel(SubChannelItem channel) {
        this.channel = channel;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Stays TYPE_INIT until the first response with sticky items, so a refresh before then can
        // still build the header.
        page=1;
        if(requestType!=TYPE_INIT) {
            requestType = TYPE_REFRESH;
        }
        requestNews(channel.getId(), PAGE_SIZE, page);
    }
    //加载更多
    @Override
    public void onLoadMore() {
        //请求更多数据
        page++;
        // The increment is undone in HotsListCallback if the request fails or the server reports
        // an error.
        requestType = TYPE_LOAD_MORE;
        requestNews(channel.getId(), PAGE_SIZE, page);
    }

    private class HotsListCallback extends NetworkErrorCallback{

        @Override
        public void onResponse(String str, int i) {
            // Any exception, such as a JSON parse error or a null field, is handled like a server
            // error but without a toast.
            try{
                response =gson.fromJson(str,HotsNewsListEntity.class);
                if (response.isBreturn()) {
                    listView.setVisibility(View.VISIBLE);
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime(DateUtil.formatDate(System.currentTimeMillis(), "MM-dd HH:mm"));
                    HotsNewsListEntity.HotsNews hotsNews=response.getObject();
                    List<NewsEntity> stickEntities=hotsNews.getStickList();
                    List<NewsEntity> imaListAdEntities=hotsNews.getBigImgList();
                    List<NewsEntity> smallImaList=hotsNews.getSmallImaList();

                    //处理置顶新闻
                    if(stickEntities!=null&&stickEntities.size()>0){
                        // With more than three sticky items, the first three move to the head of
                        // the small-image list and the rest stay in the banner. For example, with
                        // five items, two remain in the banner. addAll copies the elements before
                        // removeAll takes them out of stickEntities.
                        if(stickEntities.size()>3&&smallImaList!=null){
                            List<NewsEntity> subStickList=stickEntities.subList(0,3);
                            smallImaList.addAll(0,subStickList);
                            stickEntities.removeAll(subStickList);
                        }
                        // The header is built once. Switching to TYPE_REFRESH keeps later
                        // refreshes from adding the banner again.
                        if(requestType== TYPE_INIT){
                            requestType=TYPE_REFRESH;
                            ImageView iv=(ImageView) headerLayout.findViewById(R.id.hots_header_ad);
                            // Only the first big-image entry is used as the header ad.
                            if(imaListAdEntities!=null&&imaListAdEntities.size()>0){
                                final NewsEntity adEntity=imaListAdEntities.get(0);
                                iv.setVisibility(View.VISIBLE);
                                ImageLoader.display(imaListAdEntities.get(0).getPicurl(),iv);
                                // Only an ad titled "企业法人" gets a click handler.
                                if("企业法人".equals(adEntity.getTitle())){
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(getContext(), BusinessEntityActivity.class));
                                        }
                                    });
                                }
                            }else{
                                iv.setVisibility(View.GONE);
                            }
                            headerLayout.addView(stickHeader.getView(),0,headerParams);
                            stickHeader.setNews(stickEntities);
                        }
                    }

                    // Init and refresh replace all rows; load-more appends to them.
                    if(requestType!= TYPE_LOAD_MORE){
                        newsList.clear();
                        hotsDataList.clear();
                    }

                    appendNewsData(hotsNews);

                    if(smallImaList!=null&&smallImaList.size()>0){
                        loadingView.hideAll();
                        // A full page of 10 or more items suggests another page may exist. A
                        // shorter page, such as 7 items, turns pull-to-load off.
                        if(smallImaList.size()>=PAGE_SIZE){
                            listView.setPullLoadEnable(true);
                        }else{
                            listView.setPullLoadEnable(false);
                        }
                        newsList.addAll(smallImaList);
                        for (NewsEntity entity : smallImaList) {
                            entity.setIsHots(true);
                        }
                    }
                    loadingView.hideAll();
                    // After a load-more that returns nothing, newsList still holds earlier items,
                    // so the empty state appears only when nothing has been loaded at all.
                    if(newsList.size()==0){
                        loadingView.showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // Undoes onLoadMore's increment so the next attempt asks for the same page
                    // again.
                    if(requestType==TYPE_LOAD_MORE){
                        page--;
                    }
                    ToastUtil.show(context, response.getErrorinfo());
                }
            }catch (Exception e){
                LogUtil.log("msgFragment",e.toString());
                listView.stopRefresh();
                listView.stopLoadMore();
                if(requestType==TYPE_LOAD_MORE){
                    page--;
                }
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (needLoad) {
                if(newsList==null||newsList.size()==0){
                    requestNews(channel.getId(),PAGE_SIZE,page);
                }else{
                    listView.startRefresh();
                }

                needLoad=false;
            }
            if(shouldRefresh()){
                if(listView!=null) {
                    listView.startRefresh();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingHelper=new LoadingHelper(getActivity());
        needLoad=true;
        // Banner height follows the same 16:9 rule as the screen width.
        headerParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.getScreenWidth(context)*9/16);

        stickHeader=new RecommendBannerController(context,getChildFragmentManager());
        newsDbHelper=NewsEntityDaoHelper.getInstance(context);
        arguments=getArguments();
        channel=(SubChannelItem)arguments.getSerializable(ARG_ITEM);
        // Starting the clock now keeps the first visibility within five minutes from starting an
        // extra refresh.
        lastRefreshTime=System.currentTimeMillis();
        fontMode= SCpublishApplication.appConfig.getTextSizeMode();
        // The view is built in onCreate, so onCreateView normally takes the reuse branch and only
        // detaches it from its old parent.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.fragment_hots_layout, null);
        initViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_hots_layout, null);
            initViews(rootView);
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        // Starts a refresh only while the list has no child views yet.
        if(needLoad){
            if(listView.getChildCount()==0){
                listView.startRefresh();
            }
        }
        ShareUtils.setup(getContext(), rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.zhy.http.okhttp.b.f().a(this);
        needLoad=false;
        if(stickHeader!=null) {
            // Stops the banner's automatic scrolling along with the fragment.
            stickHeader.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(fontMode!=SCpublishApplication.appConfig.getTextSizeMode()){
            fontMode= SCpublishApplication.appConfig.getTextSizeMode();
        }
        // Theme mode 101 selects the night theme and any other value selects the day theme. The
        // chosen theme is reapplied to the list's views.
        if(themeMode!=SCpublishApplication.appConfig.getThemeMode()){
            if(SCpublishApplication.appConfig.getThemeMode()==101){
                themeMode=101;
                getActivity().setTheme(R.style.Theme_Night);
            }else{
                themeMode=100;
                getActivity().setTheme(R.style.Theme_Day);
            }
            ThemeApplier.apply(listView,getActivity().getTheme());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the list is scrolled to the top, a theme change not yet applied is pushed to the
        // header views.
        if(listView.getFirstVisiblePosition()==0&&themeMode!=SCpublishApplication.appConfig.getThemeMode()){
            if(SCpublishApplication.appConfig.getThemeMode()==101){
                themeMode=101;
                getActivity().setTheme(R.style.Theme_Night);
            }else{
                themeMode=100;
                getActivity().setTheme(R.style.Theme_Day);
            }
            ThemeApplier.apply(headerLayout,getActivity().getTheme());
        }
    }
}
