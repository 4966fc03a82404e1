/*
 * Shows one live-broadcast news item. It fetches the item's detail over Retrofit and sets up the
 * header: a static picture for news type "11", otherwise a video player with a status icon chosen
 * by the living status. It then loads an HTML detail page into a WebView; once that page finishes,
 * a WebSocket is opened for the item's id, and each text message is parsed and pushed into the
 * page through JavaScript calls on the main thread. Collect and praise send signed requests from
 * buildRequestParams, and every response is handled by one ResponseCallback class that branches on
 * a request-type tag. userId is shared state where "0" means nobody is logged in; after a login it
 * is refreshed and the collect and praise states are reloaded.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.CommentEntity;
import com.dorrolor.zgsc.bean.LivingChatInfo;
import com.dorrolor.zgsc.bean.NewsDetailEntity;
import com.dorrolor.zgsc.bean.Newsdetail;
import com.dorrolor.zgsc.bean.Root;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.NetworkUtils;
import com.dorrolor.zgsc.https.ApiClient;

import app.helper.ShareUtils;
import app.helper.DeviceInfo;
import app.helper.UserSync;
import app.helper.ImageLoader;
import app.helper.IntentUtil;

import app.common.util.LogUtil;
import app.common.util.DateFormatter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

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
 * 直播详情页面
 */
