/*
 * Shows a paged list of live chat entries for one news id and fetches the next page as the user
 * scrolls near the end. onCreateView inflates once and calls initViews, which wires the adapter
 * and listeners and starts the first loadChats. ChatResponseCallback appends each page, updates
 * hasMore and pageNo, and calls the host's LiveStartListener. The loading flag, set by loadChats
 * and cleared by the callback, stops loadMore from sending a second request while one is pending.
 * prependChat inserts new entries at the top.
 */
package com.dorrolor.zgsc.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.adapter.LivingChatAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.LivingChatInfo;
import com.dorrolor.zgsc.bean.LivingChatInfoEntity;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import app.helper.IntentUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be created through newInstance, since onCreate reads the news id from the arguments Bundle,
 * which is otherwise null.
 */
public class NewsLiveContentFragment extends BaseFragment {
    private static final int MODE_INITIAL = 0;
    private static final int MODE_REFRESH = 1;
    private static final int PAGE_SIZE = 20;
    private View contentView;
    private RecyclerView recyclerView;
    private String newsId;
    private LivingChatAdapter adapter;

    /**
     * Handed to the adapter at construction; the callback appends pages at the end and prependChat
     * inserts at index 0, and each change is followed by notifyDataSetChanged.
     */
    private List<LivingChatInfo> chatList = new ArrayList<>();

    private boolean loading = false;
    /**
     * Starts false, so loadMore sends nothing until a response has delivered a full page of
     * PAGE_SIZE items.
     */
    private boolean hasMore = false;
    /**
     * Sent as the page parameter starting at 1; it advances only after a response with at least
     * one item, so a failed or empty page is requested again next time.
     */
    private int pageNo = 1;
    private int loadMoreFlag = MODE_INITIAL;

    private LiveStartListener listener;

    private Call<LivingChatInfoEntity> call;

    /**
     * Sets times and startDate to the same millisecond value and sign to ApiConstants.md5 of that
     * value, a "$" and the key string, then enqueues the Retrofit call, which returns at once; the
     * result arrives in ChatResponseCallback. pageNo decides which page is asked for.
     */
    private void loadChats() {
        loading = true;
        long times = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("times", String.valueOf(times));
        params.put("page", pageNo + "");
        params.put("newsid", newsId);
        params.put("startDate", times + "");
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        params.put("clientversion", AppPreferences.getVersionCode(getContext()) + "");
        String chatKey = "SIGN_SECRET_PLACEHOLDER";
        params.put("sign", ApiConstants.md5(times + "$" + chatKey));
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        call = service.getLivingRecords(params);
        call.enqueue(new ChatResponseCallback<LivingChatInfoEntity>());
        IntentUtil.logCall(params, call);
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.live_news_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LivingChatAdapter(getContext(), chatList);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adding 3 starts the load a few rows early: with 20 items loaded, the test passes
                // once the last visible index reaches 17, since 17 + 3 = 20.
                int last_visible_position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 3;
                // The test fires at that position or beyond; the loading flag in loadMore
                // keeps repeated scroll callbacks past that spot from sending duplicate requests.
                if (chatList.size() > 0 && last_visible_position >= chatList.size()) {
                    loadMore();
                }
            }
        });
        // Playback is released only when the current player is a direct child of the detached row
        // and its currentState is 2; the cast assumes every row view is a ViewGroup.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            //判断viewGroup是否和视屏view有关联
            @Override
            public void onChildViewDetachedFromWindow(View viewGroup) {
                if (JCVideoPlayerManager.getCurrentJcvd() != null) {
                    JCVideoPlayer player = (JCVideoPlayer) JCVideoPlayerManager.getCurrentJcvd();
                    //如果退出的viewGroup正好播放的是这个
                    if (((ViewGroup) viewGroup).indexOfChild(player) != -1 && player.currentState == 2) {
                        JCVideoPlayer.releaseAllVideos();//释放(停止播放)
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
        });
        recyclerView.setAdapter(adapter);
        loadChats();
    }

    private void loadMore() {
        loadMoreFlag = MODE_REFRESH;
        if (!loading && hasMore) {
            loadChats();
        }
    }

    private class ChatResponseCallback<T> implements Callback<T> {

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A failure leaves hasMore and pageNo unchanged, so the same page is requested on the
            // next qualifying scroll.
            loading = false;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            try {
                if (response.body() != null) {
                    if (response.body() instanceof LivingChatInfoEntity) {
                        LivingChatInfoEntity entity = (LivingChatInfoEntity) response.body();
                        List<LivingChatInfo> chats = entity.getObject() != null ? entity.getObject().getList() : null;
                        if (chats != null) {
                            // An empty page changes neither hasMore, pageNo nor the footer. A
                            // short page marks the end: 20 items keep hasMore true and show the
                            // footer, while 7 items set it false and hide it.
                            if (chats.size() > 0) {
                                chatList.addAll(chats);
                                if (chats.size() < PAGE_SIZE) {
                                    hasMore = false;
                                    adapter.setShowFooter(false);
                                } else {
                                    hasMore = true;
                                    adapter.setShowFooter(true);
                                }
                                pageNo++;
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Reached for any body that parsed as LivingChatInfoEntity, even one
                        // carrying no chats.
                        listener.start();
                    }
                }
                // The flag is also cleared in the catch block, so an exception does not block
                // further paging for this fragment.
                loading = false;
            } catch (Exception e) {
                loading = false;
            }
        }
    }

    public static NewsLiveContentFragment newInstance(String newsId) {
        NewsLiveContentFragment fragment = new NewsLiveContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", newsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Context must implement LiveStartListener; otherwise this cast throws
        // ClassCastException.
        listener = (LiveStartListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsId = getArguments().getString("key");// 获取数据
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view survives view recreation and is detached from any earlier parent
        // before being returned, since Android rejects adding a view that already has a parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_news_live_content, container, false);
            initViews();
        }
        ViewGroup vp = (ViewGroup) contentView.getParent();
        if (vp != null) {
            vp.removeView(contentView);
        }
        return contentView;
    }

    /**
     * Inserts at the top at once but defers the adapter refresh through recyclerView.post; it
     * needs initViews to have run, as recyclerView is null before that.
     */
    public void prependChat(LivingChatInfo chatInfo) {
        chatList.add(0, chatInfo);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public interface LiveStartListener {
        void start();
    }
}
