/*
 * Hosts a WebView configured for JavaScript, zoom and DOM storage, plus optional pull-to-refresh,
 * driven by the Application passed under "app_key". There are three paths. An id of
 * Integer.MIN_VALUE with either of two category names first fetches the page address from the API
 * through loadCategory. The names "VR新闻" and "活动" request a signed news detail, and
 * NewsDetailCallback then loads that detail's link. Any other name loads linkurl directly.
 * loadPage installs a WebViewClient that drives emptyView and the refresh spinner. onDestroy
 * cancels pending Retrofit calls and detaches and nulls the WebView, which is why the later
 * callbacks check for null.
 */
package com.dorrolor.zgsc.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.NewsDetailEntity;
import com.dorrolor.zgsc.bean.Newsdetail;
import com.dorrolor.zgsc.bean.Root;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.JsFunction;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.ClassicsHeader;

import app.helper.DeviceInfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebFragment extends BaseFragment {
	private static final String TAG = "WebFragment";
	private static final String ENABLE_REFRESH_KEY = "enableRefresh";
    /**
     * Assigned in requestNewsDetail before the request is enqueued, then reused by
     * NewsDetailCallback to sign the activity page address.
     */
    private String uid;

	private FrameLayout barLayout;
	private EmptyView emptyView;
	private SmartRefreshLayout refreshLayout;
	private WebView webView;
	private ImageButton backButton;
	private ImageButton shareButton;
	private TextView titleView;
	private SubChannelItem subChannelItem;
	private Application app;
    private Newsdetail newsDetail;
    private Call<NewsDetailEntity> newsDetailCall;
    private Call<Root> rootCall;
    private boolean enableRefresh=false;

    /**
     * Each call installs a new WebViewClient. shouldOverrideUrlLoading returns false, so the
     * WebView follows the navigation itself while the loading view is shown.
     */
    private void loadPage(String url) {
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				emptyView.showLoading();
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A finished page hides the overlay, ends any pull-to-refresh and lifts the image
				// block set in onCreateView, so text can show before images.
				emptyView.hideAll();
				refreshLayout.finishRefresh();
				// onDestroy sets webView to null, and a page can finish after that.
				if (webView != null) {
					webView.getSettings().setBlockNetworkImage(false);
					if(!webView.getSettings().getLoadsImagesAutomatically()){
						webView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
			}
		});
	}

	public static WebFragment newInstance(Application app) {
		return newInstanceWithRefresh(app, false);
	}

	/**
	 * 可以刷新的WebFragment
	 */
	public static WebFragment newInstanceWithRefresh(Application app, boolean enableRefresh) {
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		// onCreateView reads these two keys back; putSerializable requires Application to be
		// Serializable.
		args.putSerializable("app_key", app);
		args.putBoolean(ENABLE_REFRESH_KEY, enableRefresh);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Clears session cookies each time the view is created, so session cookies from earlier pages
	 * are not sent.
	 */
	private void syncCookies(){
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
	}

	private class FullscreenChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// WebView is a ViewGroup, so the custom view is inserted at index 0 beneath the page
			// content.
			webView.addView(view, 0);
		}
	}

    /**
     * 获取新闻详情
     *
     * @param id
     */
    @SuppressLint("MissingPermission")
    private void requestNewsDetail(String id) {
        // uid falls back to "0" when no user info is stored. It is set before the empty-id check,
        // so it is updated even when no request is made.
        uid=AppPreferences.getUserInfo(context)==null ? "0":(AppPreferences.getUserInfo(context).getId()+"");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        long timeMillis = System.currentTimeMillis();
        params.put("platform", "Android");
        params.put("id", id);
        params.put("uid", uid);
        params.put("uuid", DeviceInfo.getUuid(getActivity()));
        params.put("times", String.valueOf(timeMillis));
        // The signature is the MD5 of id, time and a constant key joined by "$". For example, id
        // "42" at time 1000 signs "42$1000$" followed by the key; the server can recompute it from
        // the id and times parameters.
        StringBuilder secret = new StringBuilder();
        secret.append(id).append("$").append(timeMillis).append("$").append("YOUR_SIGN_KEY");
        params.put("sign", ApiConstants.md5(secret.toString()));
        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        newsDetailCall = apiService.getNewsDetail(params);
        newsDetailCall.enqueue(new NewsDetailCallback());
        logRequest(params, newsDetailCall);
    }

	/**
	 * Only the two category names do anything here. Each fetches a Root whose getObject value is
	 * the page address, and onFailure leaves the loading view as it is.
	 */
	private void loadCategory(String name) {

        if ("政务公报".equals(name)) {
            ApiService service = ApiClient.getInstance().create(ApiService.class);
            rootCall=service.getGovUrl();
            rootCall.enqueue(new Callback<Root>() {
                @Override
                public void onResponse(Call<Root> call, Response<Root> response) {
                    try{
                        // A null body throws here, and the catch turns that into a toast instead
                        // of a crash.
                        loadPage(response.body().getObject());
                        titleView.setText(app.getName());
                    }catch (Exception e){
                        Toast.makeText(getContext(),"获取政府公报链接失败",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Root> call, Throwable t) {
                }
            });
        } else if ("政府领导".equals(name)) {
            ApiService service = ApiClient.getInstance().create(ApiService.class);
            // rootCall holds only the latest call, and that is the one onDestroy cancels.
            rootCall = service.getGovSzfUrl();
            rootCall.enqueue(new Callback<Root>() {
                @Override
                public void onResponse(Call<Root> call, Response<Root> response) {
                    try{
                        loadPage(response.body().getObject());
                        titleView.setText(app.getName());
                    }catch (Exception e){
                        Toast.makeText(getContext(),"获取政府公报链接失败",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Root> call, Throwable t) {
                }
            });


		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Cancelling pending calls keeps their callbacks from loading pages into a WebView that is
        // about to be nulled.
        if(rootCall !=null){
            rootCall.cancel();
        }
        if (newsDetailCall != null) {
            newsDetailCall.cancel();
        }
		// Detaching the WebView and loading a blank page stops the old page before the reference
		// is dropped.
		webView.setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) webView.getParent();
		if (parent != null) {
			parent.removeView(webView);
		}
		webView.loadUrl("about:blank");
		webView=null;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			// pauseTimers is process-wide and affects every WebView, so onResume has to call
			// resumeTimers again.
			webView.pauseTimers();
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.resumeTimers();
			webView.onResume();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_book, container, false);
		syncCookies();
		webView = rootView.findViewById(R.id.webView1);
		refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
		// getArguments must be non-null here, which holds only for fragments built by newInstance
		// or newInstanceWithRefresh.
		enableRefresh = getArguments().getBoolean(ENABLE_REFRESH_KEY, false);
		refreshLayout.setEnableRefresh(enableRefresh);

		WebSettings webSettings = webView.getSettings();
		webView.setWebChromeClient(new FullscreenChromeClient());
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		String dir = "/data/data/com.dorrolor.sichuan_lanuch/databases/";
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		// Network images stay blocked until onPageFinished re-enables them.
		webSettings.setBlockNetworkImage(true);

		JsFunction jsFunction = new JsFunction(context);
		// Page scripts can call JsFunction's exposed methods through the global name "thJs".
		webView.addJavascriptInterface(jsFunction, "thJs");

		emptyView = rootView.findViewById(R.id.emptyLayout);
		backButton = rootView.findViewById(R.id.wv_back);
		shareButton = rootView.findViewById(R.id.wv_ib_share);
		titleView = rootView.findViewById(R.id.wv_title);
		barLayout = rootView.findViewById(R.id.fm_bar);
		barLayout.setVisibility(View.GONE);

		emptyView.showLoading();

        Application application = (Application) getArguments().getSerializable("app_key");
        app = application;
        if (application != null) {
            // An id of Integer.MIN_VALUE marks a category whose address comes from the server. The
            // cache is turned off so the fetched page is always current.
            if (application.getId() == Integer.MIN_VALUE && "政务公报".equals(app.getName())) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setAppCacheEnabled(false);
                loadCategory("政务公报");
            } else if (app.getId() == Integer.MIN_VALUE && "政府领导".equals(app.getName())) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setAppCacheEnabled(false);
                loadCategory("政府领导");
            } else {
                // For the "VR新闻" and "活动" names, linkurl (if any) loads first, and the news-detail
                // response then loads its own link over it.
                String linkurl = application.getLinkurl();
                if (!TextUtils.isEmpty(linkurl)) {
                    loadPage(linkurl);
                }

                if (TextUtils.isEmpty(application.getName())) {
                    titleView.setText("");
                } else {
                    if (application.getName().equals("VR新闻")) {
                        titleView.setText("VR展示");
                        requestNewsDetail(String.valueOf(app.getId()));
                        shareButton.setVisibility(View.VISIBLE);
                    } else if (application.getName().equals("活动")) {
                        requestNewsDetail(String.valueOf(app.getId()));
                        shareButton.setVisibility(View.VISIBLE);
                    } else {
                        titleView.setText(application.getName());
                    }
                }
            }
        }
        // Pull-to-refresh reloads without the cache, and onPageFinished calls finishRefresh to
        // stop the header spinner.
        if (enableRefresh) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    webView.reload();
                }
            });
        }

		return rootView;
	}

    /**
     * subChannelItem is only stored and returned; nothing else in this class reads it.
     */
    public void setSubChannelItem(SubChannelItem subChannelItem) {
        this.subChannelItem = subChannelItem;
    }

	public SubChannelItem getSubChannelItem() {
		return subChannelItem;
	}

    /**
     * 请求日志，当前为空实现
     */
    private void logRequest(HashMap<String, String> params, Call call) {

    }


    /**
     * Every null response, body or object, and every failure, ends in emptyView.showError. A valid
     * detail sets the title and loads a page.
     */
    private class NewsDetailCallback implements Callback<NewsDetailEntity> {

        @Override
        public void onResponse(Call<NewsDetailEntity> call, Response<NewsDetailEntity> response) {
            if (response != null) {
                NewsDetailEntity detailEntity = response.body();
                if (detailEntity != null) {
                    NewsDetailEntity.NewsdetailList newsDetailList = detailEntity.getObject();
                    if (newsDetailList != null) {
                        newsDetail = newsDetailList.getNews();
                        String linkurl;
                        // Type "9" builds an activity page address signed as MD5 of uid, time and
                        // a constant key joined by "$". Every other type uses the detail's own
                        // linkurl.
                        if (newsDetail.getNewstype().equals("9")) {
                            long time = System.currentTimeMillis();
                            linkurl = "http://203.0.113.5:6083/activity/getActivityPage" + "?newsid=" + app.getId() + "&times=" + time + "&uid=" + uid + "&sign="
                                    + ApiConstants.md5(uid + "$" + time + "$" + "YOUR_ACTIVITY_SIGN_KEY");
                        } else {
                            linkurl = newsDetail.getLinkurl();
                        }
                        titleView.setText(newsDetail.getTitle());
                        loadPage(linkurl);
                    } else {
                        emptyView.showError();
                    }
                } else {
                    emptyView.showError();
                }
            } else {
                emptyView.showError();
            }
        }

        @Override
        public void onFailure(Call<NewsDetailEntity> call, Throwable t) {
            emptyView.showError();
        }
    }
}
