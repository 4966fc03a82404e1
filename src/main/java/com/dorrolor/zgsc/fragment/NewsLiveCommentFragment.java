/*
 * Shows the comments of one news item in a RecyclerView and loads them in pages of PAGE_SIZE as
 * the user scrolls toward the end. newInstance stores the news id under "key" and onCreate reads
 * it. The first onCreateView inflates the view and has initRecycler start the first loadComments
 * call. CommentListCallback appends each page, advances pageNumber and sets hasMore and the
 * adapter footer. isLoading is set before each request and cleared in every callback path, so
 * scrolling cannot start a second request while one is running. prependComment and prependComments
 * put comments supplied from outside at the top.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.adapter.CommentAdapter3;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.CommentEntity;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import app.helper.IntentUtil;
import app.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsLiveCommentFragment extends BaseFragment {
    private static final String TAG = "NewsLiveCommentFragment";

    /**
     * Kept across onCreateView calls so the list and the loaded comments survive view re-creation.
     */
    private View rootView4;

    /** 评论的新闻ID */
    private String newsId;

    private CommentAdapter3 adapter;

    private RecyclerView recyclerView;

    /** 视图中的评论集合 */
    private List<CommentEntity.Comment> comments = new ArrayList<>();
    /**
     * A page shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 20;

    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Starts as TYPE_HEADER and becomes TYPE_FOOTER on the first loadMore.
     */
    private int loadState = TYPE_HEADER;

    /**
     * One-based page to request next; it advances only after a non-empty page arrives.
     */
    private int pageNumber = 1;

    /** 是否正在加载评论 */
    private boolean isLoading = false;
    private boolean hasMore = true;

    private Call<CommentEntity> call;

    private void loadComments(){
        // Without a news id no request is made and isLoading stays false.
        if(TextUtils.isEmpty(newsId)){
            return;
        }

        UserInfo userInfo = AppPreferences.getUserInfo(getContext().getApplicationContext());
        // Sends "0" as uid when no user is stored.
        String appPreferUid = userInfo != null ? String.valueOf(userInfo.getId()) : "0";
        HashMap<String, String> params = new HashMap<>();
        long timeMillis = System.currentTimeMillis();
        // Signed as the MD5 of the news id and the timestamp joined by $ with a fixed suffix; the
        // same timestamp is sent as times.
        String sign = newsId + "$" + timeMillis + "$YOUR_SIGN_KEY";
        sign = ApiConstants.md5(sign);

        params.put("nid", newsId);
        params.put("uid", appPreferUid);
        params.put("times", String.valueOf(timeMillis));
        params.put("sign", sign);
        params.put("page", "" + pageNumber);
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        // Set before enqueue so scroll events during the request see it.
        isLoading = true;
        call = ApiClient.getInstance().create(ApiService.class).getReplayListByMap(params);
        call.enqueue(new CommentListCallback());
        IntentUtil.trackCall(params, call);
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) rootView4.findViewById(R.id.live_news_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adding 3 starts loading three rows before the end; with 20 comments and row 17
                // last visible, 17 + 3 = 20 reaches the size.
                int lastPos = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition() + 3;
                if(comments.size() > 0) {
                    // Loading more requires the position to reach the end of the list, and only
                    // while scrolling downward (dy > 0).
                    if(lastPos >= comments.size()) {
                        if (dy > 0) {
                            LogUtil.log(TAG, "dy = " + dy);
                            loadMore();
                        }
                    }
                }
            }
        });
        adapter = new CommentAdapter3(getContext(), comments);
        recyclerView.setAdapter(adapter);
        loadComments();
    }

    public NewsLiveCommentFragment() {
    }

    public static NewsLiveCommentFragment newInstance(String newsId){
        NewsLiveCommentFragment newsLiveCommentFragment = new NewsLiveCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", newsId);
        newsLiveCommentFragment.setArguments(bundle);
        return newsLiveCommentFragment;
    }

    /**
     * 滚动到列表末尾时加载更多评论
     */
    private void loadMore() {
        // loadState changes even when the request is then skipped.
        loadState = TYPE_FOOTER;
        if(hasMore == false || isLoading == true){
            return;
        }
        LogUtil.log(TAG, "comments.size() = "+comments.size());
        loadComments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsId = getArguments().getString("key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the view and starts loading only once; later calls reuse the same view after
        // detaching it from its former parent.
        if(rootView4 == null){
            rootView4 = inflater.inflate(R.layout.fragment_news_live_content, container, false);
            initRecycler();
        }
        ViewGroup parent = (ViewGroup) rootView4.getParent();
        if(parent != null){
            parent.removeView(rootView4);
        }
        return rootView4;
    }

    /**
     * 把新评论添加在列表最上端
     * @param comment
     */
    public void prependComment(CommentEntity.Comment comment){
        // Inserted at index 0; the redraw is posted to the RecyclerView so it runs on the UI
        // thread after the current work.
        comments.add(0, comment);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void prependComments(List<CommentEntity.Comment> list){
        // The given list keeps its order and goes ahead of the existing comments.
        comments.addAll(0, list);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class CommentListCallback implements Callback<CommentEntity> {

        @Override
        public void onFailure(Call<CommentEntity> call, Throwable t) {
            // Clearing the flag lets a later scroll retry the same page.
            isLoading = false;
            LogUtil.log(TAG, t.getMessage());
        }

        @Override
        public void onResponse(Call<CommentEntity> call, Response<CommentEntity> response) {
            try {
                CommentEntity commentList = response.body();
                if(commentList.isBreturn()){
                    List<CommentEntity.Comment> comment = commentList.getObject().getList();
                    // An empty page changes neither pageNumber nor hasMore, so the next scroll
                    // asks for the same page again.
                    if(comment != null && comment.size() > 0){
                        comments.addAll(comment);
                        // 12 comments is fewer than 20, so loading stops and the footer is hidden;
                        // exactly 20 keeps both on.
                        if(comment.size() < PAGE_SIZE) {
                            hasMore = false;
                            adapter.setShowFooter(false);
                        } else{
                            hasMore = true;
                            adapter.setShowFooter(true);
                        }
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                    }
                } else{
                    // On a server-side failure its message is shown, and the list and page stay
                    // unchanged.
                    Toast.makeText(getContext().getApplicationContext(),
                            commentList.getErrorinfo(), Toast.LENGTH_SHORT).show();
                }
                isLoading = false;
            } catch (Exception e){
                // A null body or a null list ends here and only clears the loading flag.
                isLoading = false;
                LogUtil.log(TAG, e.getMessage());
            }
        }
    }
}
