/*
 * Shows a pull-to-refresh list of leaders for the area and department passed in the launch intent,
 * and opens a leader's link in a web page when a row is tapped. initView reads the optional "area"
 * and "data" extras, binds LeaderAdapter to the shared leaders list, wires this activity as list
 * and item listener, and ends with autoRefresh. onRefresh runs loadLeaders, which posts a signed
 * request. LeaderListCallback then refills leaders in place and notifies the adapter.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.LeaderAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.bean.LeaderBean;
import com.dorrolor.zgsc.bean.LeaderListBean;
import com.dorrolor.zgsc.bean.ThemeAreaBean;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.IntentUtil;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领导列表
 * @see LeaderAdapter
 */
public class LeaderListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener  {
	private XListView listView;
	private EmptyView emptyView;
	private TopBar topBar;
	
	private LeaderAdapter adapter;
	/**
	 * The adapter holds this same instance, so the callback clears and refills it rather than
	 * reassigning it.
	 */
	private List<LeaderBean> leaders = new ArrayList<LeaderBean>();
	/**
	 * Stays null without an "area" extra, and loadLeaders then sends areaid 0.
	 */
	private City city;
	/**
	 * Stays null without a "data" extra, and the departid parameter is then left out of the
	 * request.
	 */
	private ThemeAreaBean themeArea;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_area_layout);
		initView();
	
	}


	/**
	 * Left empty because initView turns pull-to-load-more off.
	 */
	@Override
	public void onLoadMore() {
	}
	
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position 0 is treated as a non-data row and the rest are shifted by one, so tapping
		// position 3 reads adapter item 2.
		if(position==0)
		{
			return;
		}
		if (leaders.size()<=0)
			return;
		LeaderBean leaderBean=adapter.getItem(position - 1);
		if (leaderBean==null)
			return;
		// Rows without a link URL ignore the tap; otherwise the URL and leader name go to
		// WebAppActivity in an Application under the key "app_key".
		if(!TextUtils.isEmpty(leaderBean.getLinkurl()))
		{
			Application application=new Application();
			application.setLinkurl(leaderBean.getLinkurl());
			application.setName(leaderBean.getLeadername());
			IntentUtil.startActivity(context, WebAppActivity.class, application,"app_key");
		}
	}

	@Override
	public void onRefresh() {
		loadLeaders();
	}	


	public void initView() {
		Intent intent = getIntent();
		if (intent.hasExtra("area"))
		{
			city = (City) intent.getSerializableExtra("area");
		}
		if (intent.hasExtra("data")){
			themeArea = (ThemeAreaBean) intent.getSerializableExtra("data");
		}
		listView = (XListView) findViewById(R.id.mlistview);
		emptyView = (EmptyView) findViewById(R.id.emptyLayout);
		adapter = new LeaderAdapter(context, leaders);
		listView.setAdapter(adapter);
		
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("选择领导");
		topBar.setOnclickListener(new TopBar.TopBarListener() {
			@Override
			public void onRightClick() {

			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// Starts the first load as soon as the views are wired, without waiting for the user to
		// pull.
		listView.autoRefresh();
	}


	/**
	 * 加载领导列表
	 * 
	 * @see LeaderListCallback
	 */
	public void loadLeaders() {
		Map<String, String> params = new HashMap<>();
		long time = System.currentTimeMillis();
		long id=0;
		UserInfo userInfo=AppPreferences.getUserInfo(context);
		// A missing saved user is sent as uid 0.
		long uid=userInfo!=null?userInfo.getId():0;
		if (city!=null){
			id = city.getId();
		}
		params.put("uid",uid+"");
		params.put("areaid",id + "");
		if (themeArea!=null){
			params.put("departid",themeArea.getId()+"");
		}
		params.put("times", time + "");
		// The sign is the MD5 of the same timestamp sent as "times" joined to the secret suffix,
		// so both must come from the one currentTimeMillis value.
		params.put("sign", ApiConstants.md5(time + "$YOUR_SIGN_SECRET"));
		params.put("customerId", "zgsc");
		OkHttpUtils.post()
				.url("https://api.service.example/leader/list")
				.params(params)
				.build()
				.execute(new LeaderListCallback());
	}	
	
	class LeaderListCallback extends NetworkErrorCallback {
		@Override
		public void onResponse(String response, int arg1) {
			try{
				// Ends the refresh indicator before parsing, so it stops even when parsing throws.
				listView.stopRefresh();
				LeaderListBean leaderListBean = LeaderListActivity.this.gson.fromJson(new String(response),
						LeaderListBean.class);

				boolean succeed = leaderListBean.isBreturn();
				if (succeed) {
					List<LeaderBean>  lBean = leaderListBean.getObject();
					// A null or empty list only shows the empty view; the previously loaded
					// leaders are not cleared.
					if (lBean != null && lBean.size() > 0) {
						emptyView.hideAll();
						leaders.clear();
						leaders.addAll(lBean);
						adapter.notifyDataSetChanged();
						
					} else {
						emptyView.showEmpty();
					}
				} else {
					// A server-side failure only shows its error text; the list and empty view are
					// left unchanged.
					ToastUtil.show(context, leaderListBean.getErrorinfo());
				}
			}catch (Exception e) {
				// Parse failures and null replies are only logged.
				LogUtil.e("MyCollect", e.toString());
			}
		}
	}

	
	
}
