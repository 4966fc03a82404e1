/*
 * Shows the interaction hall screen. One signed request fetches an advert, two news sections and a
 * set of links, and its callback fills a banner image, six fixed news rows, two section titles and
 * three buttons. The section ids and URLs kept from that response are what onClick later passes to
 * TextNewsActivity, WebAppActivity or the news detail helper. onCreate runs initViews, which
 * starts the load, before it checks login. A logged-out user gets the SDK login screen, and the
 * callback registered in onResume reopens this screen after a successful login.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.dorrolor.zgsc.bean.AdvertiseEntity;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.InterDataEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.helper.UserSync;
import app.common.util.DateFormatter;
import app.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 互动大厅Activity
 */
public class InterActDataHallActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;//标题栏标题
	private ImageView backButton;//标题栏的返回按钮
	private EmptyView loadingView;//加载视图

	//省长信箱
	private FrameLayout titleOneLayout;
	private TextView titleOneView;
	//意见征集
	private FrameLayout titleTwoLayout;

	/**
	 * Held so that onDestroy can cancel a request still in flight; only the latest call made by
	 * loadHallData is kept.
	 */
	private Call<InterDataEntity> dataCall;

	private TextView titleTwoView,titleThreeView;
	private ImageView itemImage;//广告图片
	private Button gdpButton, cpiButton, ppiButton;//小窗口的三个按钮
	private TextView moreView0, moreView1, moreView2;//更多
	private FrameLayout contentLayout1, contentLayout2, contentLayout3,
			contentLayout4, contentLayout5, contentLayout6;
	private TextView newsTitle1, newsTitle2, newsTitle3, newsTitle4,
			newsTitle5, newsTitle6;
	private TextView newsTime1, newsTime2, newsTime3, newsTime4, newsTime5,
			newsTime6;
	/**
	 * Filled only when the response's url list has exactly three entries; otherwise they stay null
	 * and WebAppActivity receives a null link.
	 */
	private String gdpUrl, cpiUrl, ppiUrl;//三个按钮对应的网页链接
	/**
	 * Joins the first two sections' lists; news rows 1 to 6 and the aidh_content_N clicks read
	 * indexes 0 to 5 of it.
	 */
	private List<NewsEntity> newsList = new ArrayList<>();
	/**
	 * Ids of response sections 0 and 1 and of the first other.sectionlist entry; they stay 0 until
	 * a response sets them, so an early 'more' click passes sectionId 0.
	 */
	private long opinionSectionId, replySectionId, leaveWordsSectionId;
	/**
	 * Fixed section id used only by the aidh_more_0 link; it is not taken from the response.
	 */
	private long liveSectionId = 380;
	private AdvertiseEntity advertise;
	/**
	 * Read from the 'dataType' extra but overwritten with DATA_TYPE_WEB in onCreate, so each
	 * dataType check in onClick takes its web branch.
	 */
	private int dataType;
	private static final int DATA_TYPE_NATIVE = -1;
	private static final int DATA_TYPE_WEB = -2;
	private static final int DATA_TYPE_OTHER = 1;
	/**
	 * 1 when onCreate opened the login screen, 0 otherwise; the login callback restarts this
	 * activity only for 1 and then resets the value to 0.
	 */
	private int loginRedirectState;

	private static final String TAG = "InterActDataHallActivit";

	/**
	 * The sign is the MD5 of the millisecond timestamp, a '$' separator and the sign secret; the
	 * same timestamp is sent as 'times', so both come from one currentTimeMillis value.
	 */
	private void loadHallData(int type) {
		final long times = System.currentTimeMillis();
		String sig = ApiConstants.md5(times + "$" + "YOUR_SIGN_SECRET");
		Map<String, String> map = new HashMap<>();
		map.put("times", times + "");
		map.put("type", "1");
		map.put("customerId", "zgsc");
		map.put("sign", sig);
		dataCall = ApiClient.getInstance().create(ApiService.class)
				.getNewsTypeListByMap(map);
		dataCall.enqueue(new DataCallback());
		// Runs right after enqueue returns, so the request is logged before any response arrives.
		IntentUtil.logRequest(map, dataCall);
	}

	/**
	 * Retrofit on Android delivers these callbacks on the main thread, so they can update views
	 * directly.
	 */
	private class DataCallback implements Callback<InterDataEntity> {

		@Override
		public void onFailure(Call<InterDataEntity> call, Throwable t) {
			// Only a toast is shown; the loading view is left in whatever state it had.
			showToast("网络错误，请重试");
		}

		@Override
		public void onResponse(Call<InterDataEntity> call, Response<InterDataEntity> response) {
			try {
				// Cleared first so that a repeat response replaces the rows instead of appending
				// to the old entries.
				newsList.clear();
				// body() is null on a non-2xx response; the resulting NullPointerException is
				// caught below and the empty view is shown.
				InterDataEntity entity = response.body();
				// A body whose breturn flag is false shows the empty view without touching any
				// field.
				if (entity.isBreturn()) {
					InterDataEntity.InterDataDetail data = entity.getObject();
					if(data != null && data.getAdvertise() != null){
						advertise = data.getAdvertise();
						ImageLoader.display(advertise.getPicurl(),itemImage);
					}
					// Expects at least two sections whose lists add up to six or more items. For
					// example, 4 items in section 0 and 3 in section 1 give a 7-item newsList,
					// with rows 1 to 4 from section 0 and rows 5 and 6 from section 1. Fewer
					// sections or items throw IndexOutOfBoundsException, which the catch handles.
					if(data != null && data.getSectionList() != null){
						List<InterDataEntity.InterDataSection> list =  data.getSectionList();
						opinionSectionId = list.get(0).getSectionid();
						// The server's section names replace the titles that bindTexts set.
						titleTwoView.setText(list.get(0).getName());
						titleThreeView.setText(list.get(1).getName());
						newsList.addAll(list.get(0).getList());
						replySectionId = list.get(1).getSectionid();
						newsList.addAll(list.get(1).getList());
						newsTitle1.setText(newsList.get(0).getTitle());
						newsTime1.setText(DateFormatter.format(newsList.get(0).getPublishtime()));
						newsTitle2.setText(newsList.get(1).getTitle());
						newsTime2.setText(DateFormatter.format(newsList.get(1).getPublishtime()));
						newsTitle3.setText(newsList.get(2).getTitle());
						newsTime3.setText(DateFormatter.format(newsList.get(2).getPublishtime()));
						newsTitle4.setText(newsList.get(3).getTitle());
						newsTime4.setText(DateFormatter.format(newsList.get(3).getPublishtime()));
						newsTitle5.setText(newsList.get(4).getTitle());
						newsTime5.setText(DateFormatter.format(newsList.get(4).getPublishtime()));
						newsTitle6.setText(newsList.get(5).getTitle());
						newsTime6.setText(DateFormatter.format(newsList.get(5).getPublishtime()));
						// The loading view is hidden only once the six rows are filled; if any
						// step above throws, the empty view is shown instead.
						loadingView.hideAll();
					}
					if(data != null && data.getOther() != null){
						InterDataEntity.OtherData otherData = data.getOther();
						List<InterDataEntity.UrlList> urlList = otherData.getUrllist();
						List<SubChannelItem> sectionList = otherData.getSectionlist();
						// The link buttons are filled only for exactly three urls; with any other
						// count the first sectionlist id is stored instead, so one response never
						// sets both.
						if(urlList != null && urlList.size() == 3){
							gdpUrl = urlList.get(0).getUrl();
							cpiUrl = urlList.get(1).getUrl();
							ppiUrl = urlList.get(2).getUrl();
							gdpButton.setText(urlList.get(0).getName());
							cpiButton.setText(urlList.get(1).getName());
							ppiButton.setText(urlList.get(2).getName());
						}else if (sectionList != null && sectionList.size() > 0) {
							leaveWordsSectionId = sectionList.get(0).getId();
						}
					}

				} else loadingView.showEmpty();
			} catch (Exception e) {
				// Any exception while reading the body, including a null body or a short list,
				// ends here and shows the empty view; rows set before the throw keep their text.
				e.printStackTrace();
				LogUtil.log("msgFragment", e.toString());
				loadingView.showEmpty();
			}
		}
	}

	/**
	 * Every view is looked up before bindTexts runs, because bindTexts sets titles and starts the
	 * request whose callback writes to these views.
	 */
	private void initViews() {
		//titlebar
		titleView = (TextView) findViewById(R.id.titlebar_title);
		backButton = (ImageView) findViewById(R.id.titlebar_back);

		loadingView = (EmptyView) findViewById(R.id.loading_layout);

		//titles
		titleOneLayout = (FrameLayout) findViewById(R.id.aidh_title_one);
		titleOneView = (TextView) findViewById(R.id.aidh_one_title);
		titleTwoLayout = (FrameLayout) findViewById(R.id.aidh_title_two);
		titleTwoView = (TextView) findViewById(R.id.aidh_two_title);
		titleThreeView = (TextView) findViewById(R.id.aidh_three_title);
		//图片
		itemImage = (ImageView) findViewById(R.id.aidh_item_image);
		//小窗口
		gdpButton = (Button) findViewById(R.id.aidh_item_bt_gdp);
		cpiButton = (Button) findViewById(R.id.aidh_item_bt_cpi);
		ppiButton = (Button) findViewById(R.id.aidh_item_bt_ppi);
		//更多
		moreView0 = (TextView) findViewById(R.id.aidh_more_0);
		moreView1 = (TextView) findViewById(R.id.aidh_more_1);
		moreView2 = (TextView) findViewById(R.id.aidh_more_2);

		//所显示的新闻
		newsTitle1 = (TextView) findViewById(R.id.aidh_title_1);
		newsTitle2 = (TextView) findViewById(R.id.aidh_title_2);
		newsTitle3 = (TextView) findViewById(R.id.aidh_title_3);
		newsTitle4 = (TextView) findViewById(R.id.aidh_title_4);
		newsTitle5 = (TextView) findViewById(R.id.aidh_title_5);
		newsTitle6 = (TextView) findViewById(R.id.aidh_title_6);
		newsTime1 = (TextView) findViewById(R.id.aidh_time_1);
		newsTime2 = (TextView) findViewById(R.id.aidh_time_2);
		newsTime3 = (TextView) findViewById(R.id.aidh_time_3);
		newsTime4 = (TextView) findViewById(R.id.aidh_time_4);
		newsTime5 = (TextView) findViewById(R.id.aidh_time_5);
		newsTime6 = (TextView) findViewById(R.id.aidh_time_6);
		contentLayout1 = (FrameLayout) findViewById(R.id.aidh_content_1);
		contentLayout2 = (FrameLayout) findViewById(R.id.aidh_content_2);
		contentLayout3 = (FrameLayout) findViewById(R.id.aidh_content_3);
		contentLayout4 = (FrameLayout) findViewById(R.id.aidh_content_4);
		contentLayout5 = (FrameLayout) findViewById(R.id.aidh_content_5);
		contentLayout6 = (FrameLayout) findViewById(R.id.aidh_content_6);


		bindTexts();
		//三个小窗口的点击事件
		gdpButton.setOnClickListener(this);
		cpiButton.setOnClickListener(this);
		ppiButton.setOnClickListener(this);
		//三个更多的点击事件
		moreView0.setOnClickListener(this);
		moreView1.setOnClickListener(this);
		moreView2.setOnClickListener(this);

		backButton.setOnClickListener(this);

		//六个新闻内容的点击事件
		contentLayout1.setOnClickListener(this);
		contentLayout2.setOnClickListener(this);
		contentLayout3.setOnClickListener(this);
		contentLayout4.setOnClickListener(this);
		contentLayout5.setOnClickListener(this);
		contentLayout6.setOnClickListener(this);

		// Called after the request is enqueued, yet still ahead of any response: the callback is
		// posted to the main thread, which is busy running onCreate.
		loadingView.showLoading();
	}

	/**
	 * 根据dataType绑定标题文本，并加载数据
	 */
	private void bindTexts() {
		// Both branches set the same four titles; the two section titles are later replaced by the
		// names in the response.
		if (dataType == DATA_TYPE_WEB) {
			titleView.setText("互动大厅");
			titleOneView.setText("省长信箱");
			titleTwoView.setText("意见征集");
			titleThreeView.setText("回应关切");
		} else {
			titleView.setText("互动大厅");
			titleOneView.setText("省长信箱");
			titleTwoView.setText("意见征集");
			titleThreeView.setText("回应关切");
		}
		// dataType * -1 turns DATA_TYPE_WEB (-2) into 2.
		loadHallData(dataType * -1);
	}

	/**
	 * Dispatches on view id. The three buttons and two of the 'more' links depend on dataType, the
	 * six content rows open news detail for newsList entries 0 to 5, and the back arrow finishes
	 * the activity.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.aidh_item_bt_gdp:
				if(dataType == DATA_TYPE_WEB) {
					intent = new Intent(this, WebAppActivity.class);
					Application application = new Application();
					application.setName(gdpButton.getText().toString());
					application.setLinkurl(gdpUrl);
					// WebAppActivity receives the button's current label and the url kept from the
					// response, wrapped in an Application under 'app_key'.
					intent.putExtra("app_key", application);
					LogUtil.log(TAG,gdpUrl);
					startActivity(intent);
				}else {
					// A logged-out user is sent to login with loginRedirectState 0, so the later
					// login does not restart this activity.
					if (AppPreferences.isLoggedIn(context)) {
						intent = new Intent(this, ComplainEditActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
					}else {
						startActivity(new Intent(context, cn.com.torromex.sccaauthsdk.activity.LoginActivity.class));
						loginRedirectState = 0;
					}
				}
				break;
			case R.id.aidh_item_bt_cpi:
				if(dataType == DATA_TYPE_WEB) {
					intent = new Intent(this, WebAppActivity.class);
					Application application = new Application();
					application.setName(cpiButton.getText().toString());
					application.setLinkurl(cpiUrl);
					intent.putExtra("app_key", application);
					startActivity(intent);
				}else {
					intent = new Intent(this, TextNewsActivity.class);
					intent.putExtra("title", "留言回复");
					intent.putExtra("sectionId", leaveWordsSectionId);
					startActivity(intent);
				}
				break;
			case R.id.aidh_item_bt_ppi:
				if(dataType == DATA_TYPE_WEB) {
					intent = new Intent(this, WebAppActivity.class);
					Application application = new Application();
					application.setName(ppiButton.getText().toString());
					application.setLinkurl(ppiUrl);
					intent.putExtra("app_key", application);
					startActivity(intent);
				}else {
					intent = new Intent(this, ChooseLeaveWordsActivity.class);
					startActivity(intent);
				}
				break;
			// Uses the fixed liveSectionId rather than an id from the response.
			case R.id.aidh_more_0:
				intent = new Intent(this, TextNewsActivity.class);
				intent.putExtra("title", "在线访谈");
				intent.putExtra("sectionId", liveSectionId);
				startActivity(intent);
				break;
			case R.id.aidh_more_1:
				if(dataType == DATA_TYPE_WEB) {
					intent = new Intent(this, TextNewsActivity.class);
					intent.putExtra("title", "意见征集");
					intent.putExtra("sectionId", opinionSectionId);
					startActivity(intent);
				}else {
					intent = new Intent(this, TextNewsActivity.class);
					intent.putExtra("title", "意见征集");
					intent.putExtra("sectionId", opinionSectionId);
					startActivity(intent);
				}
				break;
			case R.id.aidh_more_2:
				if(dataType == DATA_TYPE_WEB) {
					intent = new Intent(this, TextNewsActivity.class);
					intent.putExtra("title", "回应关切");
					intent.putExtra("sectionId", replySectionId);
					startActivity(intent);
				}else {
					intent = new Intent(this, TextNewsActivity.class);
					intent.putExtra("title", "回应关切");
					intent.putExtra("sectionId", replySectionId);
					startActivity(intent);
				}
				break;
			case R.id.titlebar_back:
				finish();
				break;
			// Rows read newsList by fixed index, so they need a response that filled at least six
			// entries; row N opens entry N-1 with its id and news type as strings.
			case R.id.aidh_content_1:
				IntentUtil.openNewsDetail(this, String.valueOf(newsList.get(0).getId()),
						String.valueOf(newsList.get(0).getNewstype()));
				break;
			case R.id.aidh_content_2:
				IntentUtil.openNewsDetail(this, String.valueOf(newsList.get(1).getId()),
						String.valueOf(newsList.get(1).getNewstype()));
				break;
			case R.id.aidh_content_3:
				IntentUtil.openNewsDetail(this, String.valueOf(newsList.get(2).getId()),
						String.valueOf(newsList.get(2).getNewstype()));
				break;
			case R.id.aidh_content_4:
				IntentUtil.openNewsDetail(this, String.valueOf(newsList.get(3).getId()),
						String.valueOf(newsList.get(3).getNewstype()));
				break;
			case R.id.aidh_content_5:
				IntentUtil.openNewsDetail(this, String.valueOf(newsList.get(4).getId()),
						String.valueOf(newsList.get(4).getNewstype()));
				break;
			case R.id.aidh_content_6:
				IntentUtil.openNewsDetail(this, String.valueOf(newsList.get(5).getId()),
						String.valueOf(newsList.get(5).getNewstype()));
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is read and then replaced by DATA_TYPE_WEB before initViews, so bindTexts and
		// onClick always see the web value.
		dataType = getIntent().getIntExtra("dataType", -1);
		//始终按网页入口显示
		dataType = DATA_TYPE_WEB;
		setContentView(R.layout.activity_interact_data_hall);
		initViews();
		// Runs after initViews, so the hall request is already enqueued when the login screen
		// opens over this activity; state 1 tells the login callback to reopen this screen.
		if (!AppPreferences.isLoggedIn(this)){
			startActivity(new Intent(context,cn.com.torromex.sccaauthsdk.activity.LoginActivity.class));
			loginRedirectState = 1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling an unfinished request keeps onResponse from running after the activity is
		// destroyed.
		if (dataCall != null) {
			dataCall.cancel();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The SDK holds one static callback, so it is reassigned on each resume and points at
		// whichever activity resumed last.
		SccaAuthConfig.loginCallBack = new LoginCallBack() {
			@Override
			public void success(String data) {
				try {
					JSONObject json = new JSONObject(data);
					SccaAuthSdkUtils.addLoginInfo(InterActDataHallActivity.this, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Login data is stored twice: the SDK copy from the parsed JSON and an AuthUser
				// parsed by Gson from the same string. A JSONException skips only the SDK copy.
				AuthUser authUser = new Gson().fromJson(data, AuthUser.class);
				AppPreferences.saveAuthUser(context, authUser);
				AppPreferences.setLoggedIn(context, true);
				ActivityManager.getInstance().logout();

				UserSync.upload(context,authUser, null);
				UserSync.saveUuid(context,authUser.getTGTTokenUuid());

				//打开页面时要求的登录完成后，重新打开本页面
				if (loginRedirectState == 1) {
					Intent intent = new Intent(context,InterActDataHallActivity.class);
					InterActDataHallActivity.this.startActivity(intent);
					InterActDataHallActivity.this.finish();
				}
				// Reset in both cases so that a later login through this callback does not restart
				// the screen.
				loginRedirectState = 0;
			}
		};
	}
}