public class NewLiveDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewLiveDetailActivity";

    /**
     * Request code matched in onActivityResult; only a RESULT_OK return under this code refreshes
     * userId and reloads both per-user states.
     */
    private static final int REQUEST_LOGIN = 18;
    /**
     * Assigned only in start(). Its being non-null is also what stops onPageFinished from opening
     * a second connection, and onDestroy closes it.
     */
    private RealWebSocket webSocket;
    /**
     * Carries work from OkHttp's socket threads onto the UI thread, where the WebView has to be
     * touched.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // Refreshes the login-dependent state once the login info has been synced
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Re-reads the stored id so the buttons reflect the newly logged-in user; both loads
            // below send nothing while the id is still "0".
            userId = "" + AppPreferences.getUserId(getApplicationContext());
            loadCollectState();
            loadPraiseState();
        }
    };

    private JCVideoPlayerStandard videoPlayer;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Kept so the scroll flags of the collapsing toolbar can be switched once the detail shows a
     * video.
     */
    private AppBarLayout.LayoutParams appBarLayoutParams;
    /**
     * Shows loading at startup and the empty state when offline or when the detail request fails;
     * it is hidden when the live page finishes loading.
     */
    private EmptyView emptyView;
    private TextView titleText;
    private ImageView picImage;
    private ImageView statusImage;

    private ImageButton backButton;
    private ImageButton praiseButton;
    private ImageButton collectButton;
    private WebView webView;
    private WebViewClient webViewClient;

    /**
     * Holds the map from the latest buildRequestParams call; each call replaces it.
     */
    private HashMap<String, String> requestParams;
    private Call<NewsDetailEntity> newsDetailCall;
    private Call<Root> praiseStateCall;
    private Call<RootEntity> praiseCall;
    private Call<Root> collectStateCall;
    private Call<RootEntity> collectCall;
    private Call<RootEntity> cancelCollectCall;

    /**
     * Null until the detail response arrives, so share and the share click both check it first.
     */
    private Newsdetail newsDetail;
    /**
     * Comes from the "newsid" intent extra and is overwritten with the id in the detail response;
     * the value "0" makes buildRequestParams return null.
     */
    private String newsId;
    /**
     * Raw status string from the detail; "0", "1" and any other value each select a different
     * status icon.
     */
    private String livingStatus;
    /**
     * Tags handed to ResponseCallback so it knows which response type it is holding and how to
     * apply it.
     */
    private final int TYPE_NEWS_DETAIL = 1;
    private final int TYPE_COLLECT_STATE = 2;
    private final int TYPE_COLLECT = 3;
    private final int TYPE_CANCEL_COLLECT = 4;
    private final int TYPE_PRAISE_STATE = 5;
    private final int TYPE_PRAISE = 6;
    /**
     * "0" means no logged-in user: the click handlers then open the login screen, and the state
     * loaders send nothing.
     */
    private String userId = "0";
    /**
     * Mirrors the collect icon and decides whether the next click on the collect button cancels or
     * saves.
     */
    private boolean collected = false;
    private float scrollRatio = 0f;
    private int pendingAction = 0;
    private ImageButton shareButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK){
            userId = "" + AppPreferences.getUserId(getApplicationContext());
            loadCollectState();
            loadPraiseState();
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; only when it returns false does the activity
        // handle back normally.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Removes the item from the user's collection; on success the callback switches to the
     * uncollected icon and clears collected. A null map (newsId "0") sends nothing.
     */
    private void cancelCollect(){
        HashMap<String, String> params = buildRequestParams();
        if (params == null) return;
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        cancelCollectCall = service.deleteNewsCollection(params);
        cancelCollectCall.enqueue(new ResponseCallback<RootEntity>(TYPE_CANCEL_COLLECT));
    }

    /**
     * Adds the item to the collection; on success the callback shows the collected icon and sets
     * collected, otherwise it toasts the server's error text.
     */
    private void collect(){
        HashMap<String, String> params = buildRequestParams();
        if (params == null) return;
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        collectCall = service.saveNewsCollection(params);
        collectCall.enqueue(new ResponseCallback<RootEntity>(TYPE_COLLECT));
    }

    /**
     * Asks whether the user has collected this item. The params are built first, but no request
     * goes out for an anonymous user.
     */
    private void loadCollectState(){
        HashMap<String, String> params = buildRequestParams();
        if (params == null) return;
        if (!"0".equals(userId)){
            ApiService service = ApiClient.getInstance().create(ApiService.class);
            collectStateCall = service.checkNewsCollection(params);
            collectStateCall.enqueue(new ResponseCallback<Root>(TYPE_COLLECT_STATE));
        }
    }

    @Override
    public void onClick(View v) {
        // Collect and praise need a login: with userId "0" they open the auth SDK's login activity
        // instead of sending a request.
        switch (v.getId()){
            case R.id.ib_collection:
            if (userId.equals("0")) {
                Intent intent = new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class);
                startActivity(intent);
            }else if (collected) {
                    cancelCollect();
                }else {
                    collect();
                }
                break;
            case R.id.ib_praise:
            if (userId.equals("0")) {
                Intent intent = new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class);
                startActivity(intent);
            }else {
                praise();
                }
                break;
            case R.id.ib_share:
                // Sharing is allowed only when the detail has loaded and its isshare flag equals
                // "0"; any other value, or a null detail, shows a toast instead.
                if (newsDetail != null &&  "0".equals(newsDetail.getIsshare())) {
                    share();
                } else {
                    showToast("暂时无法分享");
                }
                break;
        }
    }

    // Built afresh for each collect and praise request
    private HashMap<String, String> buildRequestParams(){
        // A newsId of "0" means there is no item to act on, and every caller treats the null as
        // "send nothing".
        if (newsId.equals("0")) return null;
        HashMap<String, String> params;
        requestParams = params = new HashMap<>();
        // The sign is an MD5 of this millisecond timestamp joined with a fixed suffix, so the same
        // times value must be both hashed and sent; for example, times 12345 is hashed as part of
        // the input and sent as "12345".
        long times = System.currentTimeMillis();
        String token = ApiConstants.md5(times + "$SIGN_SECRET");

        params.put("nid", newsId);
        params.put("uid", userId);
        params.put("times", String.valueOf(times));
        params.put("type", "1");
        params.put("sign", token);
        params.put("customerId", "CUSTOMER_ID");
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newsId and userId must be set before initViews, because initViews starts the requests
        // that read both of them.
        newsId = getIntent().getStringExtra("newsid");
        userId = "" + AppPreferences.getUserId(this);
        setContentView(R.layout.activity_new_live_detail);
        initViews();
    }

    /**
     * 初始化布局，获取控件对象。设置监听器
     */
    private void initViews(){
        appBarLayout = (AppBarLayout) findViewById(R.id.rt_al);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.live_detail_ctl);
        // The cast relies on the collapsing toolbar being a direct child of the AppBarLayout;
        // these params later get the exit-until-collapsed flag.
        appBarLayoutParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        emptyView = (EmptyView) findViewById(R.id.news_detail_root);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        statusImage=(ImageView)findViewById(R.id.live_detail_time);
        //点赞
        praiseButton = (ImageButton) findViewById(R.id.ib_praise);
        //收藏
        collectButton = (ImageButton) findViewById(R.id.ib_collection);
        //分享
        shareButton = (ImageButton) findViewById(R.id.ib_share);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);

        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoPlayer);
        titleText = (TextView) findViewById(R.id.live_detail_title);
        picImage = (ImageView) findViewById(R.id.live_pic);
        this.webView = (WebView) findViewById(R.id.news_live_web);
        // Nested scrolling exists only from API 21; turning it on lets scrolling in the WebView
        // drive the collapsing app bar.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.setNestedScrollingEnabled(true);
        }
        // The WebView client has to be installed before the detail request, because that response
        // loads the page whose onPageFinished starts the socket.
        initWebView();
        loadNewsDetail();
        loadCollectState();
        loadPraiseState();
        emptyView.showLoading();
    }

    private void initWebView(){
        WebSettings webSettings = webView.getSettings();
        //设置加载进来的页面自适应手机屏幕
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on because socket messages are delivered by calling addOneComment and
        // addOneLiving inside the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.log(TAG, url);
                // Only a page from the live web host starts the socket, and only once; later loads
                // from that host find webSocket non-null and do nothing.
                if (url.startsWith("http://live-web.example")){
                    if (webSocket == null){
                        emptyView.hideAll();
                        start();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from following any link the user taps, so only
                // loadUrl calls made in this class change the page.
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * There is no un-praise request; a successful response only switches the button to the praised
     * icon.
     */
    private void praise(){
        HashMap<String, String> params = buildRequestParams();
        if (params == null) return;
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        praiseCall = service.savePraise(params);
        praiseCall.enqueue(new ResponseCallback<RootEntity>(TYPE_PRAISE));
    }

    /**
     * Same rule as loadCollectState: anonymous users send nothing, and an answer of "1" means the
     * item is praised.
     */
    private void loadPraiseState(){
        HashMap<String, String> params = buildRequestParams();
        if (params == null) return;
        if (!"0".equals(userId)){
            ApiService service = ApiClient.getInstance().create(ApiService.class);
            praiseStateCall = service.checkPraise(params);
            praiseStateCall.enqueue(new ResponseCallback<Root>(TYPE_PRAISE_STATE));
        }
    }

    private void share() {
        if (newsDetail != null) {
            String title;
            // The title falls back to the share string and the content falls back to the title;
            // for example, an empty summary makes the content equal the title, and a missing share
            // picture becomes "".
            if (TextUtils.isEmpty(newsDetail.getTitle())) {
                title = getString(R.string.share);
            } else title = newsDetail.getTitle();
            String content = TextUtils.isEmpty(newsDetail.getSummary())
                    ? title : newsDetail.getSummary();
            String imageUrl = TextUtils.isEmpty(newsDetail.getExt_sharepic())
                    ? "" : newsDetail.getExt_sharepic();
            String shareUrl = newsDetail.getExt_shareurl();
            ShareUtils.share(this, title, content, imageUrl, shareUrl);
        }
    }

    protected void loadNewsDetail(){
        // With no id nothing is requested, and the view stays in its loading state.
        if(TextUtils.isEmpty(newsId)){
            return;
        }
        if(NetworkUtils.isConnected(context)){
            HashMap<String, String> map = new HashMap<>();
            long times = System.currentTimeMillis();
            map.put("id", newsId);
            map.put("uid", "" + AppPreferences.getUserId(getApplicationContext()));
            map.put("uuid", DeviceInfo.getUuid(context.getApplicationContext()));
            map.put("times", String.valueOf(times));
            // Unlike buildRequestParams, the detail sign hashes the id, a "$", the timestamp and
            // the fixed suffix.
            map.put("sign", ApiConstants.md5(newsId + "$" + times + "$SIGN_SECRET"));
            ApiService service = ApiClient.getInstance().create(ApiService.class);
            newsDetailCall = service.getNewsDetail(map);
            newsDetailCall.enqueue(new ResponseCallback<NewsDetailEntity>(TYPE_NEWS_DETAIL));
            IntentUtil.recordRequest(map,newsDetailCall);
        }else{
            LogUtil.log(TAG, "没有连接至网络");
            emptyView.showEmpty();
        }

    }

    // Escapes a value so it can be placed inside a single-quoted JavaScript string
    private static String escapeJs(Object value) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled again; for example, a'b becomes a\'b. A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * One class serves all six requests. The tag given to the constructor picks the branch, and
     * the body is cast to the class that request returns.
     */
    private class ResponseCallback<T extends RootEntity> implements Callback<T>{
        private int requestType;

        public ResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A failed detail request shows the empty view, since the page has no content; the
            // other request types only show a toast.
            if (requestType == TYPE_NEWS_DETAIL) {
                emptyView.showEmpty();
            } else {
                showToast("网络请求失败");
            }
        }

        @Override
        public void onResponse(Call<T> call, retrofit2.Response<T> response) {
            // A null body, such as one from an error status, is passed to onFailure with the HTTP
            // code, so every branch below can assume a body exists.
            if (response.body() == null) {
                onFailure(call, new IllegalStateException("HTTP " + response.code()));
                return;
            }
            if(requestType == TYPE_NEWS_DETAIL){
                NewsDetailEntity entity = (NewsDetailEntity) response.body();
                newsDetail = entity.getObject().getNews();
                newsId = newsDetail.getId() + "";
                titleText.setText(newsDetail.getTitle());
                livingStatus =newsDetail.getLivingstatus();
                LogUtil.log(TAG, "newsDetail.getLivingstatus() = " + newsDetail.getLivingstatus() );

                // News type "11" shows a picture with the live icon and hides the player; other
                // types set up the player only when livingStatus is non-null.
                if(newsDetail.getNewstype().equals("11")){
                    statusImage.setImageResource(R.drawable.icon_live_pic);
                    videoPlayer.setVisibility(View.GONE);
                    ImageLoader.load(newsDetail.getPicurl(),picImage);
                }else{
                    if (livingStatus!=null){
                        // Lets the header collapse fully as the content scrolls.
                        appBarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                        if(livingStatus.equals("0")){
                            statusImage.setImageResource(R.drawable.icon_live_future);
                        }else if(livingStatus.equals("1")){
                            //正在直播
                            statusImage.setImageResource(R.drawable.icon_live_now);
                            // The player's progress bar is disabled only for status "1".
                            videoPlayer.progressBar.setEnabled(false);
                        }else {
                            statusImage.setImageResource(R.drawable.icon_lived);
                        }
                        picImage.setVisibility(View.GONE);
                        videoPlayer.setUp(newsDetail.getLinkurl(), 1,"");
                        LogUtil.log(TAG, "newsDetail.getPicurl() = " + newsDetail.getLinkurl() );
                        ImageLoader.load(newsDetail.getPicurl(), videoPlayer.thumbImageView);
                    }
                }
                // The page loads for every news type, and its completion starts the socket through
                // onPageFinished.
                String detailUrl = "http://live-web.example/living/h5/detail?id=" + newsDetail.getId() + "&iszgsc=1";
                LogUtil.log(TAG, detailUrl);
                webView.loadUrl(detailUrl);
            }else if(requestType == TYPE_COLLECT){
                RootEntity entity = (RootEntity) response.body();
                if (entity.isBreturn()){
                    collectButton.setImageResource(R.drawable.yishoucang);
                    collected = true;
                }else {
                    showToast(entity.getErrorinfo());
                }
            }else if (requestType == TYPE_CANCEL_COLLECT){
                RootEntity entity = (RootEntity) response.body();
                if (entity.isBreturn()){
                    collectButton.setImageResource(R.drawable.shoucang);
                    collected = false;
                }else {
                    showToast(entity.getErrorinfo());
                }

            }else if (requestType == TYPE_COLLECT_STATE){
                Root entity = (Root) response.body();
                if (entity.isBreturn()){
                    // The state endpoints return "1" in object for a collected item; any other
                    // value is treated as not collected.
                    if (entity.getObject().equals("1")){
                        collectButton.setImageResource(R.drawable.yishoucang);
                        collected = true;
                    }else {
                        collectButton.setImageResource(R.drawable.shoucang);
                        collected = false;
                    }
                }else {
                    showToast(entity.getErrorinfo());
                }
            }else if (requestType == TYPE_PRAISE){
                RootEntity entity = (RootEntity) response.body();
                if (entity.isBreturn()){
                    praiseButton.setImageResource(R.drawable.yidianzan);
                }else {
                    showToast(entity.getErrorinfo());
                }
            }else if (requestType == TYPE_PRAISE_STATE){
                Root entity = (Root) response.body();
                if (entity.isBreturn()){
                    // Same rule as the collect state: "1" shows the praised icon and anything else
                    // shows the plain one.
                    if (entity.getObject().equals("1")){
                        praiseButton.setImageResource(R.drawable.yidianzan);
                    }else {
                        praiseButton.setImageResource(R.drawable.dianzan);
                    }
                }else {
                    showToast(entity.getErrorinfo());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before blanking it and dropping the reference.
        // The posted socket runnables check for that null reference before touching the view.
        webView.setVisibility(View.GONE);
        final ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.loadUrl("about:blank");
        webView = null;
        if (webSocket != null){
            // Closes the socket with code 1000, the normal-closure code in the WebSocket standard.
            webSocket.close(1000,"SSSSSS");
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every video when a player is active stops playback while the screen is not
        // visible.
        if(videoPlayer != null && JCVideoPlayerManager.getCurrentJcvd() != null)
            JCVideoPlayer.releaseAllVideos();
        // pauseTimers affects all WebViews in the process, so onResume resumes them again.
        webView.pauseTimers();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
        // The callback is a static field that is set again on every resume, so the activity
        // resumed most recently receives the SDK's login result.
        SccaAuthConfig.loginCallBack  = new LoginCallBack() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    SccaAuthSdkUtils.addLoginInfo(NewLiveDetailActivity.this,jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();

                AuthUser user = gson.fromJson(result,AuthUser.class);

                AppPreferences.saveAuthUser(context, user);
                AppPreferences.setLoggedIn(context, true);

                ActivityManager.getInstance().logout();

                UserSync.saveUuid(context, user.getTGTTokenUuid());
                // loginHandler is handed to the upload so that, once it gets a message, it can
                // refresh userId and reload both states.
                UserSync.upload(context, user, loginHandler);
            }
        };
    }

    public void start(){
        // By now newsId holds the id from the detail response, because the page that triggers this
        // call loads only after that response arrives.
        String roomId=newsId;
        Request request = new Request.Builder().url("ws://live-socket.example:7081/websocket/live?businessid="+roomId).build();
        //创建webSocket
        webSocket = (RealWebSocket) ApiClient.getOkHttpClient().newWebSocket(request, new WebSocketListener() {
            /**
             * WebSocket连接到远程端时调用
             */
            @Override public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LogUtil.log(TAG,"currentState = 正在连接");
            }

            /**
             * WebSocket接收二进制消息时调用
             */
            @Override public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                LogUtil.log(TAG,"currentState = 连接信息");
            }

            /**
             * WebSocket连接关闭后调用
             */
            @Override public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                LogUtil.log(TAG,"currentState = 连接关闭"+reason);
            }

            /**
             * WebSocket接收文本消息时调用
             */
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                LogUtil.log(TAG,text);
                try {
                    final LivingChatInfo chatInfo = new Gson().fromJson(text,LivingChatInfo.class);
                    // Livetype "5" messages carry a comment as nested JSON in content; all other
                    // types are shown as a live update. Any parse error is caught and printed, and
                    // that message is dropped.
                    if (chatInfo.getLivetype().equals("5")){
                        final CommentEntity.Comment comment = new Gson().fromJson(chatInfo.getContent(),CommentEntity.Comment.class);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (webView == null) return;
                                // Arguments go into single-quoted JavaScript strings; the
                                // comment's text fields pass through escapeJs first.
                                webView.loadUrl("javascript:addOneComment('"+escapeJs(comment.getHeadpic())+"','"+ DateFormatter.format(comment.getEdittime(),"yyyy-MM-dd HH:mm:ss")+"','"+comment.getEdittime()+"','"+escapeJs(comment.getContent())+"','"+escapeJs(comment.getPicList())+"')");
                            }
                        });
                    }else{
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (webView == null) return;
                                // The live update supplies its formatted add time, its HTML
                                // content and its title, with the last two escaped.
                                webView.loadUrl("javascript:addOneLiving('"+ DateFormatter.format(chatInfo.getAddtime(),"yyyy-MM-dd HH:mm:ss")+"','"+escapeJs(chatInfo.getContentHtml())+"','"+escapeJs(chatInfo.getTitle())+"')");
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            /**
             * WebSocket尝试连接到远程端发生错误时调用
             */
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // A failure is only logged. There is no reconnect, and webSocket stays non-null,
                // so onPageFinished will not open another connection.
                super.onFailure(webSocket, t, response);
                LogUtil.log(TAG,"currentState = 连接失败");
            }
        });
    }
}
