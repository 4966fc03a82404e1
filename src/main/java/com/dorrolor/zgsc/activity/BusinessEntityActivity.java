/*
 * Builds an enterprise information screen from one network call: onCreate sets up a ListView
 * backed by newsList, and loadData posts a signed request whose callback fills it. On a successful
 * response the callback adds, in order, an optional ad header, a header of up to three link tiles
 * and a grid header for any further links. It then appends each section's marker row and news
 * items to newsList before notifying the adapter. Tapping a tile or grid cell opens WebAppActivity
 * with an Application built from that link, and tapping a news row opens the article.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.CustomScaleImageView;
import com.dorrolor.zgsc.adapter.ApplicationGridAdapter;
import com.dorrolor.zgsc.adapter.NewsAdapter;
import com.dorrolor.zgsc.bean.AdvertiseEntity;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.InterDataEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.SpecialEntity;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.news.item.NewsRowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessEntityActivity extends BaseActivity {
	
	private ListView listView;
	private NewsAdapter newsAdapter;
	private List<NewsEntity> newsList = new ArrayList<>();
	/**
	 * Held so onDestroy can cancel the request if the activity goes away before it completes.
	 */
	private Call<InterDataEntity> call;
	/**
	 * Link entries from the response; null until onResponse assigns it, and read both when headers
	 * are built and later when tiles are clicked.
	 */
	private List<InterDataEntity.UrlList> urlList;

	private void addEntityHeaders() {
		View bussinessHeader =
				LayoutInflater.from(this).inflate(R.layout.item_bussiness_entity_query, listView, false);
		LinearLayout layout1 = (LinearLayout) bussinessHeader.findViewById(R.id.business_entity_ll_1);
		ImageView iv1 = (ImageView) bussinessHeader.findViewById(R.id.business_entity_iv_company);
		TextView tv1 = (TextView) bussinessHeader.findViewById(R.id.business_entity_tv_company);
		LinearLayout layout2 = (LinearLayout) bussinessHeader.findViewById(R.id.business_entity_ll_2);
		TextView tv2 = (TextView) bussinessHeader.findViewById(R.id.business_entity_tv_service);
		ImageView iv2 = (ImageView) bussinessHeader.findViewById(R.id.business_entity_iv_service);
		LinearLayout layout3 = (LinearLayout) bussinessHeader.findViewById(R.id.business_entity_ll_3);
		TextView tv3 = (TextView) bussinessHeader.findViewById(R.id.business_entity_tv_data);
		ImageView iv3 = (ImageView) bussinessHeader.findViewById(R.id.business_entity_iv_data);
		// Tile count follows the list size: an empty list adds no header at all, one entry hides
		// the second tile, two hide the third, and three or more fill all three; for example, five
		// links give three tiles plus a two-cell grid below.
		if (urlList.size()<1) {
			return;
		}else if (urlList.size()<2) {
			layout2.setVisibility(View.GONE);
			ImageLoader.display(urlList.get(0).getPicurl(),iv1);
			tv1.setText(urlList.get(0).getName());
			// Each tile click copies the entry's name and URL into a new Application and passes it
			// to WebAppActivity under the "app_key" extra.
			layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Application application = new Application();
							application.setName(urlList.get(0).getName());
							application.setLinkurl(urlList.get(0).getUrl());
					IntentUtil.startWithSerializable(BusinessEntityActivity.this, WebAppActivity.class, application, "app_key");
				}
			});
			listView.addHeaderView(bussinessHeader);
			
		}else if (urlList.size()<3) {
			layout3.setVisibility(View.GONE);
			ImageLoader.display(urlList.get(0).getPicurl(), iv1);
			tv1.setText(urlList.get(0).getName());
			ImageLoader.display(urlList.get(1).getPicurl(), iv2);
			tv2.setText(urlList.get(1).getName());
			layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Application application = new Application();
							application.setName(urlList.get(0).getName());
							application.setLinkurl(urlList.get(0).getUrl());
					IntentUtil.startWithSerializable(BusinessEntityActivity.this, WebAppActivity.class, application, "app_key");
				}
			});
			layout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Application application = new Application();
							application.setName(urlList.get(1).getName());
							application.setLinkurl(urlList.get(1).getUrl());
					IntentUtil.startWithSerializable(BusinessEntityActivity.this, WebAppActivity.class, application, "app_key");
				}
			});
			listView.addHeaderView(bussinessHeader);
		}else if (urlList.size()>=3) {
			ImageLoader.display(urlList.get(0).getPicurl(), iv1);
			tv1.setText(urlList.get(0).getName());
			ImageLoader.display(urlList.get(1).getPicurl(), iv2);
			tv2.setText(urlList.get(1).getName());
			ImageLoader.display(urlList.get(2).getPicurl(), iv3);
			tv3.setText(urlList.get(2).getName());
			layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Application application = new Application();
							application.setName(urlList.get(0).getName());
							application.setLinkurl(urlList.get(0).getUrl());
					IntentUtil.startWithSerializable(BusinessEntityActivity.this, WebAppActivity.class, application, "app_key");
				}
			});
			layout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Application application = new Application();
							application.setName(urlList.get(1).getName());
							application.setLinkurl(urlList.get(1).getUrl());
					IntentUtil.startWithSerializable(BusinessEntityActivity.this, WebAppActivity.class, application, "app_key");
				}
			});
			layout3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Application application = new Application();
							application.setName(urlList.get(2).getName());
							application.setLinkurl(urlList.get(2).getUrl());
					IntentUtil.startWithSerializable(BusinessEntityActivity.this, WebAppActivity.class, application, "app_key");
				}
			});
			listView.addHeaderView(bussinessHeader);

		}
		// Entries from index 3 onward go into a separate grid header; with exactly three links no
		// grid is added.
		if (urlList.size()>3) {
			final List<Application> applications = new ArrayList<Application>();
			for (int i=3;i<urlList.size();i++) {
				Application application1=new Application();
				application1.setName(urlList.get(i).getName());
				// Unlike the tiles, grid items also carry the picture URL, which
				// ApplicationGridAdapter receives with the list.
				application1.setPicurl(urlList.get(i).getPicurl());
				application1.setLinkurl(urlList.get(i).getUrl());
				applications.add(application1);
			}
			View header = LayoutInflater.from(this).inflate(R.layout.item_bussiness_head_gv, listView, false);
			GridView gridView = (GridView) header.findViewById(R.id.hots_gv);
			ApplicationGridAdapter applicationGridAdapter = new ApplicationGridAdapter(this, applications);
			gridView.setPadding(0, DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5));
			gridView.setAdapter(applicationGridAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// Grid positions index straight into applications because the grid has no
					// headers of its own.
					IntentUtil.startWithSerializable(BusinessEntityActivity.this, WebAppActivity.class, (Serializable) applications.get(i), "app_key");
				}
			});
			listView.addHeaderView(header);
		}
	}


	private void addSections(List<InterDataEntity.InterDataSection> sectionList) {
		// For every section, a marker entry with showtype "-5" holding the section name and id is
		// added ahead of that section's items, so newsList interleaves markers and news in
		// response order.
		for (int i = 0; i < sectionList.size(); i++) {
			NewsEntity sectionNews =new NewsEntity();
			sectionNews.setTitle(sectionList.get(i).getName());
			sectionNews.setSectionid(sectionList.get(i).getSectionid());
			sectionNews.setShowtype("-5");
			SpecialEntity.Special special =new SpecialEntity.Special();
			newsList.add(sectionNews);
			newsList.addAll(sectionList.get(i).getList());
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_entity);
		initView();
		loadData();
	}

	private void loadData() {
		// sign is the MD5, via ApiConstants.md5, of the millisecond timestamp string followed by a
		// fixed suffix, and the same timestamp is sent as times.
		long times = System.currentTimeMillis();
		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("times", String.valueOf(times));
		postMap.put("sign", ApiConstants.md5(String.valueOf(times) + "$SIGN_SALT_PLACEHOLDER"));
		postMap.put("type", "6");
		postMap.put("customerId", "YOUR_CUSTOMER_ID");


		// enqueue runs the request asynchronously; results arrive in InterDataCallback.
		call = ApiClient.getInstance().create(ApiService.class).getNewsTypeListByMap(postMap);
		call.enqueue(new InterDataCallback());
	}

	private void initView() {
		((TextView) findViewById(R.id.titlebar_title)).setText("企业法人");
		findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		listView = (ListView) findViewById(R.id.business_entity_list);
		// The adapter holds the same newsList instance, so rows appended later show up after
		// notifyDataSetChanged.
		newsAdapter = new NewsAdapter(this, newsList,true);
		listView.setAdapter(newsAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only NewsRowView rows open an article; other rows are ignored.
				if (view instanceof NewsRowView) {
					// ListView positions include header views, so the header count is subtracted
					// to get the newsList index; with an ad header and a tile header, position 5
					// maps to index 3.
					position -= listView.getHeaderViewsCount();
					IntentUtil.openNews(BusinessEntityActivity.this,
							String.valueOf(newsList.get(position).getId()),
							String.valueOf(newsList.get(position).getNewstype()));
				}
			}
		});
	}

	private void addAdHeader(AdvertiseEntity advertiseEntity) {
		// No header is added when the response has no advertisement or it lacks a picture URL, so
		// the header count can vary.
		if (advertiseEntity != null && advertiseEntity.getPicurl()!=null) {

			View adHeader =
					LayoutInflater.from(this).inflate(R.layout.item_business_entity_header, listView, false);

			CustomScaleImageView adIv = (CustomScaleImageView) adHeader.findViewById(R.id.business_header_ad_iv);
			ImageLoader.display(advertiseEntity.getPicurl(), adIv);
			listView.addHeaderView(adHeader);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a request still in flight when the activity is destroyed; the field is cleared
		// either way.
		if (call != null) {
			call.cancel();
		}
		call = null;
	}

	private class InterDataCallback implements Callback<InterDataEntity> {
		private void showNetworkError() {
			showToast("网络错误, 请稍后重试");
		}
		@Override
		public void onFailure(Call<InterDataEntity> call, Throwable t) {
			showNetworkError();
		}

		@Override
		public void onResponse(Call<InterDataEntity> call, Response<InterDataEntity> response) {
			// Any exception while reading the body, such as a null body or a missing nested
			// object, is reported with the same toast as a network failure.
			try {
				InterDataEntity entity = response.body();
				// When isBreturn is false, nothing is added and no message is shown.
				if (entity.isBreturn()) {
					InterDataEntity.InterDataDetail object = entity.getObject();
						// Headers are added before notifyDataSetChanged, and the ad header goes
						// first, so it sits above the tiles and grid.
						addAdHeader(object.getAdvertise());
						urlList = object.getOther().getUrllist();
						addEntityHeaders();
						List<InterDataEntity.InterDataSection> showSections = object.getSectionList();
						addSections(showSections);
						newsAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				showNetworkError();
			}
		}
	}
}
