/*
 * Topic detail screen: it fetches the topic named by the "newsid" intent extra and shows its image
 * and summary as a list header above the topic's sectioned news entries. requestSpecial builds a
 * signed request, and SpecialCallback parses the JSON, stores the topic in special and flattens
 * its sections into specials before setupAdapter rebuilds the list. Pull-down calls requestSpecial
 * again after a 2-second delay, while load-more only stops its indicator. The share button shares
 * the stored topic's title, summary, picture and link.
 */
package com.dorrolor.zgsc.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.SpecialAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.SpecialEntity;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;

import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.helper.ShareUtils;
import helper.common.widget.tag.TagViewFactory;
import app.common.util.DateFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialActivity extends BaseActivity implements
		XListView.XListViewListener {
	private static final String TOPIC_PATTERN = "(#[\\p{L}0-9-_]+)";

	/** 专题列表 */
	private XListView listView;

	/** 专题页adapter */
	private SpecialAdapter specialAdapter;

	/**
	 * Created in initViews and used only to delay the refresh and load-more work by 2000 ms.
	 */
	private Handler handler;

	/** 标题 返回 分享 */
	private ImageView backButton, shareButton;

	/** 专题id */
	private String newsId;

	/** 大图 */
	private ImageView headerImage;

	/** 摘要 */
	private TextView headerText;

	/** ListView中的头部View */
	View headerView;

	// 新建一个专题分段类（一个类对象里)
	private static class SpecialSection {
		String title;
		List<SpecialEntity.Special> specials = new ArrayList<SpecialEntity.Special>();
	};

	// 特殊标签显示
	public static class TextViewCreator implements TagViewFactory {
		private static final int TEXT_SIZE = 13;

		/**
		 * The tag must have at least one character, since substring(1) drops the first one (the
		 * leading '#') and would throw on an empty tag.
		 */
		@Override
		public View createView(String tag, Context context) {// 形参的String对象有#号
			TextView textView = new TextView(context);
			textView.setText(tag.substring(1));// 此处应该去掉#号 显示
			textView.setTextSize(TEXT_SIZE);
			textView.setTextColor(context.getResources()
					.getColor(R.color.default_color));
			return textView;
		}
	}

	/**
	 * Topic news item from the last successful response; null until then, which makes sharing do
	 * nothing.
	 */
	private SpecialEntity.Special special;

	/**
	 * Flattened rows shown by the adapter: for each section, a marker entry carrying only the
	 * section's clazzname, followed by the section's own entries.
	 */
	private List<SpecialEntity.Special> specials = new ArrayList<SpecialEntity.Special>();

	ClipboardManager clipboardManager;

	// 分享图片的本地路径
	public String sharePicPath;

	private final String shareImageName = "gzck_share.png";

	/**
	 * 结束加载的方法
	 */
	private void finishLoad() {
		// Stops both pull indicators and stamps the refresh time as month-day hour:minute.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateFormatter.format(
				System.currentTimeMillis(), "MM-dd HH:mm"));
	}

	/**
	 * 连接网络得到专题新闻列表
	 */
	private void requestSpecial() {
		Map<String, String> params = new HashMap<>();
		long times = System.currentTimeMillis();

		// Logged-out users are sent as uid "0".
		params.put(
				"uid",
				AppPreferences.isLoggedIn(context) ? "" + AppPreferences
						.getUserId(context) : "0");
		params.put("nid", newsId);
		params.put("platform", "2");
		// The same timestamp goes into both "times" and the signature input, so both must come
		// from one reading of the clock.
		params.put("times", "" + times);
		String sign = ApiConstants.md5(times + "$SIGN_SECRET_PLACEHOLDER");
		params.put("sign", sign);
		com.zhy.http.okhttp.b.k().b(params)
				.h("https://newsapi.example/news/special").d().f(new SpecialCallback());
	}

	/**
	 * 分享专题的方法
	 */
	private void shareSpecial() {
		// Title falls back to the share string; description uses the summary with its HTML
		// stripped, else the title, else the share string; a missing share picture is sent as an
		// empty string.
		if (special != null)
			ShareUtils.share(this, TextUtils.isEmpty(special.getTitle()) ? getString(R.string.share) : special.getTitle(),
					TextUtils.isEmpty(special.getSummary()) ? TextUtils.isEmpty(special.getTitle()) ? getString(R.string.share) : special.getTitle() : Html.fromHtml(special.getSummary()).toString(), TextUtils.isEmpty(special.getExt_sharepic()) ? "" : special.getExt_sharepic(), special.getExt_shareurl());
	}

	private void setupAdapter() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The header is built only on the first successful response, so later refreshes keep the
		// first image and summary.
		if (headerView == null) {
			headerView = inflater.inflate(R.layout.special_datu, null);
			headerImage = (ImageView) headerView.findViewById(R.id.iv_datu);
			ViewGroup.LayoutParams layoutParams = headerImage.getLayoutParams();
			// Height is 9/16 of the display width, divided first; e.g. width 1080 gives 1080/16 =
			// 67, times 9 = 603px.
			layoutParams.height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth() / 16 * 9;
			headerImage.setLayoutParams(layoutParams);
			headerText = (TextView) headerView.findViewById(R.id.tv_context);
			// 从后台获取的大图
			ImageLoader.display(special.getPicurl(),
					headerImage);
			headerText.setText(special.getSummary());
			listView.addHeaderView(headerView);
		}
		// A new adapter is created on every successful response, after the header has been added.
		specialAdapter = new SpecialAdapter(this, specials, false, true);
		listView.setAdapter(specialAdapter);
	}

	private void initViews() {
		handler = new Handler();
		backButton = (ImageView) findViewById(R.id.iv_back);
		shareButton = (ImageView) findViewById(R.id.iv_share);

		listView = (XListView) findViewById(R.id.news_listview);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				shareSpecial();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 通过点击对应的listview的position跳转到相对应的详情页
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two positions are treated as non-data rows, so position p maps to
				// specials index p-2; e.g. position 2 opens the first entry.
				if (position == 0) {
					return;
				}
				if (position == 1) {
					return;
				}
				// Only entries with a null clazzname open the detail screen; section markers are
				// built with their section's clazzname.
				if (specials.get(position - 2).getClazzname() == null) {
					IntentUtil.startNewsDetail(SpecialActivity.this, String.valueOf(specials.get(position - 2).getId()), String.valueOf(specials.get(position - 2).getNewstype()));
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);

		// The topic id comes only from the "newsid" extra and is sent unchanged as "nid".
		newsId = getIntent().getStringExtra("newsid");

		initViews();
		requestSpecial();
	}

	/**
	 * 将内置图标保存到本地作为分享图片
	 */
	private void prepareShareImage() {
		// 准备分享文件，使用应用内置的图片作为分享图标
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				sharePicPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator + shareImageName;
			} else {
				sharePicPath = this.getApplication().getFilesDir()
						.getAbsolutePath()
						+ File.separator + shareImageName;
			}

			File file = new File(sharePicPath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}

		} catch (Throwable t) {
			t.printStackTrace();
			sharePicPath = null;
		}
	}

	/**
	 * ListView组件的上拉加载更多方法
	 */
	@Override
	public void onLoadMore() {
		// No request is made for more items; the indicator is only stopped after 2 seconds.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finishLoad();
			}
		}, 2000);
	}

	/**
	 * ListView组件的下拉刷新方法
	 */
	@Override
	public void onRefresh() {
		// The indicators are stopped right after the new request is sent, without waiting for its
		// response.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestSpecial();
				finishLoad();
			}
		}, 2000);
	}

	/**
	 * 专题新闻请求回调
	 */
	private class SpecialCallback extends NetworkErrorCallback {
		@Override
		public void onResponse(String response, int id) {
			try {
				// Replaced only after a complete parse, so a failed response keeps the current list.
				Gson gson = new Gson();
				SpecialEntity entity = gson.fromJson(new String(response),
						SpecialEntity.class);
				if (entity.isBreturn()) {
					special = entity.getObject().getNews();
					List<SpecialEntity.Special> loaded = new ArrayList<SpecialEntity.Special>();
					for (int i = 0; i < entity.getObject().getList().size(); i++) {
						SpecialEntity.Special sss = new SpecialEntity.Special();
						sss.setClazzname(entity.getObject().getList().get(i)
								.getClazzname());
						loaded.add(sss);
						loaded.addAll(entity.getObject().getList().get(i)
								.getList());
					}
					specials.clear();
					specials.addAll(loaded);
					setupAdapter();

				} else {
					// A server-side failure only shows the returned error text, leaving the
					// current list as it is.
					Toast.makeText(getApplicationContext(),
							entity.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
