/*
 * Shows one news item, chosen by the "newsid" intent extra, mostly inside a WebView, and lets the
 * user comment, praise, collect, share and download linked files. onCreate binds the views and
 * listeners, then setupWebView starts the detail request (answered in ApiCallback) and the
 * collection and praise checks (answered in ActionCallback). For most news types the detail is
 * stored, a bundled HTML page is loaded, and once it finishes loading, populateNewsPage fills it
 * through "javascript:" URLs. Page calls come back through JsBridge. The callbacks, the bridge and
 * the click handlers share newsDetail, aboutNews, advertise, comments and redirectedToLogin.
 */
package com.dorrolor.zgsc.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.CommentPopupWindow;
import com.dorrolor.view.CustomDialogBuilder;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.CommentEntity;
import com.dorrolor.zgsc.bean.GuangGaoBean;
import com.dorrolor.zgsc.bean.NewsDetailEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.Newsdetail;
import com.dorrolor.zgsc.bean.Root;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.db.NewsDetailDaoHelper;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.c.g_2;

import app.helper.AppInfoUtil;
import app.helper.HtmlUtils;
import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.helper.ShareConfig;
import app.helper.ShareUtils;
import app.helper.UserSync;
import app.common.util.DateFormatter;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener and as the CommentPopupWindow listener, so the popup's dismiss
 * and send callbacks land in this activity.
 */
