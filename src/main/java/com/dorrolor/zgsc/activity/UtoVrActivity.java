/*
 * Shows one news item as a VR video player above a WebView article, with a bar for writing
 * comments, praising, collecting and sharing. onCreate builds the views, wires the listeners and
 * the JavaScript bridge, then configures the WebView and starts the detail, collection and
 * praise-status requests. A successful detail reply fills newsDetail, aboutNews and advertise and
 * loads the bundled newsdetail1.html template. When that page finishes, a chain of javascript:
 * calls injects header, summary, body, related news, font size, advert and comments. Replies
 * arrive through an OkHttpUtils callback and a Retrofit callback, which pick their branch from the
 * action constants or the body type and flip paired praise or collection buttons; rotation swaps
 * between the portrait and fullscreen player layouts.
 */
package com.dorrolor.zgsc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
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
import android.widget.Toast;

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
import com.dorrolor.zgsc.https.NetworkUtils;
import com.utovr.player.UVEventListener;
import com.utovr.player.UVInfoListener;
import com.utovr.player.UVMediaPlayer;
import com.utovr.player.UVMediaType;
import com.utovr.player.UVPlayerCallBack;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.AppInfoUtil;
import app.helper.DateUtil;
import app.helper.HtmlUtils;
import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.helper.ShareConfig;
import app.helper.ShareUtils;
import app.helper.UserSync;

import ui.video.DurationFormatter;
import ui.video.VideoToolController;

import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import androidx.appcompat.app.AlertDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for its own buttons, the comment popup, the VR player's environment callback and the
 * toolbar controller's PlayerControl calls, so all these routes end in methods of this one class.
 */
public class UtoVrActivity extends BaseActivity implements View.OnClickListener, CommentPopupWindow.CommentPopupListener, UVPlayerCallBack, VideoToolController.PlayerControl {
	public static final String VR_NEWS_TYPE = "3";
	// VR视频播放器
	private UVMediaPlayer player = null;
	/**
	 * Drives the seek bar, fullscreen and VR-mode buttons, and calls back into the PlayerControl
	 * methods near the end of this class.
	 */
	private VideoToolController toolController = null;
	/**
	 * Action codes handed to each network request, so its reply knows which buttons and counters
	 * to update; both callback classes switch on the same values.
	 */
	private static final int ACTION_NEWS_DETAIL = 0x01;
	private static final int ACTION_REPLY_SAVE = 0x02;
	
	/**
	 * Values kept in loginAction to choose what loginHandler does after a login; they share
	 * numbers with the ACTION_ codes but are only compared against loginAction.
	 */
	private static final int LOGIN_REFRESH_STATUS = 0x01;
	private static final int LOGIN_NO_REFRESH = 0x02;
	// 记录用户是否进行了登录操作
	private int loginAction;
	private static final String TAG = "UtoVrActivity";
	private static final int ACTION_PRAISE_SAVE = 0x03;
	private static final int ACTION_COLLECTION_SAVE = 0x04;
	private static final int ACTION_PRAISE_CHECK = 0x05;
	private static final int ACTION_COLLECTION_CHECK = 0x06;
	private static final int ACTION_COLLECTION_DELETE = 0x07;
	private static final int ACTION_REPLY_LIST = 0x08;
	private static final int ACTION_REPLY_PRAISE = 0x09;
	/**
	 * Request codes for startActivityForResult, checked again in onActivityResult.
	 */
	private static final int REQUEST_FONT_SIZE = 0x10;
	private static final int REQUEST_COMMENT_LIST = 0x11;
	private static final int REQUEST_LOGIN = 0x12;
	private static final int SCREEN_PORTRAIT = 1;
	/**
	 * Default stream address; the Retrofit detail reply replaces it with the item's linkurl, and
	 * it is read only when the play button is tapped.
	 */
	private String videoUrl = "https://cache.utovr.com/201508270528174780.m3u8";
	// 是否显示缓冲图标
	private boolean showBuffering = true;
	// 是否允许缓冲
	private boolean bufferingEnabled = true;
	// 播放器父布局
	private RelativeLayout playerParent = null;
	// 屏幕状态，1 为竖屏
	protected int screenState = 1;
	// 竖屏时播放器高度
	private int portraitHeight = 0;
	// 双屏模式
	private boolean wasDualScreen = false;
	/**
	 * News id from the launching intent, sent as nid or id with the requests below and part of
	 * most of their signs.
	 */
	private String newsId;
	/**
	 * Rewritten from preferences just before each request is built, so a sign always uses the id
	 * of the current login.
	 */
	private String userId;
	/**
	 * Stays null until a detail reply succeeds; sharing, replying and onPageFinished check it
	 * before use.
	 */
	private Newsdetail newsDetail;
	// 评论相关
	private CommentPopupWindow commentPopup;
	/**
	 * Holds the comment list last rendered in the page, so a position sent back through
	 * replyComment indexes the same comment.
	 */
	private List<CommentEntity.Comment> comments;
	/**
	 * Null when the detail reply has no advert; onDetailLoaded then hides the advert slot.
	 */
	private GuangGaoBean.GuangGao advertise;
	// 图片列表
	private ArrayList<String> imageUrls;

	/**
	 * Loading overlay shown in initWebSettings and hidden when a detail loads, when the detail
	 * call fails, or when an external link page finishes.
	 */
	private EmptyView emptyView;
	// 详情页
	private Call<NewsDetailEntity> newsDetailCall;
	private Call<Root> praiseCheckCall;

	private Call<RootEntity> collectionSaveCall, collectionDeleteCall, collectionAddCall;

	// 下载提示（自定义对话框）
	private AlertDialog downloadDialog;
	private CustomDialogBuilder dialogBuilder;
	private String downloadMessage;
	/**
	 * Id returned by DownloadManager.enqueue; 0 means no download has been started from this
	 * activity.
	 */
	private long downloadId = 0;

	private LinearLayout contentLayout;
	private ImageButton backButton;
	private ImageView backImage, bufferImage, coverImage;
	private ImageButton playButton;

	// 黑色功能栏
	private View writeLayout, commentCountLayout, collectLayout, shareLayout;
	private ImageButton praisedButton, praiseButton, collectButton, collectedButton;// 已点赞，未点赞，未收藏，已收藏
	private TextView commentCountText, praiseCountText;
	/**
	 * Starts empty so onDetailLoaded hides the related-news block unless a detail reply fills it.
	 */
	private List<NewsEntity> aboutNews = new ArrayList<>();
	private WebView webView;
	/**
	 * Message codes for jsHandler, which moves index-based bridge calls onto the main thread.
	 */
	final int msgReplyComment = 100;
	final int msgOpenOtherNews = 101;
	
	/**
	 * Applies the WebView settings and then starts loading, so it must run after initViews, which
	 * binds webView and emptyView, and after addListener, which installs the client and bridge
	 * before the first page. The three requests run independently and their replies can arrive in
	 * any order.
	 */
	private void initWebSettings() {
		WebSettings settings = webView.getSettings();
		// setMixedContentMode exists only from API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// 设置默认编码
		settings.setDefaultTextEncodingName("UTF-8");
		// 使用宽视图 将图片调整到适合webview大小
		settings.setUseWideViewPort(true);
		// 支持缩放，不显示缩放控件
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDisplayZoomControls(false);
		// 开启JavaScript支持
		settings.setJavaScriptEnabled(true);
		// 开启DOM storage特性
		settings.setDomStorageEnabled(true);
		settings.setSaveFormData(true);

		// 启用地理定位
		settings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		settings.setGeolocationDatabasePath("/data/data/com.dts.zgsc/databases/");
		// 适应内容大小
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Starts the Retrofit detail request and the OkHttp collection and praise checks.
		emptyView.showLoading();
		loadNewsData();
		checkCollection();
		checkPraise();
	}

