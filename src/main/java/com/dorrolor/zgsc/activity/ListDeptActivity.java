/*
 * Shows, in a grid, the sub-departments of the department whose id arrives as the "id" extra,
 * titled with the "title" extra. Tapping an entry opens DutyDetailActivity for it. onCreate reads
 * both extras before initView, then calls loadDepts. loadDepts posts a signed request, and
 * DeptListCallback refills the depts list that DeptAdapter reads. The callback then moves the
 * EmptyView from loading to hidden or empty.
 */
package com.dorrolor.zgsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.bean.SubChannelLists;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListDeptActivity extends BaseActivity {

	private GridView gridView;
	private DeptAdapter adapter;
	private EmptyView emptyView;
	private String title;


	private List<SubChannelItem> depts = new ArrayList<>();
	/**
	 * Becomes -1 when the intent has no "id" extra, and that value is sent unchanged.
	 */
	private long deptId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		deptId = getIntent().getLongExtra("id", -1);
		setContentView(R.layout.activity_list_dept);
		initView();
		loadDepts();

	}



	private void initView() {
		// 初始化view
		emptyView = (EmptyView) findViewById(R.id.loading_layout);
		gridView = (GridView) findViewById(R.id.gv_dla);
		adapter = new DeptAdapter(context, depts);
		gridView.setAdapter(adapter);
		// The loading state stays on until DeptListCallback hides it or shows the empty state.
		emptyView.showLoading();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), DutyDetailActivity.class);
				// The grid has no header, so the tapped position indexes depts directly; the boxed
				// Long id is unboxed for the extra.
				intent.putExtra("id", depts.get(position).getId().longValue());
				intent.putExtra("title", depts.get(position).getName());
				startActivity(intent);
			}
		});
		((TextView)findViewById(R.id.titlebar_title)).setText(title);
		findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}

	private void loadDepts() {
		Long time = System.currentTimeMillis();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", deptId + "");
		params.put("times", String.valueOf(time));
		// Unlike the timestamp-only sign elsewhere, this one covers the id too: MD5 of the id, the
		// time and the secret suffix joined by "$", so id 12 at time 1000 hashes a string starting
		// "12$1000$".
		params.put("sign", ApiConstants.md5(deptId + "$" + time + "$YOUR_SIGN_SECRET"));
		params.put("customerId", "zgsc");
		OkHttpUtils.post().url("https://api.service.example/section/subordinates/list").params(params).build().execute(new DeptListCallback());
	}

	/**
	 * Receives the same list object as depts, so the callback's clear and addAll show up after
	 * notifyDataSetChanged.
	 */
	private class DeptAdapter extends BaseAdapter {
		private Context context;
		private List<SubChannelItem> items;

		public DeptAdapter(Context context, List<SubChannelItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public SubChannelItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubChannelItem item = getItem(position);
			ViewHolder holder;
			// Inflates a new cell only when none is recycled, and keeps its TextView in the view
			// tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_dl_bt, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.item_dla_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(item.getName());
			return convertView;
		}

		private class ViewHolder {
			TextView nameView;

		}
	}

	private class DeptListCallback extends NetworkErrorCallback {
		@Override
		public void onResponse(String response, int arg1) {
			try {
				System.out.println(response);
				SubChannelLists lists = gson.fromJson(response, SubChannelLists.class);
				boolean succeed = lists.isBreturn();
				if (succeed) {
					// A null inner list makes addAll throw, which lands in the catch and shows the
					// empty state.
					final List<SubChannelItem> deptsList=lists.object.getList();
					depts.clear();
					depts.addAll(deptsList);
					adapter.notifyDataSetChanged();
					emptyView.hideAll();
				} else {
					ToastUtil.show(context, lists.getErrorinfo());
					emptyView.showEmpty();
				}

			} catch (Exception e) {
				// Any parse or null failure shows the empty state and keeps whatever items were
				// already in depts.
				emptyView.showEmpty();
			}
		}

	}

}