public class NewsDetailActivity1 extends BaseActivity implements
        View.OnClickListener, CommentPopupWindow.CommentPopupListener {
    private static final String TAG = "NewsDetailActivity1";

    /**
     * Modes for showDownloadDialog. Confirm mode asks whether to download a file that already
     * exists; its confirm button reopens the dialog in cancel mode. Cancel mode shows
     * downloadMessage, and its confirm button starts the download.
     */
    private static final int DIALOG_CONFIRM_MODE = 1;
    private static final int DIALOG_CANCEL_MODE = 2;


    private View shareLayout;


    private ImageButton praiseButton;
    private ImageButton praisedButton;
    private ImageButton collectButton;
    private ImageButton collectedButton;
    private TextView commentCountView;

    private TextView supportCountView;
    private EmptyView emptyView;
    private RelativeLayout headLayout;
    private LinearLayout contentLayout;
    

    /**
     * Read from the "newsid" extra in onCreate and sent as "id" or "nid" in every request; it
     * stays null when the extra is absent.
     */
    private String newsId;


    /**
     * 新闻详情entity
     */
    private Newsdetail newsDetail;
    /**
     * Related news from the detail response. buildAboutJson sends it to the page in this order,
     * and the indexes that lookOtherNews later reports are positions in this same list.
     */
    private List<NewsEntity> aboutNews = new ArrayList<NewsEntity>();
    /**
     * When a news item's section name equals one of these, ApiCallback clears its publish time,
     * and fillNewsContent then puts the origin in the time slot.
     */
    private static final String[] NO_TIME_SECTIONS = new String[]{"专题", "概况"};

    /**
     * 广告
     */
    private GuangGaoBean.GuangGao advertise;

    /**
     * Created on the first comment and reused afterwards, with this activity as its listener.
     */
    private CommentPopupWindow commentPopup;

    /**
     * Holds the comment list last handed to the page, in the same order, so a reply index coming
     * back from the page points at the right comment. It is created in onCreate before any request
     * is sent.
     */
    private List<CommentEntity.Comment> comments;

    /**
     * The REQUEST_ codes from 1 to 8 double as ActionCallback types, and each selects one branch
     * of its switch. Type 9 (comment praise) reaches the default branch, so its answer does not
     * change the screen.
     */
    private static final int REQUEST_DETAIL = 0x1;
    private static final int REQUEST_REPLY_SAVE = 0x2;
    private static final int REQUEST_PRAISE_SAVE = 0x3;
    private static final int REQUEST_COLLECTION_SAVE = 0x4;
    private static final int REQUEST_PRAISE_CHECK = 0x5;
    private static final int REQUEST_COLLECTION_CHECK = 0x6;
    private static final int REQUEST_COLLECTION_DELETE = 0x7;
    private static final int REQUEST_REPLY_LIST = 0x8;
    private static final int REQUEST_REPLY_PRAISE_SAVE = 0x9;
    /**
     * 0x10 is 16 and REQUEST_COMMENT 0x11 is 17; both are request codes for startActivityForResult
     * and are matched in onActivityResult.
     */
    private static final int REQUEST_FONT_SIZE = 0x10;

    private static final int REQUEST_COMMENT = 0x11;

    private static final int REQUEST_LOGIN_REFRESH = 0x12;

    /**
     * Kept so that ApiCallback.onFailure can recognise the detail call by identity and show the
     * empty view only for that call.
     */
    private Call<NewsDetailEntity> newsDetailCall;

    private Call<Root> praiseCheckCall;
    private Call<Root> collectionCheckCall;
    private Call<RootEntity> collectionSaveCall;
    private Call<RootEntity> collectionDeleteCall;
    /**
     * Id returned by DownloadManager.enqueue for the last download. The value 0 means no download
     * has started, and isDownloading treats that as idle.
     */
    private long downloadId = 0L;
    /**
     * Text for the cancel-mode dialog; FileDownloadListener builds it before showing the dialog.
     */
    private String downloadMessage;
    private AlertDialog downloadDialog;
    /**
     * Built with the first dialog and reused. Each showDownloadDialog call replaces its confirm
     * listener, title and texts.
     */
    private CustomDialogBuilder dialogBuilder;
    private String userId;

    private static final int LOGIN_TYPE = 0x1;
    /**
     * Set to LOGIN_TYPE (1) when a click sends the user to LoginActivity. loginHandler re-checks
     * collection and praise only when the value is 1, then resets it to 0.
     */
    private int redirectedToLogin;

    // 视频类型新闻
    public static final String NEWS_TYPE_VIDEO = "3";
    /**
     * Made visible only for news of type NEWS_TYPE_VIDEO ("3"), with linkurl as the source and
     * picurl as the thumbnail.
     */
    private JCVideoPlayerStandard videoPlayer;
    private WebView webView;
    private TextView backTitleView;
    private ImageView textSizeButton;
    private View writeLayout;
    private View commentCountLayout;
    private View collectLayout;
    /**
     * Image URLs taken from the body HTML in fillNewsContent. shouldOverrideUrlLoading looks up a
     * tapped image here to pick the start index for ImageSetActivity.
     */
    private ArrayList<String> imageSources;

    /**
     * Message codes for messageHandler; JsBridge.replyComment and lookOtherNews send them with the
     * page index in arg1.
     */
    final int replyWhat = 100;
    final int otherNewsWhat = 101;


    /**
     * A null reply target makes openCommentPopup show a new-comment popup rather than a reply.
     */
    private void showCommentPopup() {
        openCommentPopup(null);
    }


    /**
     * A logged-in user gets the popup with the window dimmed to alpha 0.5: a plain comment when
     * replyedUser is null or empty, otherwise a reply to that name. A logged-out user is sent to
     * LoginActivity, and the flag is set so loginHandler re-checks praise and collection after
     * login.
     */
    private void openCommentPopup(String replyedUser) {
        if (AppPreferences.isLoggedIn(NewsDetailActivity1.this.context)) {
            if (commentPopup == null) {
                commentPopup = new CommentPopupWindow(this);
                commentPopup.setCommentListener(NewsDetailActivity1.this);
            }

            // The dimming is undone only by dismiss(), which the popup calls back when it closes.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.alpha = 0.5f;
            this.getWindow().setAttributes(lp);

            if (TextUtils.isEmpty(replyedUser)) {
                commentPopup.show2(findViewById(R.id.main));
            } else {
                commentPopup.showReply(findViewById(R.id.main), replyedUser);
            }

        } else {
            Intent intent = new Intent(this.context, LoginActivity.class);
            startActivity(intent);
            redirectedToLogin = LOGIN_TYPE;
        }
    }

    /**
     * Called by CommentPopupWindow when it closes; restores the full alpha that openCommentPopup
     * lowered to 0.5.
     */
    @Override
    public void dismiss() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1f;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Called by the popup with the typed text, which is posted through sendReply.
     */
    @Override
    public void send(String comment) {
        sendReply(comment);
    }


    /**
     * Does nothing until newsDetail has loaded. The title falls back to the share string resource,
     * the content to the title and the image path to an empty string; the share URL is passed as
     * given.
     */
    private void shareNews() {

        if (newsDetail != null) {
            String title = "";
            title = (TextUtils.isEmpty(newsDetail.getTitle()) ? getString(R.string.share) : newsDetail.getTitle());

            String content = title;

            content = (TextUtils.isEmpty(newsDetail.getSummary()) ? title : newsDetail.getSummary());

            String imagePath = "";
            imagePath = (TextUtils.isEmpty(newsDetail.getExt_sharepic()) ? "" : newsDetail.getExt_sharepic());

            String url = newsDetail.getExt_shareurl();
            // The news id is stored in the static ShareConfig.newsId before sharing starts.
            ShareConfig.newsId = newsDetail.getId();
            ShareUtils.share(this, title, content, imagePath, url);
        }
    }


    /**
     * Started for result with REQUEST_COMMENT, so onActivityResult can copy the returned "count"
     * into the comment counter.
     */
    private void openCommentList() {
        Intent it = new Intent();
        it.putExtra("id", newsId);
        it.setClass(this, NewsCommentActivity.class);
        startActivityForResult(it, REQUEST_COMMENT);
    }


    /**
     * Parses raw JSON text answers to sendRequest and sendReplyPraise; type is the REQUEST_ code
     * of the call and picks the branch. Any exception, such as a missing key or a counter text
     * that is not a number, is caught and ends the handling with no message.
     */
    private class ActionCallback extends NetworkErrorCallback {
        int type;

        public ActionCallback(int type) {
            this.type = type;
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                switch (type) {
                    // Type 1 handles the detail as JSON text. Here only types 4 and 9 load linkurl
                    // directly, and the publish time is kept whatever the section is.
                    case 1:
                        NewsDetailEntity newsDetailEntity = gson.fromJson(response, NewsDetailEntity.class);
                        if (newsDetailEntity.isBreturn()) {
                            newsDetail = newsDetailEntity.getObject().getNews();
                            // Types other than 4 and 9 use the bundled page; for type "3" the
                            // video player is also set up first.
                            if (!"4".equals(newsDetail.getNewstype()) && !"9".equals(newsDetail.getNewstype())) {

                                if (newsDetail.getNewstype().equals(NEWS_TYPE_VIDEO)) {
                                    videoPlayer.setUp(newsDetail.getLinkurl(), 1, newsDetail.getTitle());
                                    ImageLoader.load(newsDetail.getPicurl(), videoPlayer.thumbImageView);
                                    videoPlayer.setVisibility(View.VISIBLE);
                                }
                                aboutNews = newsDetailEntity.getObject().getAboutList();
                                advertise = newsDetailEntity.getObject().getAdvertise();
                                if (newsDetail != null) {
                                    NewsDetailDaoHelper.getInstance(getApplicationContext()).insertNews(newsDetail);
                                    loadLocalPage();
                                } else {
                                    showToast("网络错误");
                                }

                                emptyView.hideAll();
                            } else {
                                // Only type 9 gets client parameters appended, and the separator
                                // depends on the URL: "a" becomes "a?" plus the parameters, "a?"
                                // and "a?x=1&" get them directly, and "a?x=1" becomes "a?x=1&"
                                // plus the parameters.
                                String urlStr = newsDetail.getLinkurl();
                                StringBuffer url = new StringBuffer(urlStr);
                                if (newsDetail.getNewstype().equals("9")) {
                                    if (urlStr.contains("?")) {
                                        if (urlStr.endsWith("?")) {
                                            appendParams(url);
                                        } else {
                                            if (urlStr.endsWith("&")) {
                                                appendParams(url);
                                            } else {
                                                url.append('&');
                                                appendParams(url);
                                            }
                                        }
                                    } else {
                                        url.append('?');
                                        appendParams(url);
                                    }
                                }
                                webView.loadUrl(url.toString());
                            }
                        } else {
                            ToastUtil.show(NewsDetailActivity1.this.context, newsDetailEntity.getErrorinfo());
                        }
                        break;

                    // After a successful reply, the shown comment count goes up by one locally
                    // instead of the list being reloaded; an empty counter text is left unchanged.
                    case 2:
                        JSONObject json = new JSONObject(response);
                        if (json.optBoolean("breturn")) {
                            showToast("发表评论成功");

                            String countStr = commentCountView.getText().toString();
                            if (!TextUtils.isEmpty(countStr)) {
                                int count = Integer.valueOf(countStr);
                                commentCountView.setText("" + (count + 1));
                            }

                        } else {
                            showToast("" + json.optString("errorinfo"));
                        }
                        break;

                    // The same praise request both adds and removes a praise. On success the
                    // counter goes up by one and the praised button shows; ireturn 8811 counts as
                    // a removed praise, so the counter goes down by one and the normal button
                    // shows. For example, "5" becomes "6" on success and "4" on 8811.
                    case 3:
                        JSONObject json2 = new JSONObject(response);
                        if (json2.optBoolean("breturn")) {
                            showToast("点赞成功");
                            String countStr = supportCountView.getText().toString();
                            if (!TextUtils.isEmpty(countStr)) {
                                int count = Integer.valueOf(countStr);
                                supportCountView.setText("" + (count + 1));
                            }
                            praisedButton.setVisibility(View.VISIBLE);
                            praiseButton.setVisibility(View.GONE);
                        } else {
                            int errorCode = json2.optInt("ireturn");
                            if (errorCode == 8811) {
                                String countStr = supportCountView.getText().toString();
                                if (!TextUtils.isEmpty(countStr)) {
                                    int count = Integer.valueOf(countStr);
                                    supportCountView.setText("" + (count - 1));
                                }
                                praisedButton.setVisibility(View.GONE);
                                praiseButton.setVisibility(View.VISIBLE);
                                showToast("取消点赞成功");
                            } else {
                                showToast("点赞失败,请重试");
                            }
                        }
                        break;

                    case 4:
                        JSONObject json3 = new JSONObject(response);
                        if (json3.optBoolean("breturn")) {
                            showToast("收藏成功");
                            collectButton.setVisibility(View.GONE);
                            collectedButton.setVisibility(View.VISIBLE);
                        } else {
                            showToast("收藏失败,请重试点击");
                        }
                        break;

                    // Praise check: an "object" equal to the string "1" means the user has already
                    // praised this news, so the praised button shows.
                    case 5:
                        JSONObject json4 = new JSONObject(response);
                        if (json4.get("object").equals("1")) {
                            praiseButton.setVisibility(View.GONE);
                            praisedButton.setVisibility(View.VISIBLE);
                        } else {
                            praiseButton.setVisibility(View.VISIBLE);
                            praisedButton.setVisibility(View.GONE);
                        }
                        break;

                    // Collection check: object 1 shows the collected button; any other value shows
                    // the normal one.
                    case 6:
                        JSONObject json5 = new JSONObject(response);
                        int flag = json5.getInt("object");
                        if (flag == 1) {
                            collectButton.setVisibility(View.GONE);
                            collectedButton.setVisibility(View.VISIBLE);
                        } else {
                            collectButton.setVisibility(View.VISIBLE);
                            collectedButton.setVisibility(View.GONE);
                        }
                        break;

                    case 7:
                        JSONObject json6 = new JSONObject(response);
                        if (json6.optBoolean("breturn")) {
                            showToast("取消收藏成功");
                            collectButton.setVisibility(View.VISIBLE);
                            collectedButton.setVisibility(View.GONE);
                        } else {
                            showToast("取消收藏失败");
                        }
                        break;

                    // Replaces comments with the returned list and passes it to the page as an
                    // escaped JSON string. The counter then shows the number of comments in this
                    // list. An empty list or a failed answer hides the page's comment block.
                    case 8:
                        CommentEntity commentEntity = gson.fromJson(response, CommentEntity.class);

                        if (commentEntity.isBreturn()) {
                            comments.clear();
                            List<CommentEntity.Comment> lists = commentEntity.getObject().getList();

                            if (lists != null && lists.size() > 0) {

                                // The JSON is escaped by toJsString because it is placed inside a
                                // single-quoted JS string.
                                webView.loadUrl("javascript:tianchongpinglunList('" + toJsString(buildCommentsJson(lists)) + "')");
                                commentCountView.setText("" + lists.size());

                                comments.addAll(lists);
                            } else {
                                webView.loadUrl("javascript:hidepinglunList()");
                            }
                        } else {
                            webView.loadUrl("javascript:hidepinglunList()");
                        }

                        break;

                    default:
                        break;
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Uses loadType 1, so the signature leaves out the user id.
     */
    private void loadCommentList() {
        String url = "/news/replay/list";
        postRequest(url, REQUEST_REPLY_LIST, 1);
    }

    /**
     * Posts a comment praise with the reply id as "rid" and the current praise status. The
     * signature covers only the timestamp and the fixed suffix, and the answer goes to
     * ActionCallback with the given type.
     */
    private void sendReplyPraise(String url, int type, int status, int replyId) {
        Map<String, String> p = new HashMap<String, String>();
        userId = AppPreferences.getUserId(this) + "";
        long times = System.currentTimeMillis();
        p.put("nid", newsId);
        p.put("uid", userId);
        p.put("rid", replyId + "");
        p.put("times", String.valueOf(times));
        p.put("praisestatus", status + "");
        p.put("sign", ApiConstants.md5(times + "$YOUR_SIGN_SECRET"));
        p.put("customerId", "zgsc");
        ((g_2) com.zhy.http.okhttp.b.k().h("https://api.example" + url)).b(p).d()
                .f(new ActionCallback(type));
    }

    /**
     * Reads the user id from preferences again on each call and sends the detail request through
     * Retrofit. The answer is handled by ApiCallback with no action, which relies on the body
     * type.
     */
    private void requestNewsDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        userId = AppPreferences.getUserId(this) + "";
        long times = System.currentTimeMillis();
        params.put("id", newsId);
        params.put("uid", userId);
        params.put("times", String.valueOf(times));
        // The signature joins newsId and the timestamp with '$', followed by a fixed suffix.
        params.put("sign", ApiConstants.md5(newsId + "$" + times + "$YOUR_SIGN_SECRET"));
        params.put("customerId", "zgsc");
        newsDetailCall = ApiClient.getInstance().create(ApiService.class).getNewsDetail(params);
        newsDetailCall.enqueue(new ApiCallback());
        IntentUtil.recordCall(params, newsDetailCall);
    }


    /**
     * Retrofit callback that branches on the runtime type of the body: NewsDetailEntity,
     * CommentEntity or RootEntity. For RootEntity, the action given to the constructor picks the
     * case, and the no-argument constructor leaves it at -1, which matches no case. Exceptions are
     * caught and dropped.
     */
    private class ApiCallback implements Callback {
        private int action = -1;

        public ApiCallback(int action) {
            this.action = action;
        }

        public ApiCallback() {

        }

        /**
         * Only a failure of the detail call shows up on screen, as the empty view; other failures
         * pass without a message.
         */
        @Override
        public void onFailure(Call call, Throwable throwable) {
            if (call == newsDetailCall) {
                emptyView.showEmpty();
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.body() instanceof NewsDetailEntity) {
                    NewsDetailEntity newsDetailEntity = (NewsDetailEntity) response.body();

                    if (newsDetailEntity.isBreturn()) {
                        newsDetail = newsDetailEntity.getObject().getNews();
                        // Example: a section name equal to the first entry clears publishtime, and
                        // fillNewsContent then fills the time slot with the origin.
                        for (String section : NO_TIME_SECTIONS) {
                            if (section.equals(newsDetail.getSectionname())) {
                                newsDetail.setPublishtime(null);
                                break;
                            }
                        }
                        // Types 4, 9 and 13 show linkurl directly in the WebView. All other types
                        // go through the bundled page, which populateNewsPage fills after it
                        // loads.
                        if (!"4".equals(newsDetail.getNewstype()) && !"9".equals(newsDetail.getNewstype()) && !"13".equals(newsDetail.getNewstype())) {
                            if (newsDetail.getNewstype().equals(NEWS_TYPE_VIDEO)) {
                                videoPlayer.setUp(newsDetail.getLinkurl(), 1, newsDetail.getTitle());
                                ImageLoader.load(newsDetail.getPicurl(), videoPlayer.thumbImageView);
                                videoPlayer.setVisibility(View.VISIBLE);
                            }
                            aboutNews = newsDetailEntity.getObject().getAboutList();
                            advertise = newsDetailEntity.getObject().getAdvertise();
                            // The detail is stored through NewsDetailDaoHelper and then the
                            // bundled page is loaded; filling it waits for onPageFinished.
                            if (newsDetail != null) {
                                NewsDetailDaoHelper.getInstance(getApplicationContext()).insertNews(newsDetail);
                                loadLocalPage();
                            } else {
                                showToast("网络错误");
                            }
                        } else {
                            String urlStr = newsDetail.getLinkurl();
                            StringBuffer url = new StringBuffer(urlStr);
                            // Same separator rule as in ActionCallback: '?' when the URL has none,
                            // '&' unless it already ends in '?' or '&'.
                            if (newsDetail.getNewstype().equals("9")) {
                                if (urlStr.contains("?")) {
                                    if (urlStr.endsWith("?")) {
                                        appendParams(url);
                                    } else {
                                        if (urlStr.endsWith("&")) {
                                            appendParams(url);
                                        } else {
                                            url.append('&');
                                            appendParams(url);
                                        }
                                    }
                                } else {
                                    url.append('?');
                                    appendParams(url);
                                }

                            }
                            webView.loadUrl(url.toString());

                            // 大型图集跟随传感器旋转屏幕
                            if ("13".equals(newsDetail.getNewstype())) {
                                // Type 13 lets the screen follow the sensor;
                                // onConfigurationChanged then hides the header and bottom bar in
                                // landscape.
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                        emptyView.hideAll();
                    } else {
                        ToastUtil.show(NewsDetailActivity1.this.context, newsDetailEntity.getErrorinfo());
                        emptyView.showEmpty();
                    }

                } else if (response.body() instanceof CommentEntity) {
                    // Same handling as ActionCallback type 8, except that the page calls are
                    // queued through webView.post.
                    CommentEntity commentEntity = (CommentEntity) response.body();
                    if (commentEntity.isBreturn()) {
                        comments.clear();
                        final List<CommentEntity.Comment> lists = commentEntity.getObject().getList();
                        if (lists != null && lists.size() > 0) {

                            // webView.post runs the call on the UI thread after any calls queued
                            // earlier.
                            webView.post(new Runnable() {
                                public void run() {
                                    webView.loadUrl("javascript:tianchongpinglunList('" + toJsString(buildCommentsJson(lists)) + "')");
                                }
                            });

                            commentCountView.setText("" + lists.size());

                            comments.addAll(lists);
                        } else {
                            webView.post(new Runnable() {
                                public void run() {
                                    webView.loadUrl("javascript:hidepinglunList()");
                                }
                            });
                        }
                    } else {
                        webView.post(new Runnable() {
                            public void run() {
                                webView.loadUrl("javascript:hidepinglunList()");
                            }
                        });
                    }
                } else if (response.body() instanceof RootEntity) {
                    // RootEntity answers are told apart only by the action; in this file,
                    // requestSaveCollection and requestCheckCollection pass 4 and
                    // requestDeleteCollection passes 7.
                    switch (action) {
                        case 2:
                            RootEntity rootEntity = (RootEntity) response.body();

                            if (rootEntity.isBreturn()) {
                                showToast("发表评论成功");

                                String countStr = commentCountView.getText().toString();
                                if (!TextUtils.isEmpty(countStr)) {
                                    int count = Integer.valueOf(countStr);
                                    commentCountView.setText("" + (count + 1));
                                }

                            } else {
                                showToast(rootEntity.getErrorinfo());
                            }

                            break;

                        case 3:
                            RootEntity rootEntity2 = (RootEntity) response.body();

                            if (rootEntity2.isBreturn()) {
                                showToast("点赞成功");
                                String countStr = supportCountView.getText().toString();
                                if (!TextUtils.isEmpty(countStr)) {
                                    int count = Integer.valueOf(countStr);
                                    supportCountView.setText("" + (count + 1));
                                }
                                praisedButton.setVisibility(View.VISIBLE);
                                praiseButton.setVisibility(View.GONE);
                            } else {
                                // Same rule as ActionCallback type 3: ireturn 8811 counts as a
                                // removed praise.
                                if (rootEntity2.getIreturn() == 8811) {
                                    showToast("取消点赞成功");
                                    String countStr = supportCountView.getText().toString();
                                    if (!TextUtils.isEmpty(countStr)) {
                                        int count = Integer.valueOf(countStr);
                                        supportCountView.setText("" + (count - 1));
                                    }
                                    praisedButton.setVisibility(View.GONE);
                                    praiseButton.setVisibility(View.VISIBLE);
                                } else {
                                    showToast("点赞失败,请重试");
                                }
                            }
                            break;

                        case 4:
                            RootEntity rootEntity3 = (RootEntity) response.body();
                            if (rootEntity3.isBreturn()) {
                                showToast("收藏成功");
                                collectButton.setVisibility(View.GONE);
                                collectedButton.setVisibility(View.VISIBLE);
                            } else {
                                showToast("收藏失败,请重试点击");
                            }
                            break;

                        case 5:
                            Root root1 = (Root) response.body();
                            if (root1.getObject().equals("1")) {
                                praiseButton.setVisibility(View.GONE);
                                praisedButton.setVisibility(View.VISIBLE);
                            } else {
                                praiseButton.setVisibility(View.VISIBLE);
                                praisedButton.setVisibility(View.GONE);
                            }
                            break;

                        case 6:
                            Root root2 = (Root) response.body();

                            if (root2.getObject().equals("1")) {
                                collectButton.setVisibility(View.GONE);
                                collectedButton.setVisibility(View.VISIBLE);
                            } else {
                                collectButton.setVisibility(View.VISIBLE);
                                collectedButton.setVisibility(View.GONE);
                            }

                            break;

                        case 7:
                            RootEntity rootEntity7 = (RootEntity) response.body();
                            if (rootEntity7.isBreturn()) {
                                showToast("取消收藏成功");
                                collectButton.setVisibility(View.VISIBLE);
                                collectedButton.setVisibility(View.GONE);
                            } else {
                                showToast("取消收藏失败");
                            }
                            break;

                        default:
                            break;
                    }

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Appends parameters without a leading separator, because the caller adds '?' or '&'. User
     * fields are added only when user info exists and the field is not empty, each followed by
     * '&', while the last one, client_code, has none. Example: a user with id 7 and no username or
     * mobile gives "uid=7&osversion=…&platform=2&client_version=…&client_code=…".
     */
    private void appendParams(StringBuffer url) {
        UserInfo userInfo = AppPreferences.getUserInfo(context);
        if (null != userInfo) {
            url.append("uid=").append(userInfo.getId()).append('&');
            if (!TextUtils.isEmpty(userInfo.getUsername())) {
                url.append("username=").append(userInfo.getUsername()).append('&');
            }
            if (!TextUtils.isEmpty(userInfo.getMobile())) {
                url.append("mobile=").append(userInfo.getMobile()).append('&');
            }
        }
        // platform is the fixed value 2, sent next to the OS release and the app's version name
        // and code.
        url.append("osversion=").append(Build.VERSION.RELEASE).append('&');
        url.append("platform=2").append('&');
        url.append("client_version=").append(AppInfoUtil.getVersionName(context)).append('&');
        url.append("client_code=").append(AppInfoUtil.getVersionCode(context));
    }


    /**
     * Builds the signed map for the Retrofit request methods. Types 0 and 1 both sign only the
     * timestamp, type 0 also adds "value" when one is given, and any other type leaves "sign"
     * null. The "type" parameter is the fixed "1" whatever the argument is.
     */
    private HashMap<String, String> buildParams(int type, String value) {
        String sign = null;
        HashMap<String, String> params = new HashMap<String, String>();
        userId = AppPreferences.getUserId(this) + "";
        long times = System.currentTimeMillis();

        if (type == 0) {
            if (null != value) {
                params.put("value", value);
            }
            sign = ApiConstants.md5(times + "$YOUR_SIGN_SECRET");
        } else if (type == 1) {
            sign = ApiConstants.md5(times + "$YOUR_SIGN_SECRET");
        }
        params.put("nid", newsId);
        params.put("uid", userId);
        params.put("times", String.valueOf(times));
        params.put("type", "1");
        params.put("sign", sign);
        params.put("customerId", "zgsc");
        return params;
    }

    /**
     * Configures the WebView and then starts the detail, collection and praise requests. It must
     * run after initViews and addListener, because the callbacks use the bound views and the
     * WebViewClient.
     */
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);

        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/com.dts.zgsc/databases/");

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // The loading view stays until onPageFinished hides it or a failed detail call swaps it
        // for the empty view.
        emptyView.showLoading();

        requestNewsDetail();
        checkCollection();
        checkPraise();
    }

    /**
     * Reloads the shared app config, then loads the bundled template. onPageFinished recognises
     * this exact asset URL and starts populateNewsPage.
     */
    private void loadLocalPage() {
        SCpublishApplication.appConfig.reload();
        webView.loadUrl("file:///android_asset/newsdetail1.html");

    }

    /**
     * Serializes comments in list order, so the page's reply indexes line up with the comments
     * field. praisestatus is stored as a string, and praiseComment later reads "id" and
     * "praisestatus" back in this shape.
     */
    public String buildCommentsJson(List<CommentEntity.Comment> comments) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < comments.size(); ++i) {
                JSONObject json = new JSONObject();
                json.put("praisecount", comments.get(i).getPraiseCount());
                json.put("headpic", comments.get(i).getHeadpic());
                json.put("addtime", comments.get(i).getAddtime());
                json.put("username", comments.get(i).getUsername());
                json.put("praisestatus", comments.get(i).getPraiseStatus() + "");
                json.put("id", comments.get(i).getId());
                // Whitespace is stripped and XML characters are escaped, so "a <b>" becomes
                // "a&lt;b&gt;". Null content becomes "" before escaping.
                json.put("content", escapeXml(stripWhitespace(comments.get(i).getContent())));
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }


    /**
     * Serializes the title, picture and publish time of each related news in aboutNews order, so
     * the indexes in lookOtherNews match.
     */
    public String buildAboutJson() {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < aboutNews.size(); ++i) {
                JSONObject json = new JSONObject();
                json.put("title", aboutNews.get(i).getTitle());
                json.put("picurl", aboutNews.get(i).getPicurl());
                json.put("publishtime", aboutNews.get(i).getPublishtime());
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }


    /**
     * Goes through sendRequest with loadType 0, whose signature includes the user id; the answer
     * arrives as ActionCallback type 5.
     */
    public void checkPraise() {
        postRequest("/news/praise/check", REQUEST_PRAISE_CHECK);
    }

    /**
     * The same call serves both praise buttons; the server's answer, handled in type 3, decides
     * whether a praise was added or removed.
     */
    private void praise() {
        postRequest("/news/praise/save", REQUEST_PRAISE_SAVE);
    }

    /**
     * Retrofit form of the praise check, signed by buildParams and answered in ApiCallback.
     */
    private void requestCheckPraise() {
        Map<String, String> params = buildParams(0, null);
        praiseCheckCall = ApiClient.getInstance().create(ApiService.class).checkPraise((HashMap<String, String>) params);
        praiseCheckCall.enqueue(new ApiCallback());
    }

    /**
     * loadType picks the signature: 0 signs newsId, userId and time, and 1 signs newsId and time.
     */
    private void postRequest(String url, int type, int loadType) {
        sendRequest(url, type, loadType, null);
    }

    private void postRequest(String url, int type) {
        postRequest(url, type, 0);
    }

    /**
     * Builds a signed form for the given path and hands the answer to ActionCallback(type). The
     * user id is read again from preferences on every call, so requests after login carry the new
     * id. With a loadType other than 0 or 1, "sign" stays null.
     */
    private void sendRequest(String url, int type, int loadType, String content) {
        String sign = null;
        Map<String, String> p = new HashMap<String, String>();
        userId = AppPreferences.getUserId(this) + "";
        long times = System.currentTimeMillis();

        // "value" carries the comment text only for the reply save path; the other paths send no
        // value.
        if (loadType == 0) {
            if (url.equals("/news/replay/save")) {
                p.put("value", content);
            }
            sign = ApiConstants.md5(newsId + "$" + userId + "$" + times + "$YOUR_SIGN_SECRET");
        } else if (loadType == 1) {
            sign = ApiConstants.md5(newsId + "$" + times + "$YOUR_SIGN_SECRET");
        }

        p.put("nid", newsId);
        p.put("uid", userId);
        p.put("times", String.valueOf(times));
        p.put("type", "1");
        p.put("sign", sign);
        p.put("customerId", "zgsc");
        ((g_2) com.zhy.http.okhttp.b.k().h("https://api.example" + url)).b(p).d()
                .f(new ActionCallback(type));
    }


    /**
     * Answered in ActionCallback type 4, which switches to the collected button on success.
     */
    private void saveCollection() {
        postRequest("/news/collection/save", REQUEST_COLLECTION_SAVE);
    }


    private void requestSaveCollection() {
        Map<String, String> params = buildParams(0, null);
        collectionSaveCall = ApiClient.getInstance().create(ApiService.class).saveNewsCollection(params);
        collectionSaveCall.enqueue(new ApiCallback(4));
    }

    /**
     * Answered in ActionCallback type 6; called at start-up and again after login.
     */
    private void checkCollection() {
        postRequest("/news/collection/check", REQUEST_COLLECTION_CHECK);
    }

    private void requestCheckCollection() {
        Map<String, String> params = buildParams(0, null);
        collectionCheckCall = ApiClient.getInstance().create(ApiService.class).checkNewsCollection((HashMap<String, String>) params);
        collectionCheckCall.enqueue(new ApiCallback(4));
    }

    /**
     * Answered in ActionCallback type 7, which shows the normal collect button again on success.
     */
    private void deleteCollection() {
        postRequest("/news/collection/delete", REQUEST_COLLECTION_DELETE);
    }

    private void requestDeleteCollection() {
        Map<String, String> params = buildParams(0, null);
        collectionDeleteCall = ApiClient.getInstance().create(ApiService.class).deleteNewsCollection(params);
        collectionDeleteCall.enqueue(new ApiCallback(7));
    }

    /**
     * The reply text is sent as "value", with loadType 0 signing the user id; the result is
     * handled in ActionCallback type 2.
     */
    private void sendReply(String content) {
        sendRequest("/news/replay/save", REQUEST_REPLY_SAVE, 0, content);
    }


    /**
     * Replaces the five XML special characters with entities so comment text shows as text in the
     * page. Example: Tom & 'Jerry' becomes Tom &amp; &apos;Jerry&apos;. Callers in this file pass
     * the result of stripWhitespace, so a null is already "" at this point.
     */
    public String escapeXml(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\'':
                    sb.append("&apos;");
                    break;
                case '\"':
                    sb.append("&quot;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapes a value so it can sit inside a single-quoted JavaScript string in a "javascript:"
     * URL. Backslashes and quotes get a backslash, CR and LF become \r and \n, '<' becomes \x3c,
     * and the two Unicode line and paragraph separators are escaped because they would end a JS
     * string literal. A null input becomes the text "null" through String.valueOf.
     */
    private static String toJsString(String s) {
        String value = String.valueOf(s);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // '%' is written as \x25 because the WebView percent-decodes a "javascript:" URL
                // before running it, so "50%" reaches the script as "50%" rather than being
                // misread.
                case '%':
                    sb.append("\\x25");
                    break;
                case '<':
                    sb.append("\\x3c");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes every whitespace character, including spaces between words, and returns "" for null.
     * Example: "a b\nc" becomes "abc". The \s* alternative also matches empty stretches, which are
     * replaced by nothing and change nothing.
     */
    public String stripWhitespace(String s) {
        if (s != null) {
            return Pattern.compile("\\s*|\t|\r|\n").matcher(s).replaceAll("");
        } else {
            return "";
        }
    }


    /**
     * 填充新闻标题、摘要和正文
     */
    private void fillNewsContent() {
        // The image list is collected before the body is sent, so image taps can be matched once
        // the page shows them.
        imageSources = HtmlUtils.extractImageUrls(newsDetail.getDetail());

        // A null picture or origin becomes "", so the JS call receives an empty argument instead
        // of the text "null".
        final String picUrl = newsDetail.getPicurl() == null ? "" : newsDetail.getPicurl();
        final String origin = newsDetail.getOrigin() == null ? "" : newsDetail.getOrigin();

        webView.post(new Runnable() {

            @Override
            public void run() {
                // Builds tianchong with four string arguments: picture and title, then either the
                // publish time formatted "yyyy-MM-dd HH:mm" and the origin, or the origin and an
                // empty string when publishtime is null. Example without a time:
                // tianchong('p','t','o','').
                StringBuffer jsBuilder = new StringBuffer("javascript:tianchong('" + toJsString(picUrl) + "','" + toJsString(newsDetail.getTitle()) + "','");

                if (newsDetail.getPublishtime() != null) {
                    jsBuilder.append(toJsString(DateFormatter.format(newsDetail.getPublishtime(), "yyyy-MM-dd HH:mm")));
                    jsBuilder.append("','");
                    jsBuilder.append(toJsString(origin));
                } else {
                    jsBuilder.append(toJsString(origin));
                    jsBuilder.append("','");
                }
                jsBuilder.append("')");
                webView.loadUrl(jsBuilder.toString());
            }
        });

        // A non-empty summary is filled in; otherwise the page's summary block is hidden.
        if (!TextUtils.isEmpty(newsDetail.getSummary())) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:tianchongzhaiyaostr('" + toJsString(newsDetail.getSummary()) + "')");
                }
            });
        } else {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:hidezhaiyao()");
                }
            });
        }


        // The whole body HTML is passed as one escaped string, and showCompany runs in the same
        // queued task right after it.
        webView.post(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl("javascript:tianchongcontentstr('" + toJsString(newsDetail.getDetail()) + "')");
                webView.loadUrl("javascript:showCompany()");
            }
        });

    }

    /**
     * Called from onPageFinished once the bundled page has loaded, and feeds the page. Every page
     * call goes through webView.post, which runs them in order on the UI thread. The comment list
     * arrives later through its own request.
     */
    private void populateNewsPage() {
        fillNewsContent();
        loadCommentList();
        if (aboutNews != null && aboutNews.size() > 0) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:tianchongtuijian('" + toJsString(buildAboutJson()) + "')");
                }
            });
        } else {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:hidetuijian()");
                }
            });
        }

        // The praise answers later parse this text with Integer.valueOf, so it must stay plain
        // digits.
        supportCountView.setText("" + newsDetail.getPraise());

        // The saved size is passed as a number to changerFontSize, the same function
        // onActivityResult calls after TextSizeSelectActivity returns.
        final int textSize = AppPreferences.getTextSize(this.getApplicationContext());
        webView.post(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl("javascript:changerFontSize(" + textSize + ")");
            }
        });

        // With no advert the page's advert image is hidden; otherwise its picture is shown, and
        // taps reach lookAdvertisement.
        if (advertise == null) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:hideimg2()");
                }
            });
        } else {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:showimage2('" + toJsString(advertise.getPicurl()) + "')");
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private class JsBridge {

        /**
         * index is a position in the related list that buildAboutJson sent; messageHandler checks
         * its bounds.
         */
        @JavascriptInterface
        public void lookOtherNews(int index) {

            Message message = Message.obtain();
            message.what = otherNewsWhat;
            message.arg1 = index;
            LogUtil.d(TAG, "" + index);

            messageHandler.sendMessage(message);


        }

        /**
         * index is a position in comments; messageHandler catches an index out of range.
         */
        @JavascriptInterface
        public void replyComment(int index) {

            Message message = Message.obtain();
            message.what = replyWhat;
            message.arg1 = index;

            messageHandler.sendMessage(message);

        }

        /**
         * Called directly from the bridge thread to open the full comment list.
         */
        @JavascriptInterface
        public void lookMoreComment() {
            openCommentList();
        }

        /**
         * Advert type "1" opens another news item by nid, type "2" opens linkurl in WebAppActivity
         * when it is not empty, and any other type does nothing.
         */
        @JavascriptInterface
        public void lookAdvertisement() {
            if (advertise != null) {
                if ("1".equals(advertise.getType())) {
                    IntentUtil.openNewsDetail(NewsDetailActivity1.this, String.valueOf(advertise.getNid()), String.valueOf(advertise.getType()));
                } else if ("2".equals(advertise.getType())) {
                    Application application = new Application();
                    application.setLinkurl(advertise.getLinkurl());
                    if (!TextUtils.isEmpty(application.getLinkurl())) {
                        IntentUtil.startWithData(context, WebAppActivity.class, application, "app_key");
                    }
                }
            }
        }

        /**
         * Expects one comment object in the shape built by buildCommentsJson: "id" is read as a
         * string and parsed, and "praisestatus" is read as an int. Bad input is dropped without a
         * message. A logged-out user goes to LoginActivity with redirectedToLogin set to
         * LOGIN_TYPE - 1, which is 0, so no recheck follows the login.
         */
        @JavascriptInterface
        public void praiseComment(String jsonStr) {


            if (AppPreferences.isLoggedIn(NewsDetailActivity1.this.context)) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int replyId = Integer.valueOf(json.getString("id"));
                    int status = json.getInt("praisestatus");
                    sendReplyPraise("/news/replaypraise/save", REQUEST_REPLY_PRAISE_SAVE, status, replyId);
                } catch (Exception e) {

                }
            } else {
                Intent intent = new Intent(NewsDetailActivity1.this.context, LoginActivity.class);
                NewsDetailActivity1.this.startActivity(intent);
                redirectedToLogin = (LOGIN_TYPE - 1);
            }


        }
    }

    /**
     * Returns a path in the "bitmap" folder of the external cache and creates that folder if it is
     * missing; the image file itself is not created here.
     */
    public String getIconImagePath() {
        String dir = getExternalCacheDir().getPath() + File.separator + "bitmap" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir + "iconImage.png";
    }


    /**
     * Every branch needs RESULT_OK. The comment list returns "count", and -1 or a missing extra
     * leaves the counter unchanged. The font picker returns "size", 2 by default, which goes to
     * changerFontSize. REQUEST_LOGIN_REFRESH re-checks collection and praise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int count;
        int textSize;

        if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENT) {
            if (data.hasExtra("count")) {

                count = data.getIntExtra("count", -1);
                if (count != -1) {
                    commentCountView.setText("" + count);
                }
            }

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_FONT_SIZE) {
            textSize = data.getIntExtra("size", 2);
            webView.loadUrl("javascript:changerFontSize(" + textSize + ")");
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN_REFRESH) {
            checkCollection();
            checkPraise();
        }

    }

    /**
     * The video player gets the back key first, and the activity closes only when the player does
     * not handle it.
     */
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Praise, collect and uncollect need a logged-in user; otherwise LoginActivity starts and
     * redirectedToLogin marks a recheck for loginHandler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_count_layout:
                openCommentList();
                break;

            // The back title steps back through the WebView history first and finishes the
            // activity only when there is nothing to go back to.
            case R.id.back_title:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_ziti:
                Intent intent = new Intent(NewsDetailActivity1.this, TextSizeSelectActivity.class);
                startActivityForResult(intent, REQUEST_FONT_SIZE);
                break;
            case R.id.write_layout:
                showCommentPopup();
                break;

            case R.id.iv_praise:
                if (AppPreferences.isLoggedIn(NewsDetailActivity1.this.context)) {
                    praise();
                } else {
                    Intent loginIntent = new Intent(this.context, LoginActivity.class);
                    startActivity(loginIntent);
                    redirectedToLogin = LOGIN_TYPE;
                }
                break;
            case R.id.iv_collect_normal:
                if (AppPreferences.isLoggedIn(NewsDetailActivity1.this.context)) {
                    saveCollection();
                } else {
                    Intent loginIntent = new Intent(this.context, LoginActivity.class);
                    startActivity(loginIntent);
                    redirectedToLogin = LOGIN_TYPE;
                }
                break;

            case R.id.iv_collect_focus:
                if (AppPreferences.isLoggedIn(NewsDetailActivity1.this.context)) {
                    deleteCollection();
                } else {
                    Intent loginIntent = new Intent(this.context, LoginActivity.class);
                    startActivity(loginIntent);
                    redirectedToLogin = LOGIN_TYPE;
                }
                break;

            // Sharing needs a loaded detail whose isshare is "0"; otherwise a toast says sharing
            // is unavailable.
            case R.id.share_layout:
                if (newsDetail != null && "0".equals(newsDetail.getIsshare())) {
                    shareNews();
                } else {
                    showToast("暂时无法分享");
                }
                break;

            case R.id.iv_yiDianZan:
                if (AppPreferences.isLoggedIn(NewsDetailActivity1.this.context)) {
                    praise();
                } else {
                    Intent loginIntent = new Intent(this.context, LoginActivity.class);
                    startActivity(loginIntent);
                    redirectedToLogin = LOGIN_TYPE;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Creates the dialog on the first call and reuses it afterwards; mode decides what the confirm
     * button does. Exceptions are logged and not rethrown.
     */
    private void showDownloadDialog(final String downloadUrl,
                                    final String fileDir, final String fileName, int mode) {
        try {

            if (dialogBuilder == null) {
                dialogBuilder = new CustomDialogBuilder(this);

                LayoutInflater inflater = LayoutInflater.from(this.context);
                View dialogLayout = inflater.inflate(R.layout.fragment_push_dialog, null);
                dialogBuilder.setView(dialogLayout);
                dialogBuilder.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                    }
                });
                downloadDialog = dialogBuilder.create();
                downloadDialog.setCanceledOnTouchOutside(false);
            }

            // Existing-file case: confirming reopens the same dialog in cancel mode, so the user
            // confirms twice before the file is downloaded again.
            if (mode == DIALOG_CONFIRM_MODE) {
                dialogBuilder.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDownloadDialog(downloadUrl, fileDir, fileName, DIALOG_CANCEL_MODE);
                    }
                });

                dialogBuilder.setTitle("下载消息提醒");
                dialogBuilder.setMessage("该文件已存在, 是否继续下载?");

                dialogBuilder.setSureText("确认");
                dialogBuilder.setCancelText("取消");
            } else {
                dialogBuilder.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadFile(downloadUrl, fileDir, fileName);
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                    }
                });

                dialogBuilder.setTitle("下载消息提醒");
                dialogBuilder.setMessage(downloadMessage);
                dialogBuilder.setSureText("确认");
                dialogBuilder.setCancelText("取消");
            }

            // The dialog stays open between the two steps, so show is skipped when it is already
            // visible and only its texts and listener change.
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }


    /**
     * WebView download hook. The file name is the last '/'-separated part of the URL, so
     * "a/b/report.pdf" gives "report.pdf", and a query string stays in the name. The "ZGSC" folder
     * at the external storage root is created if missing, and the dialog mode depends on whether
     * that file already exists.
     */
    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {

            try {

                if (TextUtils.isEmpty(url)) return;

                // A URL ending in '/' gives an empty last part and thus an empty file name, since
                // split drops trailing empty strings only when all of them are empty; for example
                // "a/b/" splits to ["a","b"] and gives "b".
                String[] files = url.split("/");
                String fileName = files[files.length - 1];

                LogUtil.d(TAG, "fileName = " + fileName);
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String fileDir = "ZGSC";
                String realPath = filePath + "/" + fileDir;
                File dir = new File(realPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File targetFile = new File(realPath + "/" + fileName);
                downloadMessage = "即将下载该文件，存放路径为：" + fileDir + "\n"
                        + "保存文件名为：" + fileName + "\n" + "是否继续";
                // A file already in the folder opens the confirm step first; a new file goes
                // straight to the download prompt.
                if (targetFile.exists() && targetFile.isFile()) {
                    showDownloadDialog(url, fileDir, fileName, DIALOG_CONFIRM_MODE);
                } else {
                    showDownloadDialog(url, fileDir, fileName, DIALOG_CANCEL_MODE);
                }

            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            }

        }
    }

    /**
     * Returns true, with a toast, only when the last enqueued download is pending, running or
     * paused. An id of 0, a missing row or a query error all give false, which lets a new download
     * start.
     */
    private boolean isDownloading(long downloadId, DownloadManager manager) {


        if (downloadId == 0) {
            return false;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = manager.query(query);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                        || status == DownloadManager.STATUS_PAUSED) {
                    showToast("该文件正在下载");
                    cursor.close();
                    return true;
                } else {
                    cursor.close();
                    return false;
                }
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Skips enqueuing while the previous download is still active. The new id replaces downloadId,
     * so only the latest download is tracked.
     */
    private void downloadFile(String downloadUrl, String fileDir, String fileName) {
        DownloadManager downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(downloadUrl);

        if (isDownloading(downloadId, downloadManager)) {
            return;
        }


        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Saves to the public external folder fileDir under fileName, the same path
        // FileDownloadListener checked, and keeps a notification after completion.
        request.setDestinationInExternalPublicDir(fileDir, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 下载时显示
        request.setTitle(fileName);
        request.setDescription("下载完成后，点击打开");
        request.allowScanningByMediaScanner();

        downloadId = downloadManager.enqueue(request);
        showToast("开始下载");
    }


    /**
     * Landscape hides the header and the bottom layout; portrait shows them again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            headLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Created with the activity on the main thread, so messages from JsBridge are handled there. A
     * reply opens only when the news allows replies (isreplay "0"), and a bad comment index is
     * caught. A related-news index is checked against aboutNews before the item opens.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case replyWhat:
                    if (newsDetail != null && newsDetail.getIsreplay().equals("0")) {
                        try {
                            String username = comments.get(msg.arg1).getUsername();
                            openCommentPopup(username);
                        } catch (Exception e) {
                        }

                    }

                    break;

                case otherNewsWhat:
                    // Example: with three related items, only arg1 values 0 to 2 open a news item.
                    if (aboutNews != null && aboutNews.size() > 0 && msg.arg1 >= 0 && msg.arg1 < aboutNews.size()) {
                        IntentUtil.openNewsDetail(NewsDetailActivity1.this, String.valueOf(aboutNews.get(msg.arg1).getId()), String.valueOf(aboutNews.get(msg.arg1).getNewstype()));
                    }
                    break;
            }
        }
    };


    /**
     * The order matters: comments must exist and newsId must be read before setupWebView sends the
     * requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail1);
        // userId is "0" when there is no stored user info; the request methods read it again from
        // preferences anyway.
        userId = AppPreferences.getUserInfo(NewsDetailActivity1.this) == null ? "0" : "" + AppPreferences.getUserInfo(NewsDetailActivity1.this).getId();
        Intent intent = getIntent();


        comments = new ArrayList<CommentEntity.Comment>();


        // newsid is read as a string; if that throws, it is read as a long and turned into text, 0
        // when missing.
        if (intent.hasExtra("newsid")) {
            try {
                newsId = intent.getStringExtra("newsid");
            } catch (Exception e) {
                newsId = String.valueOf(intent.getLongExtra("newsid", 0L));
            }

            LogUtil.d(TAG, "newsid + " + newsId);
        }
        initViews();
        addListener();
        setupWebView();
    }


    /**
     * Connects every click target to onClick, installs webViewClient and FileDownloadListener,
     * turns off remote debugging for WebViews, and exposes JsBridge to page scripts as "js".
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    private void addListener() {
        backTitleView.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        writeLayout.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        praisedButton.setOnClickListener(this);
        commentCountLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        collectedButton.setOnClickListener(this);

        webView.setWebViewClient(webViewClient);

        WebView.setWebContentsDebuggingEnabled(false);
        webView.setDownloadListener(new FileDownloadListener());
        webView.addJavascriptInterface(new JsBridge(), "js");
    }


    /**
     * Binds the views from activity_news_detail1; it must run before addListener and setupWebView,
     * which use these fields.
     */
    private void initViews() {
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoPlayer);
        headLayout = (RelativeLayout) findViewById(R.id.head_layout);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        backTitleView = (TextView) findViewById(R.id.back_title);
        textSizeButton = (ImageView) findViewById(R.id.iv_ziti);
        writeLayout = findViewById(R.id.write_layout);
        commentCountLayout = findViewById(R.id.comment_count_layout);
        collectLayout = findViewById(R.id.collect_layout);
        shareLayout = findViewById(R.id.share_layout);
        praisedButton = (ImageButton) findViewById(R.id.iv_yiDianZan);
        praiseButton = (ImageButton) findViewById(R.id.iv_praise);
        collectButton = (ImageButton) findViewById(R.id.iv_collect_normal);
        collectedButton = (ImageButton) findViewById(R.id.iv_collect_focus);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        supportCountView = (TextView) findViewById(R.id.support_account);
        webView = (WebView) findViewById(R.id.webView1);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
    }

    /**
     * Sends finished loads and link taps back to this activity: the bundled page starts
     * populateNewsPage, and image links open the image viewer.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // Only URLs ending exactly in ".jpg" or ".png" count, so query strings or upper-case
        // extensions do not match.
        private boolean isImageUrl(String url) {
            return url.endsWith(".jpg") || url.endsWith(".png");
        }

        // The bundled detail page starts populateNewsPage, and the loading view is hidden after
        // any load finishes.
        @Override
        public void onPageFinished(WebView view, String url) {
            if (webView != null && newsDetail != null && url.equals("file:///android_asset/newsdetail1.html")) {
                populateNewsPage();
            } else if (webView != null && newsDetail != null && (newsDetail.getNewstype().equals("4") || (newsDetail.getNewstype().equals("9")))) {
                emptyView.hideAll();
            }
            emptyView.hideAll();
        }

        // A tapped image opens ImageSetActivity at its index in imageSources, or at 0 when it is
        // not found. The WebView does not load it, even when no images were extracted. Two fixed
        // addresses are also captured, and any other URL loads normally.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(TAG, "url = " + url);
            if (isImageUrl(url)) {
                int index = 0;

                if (imageSources != null && imageSources.size() > 0) {
                    for (int i = 0; i < imageSources.size(); i++) {
                        if (url.equals(imageSources.get(i))) {
                            index = i;
                            break;
                        }
                    }

                    Intent intent = new Intent(context, ImageSetActivity.class);
                    intent.putExtra("imageSources", imageSources);
                    intent.putExtra("index", index);
                    context.startActivity(intent);
                    return true;
                }
                return true;
            } else if ("http://author.example/".equals(url) || "http://recomendid0.example/".equals(url)) {
                return true;
            }
            return false;
        }
    };

    /**
     * The WebView is removed from its parent and blanked before the field is set to null; the
     * later lifecycle methods skip it through their null checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.loadUrl("about:blank");
            webView = null;
        }
        com.zhy.http.okhttp.b.f().a(this);
    }

    /**
     * Releases every video player and pauses the WebView.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        if (webView != null) {
            // pauseTimers pauses timers for all WebViews in the process, and onResume turns them
            // back on.
            webView.pauseTimers();
            webView.onPause();
        }
    }

    /**
     * Resumes the WebView and installs the SDK login callback again on every resume, so the
     * activity in front receives the login result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }

        // On success, the SDK login data is stored, the user is saved and marked as logged in, the
        // SDK ActivityManager's logout is called, and the user is uploaded with loginHandler as
        // the handler that receives the result.
        SccaAuthConfig.loginCallBack = new LoginCallBack() {
            @Override
            public void success(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    SccaAuthSdkUtils.addLoginInfo(NewsDetailActivity1.this,jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson1 = new Gson();
                AuthUser authUser = gson1.fromJson(json, AuthUser.class);
                AppPreferences.saveAuthUser(NewsDetailActivity1.this.context, authUser);
                AppPreferences.setLoggedIn(NewsDetailActivity1.this.context, true);
                ActivityManager.getInstance().logout();
                UserSync.saveUuid(context, authUser.getTGTTokenUuid());
                UserSync.upload(context, authUser, loginHandler);

            }
        };

    }

    /**
     * Receives the result of UserSync.upload. When the login started from a click that set
     * LOGIN_TYPE, collection and praise are checked again for the new user. The flag goes back to
     * 0 either way, so a later login does not repeat the check.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (redirectedToLogin == (LOGIN_TYPE)) {
                //这里执行登录之后要实现的功能
                checkCollection();
                checkPraise();
                redirectedToLogin = 0;
            } else {
                redirectedToLogin = 0;
            }
        }
    };

}
