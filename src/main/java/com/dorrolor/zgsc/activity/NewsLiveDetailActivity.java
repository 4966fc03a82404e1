/*
 * Shows one live news item. onCreate reads the news id from the intent and requests the signed
 * news detail. When the reply arrives, the header is filled with the title, a status icon and
 * either a still picture or a video player, and NewsLiveContentFragment is added for that id.
 * start(), the LiveStartListener callback, opens a WebSocket keyed by the news id and prepends
 * chat messages to that fragment while it is resumed. Clicks on the bottom bar go through onClick
 * to the comment list, collecting, sharing or the comment popup. Posting a comment needs login;
 * the login callback set in onResume reopens the popup with the pending text.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.CommentPopupWindow;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.LivingChatInfo;
import com.dorrolor.zgsc.bean.NewsDetailEntity;
import com.dorrolor.zgsc.bean.Newsdetail;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.fragment.NewsLiveContentFragment;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.NetworkUtils;

import app.helper.DeviceInfo;
import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.helper.ShareUtils;
import app.helper.UserSync;

import app.common.util.LogUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 直播
 */
public class NewsLiveDetailActivity extends BaseActivity implements
        NewsLiveContentFragment.LiveStartListener, View.OnClickListener,
        CommentPopupWindow.CommentPopupListener {
    private static final String TAG = "NewsLiveDetailActivity";
    private String newsId;
    private TextView titleText;
    private TextView commentCountView;
    private ImageView statusIcon;
    private ImageButton backButton;
    private ImageButton collectButton;
    private ImageView commentButton;
    private ImageView shareButton;
    private FrameLayout writeLayout;
    /**
     * Copy of the detail's livingstatus; "0", "1" or any other value picks the live status icon.
     */
    private String livingStatus;
    protected final int liveType = 1;
    private ImageView livePicView;

    private JCVideoPlayerStandard videoPlayer;

    /**
     * Stays null until the detail reply arrives, so the collect and share branches of onClick
     * check it first.
     */
    private Newsdetail newsDetail;


    /**
     * Of these four calls, only detailCall is cancelled in onDestroy.
     */
    private Call<NewsDetailEntity> detailCall;
    private Call<RootEntity> sendCall;
    private Call<RootEntity> addCollectCall;
    private Call<RootEntity> cancelCollectCall;

    /**
     * Created lazily on the first popup shown while logged in, then reused with this activity as
     * its listener.
     */
    private CommentPopupWindow loginPopup;
    /**
     * Text last passed to showCommentPopup, kept so the login callback can reopen the popup after
     * the login screen returns.
     */
    private String pendingComment;
    private EmptyView emptyView;

    private FragmentManager fragmentManager;

    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Layout params of the collapsing toolbar, read once so the detail callback can change its
     * scroll flags in video mode.
     */
    private AppBarLayout.LayoutParams toolbarParams;
    private FrameLayout contentLayout;
    /**
     * Null until the detail reply adds it, so WebSocket chat messages that arrive earlier are not
     * shown.
     */
    private NewsLiveContentFragment contentFragment;

    /**
     * Set by start() and closed in onDestroy.
     */
    private RealWebSocket webSocket;

    /**
     * Calls saveNewsCollection with the same fields addCollect sends. When the reply's breturn is
     * true it sets collected to "0", so the next tap on the collect button adds the item again. A
     * null body throws inside the try block and shows the network error toast.
     */
    private void cancelCollect() {
        HashMap<String, String> cancelCollectParams = new HashMap<>();

        // Prefixing with "" turns the numeric user id into a string, e.g. 7 becomes "7".
        String uid = "" + AppPreferences.getUserId(this);
        String nid = newsId;
        String customerId = "zgsc";
        int type = 1;

        long times = System.currentTimeMillis();
        // The sign is the md5 of nid, uid and times joined by "$" plus a fixed suffix; e.g. nid
        // "42", uid "7", times 123 hash "42$7$123$" followed by the suffix. times is sent as well,
        // so the same inputs travel with the request.
        String sign = ApiConstants.md5(nid + "$" + uid + "$" + times + "$SIGN_SALT_PLACEHOLDER");

        cancelCollectParams.put("nid", nid);
        cancelCollectParams.put("uid", uid);
        cancelCollectParams.put("times", String.valueOf(times));
        cancelCollectParams.put("type", String.valueOf(type));
        cancelCollectParams.put("sign", sign);
        cancelCollectParams.put("customerId", customerId);

        // The assignment inside the argument stores the Call in cancelCollectCall before it is
        // logged, and the next line enqueues it.
        IntentUtil.logRequest(cancelCollectParams, cancelCollectCall = ApiClient.getInstance().create(ApiService.class).saveNewsCollection(cancelCollectParams));
        cancelCollectCall.enqueue(new Callback<RootEntity>() {

            @Override
            public void onResponse(Call<RootEntity> call, retrofit2.Response<RootEntity> response) {
                try {
                    RootEntity entity = response.body();
                    if (entity.isBreturn()) {
                        newsDetail.setCollected("0");
                        showToast("取消收藏成功");
                    } else
                        showToast(entity.getErrorinfo());
                } catch (Exception e) {
                    showToast("网络错误");
                }

            }

            @Override
            public void onFailure(Call<RootEntity> call, Throwable t) {
                showToast("网络错误");
            }
        });
    }

    /**
     * Same request as cancelCollect. Success sets collected to "1", which makes onClick choose
     * cancelCollect next time.
     */
    private void addCollect() {
        HashMap<String, String> collectParams = new HashMap<>();
        String uid = "" + AppPreferences.getUserId(this);
        String nid = newsId;
        String customerId = "zgsc";
        int type = 1;

        long times = System.currentTimeMillis();
        String sign = ApiConstants.md5(nid + "$" + uid + "$" + times + "$SIGN_SALT_PLACEHOLDER");

        collectParams.put("nid", nid);
        collectParams.put("uid", uid);
        collectParams.put("times", String.valueOf(times));
        collectParams.put("type", String.valueOf(type));
        collectParams.put("sign", sign);
        collectParams.put("customerId", customerId);
        IntentUtil.logRequest(collectParams, addCollectCall = ApiClient.getInstance().create(ApiService.class).saveNewsCollection(collectParams));
        addCollectCall.enqueue(new Callback<RootEntity>() {

            @Override
            public void onResponse(Call<RootEntity> call, retrofit2.Response<RootEntity> response) {
                try {
                    RootEntity entity = response.body();
                    if (entity.isBreturn()) {
                        newsDetail.setCollected("1");
                        showToast("收藏成功");
                    } else
                        showToast(entity.getErrorinfo());
                } catch (Exception e) {
                    showToast("网络错误");
                }

            }

            @Override
            public void onFailure(Call<RootEntity> call, Throwable t) {
                showToast("网络错误");
            }

        });
    }

    /**
     * Binds the views, wires the click listeners and then starts the detail request.
     */
    private void initViews() {
        writeLayout = (FrameLayout) findViewById(R.id.write_layout);

        collectButton = (ImageButton) findViewById(R.id.ib_collection);
        shareButton = (ImageView) findViewById(R.id.iv_share);

        collapsingToolbar =  findViewById(R.id.live_detail_ctl);
        // The params object is kept so the detail callback can later change the scroll flags.
        toolbarParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();

        emptyView = findViewById(R.id.news_detail_root);


        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton = (ImageView) findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);

        collectButton = (ImageButton) findViewById(R.id.ib_collection);
        collectButton.setOnClickListener(this);

        commentButton = (ImageView) findViewById(R.id.iv_comment);
        commentButton.setOnClickListener(this);

        writeLayout.setOnClickListener(this);

        statusIcon = findViewById(R.id.live_detail_time);
        videoPlayer = findViewById(R.id.videoPlayer);
        titleText = findViewById(R.id.live_detail_title);
        livePicView = findViewById(R.id.live_pic);
        commentCountView = findViewById(R.id.comment_count);


        // emptyView must already be bound here, because loadNewsDetail calls showEmpty when there
        // is no network.
        loadNewsDetail();
        emptyView.showLoading();
    }

    /**
     * The text is saved before the login check, so a user sent to the login screen still gets it
     * back when the login callback reopens the popup.
     */
    private void showCommentPopup(String comment) {
        pendingComment = comment;
        if (AppPreferences.isLoggedIn(context)) {
            if (loginPopup == null) {
                loginPopup = new CommentPopupWindow(this);
                loginPopup.setCommentListener(this);
            }
            // Dims the window to half opacity while the popup is open; dismiss() sets it back to
            // 1.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            // Empty text opens the plain comment form with show2; non-empty text opens showReply
            // with that text.
            if (TextUtils.isEmpty(comment)) {
                loginPopup.show2(emptyView);
            } else {
                loginPopup.showReply(emptyView, comment);
            }
        } else {
            // Not logged in: opens the auth SDK's LoginActivity and shows no popup.
            Intent intent = new Intent(this, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Does nothing before the detail has loaded. Title falls back to the share string, summary
     * falls back to the title, and a missing share picture becomes "".
     */
    private void shareNews() {
        if (newsDetail != null) {
            String title;
            if (TextUtils.isEmpty(newsDetail.getTitle())) {
                title = getString(R.string.share);

            } else {
                title = newsDetail.getTitle();
            }

            ShareUtils.share(this, title,
                    TextUtils.isEmpty(newsDetail.getSummary()) ? title : newsDetail.getSummary(),
                    TextUtils.isEmpty(newsDetail.getExt_sharepic()) ? "" : newsDetail.getExt_sharepic(),
                    newsDetail.getExt_shareurl());
        }
    }

    private void openComments() {
        Intent intent = new Intent();
        // NewsCommentActivity receives the news id under the key "id", not "newsid".
        intent.putExtra("id", newsId);
        intent.setClass(this, NewsCommentActivity.class);
        startActivity(intent);
    }

    protected void loadNewsDetail() {

        // Without a news id no request is made.
        if (TextUtils.isEmpty(newsId)) {
            return;
        }

        if (!NetworkUtils.isConnected(context)) {
            LogUtil.debug(TAG, "没有连接至网络");
            emptyView.showEmpty();
            return;
        }
        long uid = AppPreferences.getUserId(getApplicationContext());
        HashMap<String, String> params = new HashMap<String, String>();

        long times = System.currentTimeMillis();

        params.put("id", this.newsId);
        params.put("uid", String.valueOf(uid));
        params.put("uuid", DeviceInfo.getUuid(context.getApplicationContext()));
        params.put("times", String.valueOf(times));
        // The detail sign covers only the id and times, joined by "$" with the fixed suffix; uid
        // and uuid are sent unsigned.
        params.put("sign", ApiConstants.md5(newsId + "$" + times + "$SIGN_SALT_PLACEHOLDER"));

        detailCall = ApiClient.getInstance().create(ApiService.class).getNewsDetail(params);
        // Type 1 selects the only branch NewsDetailCallback handles.
        detailCall.enqueue(new NewsDetailCallback(1));

        IntentUtil.logRequest(params, detailCall);

    }

    /**
     * Raw Retrofit callback whose type picks the handling. Only type 1 does anything: it fills the
     * header and adds the content fragment.
     */
    private class NewsDetailCallback implements Callback {

        private int type;

        public NewsDetailCallback(int type) {
            this.type = type;

        }

        @Override
        public void onResponse(Call call, retrofit2.Response response) {

            if (type == 1) {

                NewsDetailEntity entity = (NewsDetailEntity) response.body();
                newsDetail = entity.getObject().getNews();

                // A replay count of zero or less hides the comment count badge.
                if (newsDetail.getReplay() <= 0) {
                    commentCountView.setVisibility(View.GONE);
                }

                titleText.setText(newsDetail.getTitle());
                livingStatus = newsDetail.getLivingstatus();
                LogUtil.debug(TAG,"newsDetail.getLivingstatus() = " + newsDetail.getLivingstatus());
                // News type "11" is picture mode: the video player is hidden and picurl is loaded
                // into the still image.
                if (newsDetail.getNewstype().equals("11")) {

                    statusIcon.setImageResource(R.drawable.icon_live_pic);
                    videoPlayer.setVisibility(View.GONE);

                    ImageLoader.load(newsDetail.getPicurl(), livePicView);
                } else if (livingStatus != null) {
                    // Replaces the toolbar's scroll flags, so the video header collapses on scroll
                    // to its minimum height instead of scrolling away.
                    toolbarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);

                    if (livingStatus.equals("0")) {
                        statusIcon.setImageResource(R.drawable.icon_live_future);
                    } else if (livingStatus.equals("1")) {
                        statusIcon.setImageResource(R.drawable.icon_live_now);

                    } else {
                        statusIcon.setImageResource(R.drawable.icon_lived);
                    }

                    livePicView.setVisibility(View.GONE);

                    // The player is set up with linkurl, liveType and an empty title, and picurl
                    // becomes its thumbnail.
                    videoPlayer.setUp(newsDetail.getLinkurl(), liveType, "");

                    LogUtil.debug(TAG,"newsDetail.getPicurl() = " + newsDetail.getLinkurl());
                    ImageLoader.load(newsDetail.getPicurl(), videoPlayer.thumbImageView);
                }


                // Runs in both modes, and also when neither branch matched, leaving the header
                // views unchanged.
                emptyView.hideAll();

                // The fragment is created only here, after the detail arrives.
                // commitAllowingStateLoss lets the add proceed even if the reply lands after the
                // activity state was saved.
                contentFragment = NewsLiveContentFragment.newInstance(newsId);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.news_live_content, contentFragment);
                transaction.commitAllowingStateLoss();

            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {


        }

    }


    /**
     * Popup listener callback; restores full window opacity set lower by showCommentPopup.
     */
    @Override
    public void dismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }


    @Override
    public void onBackPressed() {
        // If the video player handles the back press itself, the activity is not closed.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment:
                openComments();
                break;
            case R.id.ib_collection:
                // Before the detail loads, the collected state is unknown, so taps are ignored.
                if (newsDetail == null) {
                    break;
                }
                // Collected "1" cancels; null or any other value adds.
                if (newsDetail.getCollected() != null && newsDetail.getCollected().equals("1")) {
                    cancelCollect();
                } else {
                    addCollect();
                }
                break;
            case R.id.iv_share:
                // Sharing needs isshare "0" plus both a share picture and a share url; otherwise
                // only a toast appears.
                if (newsDetail != null && "0".equals(newsDetail.getIsshare())
                        && !TextUtils.isEmpty(newsDetail.getExt_sharepic()) && !TextUtils.isEmpty(newsDetail.getExt_shareurl())) {
                    shareNews();
                } else {
                    showToast("暂时无法分享");
                }
                break;
            case R.id.write_layout:
                showCommentPopup("");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newsId and fragmentManager must be set before initViews, because it starts the detail
        // request whose callback uses both.
        newsId = getIntent().getStringExtra("newsid");
        setContentView(R.layout.activity_news_live_detail);

        fragmentManager = getSupportFragmentManager();
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the detail callback from reaching onResponse after the views are gone.
        if (detailCall != null)
            detailCall.cancel();

        //以1000关闭。
        if (webSocket != null)
            webSocket.close(1000, "SSSSSS");
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases every playing video when the activity leaves the foreground, but only when the
        // player manager has a current player.
        if (videoPlayer != null && fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getCurrentJcvd() != null) {
            JCVideoPlayer.releaseAllVideos();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned through the class on every resume, so login results reach the activity the user
        // is currently on.
        SccaAuthConfig.loginCallBack = new LoginCallBack() {
            @Override
            public void success(String data) {
                try {
                    // The raw login JSON is stored with the auth SDK, then parsed into AuthUser
                    // and saved locally with the logged-in flag before syncing.
                    JSONObject object = new JSONObject(data);
                    SccaAuthSdkUtils.addLoginInfo(NewsLiveDetailActivity.this, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AuthUser authuser = new Gson().fromJson(data, AuthUser.class);
                AppPreferences.saveAuthUser(context, authuser);
                AppPreferences.setLoggedIn(context, true);
                ActivityManager.getInstance().logout();
                UserSync.upload(context, authuser, null);
                UserSync.saveUuid(context, authuser.getTGTTokenUuid());
                // Now that the user is logged in, this reopens the comment popup with the text
                // saved before login.
                showCommentPopup(pendingComment);
            }
        };
    }

    /**
     * CommentPopupWindow callback. It posts the reply with the same signed fields as collecting
     * plus "value"; the sign does not cover the comment text.
     */
    @Override
    public void send(String comment) {
        HashMap<String, String> sendParams = new HashMap<>();

        String uid = "" + AppPreferences.getUserId(this);
        String nid = newsId;
        String customerId = "zgsc";
        int type = 1;

        long times = System.currentTimeMillis();
        String sign = ApiConstants.md5(nid + "$" + uid + "$" + times + "$SIGN_SALT_PLACEHOLDER");

        sendParams.put("nid", nid);
        sendParams.put("uid", uid);
        sendParams.put("times", String.valueOf(times));
        sendParams.put("type", String.valueOf(type));
        sendParams.put("sign", sign);
        sendParams.put("customerId", customerId);
        sendParams.put("value", comment);

        IntentUtil.logRequest(sendParams, sendCall = ApiClient.getInstance().create(ApiService.class).saveNewsReply(sendParams));
        sendCall.enqueue(new Callback<RootEntity>() {

            @Override
            public void onResponse(Call<RootEntity> call, retrofit2.Response<RootEntity> response) {
                try {
                    RootEntity entity = response.body();
                    if (entity.isBreturn()) {
                        showToast("发送成功");

                    } else
                        showToast(entity.getErrorinfo());
                } catch (Exception e) {
                    showToast("网络错误");
                }

            }

            @Override
            public void onFailure(Call<RootEntity> call, Throwable t) {
                showToast("网络错误");

            }
        });
    }

    /**
     * LiveStartListener callback. It connects to the live chat socket with businessid set to the
     * news id, e.g. id "42" gives "?businessid=42".
     */
    @Override
    public void start() {

        String base = "ws://live.example:7081/websocket/live";
        String param = "?businessid=" + newsId;
        StringBuilder sb = new StringBuilder().append(base).append(param);

        LogUtil.debug(TAG, sb.toString());
        Request request = new Request.Builder()
                .url(sb.toString())
                .build();

        // The returned socket is cast and stored so onDestroy can close it.
        webSocket = (RealWebSocket) ApiClient.getOkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LogUtil.debug(TAG, "currentState = " + "正在连接");


            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                LogUtil.debug(TAG, "currentState = " + "连接信息");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);

                LogUtil.debug(TAG, text);

                try {

                    // Each text frame is parsed as one LivingChatInfo. A parse error or a null
                    // livetype lands in the catch and the message is dropped.
                    LivingChatInfo chatinfo = new Gson().fromJson(text, LivingChatInfo.class);

                    if (chatinfo != null) {

                        // messages of livetype "5" are not shown
                        if (contentFragment != null && !chatinfo.getLivetype().equals("5")) {
                            // Messages are prepended only while the fragment is resumed; those
                            // arriving at other times are dropped, not queued.
                            if (contentFragment != null && contentFragment.isResumed()) {
                                contentFragment.prependChat(chatinfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                LogUtil.debug(TAG, "currentState = " + "连接关闭" + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                LogUtil.debug(TAG, "currentState = " + "连接失败");
            }
        });


    }
}
