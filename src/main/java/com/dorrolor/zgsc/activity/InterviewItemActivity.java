/*
 * Lists the items of one interview. onCreate reads the title, id and class id from the intent,
 * binds NewsListAdapter3 to newsList, shows the loading view and calls loadData. The request's
 * callback appends the returned entries and notifies the adapter, or it shows the empty or error
 * view. The error view's retry button calls loadData again. Tapping a row opens the news detail
 * for the entry at that position.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.adapter.NewsListAdapter3;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.NewsListEntity;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import app.helper.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterviewItemActivity extends BaseActivity {

	public static final String EXTRA_INTERVIEW_TITLE = "interview_title";
	public static final String EXTRA_INTERVIEW_ID = "interview_id";
	public static final String EXTRA_INTERVIEW_CLASSID = "interview_classid";

	private String interviewId;
	private int classId;
	private ImageView backButton;
	private TextView titleView;
	private EmptyView loadingView;
	private ListView listView;

	private NewsListAdapter3 adapter;
	/**
	 * Shared by the adapter and the click listener, so list positions match indexes. Entries are
	 * only appended, never cleared, and the final field keeps the adapter's reference valid.
	 */
	private final List<NewsEntity> newsList = new ArrayList<>();

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.titlebar_back:
					InterviewItemActivity.this.finish();
					break;
			}
		}
	};

	private Callback<NewsListEntity> listDataCallback = new Callback<NewsListEntity>() {
		@Override
		public void onFailure(Call<NewsListEntity> call, Throwable t) {
			listView.setVisibility(View.GONE);
			loadingView.showError();
			// Retry sends the same request again through loadData with the same callback.
			loadingView.setRetryBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData();
				}
			});
		}

		@Override
		public void onResponse(Call<NewsListEntity> call, Response<NewsListEntity> response) {
			NewsListEntity entity = response.body();
			// A null body or a false breturn flag shows the empty view and hides the list.
			if (entity == null || !entity.breturn) {
				loadingView.showEmpty();
				listView.setVisibility(View.GONE);
				return;
			}
			listView.setVisibility(View.VISIBLE);
			List<NewsEntity> list = entity.getObject();
			// A null getObject() adds nothing to the list.
			if (list != null)
				newsList.addAll(list);
			// notifyDataSetChanged is posted to the main looper so the adapter refreshes on the UI
			// thread after the list has grown.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
			loadingView.hideAll();
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes newsList directly, since the adapter draws from that same list.
			IntentUtil.openNewsDetail(context,
					String.valueOf(newsList.get(position).getId()),
					newsList.get(position).getNewstype());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interview_item);
		// The id is read only when present, so loadData can check for it. A missing id becomes
		// the string "null".
		interviewId = String.valueOf(getIntent().hasExtra(EXTRA_INTERVIEW_ID)
				? getIntent().getExtras().get(EXTRA_INTERVIEW_ID) : null);
		// A missing class id defaults to -1 and is sent as "-1" in the request.
		classId = getIntent().getIntExtra(EXTRA_INTERVIEW_CLASSID,-1);
		initViews();
		addListener();
		adapter = new NewsListAdapter3(this, newsList, true);
		listView.setAdapter(adapter);
		loadingView.showLoading();
		loadData();
	}

	private void addListener() {
		backButton.setOnClickListener(backClickListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void loadData() {
		// Checks the extra itself rather than interviewId, which holds the string "null" when the
		// extra is absent.
		if (!getIntent().hasExtra(EXTRA_INTERVIEW_ID)) {
			loadingView.showEmpty();
			return;
		}

		Map<String, String> params = new HashMap<>();
		params.put("platform", "2");
		params.put("uid", AppPreferences.getUserId(context)+"");
		// The sign is the MD5 of the current millisecond time, '$' and the sign secret; this map
		// does not carry the timestamp itself.
		params.put("sign", ApiConstants.md5(System.currentTimeMillis() + "$" + "YOUR_SIGN_SECRET"));
		params.put("interviewid",interviewId);
		params.put("classid", String.valueOf(classId));
		Call<NewsListEntity> call = ApiClient.getInstance().create(ApiService.class).getInterviewList(params);
		call.enqueue(listDataCallback);
		IntentUtil.logRequest(params,call);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.titlebar_back);
		titleView = (TextView) findViewById(R.id.titlebar_title);
		loadingView = (EmptyView) findViewById(R.id.loading_layout);
		listView = (ListView) findViewById(R.id.aii_xlistview);
		// Without the title extra the title bar keeps its layout text; a present but null title is
		// shown as "null" by String.valueOf.
		if (!getIntent().hasExtra(EXTRA_INTERVIEW_TITLE))
			return;
		String title = getIntent().getStringExtra(EXTRA_INTERVIEW_TITLE);
		titleView.setText(String.valueOf(title));
	}

}