	private Handler jsHandler = new Handler() {// 【回复评论】【新闻详情(跳转)】
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case msgReplyComment:// 回复
				// Replies are offered only when the loaded news has isreplay "0"; arg1 indexes
				// comments, and an out-of-range index or any other failure is silently dropped.
				if (newsDetail != null) {
					if (newsDetail.getIsreplay().equals("0")) {

						try {
							String reply = comments.get(msg.arg1).getUsername();
							showCommentDialog(reply);
						} catch (Exception e) {
						}
					}
				}
				break;
			case msgOpenOtherNews:// 【新闻详情(跳转)】
				// The index must fall inside aboutNews; with 3 related items, positions 0 to 2
				// open a detail and 3 does nothing.
				if (aboutNews != null && aboutNews.size() > 0) {
					if (msg.arg1 >= 0 && msg.arg1 < aboutNews.size()) {
						IntentUtil.openNewsDetail(UtoVrActivity.this, String.valueOf(aboutNews.get(msg.arg1).getId()), String.valueOf(aboutNews.get(msg.arg1).getNewstype()));
					}
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Decides, when a page finishes, whether to inject data into the bundled template, and routes
	 * taps on article images to the image gallery.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Only the bundled template gets data injected; news types 4 and 9 load their own link
			// page instead, so reaching the end of that page only hides the loading view.
			if (webView != null && newsDetail != null && url.equals("file:///android_asset/newsdetail1.html")) {
				onDetailLoaded();
			} else if (webView != null && newsDetail != null && (newsDetail.getNewstype().equals("4") || newsDetail.getNewstype().equals("9"))) {
				emptyView.hideAll();
			}
		}

		// Matches only lowercase .jpg and .png endings; links to other image formats load as
		// ordinary links.
		private boolean isImageUrl(String url) {
			return url.endsWith(".jpg") || url.endsWith(".png");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.debug(TAG, url);
			// Image links are always consumed; the gallery opens only when imageUrls has entries,
			// at the exact matching URL's position or at 0 if none matches.
			if (isImageUrl(url)) {
				if (imageUrls != null && imageUrls.size() > 0) {
					int index = 0;
					for (int i = 0; i < imageUrls.size(); i++) {
						if (url.equals(imageUrls.get(i))) {
							index = i;
							break;
						} else {
							continue;
						}
					}
					Intent intent = new Intent(context, ImageSetActivity.class);
					intent.putExtra("imageSources", imageUrls);
					intent.putExtra("index", index);
					context.startActivity(intent);

				}
				return true;
			} else {
				// Two fixed marker URLs are swallowed so the WebView stays on the article; any
				// other link returns false and loads in place.
				if ("http://www.shgc.author/".equals(url) || "http://www.shgc.recomendid0/".equals(url)) {
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * Handed to UserSync.upload in the login callback. Whatever message arrives, the branch comes
	 * from loginAction, set when the login screen was opened, not from msg.what; loginAction is
	 * reset to 0 so a later message does nothing.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (loginAction) {
			case LOGIN_REFRESH_STATUS:// 登录后刷新收藏和点赞状态
				checkCollection();
				checkPraise();
				loginAction = 0;
				break;
			case LOGIN_NO_REFRESH:
				loginAction = 0;
				break;

			default:
				break;
			}
		};
	};
	
	// 点赞
	private void praiseNews() {
		// Both praise buttons post to this one endpoint; breturn or ireturn in the reply decides
		// which button stays visible.
		postNewsAction("/news/praise/save", ACTION_PRAISE_SAVE);
	}

	// 通过Retrofit查询点赞状态
	private void requestPraiseCheck() {
		// Built with buildRequestParams flag 0 and a RetrofitCallback made without an action, so
		// its actionType stays -1.
		praiseCheckCall = ApiClient.getInstance().create(ApiService.class).checkPraise(buildRequestParams(0, null));
		praiseCheckCall.enqueue(new RetrofitCallback());
	}

	// 通过网络请求加载详情
	private void requestNewsDetail() {
		// Without an id there is nothing to fetch, and without a network connection the method
		// does nothing.
		if (TextUtils.isEmpty(newsId)) {
			return;
		}
		if (NetworkUtils.isNetConnected(context)) {
			Map<String, String> params = new HashMap<>();
			// Detail requests sign newsId$times with the fixed suffix, without the user id.
			userId = "" + AppPreferences.getUserId(this);
			long times = System.currentTimeMillis();
			params.put("id", newsId);
			params.put("uid", userId);
			params.put("times", String.valueOf(times));
			params.put("sign", ApiConstants.md5(newsId + "$" + times + "$YOUR_APP_SECRET"));
			params.put("customerId", "YOUR_CUSTOMER_ID");
			LogUtil.debug(TAG, "?id=" + newsId + "&uid=" + userId + "&times=" + times + "&sign="
					+ ApiConstants.md5(newsId + "$" + times + "$YOUR_APP_SECRET"));
			// The reply goes to ActionResponseCallback under ACTION_NEWS_DETAIL, the branch that
			// also handles type 4 and 9 link pages.
			OkHttpUtils.post().url("https://news-api.example/news/getdetail/id").params(params).build()
					.execute(new ActionResponseCallback(ACTION_NEWS_DETAIL));
		}
	}

	//新闻分享
	private void shareNews() {
		// A missing title falls back to the share string resource, a missing summary to the title,
		// and a missing picture to an empty string; the share URL is passed on as is.
		if (newsDetail != null) {
			String title;
			if (TextUtils.isEmpty(newsDetail.getTitle())) {
				title = getString(R.string.share);
			} else {
				title = newsDetail.getTitle();
			}
			String summary;
			if (TextUtils.isEmpty(newsDetail.getSummary())) {
				summary = title;
			} else {
				summary = newsDetail.getSummary();
			}
			String picUrl;
			if (TextUtils.isEmpty(newsDetail.getExt_sharepic())) {
				picUrl = "";
			} else {
				picUrl = newsDetail.getExt_sharepic();

			}
			String shareUrl = newsDetail.getExt_shareurl();
			ShareConfig.newsId = newsDetail.getId();
			ShareUtils.share(UtoVrActivity.this, title, summary, picUrl, shareUrl);
		}
	}

	// 打开评论列表
	private void openCommentList() {
		Intent intent = new Intent();
		intent.putExtra("id", newsId);
		intent.setClass(UtoVrActivity.this, NewsCommentActivity.class);
		// NewsCommentActivity may return a count extra, which onActivityResult writes into the
		// comment counter.
		startActivityForResult(intent, REQUEST_COMMENT_LIST);
	}

	/**
	 * Sets click listeners on the back button and the bar, installs the WebView client and
	 * download listener, and exposes JsBridge to page scripts as js. It runs before any page loads
	 * so the callbacks and bridge are already in place.
	 */
	@JavascriptInterface
	@SuppressLint({ "JavascriptInterface" })
	private void addListener() {
		backButton.setOnClickListener(this);
		writeLayout.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		praisedButton.setOnClickListener(this);
		commentCountLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		collectedButton.setOnClickListener(this);
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(new FileDownloadListener());
		webView.addJavascriptInterface(new JsBridge(), "js");
	}

	// 文件下载
	private class FileDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			try {
				if (TextUtils.isEmpty(url))
					return;
				// The file name is the last path segment; a URL ending in /docs/report.pdf gives
				// report.pdf.
				String[] split = url.split("/");
				String name = split[split.length - 1];
				LogUtil.debug(TAG, name);
				String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZGSC";
				File dir = new File(dirPath);
				// mkdir creates only this one folder, directly under the external storage root.
				if (!dir.exists()) {
					dir.mkdir();
				}
				File file = new File(dirPath + "/" + name);
				downloadMessage = "即将下载该文件，存放路径为：ZGSC\n保存文件名为：" + name + "\n是否继续";
				// Flag 1 first asks whether to download a file that already exists; flag 2 goes
				// straight to the normal confirmation.
				if (file.exists() && file.isFile()) {
					showDownloadDialog(url, "ZGSC", name, 1);
				} else {
					showDownloadDialog(url, "ZGSC", name, 2);
				}
			} catch (Exception e) {
				LogUtil.debug(TAG, e.toString());
			}

		}
	}

