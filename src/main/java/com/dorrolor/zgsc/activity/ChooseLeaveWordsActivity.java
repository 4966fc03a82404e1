/*
 * Shows a paged list of published messages and their replies for the user's city, fetched with
 * Retrofit. initViews requests page 1 straight away. onRefresh resets to page 1 and onLoadMore
 * advances the page; each sets loadMode so the shared callback knows which spinner to stop and
 * whether to replace or append rows. handleResult updates complainList, which the adapter reads
 * directly, and turns load-more on or off depending on whether a full page came back. Tapping a
 * row opens ComplainDetailActivity with that row's id, and onDestroy cancels the latest call.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.ComplainBean;
import com.dorrolor.zgsc.bean.ComplainListBean;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import app.helper.IntentUtil;
import app.common.util.DateFormatter;
import app.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseLeaveWordsActivity extends BaseActivity implements
		XListView.XListViewListener {

	private static final String TAG = "ChooseLeaveWordsActivit";

	/**
	 * Tells the callbacks which kind of request is in flight. Only one mode is tracked, so each
	 * new request overwrites it.
	 */
	private static final int MODE_INIT = 9; // 第一次加载
	private static final int MODE_REFRESH = 10; // 下拉刷新
	private static final int MODE_LOAD_MORE = 11; // 上拉加载

	/**
	 * A reply with fewer rows than this marks the last page and turns load-more off.
	 */
	private static final int PAGE_SIZE = 30; // 每页显示记录数
	private EmptyView emptyView;
	private XListView listView;
	private ComplainAdapter adapter;

	/**
	 * Holds only the most recent request, because each call to requestComplainList overwrites it.
	 */
	private Call<ComplainListBean> call;
	/**
	 * Page number sent to the server; it starts at 1 and refresh sets it back to 1.
	 */
	private int page = 1;
	private int loadMode = MODE_INIT;
	private boolean isFirstLoad = true;
	private List<ComplainBean> complainList = new ArrayList<>();

	private void showNetworkError() {
		showToast("网络错误");
	}

	/**
	 * Builds the signed query. sign is the md5 of the current time joined to a fixed suffix, and
	 * times carries the same nowTime, so both are computed from a single clock reading. On success
	 * handleResult runs. On failure the spinner matching loadMode stops, or the empty view appears
	 * on the first load, and a network error is toasted.
	 */
	private void requestComplainList(int pageSize, int page) {
		// 网络请求
		long nowTime = System.currentTimeMillis();
		long areaId = AppPreferences.getCityId(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaid", "" + areaId);
		params.put("departid", "0");
		params.put("type", "0");// 参数”type”默认传入：0
		params.put("times", String.valueOf(nowTime));
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("sign", ApiConstants.md5(nowTime
				+ "$YOUR_SIGN_SECRET"));
		params.put("customerId", "YOUR_CUSTOMER_ID");
		

		call = ApiClient.getInstance().create(ApiService.class)
				.getQuestionList(params);

		call.enqueue(new Callback<ComplainListBean>() {

			@Override
			public void onFailure(Call<ComplainListBean> failedCall,
					Throwable t) {
				LogUtil.log(TAG, t.getMessage());
				if (loadMode == MODE_REFRESH) {
					listView.stopRefresh();
				} else if (loadMode == MODE_LOAD_MORE) {
					listView.stopLoadMore();
				} else {
					emptyView.showEmpty();
				}
				showNetworkError();
			}

			@Override
			public void onResponse(Call<ComplainListBean> finishedCall,
					Response<ComplainListBean> response) {
				// body() is null for an error HTTP status; handleResult's catch then reports it as
				// a network error.
				ComplainListBean info = response.body();
				handleResult(info);
			}
		});

		IntentUtil.recordRequest(params, call);
	}

	private void setListeners() {
		findViewById(R.id.titlebar_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(context, ComplainDetailActivity.class);
				// id comes from getItemId, so it is the bean's own id, not the row position.
				i.putExtra("question_id", id);
				startActivity(i);
			}
		});
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.titlebar_title);
		title.setText("留言选登");
		emptyView = (EmptyView) findViewById(R.id.loading_layout);
		listView = (XListView) findViewById(R.id.fnp_list);
		adapter = new ComplainAdapter(complainList);
		listView.setAdapter(adapter);
		// Load-more stays off until a full page has been received.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		// 获取网络数据
		requestComplainList(PAGE_SIZE, page);
		// The request is queued before the loading view is shown; isFirstLoad starts true, so the
		// first fetch shows the loading state.
		if (isFirstLoad) {
			emptyView.showLoading();
		} else {
			emptyView.hideAll();
		}

	}

	/**
	 * Stops the refresh or load-more spinner before looking at the result, so it stops even when
	 * the result is rejected or parsing throws.
	 */
	private void handleResult(ComplainListBean result) {
		try {
			if (loadMode == MODE_REFRESH) {
				listView.stopRefresh();
			} else if (loadMode == MODE_LOAD_MORE) {
				listView.stopLoadMore();
			}
			if (result.isBreturn()) {
				List<ComplainBean> complains = result.getObject().getList();
				if (complains != null && complains.size() > 0) {
					// Example: a page of 30 rows keeps load-more on, while a page of 12 turns it
					// off. A refresh or the first load replaces the rows; load-more appends them.
					if (complains.size() < PAGE_SIZE) {
						listView.setPullLoadEnable(false); // 不可以加载更多
					} else {
						listView.setPullLoadEnable(true); // 可以加载更多
					}
					if (loadMode != MODE_LOAD_MORE)
						complainList.clear();
					complainList.addAll(complains);

					emptyView.hideAll();
					adapter.notifyDataSetChanged();
				} else if (loadMode != MODE_LOAD_MORE) {
					listView.setPullLoadEnable(false);
					complainList.clear();
					adapter.notifyDataSetChanged();
					emptyView.showEmpty();
				}

			} else {
				emptyView.showEmpty();
				showToast(result.getErrorinfo());
			}
		} catch (Exception e) {
			showNetworkError();
			LogUtil.log(TAG, e.getMessage());
		}
	}

	@Override
	public void onLoadMore() {
		// Advances page before sending the request; onRefresh sets it back to 1.
		page++;
		loadMode = MODE_LOAD_MORE;
		requestComplainList(PAGE_SIZE, page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_news);
		initViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the latest request can be cancelled, because each request overwrites call.
		if (call != null)
			call.cancel();
		call = null;
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadMode = MODE_REFRESH;
		requestComplainList(PAGE_SIZE, page);
	}

	/**
	 * Wraps the activity's own complainList, so rows refresh when that list is changed and
	 * notifyDataSetChanged is called.
	 */
	private class ComplainAdapter extends BaseAdapter {
		private List<ComplainBean> items;

		public ComplainAdapter(List<ComplainBean> items) {
			this.items = items;
		}

		@Override
		public ComplainBean getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			// Reads complainList, which is the same list as items, and returns the bean id that
			// the item click passes on.
			return complainList.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ComplainBean info = items.get(position);
			ComplainViewHolder ViewHolder = null;
			// On first use it inflates the row and caches its views in a holder stored as the tag.
			// A recycled row reads the holder back, so each row view does its view lookups only
			// once.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_clwa_lv, null);
				ViewHolder = new ComplainViewHolder();
				ViewHolder.timeText = (TextView) convertView
						.findViewById(R.id.clwa_time);
				ViewHolder.nameText = (TextView) convertView
						.findViewById(R.id.clwa_name);
				ViewHolder.contentText = (TextView) convertView
						.findViewById(R.id.clwa_content);
				ViewHolder.titleText = (TextView) convertView
						.findViewById(R.id.clwa_title);

				ViewHolder.replyNameText = (TextView) convertView
						.findViewById(R.id.qa_reply_name);
				ViewHolder.replyTimeText = (TextView) convertView
						.findViewById(R.id.qa_reply_time);
				ViewHolder.replyDetailText = (TextView) convertView
						.findViewById(R.id.qa_reply_detail);
				ViewHolder.answerLayout = (LinearLayout) convertView
						.findViewById(R.id.qa_answer);

				convertView.setTag(ViewHolder);
			} else {
				ViewHolder = (ComplainViewHolder) convertView.getTag();
			}

			ViewHolder.timeText.setText(DateFormatter.format(info
					.getEdittime(), "yyyy-MM-dd HH:mm"));
			ViewHolder.nameText.setText(info.getLinkman());
			ViewHolder.contentText.setText(info.getDetail());
			ViewHolder.titleText.setText(info.getTitle());
			// The answer block is hidden for entries without reply text. Visibility is set in both
			// branches because a recycled row keeps its previous visibility.
			if (!TextUtils.isEmpty(info.getReplaycontent())) {
				ViewHolder.answerLayout.setVisibility(View.VISIBLE);
				ViewHolder.replyDetailText.setText(info.getReplaycontent());
				ViewHolder.replyTimeText.setText(DateFormatter
						.format(info.getEdittime(),
								"yyyy-MM-dd HH:mm"));
				ViewHolder.replyNameText.setText(info.getReplayer());
			} else {
				ViewHolder.answerLayout.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ComplainViewHolder {
			TextView timeText;
			TextView nameText;
			TextView contentText;
			TextView titleText;
			TextView replyNameText;
			TextView replyTimeText;
			TextView replyDetailText;
			LinearLayout answerLayout;
		}
	}
}