	// 新闻加载完成调用JavaScript代码填充html
	private void onDetailLoaded() {
		// Runs after the template page has finished loading, so the page's script functions exist
		// when called. Each script is posted to the WebView and runs on the UI thread in queue
		// order: header, summary, body, then related news, font size and advert, while loadReplies
		// fetches the comments.
		renderNewsDetail();
		loadReplies();
		if (aboutNews != null && aboutNews.size() > 0) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:tianchongtuijian(" + toJsString(aboutNewsToJson()) + ")");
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
		// newsDetail is non-null here because onPageFinished checks it before calling this method.
		praiseCountText.setText(newsDetail.getPraise() + "");
		// Uses the saved text size so a reopened article keeps the reader's font setting.
		final int fontSize = AppPreferences.getTextSize(getApplicationContext());
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:changerFontSize(" + fontSize + ")");
			}
		});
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
					webView.loadUrl("javascript:showimage2('" + advertise.getPicurl() + "')");
				}
			});
		}
	}

	// 竖屏时释放播放器并关闭页面，否则切回竖屏
	private void closeOrExitFullscreen() {
		// Exit path for the page: in portrait (screenState 1) it releases the player and finishes;
		// in landscape it only requests portrait, and the following configuration change restores
		// the portrait layout.
		if (screenState == 1) {
			releasePlayer();
			finish();
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Builds the array for the related-news block with title, picurl and publishtime, keeping
	 * aboutNews order because positions passed to lookOtherNews are used as indexes into that
	 * list. On a JSONException the items added so far are returned.
	 */
	public String aboutNewsToJson() {
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < aboutNews.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("title", aboutNews.get(i).getTitle());
				jsonObject.put("picurl", aboutNews.get(i).getPicurl());
				jsonObject.put("publishtime", aboutNews.get(i).getPublishtime());
				array.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	// 发表评论
	private void showCommentInput() {
		showCommentDialog(null);
	}
	
	/**
	 * A null or empty reply name opens a plain comment box, otherwise a reply addressed to that
	 * user. The window is dimmed to half alpha here and restored in dismiss. Logged-out users go
	 * to the login screen with loginAction set so collection and praise status refresh after
	 * login.
	 */
	private void showCommentDialog(String reply) {
		if (AppPreferences.isLoggedIn(context)) {
			if (commentPopup == null) {
				// The popup is created once and reused, with this activity receiving its send and
				// dismiss calls.
				commentPopup = new CommentPopupWindow(this);
				commentPopup.setCommentListener(this);
			}
			WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
			layoutParams.alpha = 0.5f;
			getWindow().setAttributes(layoutParams);
			if (TextUtils.isEmpty(reply)) {
				commentPopup.show2(findViewById(R.id.main));
			} else {
				commentPopup.showReply(findViewById(R.id.main), reply);
			}
		} else {
			startActivity(new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class));
			loginAction = LOGIN_REFRESH_STATUS;
		}
	}


	/**
	 * Popup callback: the typed text is posted to the reply-save endpoint.
	 */
	@Override
	public void send(String comment) {
		postReply(comment);
	}

	/**
	 * Popup callback that undoes the dimming applied in showCommentDialog.
	 */
	@Override
	public void dismiss() {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Builds the array passed to tianchongpinglunList, one object per comment in list order, so a
	 * position the page hands to replyComment matches comments. Content is stripped of whitespace
	 * and then escaped: "a <b>\n" becomes "a<b>" and then "a&lt;b&gt;". Praise status is sent as a
	 * string.
	 */
	public String commentsToJson(List<CommentEntity.Comment> comments) {
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < comments.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("praisecount", comments.get(i).getPraiseCount());
				jsonObject.put("headpic", comments.get(i).getHeadpic());
				jsonObject.put("addtime", comments.get(i).getAddtime());
				jsonObject.put("username", comments.get(i).getUsername());
				jsonObject.put("praisestatus", comments.get(i).getPraiseStatus() + "");
				jsonObject.put("id", comments.get(i).getId());
				jsonObject.put("content", escapeXml(stripWhitespace(comments.get(i).getContent())));
				array.put(jsonObject);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return array.toString();
	}

	// 过滤转译Html标记
	public String escapeXml(String xmlText) {
		// Replaces the five XML special characters with entities and copies every other character;
		// Tom's "x" becomes Tom&apos;s &quot;x&quot;. The argument must not be null.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < xmlText.length(); i++) {
			char c = xmlText.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// 去除内容中的空格, 回车, 换行符，制表符
	public String stripWhitespace(String str) {
		// Removes every whitespace character, not only the four named; "a b\tc\r\n" becomes "abc".
		// A null argument yields an empty string.
		String dest = "";
		if (str != null) {
			// The \s* branch also matches empty strings, which replaceAll removes without effect;
			// tabs, returns and newlines are already matched by \s.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	// 转为可安全嵌入脚本的字符串字面量
	private static String toJsString(String s) {
		return JSONObject.quote(s).replace("%", "\\u0025");
	}

	/**
	 * Also refreshes imageUrls from the body HTML so shouldOverrideUrlLoading can find the index
	 * of a tapped article image. Picture and origin fall back to empty strings, and the publish
	 * time is formatted as yyyy-MM-dd HH:mm.
	 */
	private void renderNewsDetail() {
		imageUrls = HtmlUtils.extractImageUrls(newsDetail.getDetail());
		final String imageUrl = newsDetail.getPicurl() == null ? "" : newsDetail.getPicurl();
		final String origin = newsDetail.getOrigin() == null ? "" : newsDetail.getOrigin();
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:tianchong(" + toJsString(imageUrl) + "," + toJsString(newsDetail.getTitle()) + "," + toJsString(DateUtil.format(newsDetail.getPublishtime().longValue(), "yyyy-MM-dd HH:mm")) + "," + toJsString(origin) + ")");
			}

		});
		// With no summary the summary block is hidden rather than shown empty.
		if (!TextUtils.isEmpty(newsDetail.getSummary())) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:tianchongzhaiyaostr(" + toJsString(newsDetail.getSummary()) + ")");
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
		webView.post(new Runnable() {
			@Override
			public void run() {
				// The body is inserted and showCompany called within one posted task, so the two
				// run in this order.
				webView.loadUrl("javascript:tianchongcontentstr(" + toJsString(newsDetail.getDetail()) + ")");
				webView.loadUrl("javascript:showCompany()");
			}

		});
	}

	// 加载完成后，渲染页面
	private void loadDetailPage() {
			// Reloads app config and then opens the bundled template; the data is filled in by
			// onDetailLoaded once onPageFinished reports this page.
			SCpublishApplication.appConfig.reload();
			webView.loadUrl("file:///android_asset/newsdetail1.html");
	}

	
	/**
	 * Methods page scripts can call as js.name(...); they run off the UI thread, which is why the
	 * index-based ones post to jsHandler.
	 */
	private class JsBridge {
		@JavascriptInterface
		public void replyComment(int position) {
			Message msg = Message.obtain();
			msg.what = msgReplyComment;
			msg.arg1 = position;
			jsHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void lookAdvertisement() {
			// Advert type "1" opens a news detail by nid; type "2" opens WebAppActivity with the
			// link when it is non-empty; a null advert or any other type does nothing.
			if (advertise != null) {
				if ("1".equals(advertise.getType())) {
					IntentUtil.openNewsDetail(UtoVrActivity.this, String.valueOf(advertise.getNid()), String.valueOf(advertise.getType()));
				} else if ("2".equals(advertise.getType())) {
					Application application = new Application();
					application.setLinkurl(advertise.getLinkurl());
					if (!TextUtils.isEmpty(application.getLinkurl())) {
						IntentUtil.openActivity(context, WebAppActivity.class, application, "app_key");
					}
				}
			}
		}

		@JavascriptInterface
		public void lookOtherNews(int position) {
			Message msg = Message.obtain();
			msg.what = msgOpenOtherNews;
			msg.arg1 = position;
			LogUtil.debug(TAG, position + "");
			jsHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void lookMoreComment() {
			// Opens the full comment list, the same as tapping the comment counter.
			openCommentList();
		}

		@JavascriptInterface
		public void praiseComment(String comment) {
			// Expects JSON holding id, read as a string and parsed, and praisestatus; any parse
			// failure drops the tap. A logged-out user is sent to login with loginAction 0, so no
			// status refresh follows.
			if (AppPreferences.isLoggedIn(context)) {
				try {
					JSONObject data = new JSONObject(comment);
					int id = Integer.valueOf(data.getString("id"));
					int status = data.getInt("praisestatus");
					postReplyPraise("/news/replaypraise/save", ACTION_REPLY_PRAISE, status, id);
				} catch (Exception e) {

				}
			} else {
				Intent intent = new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class);
				startActivity(intent);
				loginAction = 0;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views first, then listeners and the bridge, then the WebView settings,
		// which also start the requests.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uto_vr);
		// Falls back to "0" when no user info is stored; each later request overwrites userId from
		// preferences.
		userId = AppPreferences.getUserInfo(this) == null ? "0" : AppPreferences.getUserInfo(this).getId() + "";
		Intent intent = getIntent();
		comments = new ArrayList<>();
		if (intent.hasExtra("newsid")) {
			// Reads newsid as a string and, if that throws, as a long, so either extra type is
			// accepted.
			try {
				newsId = intent.getStringExtra("newsid");
			} catch (Exception e) {
				newsId = String.valueOf(intent.getLongExtra("newsid", 0L));
			}
			LogUtil.debug(TAG, newsId);
		}
		initViews();
		addListener();
		initWebSettings();
	}

	/**
	 * Binds the views, creates the VR player inside the play view with its toolbar, and lays out
	 * the portrait player; the tool controller gets this activity as its PlayerControl.
	 */
	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		// 中间
		backButton = (ImageButton) findViewById(R.id.uto_vr_video_ib_back);
		coverImage = (ImageView) findViewById(R.id.uto_vr_video_image);
		playButton = (ImageButton) findViewById(R.id.uto_vr_video_ib_control);
		// 评论相关
		writeLayout = findViewById(R.id.write_layout);
		commentCountLayout = findViewById(R.id.comment_count_layout);
		collectLayout = findViewById(R.id.collect_layout);
		shareLayout = findViewById(R.id.share_layout);
		praisedButton = (ImageButton) findViewById(R.id.iv_yiDianZan);
		praiseButton = (ImageButton) findViewById(R.id.iv_praise);
		collectButton = (ImageButton) findViewById(R.id.iv_collect_normal);
		collectedButton = (ImageButton) findViewById(R.id.iv_collect_focus);
		commentCountText = (TextView) findViewById(R.id.comment_count);
		praiseCountText = (TextView) findViewById(R.id.support_account);

		webView = (WebView) findViewById(R.id.webView1);
		emptyView = (EmptyView) findViewById(R.id.emptyView);
		playerParent = (RelativeLayout) findViewById(R.id.activity_rlParent);
		bufferImage = (ImageView) findViewById(R.id.activity_imgBuffer);
		backImage = (ImageView) findViewById(R.id.activity_imgBack);
		// 视频播放控制器
		RelativeLayout playView = (RelativeLayout) findViewById(R.id.activity_rlPlayView);
		player = new UVMediaPlayer(this, playView);
		RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.activity_rlToolbar);
		// The toolbar view goes to both the player and the VideoToolController; the following
		// setFullscreen(false) computes portraitHeight and sets screenState to 1 before any
		// rotation.
		player.setToolbar(toolbar, null, backImage);
		// 控制栏视图
		toolController = new VideoToolController(toolbar, this, true);
		// 关闭全屏显示
		setFullscreen(false);
		// 播放按钮点击
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides cover, play and back buttons, then hands the current videoUrl to the
				// player as MP4; if the detail reply has not arrived yet, the default stream
				// plays.
				playButton.setVisibility(View.GONE);
				coverImage.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				player.setSource(UVMediaType.UVMEDIA_TYPE_MP4, videoUrl);
			}
		});
	}

	/**
	 * Builds signed params for the Retrofit calls. Flag 0 signs newsId$userId$times with the fixed
	 * suffix and adds value when replying is non-null; flag 1 signs without the user id; any other
	 * flag sends sign as null. For news 42, user 7 and times 1000, flag 0 signs 42$7$1000 followed
	 * by the suffix.
	 */
	private HashMap<String, String> buildRequestParams(int flag, String replying) {
		HashMap<String, String> params = new HashMap<>();
		String sign = null;
		userId = AppPreferences.getUserId(this) + "";
		long times = System.currentTimeMillis();
		if (flag == 0) {
			if (replying != null) {
				params.put("value", replying);
			}
			sign = ApiConstants.md5(newsId + "$" + userId + "$" + times + "$YOUR_APP_SECRET");
		} else if (flag == 1) {
			sign = ApiConstants.md5(newsId + "$" + times + "$YOUR_APP_SECRET");
		}
		params.put("nid", newsId);
		params.put("uid", userId);
		params.put("times", String.valueOf(times));
		params.put("type", "1");
		params.put("sign", sign);
		params.put("customerId", "YOUR_CUSTOMER_ID");
		return params;
	}

	// 加载详情
	private void loadNewsData() {
		// Retrofit detail request; RetrofitCallback handles the reply and also sets the cover
		// image and videoUrl. Signed without the user id.
		HashMap<String, String> params = new HashMap<>();
		userId = AppPreferences.getUserId(this) + "";
		long times = System.currentTimeMillis();
		String sign = ApiConstants.md5(newsId + "$" + times + "$YOUR_APP_SECRET");
		params.put("id", newsId);
		params.put("uid", userId);
		params.put("times", String.valueOf(times));
		params.put("sign", sign);
		params.put("customerId", "YOUR_CUSTOMER_ID");
		newsDetailCall = ApiClient.getInstance().create(ApiService.class).getNewsDetail(params);
		newsDetailCall.enqueue(new RetrofitCallback());
		IntentUtil.logRequest(params, newsDetailCall);
	}
	
	// 评论
	private void loadReplies() {
		// Mode 1 signs without the user id; the reply fills the page's comment block through
		// ACTION_REPLY_LIST.
		postNewsActionMode("/news/replay/list", ACTION_REPLY_LIST, 1);
	}

	

	// 发表
	private void postReply(String replying) {
		// Mode 0 plus the text; only the reply-save path adds it as value.
		postNewsRequest("/news/replay/save", ACTION_REPLY_SAVE, 0, replying);
	}

	private void postNewsAction(String url, final int action) {
		postNewsActionMode(url, action, 0);
	}

	/**
	 * Passes a null reply text, so only postReply sends a value.
	 */
	private void postNewsActionMode(String url, final int actionType, final int modeType) {
		postNewsRequest(url, actionType, modeType, null);
	}

	/**
	 * Shared OkHttp POST for news actions. Mode 0 signs newsId$userId$times with the suffix, mode
	 * 1 signs newsId$times, any other mode sends sign as null. The path picks the endpoint and,
	 * for reply-save, adds value; ActionResponseCallback routes the reply by actionType.
	 */
	private void postNewsRequest(String url, final int actionType, final int modeType, String replying) {
		String sign = null;
		Map<String, String> params = new HashMap<>();
		userId = AppPreferences.getUserId(this) + "";
		long times = System.currentTimeMillis();
		String apiUrl = "https://news-api.example" + url;
		if (modeType == 0) {
			if (url.equals("/news/replay/save")) {
				params.put("value", replying);
			}
			sign = ApiConstants.md5(newsId + "$" + userId + "$" + times + "$YOUR_APP_SECRET");
		} else if (modeType == 1) {
			sign = ApiConstants.md5(newsId + "$" + times + "$YOUR_APP_SECRET");
		}
		params.put("nid", newsId);
		params.put("uid", userId);
		params.put("times", String.valueOf(times));
		params.put("type", "1");
		params.put("sign", sign);
		params.put("customerId", "YOUR_CUSTOMER_ID");
		OkHttpUtils.post().url(apiUrl).params(params).build().execute(new ActionResponseCallback(actionType));
	}

	/**
	 * The sign is built from times and the suffix alone; rid carries the comment id and
	 * praisestatus the status read from the page.
	 */
	private void postReplyPraise(String url, final int actionType, int status, int replyId) {
		String sign = null;
		Map<String, String> params = new HashMap<>();
		userId = AppPreferences.getUserId(this) + "";
		long times = System.currentTimeMillis();

		String apiUrl = "https://news-api.example" + url;
		sign = ApiConstants.md5(times + "$YOUR_APP_SECRET");
		params.put("nid", newsId);
		params.put("uid", userId);
		params.put("rid", replyId + "");
		params.put("times", String.valueOf(times));
		params.put("praisestatus", status + "");
		params.put("sign", sign);
		params.put("customerId", "YOUR_CUSTOMER_ID");
		OkHttpUtils.post().url(apiUrl).params(params).build().execute(new ActionResponseCallback(actionType));
	}

	// 新闻详情信息回调
	private class ActionResponseCallback extends NetworkErrorCallback {

		/**
		 * Each request gets its own instance, holding the action code that picks the branch in
		 * onResponse. Any exception inside, such as malformed JSON or a non-numeric counter, is
		 * swallowed and leaves the screen unchanged.
		 */
		int actionType;

		public ActionResponseCallback(int action) {
			actionType = action;
		}

		// 追加自定义参数值
		private void appendUserParams(StringBuffer urlBuilder) {
			// Appends query fields after a separator already in place: uid, username and mobile,
			// each followed by &, when user info exists, then osversion, platform, client_version
			// and client_code. For user 5 with no name or mobile it yields
			// uid=5&osversion=...&platform=2&client_version=...&client_code=....
			UserInfo userInfo = AppPreferences.getUserInfo(context);
			if (userInfo != null) {
				urlBuilder.append("uid=");
				urlBuilder.append(userInfo.getId());
				urlBuilder.append('&');
				if (!TextUtils.isEmpty(userInfo.getUsername())) {
					urlBuilder.append("username=");
					urlBuilder.append(userInfo.getUsername());
					urlBuilder.append('&');
				}
				if (!TextUtils.isEmpty(userInfo.getMobile())) {
					urlBuilder.append("mobile=");
					urlBuilder.append(userInfo.getMobile());
					urlBuilder.append('&');
				}
			}
			urlBuilder.append("osversion=");
			urlBuilder.append(android.os.Build.VERSION.RELEASE);
			urlBuilder.append('&');
			urlBuilder.append("platform=2");
			urlBuilder.append('&');
			urlBuilder.append("client_version=");
			urlBuilder.append(AppInfoUtil.getVersionName(context));
			urlBuilder.append('&');
			urlBuilder.append("client_code=");
			urlBuilder.append(AppInfoUtil.getClientCode(context));
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				switch (actionType) {
				case ACTION_NEWS_DETAIL:
					// 加载网页

					NewsDetailEntity result = gson.fromJson(response, NewsDetailEntity.class);
					if (result.isBreturn()) {
						newsDetail = result.getObject().getNews();
						// Types 4 and 9 show their linkurl page instead of the template; break
						// skips the template path, and onPageFinished later hides the loading
						// view.
						if ("4".equals(newsDetail.getNewstype()) || "9".equals(newsDetail.getNewstype())) {
							String url = newsDetail.getLinkurl();
							StringBuffer urlBuilder = new StringBuffer(url);
							// Only type 9 gets user params, joined by exactly one separator: a
							// link ending in ? or & gets none, one containing ? gets &, one
							// without ? gets ?. So a?x=1 becomes a?x=1&uid=... and a becomes
							// a?uid=....
							if (newsDetail.getNewstype().equals("9")) {
								if (url.contains("?")) {
									if (url.endsWith("?")) {
										appendUserParams(urlBuilder);
									} else if (url.endsWith("&")) {
										appendUserParams(urlBuilder);
									} else {
										urlBuilder.append('&');
										appendUserParams(urlBuilder);
									}
								} else {
									urlBuilder.append('?');
									appendUserParams(urlBuilder);
								}
							}
							LogUtil.debug("tag", "url = " + urlBuilder.toString());
							webView.loadUrl(urlBuilder.toString());
							break;
						}
						// On the template path, related news and advert are kept for
						// onDetailLoaded, and the detail is cached in the local database before
						// the page loads.
						aboutNews = result.getObject().getAboutList();
						advertise = result.getObject().getAdvertise();
						if (newsDetail != null) {
							// 缓存加载
							NewsDetailDaoHelper.getInstance(getApplicationContext()).insertNews(newsDetail);
							loadDetailPage();
						} else {
							showToast("网络错误");
						}
						emptyView.hideAll();
					} else {
						ToastUtil.show(context, result.getErrorinfo());
					}
					
					break;
				case ACTION_REPLY_SAVE:
					JSONObject data1 = new JSONObject(response);
					if (data1.optBoolean("breturn")) {
						showToast("发表评论成功");
						// The counter is bumped from its current text, so 12 becomes 13; an empty
						// counter is left alone.
						String countStr = commentCountText.getText().toString();
						if (!TextUtils.isEmpty(countStr)) {
							int count = Integer.valueOf(countStr);
							commentCountText.setText((count + 1) + "");
						}
					} else {
						showToast(data1.optString("errorinfo") + "");
					}
					break;
				case ACTION_PRAISE_SAVE:
					JSONObject data = new JSONObject(response);
					if (data.optBoolean("breturn")) {
						showToast("点赞成功");
						String countStr = praiseCountText.getText().toString();
						if (!TextUtils.isEmpty(countStr)) {
							int count = Integer.valueOf(countStr);
							praiseCountText.setText((count + 1) + "");
						}
						praisedButton.setVisibility(View.VISIBLE);
						praiseButton.setVisibility(View.GONE);
					} else {
						// A failed reply with ireturn 8811 takes the withdrawal path: counter
						// minus one and the unpraised button shown again; any other failure only
						// shows a retry toast.
						if (data.optInt("ireturn") == 8811) {
							String countStr = praiseCountText.getText().toString();
							if (!TextUtils.isEmpty(countStr)) {
								int count = Integer.valueOf(countStr);
								praiseCountText.setText((count - 1) + "");
							}
							praisedButton.setVisibility(View.GONE);
							praiseButton.setVisibility(View.VISIBLE);
							showToast("取消点赞成功");
						} else {
							showToast("点赞失败,请重试");
						}
					}
					break;
				case ACTION_COLLECTION_SAVE:
					JSONObject data2 = new JSONObject(response);
					if (data2.optBoolean("breturn")) {
						showToast("收藏成功");
						collectButton.setVisibility(View.GONE);
						collectedButton.setVisibility(View.VISIBLE);
					} else {
						showToast("收藏失败,请重试点击");
					}
					break;
				case ACTION_PRAISE_CHECK:
					JSONObject praise = new JSONObject(response);
					// Praised only when object equals the string "1"; any other value shows the
					// unpraised button.
					Object isPraised = praise.get("object");
					if (isPraised.equals("1")) {
						praiseButton.setVisibility(View.GONE);
						praisedButton.setVisibility(View.VISIBLE);
					} else {// 未点赞
						praiseButton.setVisibility(View.VISIBLE);
						praisedButton.setVisibility(View.GONE);
					}
					break;
				case ACTION_COLLECTION_CHECK:
					JSONObject collection = new JSONObject(response);
					// getInt also accepts a numeric string, so both "1" and 1 show the collected
					// button.
					int object = collection.getInt("object");
					if (object == 1) {
						collectButton.setVisibility(View.GONE);
						collectedButton.setVisibility(View.VISIBLE);
					} else {
						collectButton.setVisibility(View.VISIBLE);
						collectedButton.setVisibility(View.GONE);
					}
					break;
				case ACTION_COLLECTION_DELETE:
					JSONObject currentCollection = new JSONObject(response);
					if (currentCollection.optBoolean("breturn")) {
						showToast("取消收藏成功");
						collectButton.setVisibility(View.VISIBLE);
						collectedButton.setVisibility(View.GONE);
					} else {
						showToast("取消收藏失败");
					}
					break;
				case ACTION_REPLY_LIST: // 评论列表
					CommentEntity commentEntity = gson.fromJson(response, CommentEntity.class);
					if (commentEntity.isBreturn()) {
						// comments is cleared and refilled with the list just rendered so bridge
						// positions index the same items; the counter becomes the number of
						// comments returned.
						comments.clear();
						List<CommentEntity.Comment> list = commentEntity.getObject().getList();
						if (list != null && list.size() > 0) {
							webView.loadUrl("javascript:tianchongpinglunList(" + toJsString(commentsToJson(list)) + ")");
							commentCountText.setText(list.size() + "");
							comments.addAll(list);
						} else {
							webView.loadUrl("javascript:hidepinglunList()");
						}
					} else {
						webView.loadUrl("javascript:hidepinglunList()");
					}
					break;
				}

			} catch (Exception e) {
			}

		}

	}

	/**
	 * Retrofit counterpart of ActionResponseCallback: the body type picks the branch, and for
	 * RootEntity bodies the actionType from the constructor picks the action. The no-argument
	 * constructor leaves actionType at -1, which matches no case. Exceptions are swallowed.
	 */
	private class RetrofitCallback implements Callback {

		private int actionType = -1;

		public RetrofitCallback() {

		}

		public RetrofitCallback(int action) {
			actionType = action;
		}

		@Override
		public void onFailure(Call call, Throwable t) {
			// Only a failed detail call clears the loading view and warns; other failures pass
			// silently.
			if (call == newsDetailCall) {
				emptyView.hideAll();
				showToast("网络错误");
			}
		}

		// 追加自定义参数值
		private void appendUserParams(StringBuffer urlBuilder) {
			// Builds the same query fields as ActionResponseCallback.appendUserParams.
			UserInfo userInfo = AppPreferences.getUserInfo(context);
			if (userInfo != null) {
				urlBuilder.append("uid=");
				urlBuilder.append(userInfo.getId());
				urlBuilder.append('&');
				if (!TextUtils.isEmpty(userInfo.getUsername())) {
					urlBuilder.append("username=");
					urlBuilder.append(userInfo.getUsername());
					urlBuilder.append('&');
				}
				if (!TextUtils.isEmpty(userInfo.getMobile())) {
					urlBuilder.append("mobile=");
					urlBuilder.append(userInfo.getMobile());
					urlBuilder.append('&');
				}
			}
			urlBuilder.append("osversion=");
			urlBuilder.append(android.os.Build.VERSION.RELEASE);
			urlBuilder.append('&');
			urlBuilder.append("platform=2");
			urlBuilder.append('&');
			urlBuilder.append("client_version=");
			urlBuilder.append(AppInfoUtil.getVersionName(context));
			urlBuilder.append('&');
			urlBuilder.append("client_code=");
			urlBuilder.append(AppInfoUtil.getClientCode(context));
		}

		@Override
		public void onResponse(Call call, Response response) {
			try {
				// Beyond what the OkHttp path does, this branch loads the cover image and takes
				// videoUrl from linkurl, so the play button streams this item's video.
				if (response.body() instanceof NewsDetailEntity) {
					NewsDetailEntity result = (NewsDetailEntity) response.body();
					if (result.isBreturn()) {
						newsDetail = result.getObject().getNews();
						ImageLoader.load(newsDetail.getPicurl(), coverImage);
						videoUrl = newsDetail.getLinkurl();
						aboutNews = result.getObject().getAboutList();
						advertise = result.getObject().getAdvertise();
						if (newsDetail != null) {
							// 缓存加载
							NewsDetailDaoHelper.getInstance(getApplicationContext()).insertNews(newsDetail);
							loadDetailPage();
						} else {
							showToast("网络错误");
						}
						emptyView.hideAll();
					} else {
						ToastUtil.show(context, result.getErrorinfo());
					}
					
				}else if (response.body() instanceof CommentEntity) {// 评论列表
					CommentEntity commentEntity = (CommentEntity) response.body();
					if (commentEntity.isBreturn()) {
						comments.clear();
						// Final so the posted runnables can read it; here the scripts are posted
						// to the WebView rather than loaded directly.
						final List<CommentEntity.Comment> commentList = commentEntity.getObject().getList();
						if (commentList != null && commentList.size() > 0) {
							webView.post(new Runnable() {
								@Override
								public void run() {
									webView.loadUrl("javascript:tianchongpinglunList(" + toJsString(commentsToJson(commentList)) + ")");
								}

							});

							commentCountText.setText(commentList.size() + "");
							comments.addAll(commentList);
						} else {
							webView.post(new Runnable() {
								@Override
								public void run() {
									webView.loadUrl("javascript:hidepinglunList()");
								}

							});
						}
					} else {
						webView.post(new Runnable() {
							@Override
							public void run() {
								webView.loadUrl("javascript:hidepinglunList()");
							}
						});
					}
				} else if (response.body() instanceof RootEntity) {
					switch (actionType) {
					case ACTION_REPLY_SAVE:
						RootEntity mRoot = (RootEntity) response.body();
						if (mRoot.isBreturn()) {
							showToast("发表评论成功");
							String countStr = commentCountText.getText().toString();
							if (!TextUtils.isEmpty(countStr)) {
								int count = Integer.valueOf(countStr);
								commentCountText.setText((count + 1) + "");
							}
						} else {
							showToast(mRoot.getErrorinfo());
						}
						break;
					case ACTION_PRAISE_SAVE:
						RootEntity data = (RootEntity) response.body();
						if (data.isBreturn()) {
							showToast("点赞成功");
							String countStr = praiseCountText.getText().toString();
							if (!TextUtils.isEmpty(countStr)) {
								int count = Integer.valueOf(countStr);
								praiseCountText.setText((count + 1) + "");
							}
							praisedButton.setVisibility(View.VISIBLE);
							praiseButton.setVisibility(View.GONE);
						} else {
							// Same rule as the OkHttp path: ireturn 8811 reverts the praise button
							// and lowers the counter by one.
							int code = data.getIreturn();
							if (code == 8811) {
								showToast("取消点赞成功");
								String countStr = praiseCountText.getText().toString();
								if (!TextUtils.isEmpty(countStr)) {
									int count = Integer.valueOf(countStr);
									praiseCountText.setText((count - 1) + "");
								}
								praisedButton.setVisibility(View.GONE);
								praiseButton.setVisibility(View.VISIBLE);
							} else {
								showToast("点赞失败,请重试");
							}
						}
						break;
					case ACTION_COLLECTION_SAVE:
						RootEntity result = (RootEntity) response.body();
						if (result.isBreturn()) {
							showToast("收藏成功");
							collectButton.setVisibility(View.GONE);
							collectedButton.setVisibility(View.VISIBLE);
						} else {
							showToast("收藏失败,请重试点击");
						}
						break;
					case ACTION_PRAISE_CHECK:
						Root praise = (Root) response.body();
						Object isPraised = praise.getObject();
						if (isPraised.equals("1")) {
							praiseButton.setVisibility(View.GONE);
							praisedButton.setVisibility(View.VISIBLE);
						} else {// 未点赞
							praiseButton.setVisibility(View.VISIBLE);
							praisedButton.setVisibility(View.GONE);
						}
						break;
					case ACTION_COLLECTION_CHECK:
						Root collection = (Root) response.body();
						// Collected only when object equals "1".
						if (collection.getObject().equals("1")) {
							collectButton.setVisibility(View.GONE);
							collectedButton.setVisibility(View.VISIBLE);
						} else {
							collectButton.setVisibility(View.VISIBLE);
							collectedButton.setVisibility(View.GONE);
						}
						break;
					case ACTION_COLLECTION_DELETE:
						RootEntity currentCollection = (RootEntity) response.body();
						if (currentCollection.isBreturn()) {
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
	 * OkHttp check whose reply is handled under ACTION_PRAISE_CHECK; also run after a login to
	 * refresh the buttons.
	 */
	public void checkPraise() {
		postNewsAction("/news/praise/check", ACTION_PRAISE_CHECK);
	}

	// 监听返回
	@Override
	public void onBackPressed() {
		// In landscape, back requests portrait instead of leaving; onConfigurationChanged then
		// restores the portrait layout.
		if (screenState != 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.onBackPressed();
		}
	}

	// 评论后的回调方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The comment list may return a new count, with -1 meaning none; the font screen returns a
		// size, default 2, applied through changerFontSize; a login result refreshes collection
		// and praise status.
		super.onActivityResult(requestCode, resultCode, data);
		{
			if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_COMMENT_LIST) {
				if (data.hasExtra("count")) {
					int count = data.getIntExtra("count", -1);
					if (count != -1) {
						commentCountText.setText(count + "");
					}
				}
			} else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FONT_SIZE) {
				// 设置字体大小
				int size = data.getIntExtra("size", 2);
				webView.loadUrl("javascript:changerFontSize(" + size + ")");
			} else if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN) {
				checkCollection();
				checkPraise();
			}

		}
	}

	// 点击事件，登陆相关操作
	@Override
	public void onClick(View v) {
		// Praise, collect and uncollect taps need a login; without one they open the login screen
		// and set loginAction so status refreshes once loginHandler receives its message.
		switch (v.getId()) {
		case R.id.uto_vr_video_ib_back:
			// Back first walks the WebView's history, for example after following a link, and
			// finishes only when there is none.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.write_layout:// 发表
			showCommentInput();
			break;
		case R.id.comment_count_layout:// 评论列表
			openCommentList();
			break;
		case R.id.share_layout:// 分享
			// Sharing is allowed only when the item's isshare is "0".
			if (newsDetail != null && "0".equals(newsDetail.getIsshare())) {
				shareNews();
			} else {
				showToast("暂时无法分享");
			}
			break;
		// Both praise buttons send the same request; the reply decides whether praise was added or
		// withdrawn.
		case R.id.iv_yiDianZan:
			if (AppPreferences.isLoggedIn(context)) {
				praiseNews();
			} else {
				startActivity(new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class));
				loginAction = LOGIN_REFRESH_STATUS;
			}
			break;
		case R.id.iv_praise:
			if (AppPreferences.isLoggedIn(context)) {
				praiseNews();
			} else {
				startActivity(new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class));
				loginAction = LOGIN_REFRESH_STATUS;
			}
			break;
		case R.id.iv_collect_normal:
			if (AppPreferences.isLoggedIn(context)) {
				saveCollection();
			} else {
				startActivity(new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class));
				loginAction = LOGIN_REFRESH_STATUS;
			}
			break;
		case R.id.iv_collect_focus:
			if (AppPreferences.isLoggedIn(context)) {
				deleteCollection();
			} else {
				startActivity(new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class));
				loginAction = LOGIN_REFRESH_STATUS;
			}
			break;
		default:
			break;
		}
	}

	// 取消收藏
	private void deleteCollection() {
		// The reply is handled under ACTION_COLLECTION_DELETE, which shows the uncollected button
		// on success.
		postNewsAction("/news/collection/delete", ACTION_COLLECTION_DELETE);
	}

	// 通过Retrofit取消收藏
	private void requestCollectionDelete() {
		// Retrofit variant signed through buildRequestParams flag 0.
		collectionDeleteCall = ApiClient.getInstance().create(ApiService.class).deleteNewsCollection(buildRequestParams(0, null));
		collectionDeleteCall.enqueue(new RetrofitCallback(ACTION_COLLECTION_DELETE));
	}

	// 通过Retrofit添加收藏
	private void requestCollectionAdd() {
		// Sends the same saveNewsCollection request as requestCollectionSave, keeping its Call in
		// a separate field.
		collectionAddCall = ApiClient.getInstance().create(ApiService.class).saveNewsCollection(buildRequestParams(0, null));
		collectionAddCall.enqueue(new RetrofitCallback(ACTION_COLLECTION_SAVE));
	}

	// 通过Retrofit保存收藏
	private void requestCollectionSave() {
		// Reply handled by the ACTION_COLLECTION_SAVE case of RetrofitCallback.
		collectionSaveCall = ApiClient.getInstance().create(ApiService.class).saveNewsCollection(buildRequestParams(0, null));
		collectionSaveCall.enqueue(new RetrofitCallback(ACTION_COLLECTION_SAVE));
	}

	// 保存收藏
	private void saveCollection() {
		postNewsAction("/news/collection/save", ACTION_COLLECTION_SAVE);
	}

	// 新闻是否收藏
	private void checkCollection() {
		// Run at start and after login; the reply is handled under ACTION_COLLECTION_CHECK.
		postNewsAction("/news/collection/check", ACTION_COLLECTION_CHECK);
	}

	// 全屏与竖屏布局切换
	private void setFullscreen(boolean flag) {
		// true means landscape fullscreen, false means portrait; nothing happens before
		// playerParent is bound. Landscape hides the article, fills the screen with the player and
		// brings back dual-screen VR if it was on before. Portrait shows the article, sizes the
		// player to portraitHeight and switches dual-screen off while remembering it. Both keep
		// the screen on.
		if (playerParent == null)
			return;
		if (flag) {
			contentLayout.setVisibility(View.GONE);
			screenState = 0;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			playerParent.setLayoutParams(params);
			/** 全屏下恢复双屏模式 */
			if (wasDualScreen && player != null) {
				toolController.setVrMode(true);
			}
			// Cleared so dual-screen is restored at most once per portrait stay.
			wasDualScreen = false;
			toolController.setFullscreenLayout(true, 0);

		} else {
			contentLayout.setVisibility(View.VISIBLE);
			screenState = 1;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			this.computeVideoHeight();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, portraitHeight);
			playerParent.setLayoutParams(params);
			// Dual-screen VR is kept to fullscreen; wasDualScreen lets the next switch to
			// landscape turn it back on.
			if (player != null && player.isDualScreenEnabled()) {
				toolController.setVrMode(false);
				wasDualScreen = true;
			}
			toolController.setFullscreenLayout(false, 0);
		}
	}

	// 重构竖屏视频画面布局
	private void computeVideoHeight() {
		// Computes the portrait player height once and caches it. Width and height are swapped if
		// needed so width is the shorter side, then height = width*width/height; a 1080x1920
		// screen gives 1166400/1920 = 607 with integer division.
		if (portraitHeight != 0)
			return;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		if (width > height) {
			int temWidth = width;
			width = height;
			height = temWidth;
		}
		portraitHeight = width * width / height;
	}

	// 横竖屏切换生命周期
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape turns on the fullscreen layout, any other orientation the portrait one.
		super.onConfigurationChanged(newConfig);
		setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	// VR播放设置
	@Override
	public void setVrMode(boolean enabled) {
		// The PlayerControl methods from here on forward toolbar requests to the VR player; each
		// checks for null because releasePlayer clears it, and they return 0 or false once it is
		// gone.
		if (player != null) {
			player.setDualScreenEnabled(enabled);
		}
	}

	@Override
	public long getCurrentPosition() {
		return player != null ? player.getCurrentPosition() : 0;
	}

	@Override
	public long getBufferedPosition() {
		return player != null ? player.getBufferedPosition() : 0;
	}

	@Override
	public long getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	@Override
	public void play() {
		// Guarded by isPlaying so play is only sent to a paused player and pause only to a playing
		// one.
		if (player != null && !player.isPlaying()) {
			player.play();
		}
	}

	@Override
	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	public void seekTo(long seek) {
		if (player != null) {
			player.seekTo(seek);
		}
	}

	@Override
	public void setSeeking(boolean seeking) {
		// Whatever the flag, a call stops the toolbar's pending auto-hide.
		if (player != null) {
			player.cancelHideToolbar();
		}
	}

	@Override
	public void toggleFullscreen() {
		// Only requests landscape; the layout changes when the configuration change arrives.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public boolean isVrEnabled() {
		return player != null ? player.isDualScreenEnabled() : false;
	}

	@Override
	public void updateProgress(long positon) {
		/** 刷新进度条 */
		if (toolController != null) {
			// Called as playback advances; the controller refreshes its progress bar.
			toolController.refreshProgress();
		}
	}

	@Override
	public boolean isGyroEnabled() {
		return player != null ? player.isGyroEnabled() : false;
	}

	@Override
	public void setGyroEnabled(boolean flag) {
		if (player != null) {
			player.setGyroEnabled(flag);
		}
	}
	// 事件分发
	private UVEventListener eventListener = new UVEventListener() {
		@Override
		public void onStateChanged(int state) {
			// State 3 shows the buffering icon only while playing with buffering enabled; state 4
			// updates the duration and hides the icon if shown; state 5 starts playback again from
			// the start.
			switch (state) {
			case 3:
				/** 判断是否显示缓冲图标 */
				if (bufferingEnabled && player != null && player.isPlaying()) {
					showBuffering = true;
					DurationFormatter.setVisible(bufferImage, true);
				}
				break;
			case 4:
				toolController.updateDuration();
				/** 是否显示缓冲图标 */
				if (showBuffering) {
					showBuffering = false;
					DurationFormatter.setVisible(bufferImage, false);
				}
				break;
			case 5:
				/** 重新播放 */
				player.replay();
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(Exception e, int state) {
			// Turns the error state into a message and shows it as a short toast.
			String msg = DurationFormatter.errorMessage(state);
			Toast.makeText(UtoVrActivity.this, msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onVideoSizeChanged(int width, int height) {
		}
	};

	// 视频监听
	private UVInfoListener infoListener = new UVInfoListener() {
		@Override
		public void onLoadStarted() {
		}

		// Load completion hides the buffering icon if shown and refreshes the buffered part of the
		// progress bar.
		@Override
		public void onLoadCompleted() {
			/** 是否显示缓冲图标 */
			if (showBuffering) {
				showBuffering = false;
				DurationFormatter.setVisible(bufferImage, false);
			}
			if (toolController != null) {
				toolController.updateSecondaryProgress();
			}
		}

		@Override
		public void onBandwidthSample(int bitRate, long bytesLoaded, long loadTime) {
		}
	};

	@Override
	public void createEnv() {
		try {
			// The listeners are attached right after initPlayer; a failure is logged and leaves
			// the player without them.
			player.initPlayer();
			/** 有关视频信息事件的接收器 */
			player.setListener(eventListener);
			/** 有关视频对象的接收器 */
			player.setInfoListener(infoListener);
		} catch (Exception e) {
			LogUtil.error("utovr", e.getMessage(), e);
		}
	}

	@Override
	protected void onPause() {
		// Releases JCVideoPlayer videos and pauses the WebView and player along with the activity;
		// WebView pauseTimers affects every WebView in the process, which is why onResume calls
		// resumeTimers.
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
		// 页面暂停时同时暂停网页和播放器
		if (webView != null) {
			webView.pauseTimers();
			webView.onPause();
		}
		if (player != null) {
			player.onPause();
		}
	}

	@Override
	protected void onResume() {
		// Mirrors onPause, then installs the login callback again; because loginCallBack is a
		// static field, the screen resumed most recently receives the next login result.
		super.onResume();
		if (webView != null) {
			webView.resumeTimers();
			webView.onResume();
		}
		if (player != null) {
			player.onResume(this);
		}

		SccaAuthConfig.loginCallBack = new LoginCallBack() {
			// Stores the login in the auth SDK and in AppPreferences, marks the user logged in,
			// then syncs the user with loginHandler, which runs the refresh chosen by loginAction.
			// A JSON error in the first step is printed and the rest still runs.
			@Override
			public void success(String result) {
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(result);
					SccaAuthSdkUtils.addLoginInfo(UtoVrActivity.this, jsonObject);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Gson gson = new Gson();
				AuthUser authUser = gson.fromJson(result, AuthUser.class);
				AppPreferences.saveAuthUser(context, authUser);
				AppPreferences.setLoggedIn(context, true);
				ActivityManager.getInstance().logout();
				UserSync.upload(context, authUser, loginHandler);
				UserSync.saveUuid(context, authUser.getTGTTokenUuid());
			}
		};

	}

	@Override
	protected void onDestroy() {
		// Releases the player, detaches the WebView from its parent and blanks it before dropping
		// the reference, then cancels OkHttpUtils requests tagged with this activity.
		super.onDestroy();
		releasePlayer();
		if (webView != null) {
			webView.setVisibility(View.GONE);
			ViewGroup vg = (ViewGroup) webView.getParent();
			if (vg != null) {
				vg.removeView(webView);
			}
			webView.loadUrl("about:blank");
			webView = null;
		}
		OkHttpUtils.getInstance().cancelTag(this);
	}

	// 停止播放
	public void releasePlayer() {
		// Clears player so the PlayerControl methods treat it as gone; a second call does nothing.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing while the previous download is still running; otherwise queues the file into
	 * the public external folder dirPath with the file name as title, notifies on completion and
	 * keeps the new id for the next check.
	 */
	private void startDownload(String url, String dirPath, String fileName) {
		// 下载设置
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		if (isDownloading(downloadId, downloadManager)) {
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 设置下载路径和文件名
		request.setDestinationInExternalPublicDir(dirPath, fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setTitle(fileName);
		request.setDescription("下载完成后，点击打开");
		request.allowScanningByMediaScanner();
		downloadId = downloadManager.enqueue(request);
		showToast("开始下载");
	}

	/**
	 * Id 0 means nothing has been queued yet. Only STATUS_RUNNING counts, so a pending or paused
	 * download lets another be queued; a running one also shows a toast. The cursor is closed
	 * before each normal return.
	 */
	private boolean isDownloading(long id, DownloadManager manager) {
		if (id == 0) {
			return false;
		}
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		Cursor cursor = manager.query(query);
		boolean isDowning = false;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (status == DownloadManager.STATUS_RUNNING) {
					isDowning = true;
					showToast("该文件正在下载");
					cursor.close();
					return isDowning;
				}
				cursor.close();
				return isDowning;
			}
			cursor.close();
			return isDowning;
		} catch (Exception e) {
			e.printStackTrace();
			return isDowning;
		}

	}

	/**
	 * 获取icon图片的本地路径
	 * 
	 * @return 本地路径
	 */
	public String getIconImagePath() {
		// Creates the bitmap folder in the external cache directory if missing and returns the
		// path of iconImage.png inside it; the file itself is not written here.
		String iconImagePath = null;
		String filePath = getExternalCacheDir().getPath()
				+ File.separator + "bitmap" + File.separator;
		File folder = new File(filePath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		iconImagePath = filePath + "iconImage.png";
		return iconImagePath;
	}

	/**
	 * Builds the dialog once and reuses it, replacing the confirm listener and texts on each call
	 * so they capture the latest URL and name. Flag 1 asks about an existing file and, on confirm,
	 * re-enters with flag 2; flag 2 shows downloadMessage and on confirm starts the download and
	 * closes. Cancel only closes; failures are logged.
	 */
	private void showDownloadDialog(final String url, final String directory, final String fileName, int flag) {
		try {
			if (dialogBuilder == null) {
				dialogBuilder = new CustomDialogBuilder(this);
				View view = LayoutInflater.from(context).inflate(R.layout.fragment_push_dialog, null);
				dialogBuilder.setView(view);
				dialogBuilder.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (downloadDialog != null) {
							downloadDialog.dismiss();
						}
					}
				});
				downloadDialog = dialogBuilder.create();
				downloadDialog.setCanceledOnTouchOutside(false);

			}
			if (flag == 1) {
				dialogBuilder.setSureListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDownloadDialog(url, directory, fileName, 2);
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
						startDownload(url, directory, fileName);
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
			// When re-entered from the flag-1 confirm the dialog is already showing, so its texts
			// are updated in place rather than shown again.
			if (!downloadDialog.isShowing()) {
				downloadDialog.show();
			}
		} catch (Exception e) {
			LogUtil.warn(TAG, e.getMessage());
		}

	}

}
