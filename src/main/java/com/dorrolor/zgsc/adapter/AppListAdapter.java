/*
 * Fills a list where each row is one group of apps. getView reuses a holder stored in the view's
 * tag, sets the group name, and rebuilds a grid of app icons inside the row. addAppRows splits the
 * group's apps into horizontal rows of four equal-width cells, with createRowLayout and
 * createAppView building the rows and cells. AppClickListener records that an app was used and
 * opens it in WebAppActivity when it has a link. The row view and its holder are reused, but the
 * icon cells are created anew on every bind.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AppBeanList;
import com.dorrolor.zgsc.bean.Application;

import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.common.util.ScreenUtil;
import app.common.util.ToastUtil;

import java.util.List;

/**
 * APP图标列表适配器
 */
public class AppListAdapter extends BaseAdapter {
	private List<AppBeanList> appBeans;
	private Context context;
	
	public AppListAdapter(Context context,List<AppBeanList> appBeans){
		this.context = context;
		this.appBeans = appBeans;
	}
	
	@Override
	public AppBeanList getItem(int position) {
		return appBeans.get(position);
	}
	
	public int getCount() {
		return appBeans.size();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final AppBeanList entity = getItem(position);
		final AppItemHolder holder;
		
		// A new row is inflated against parent without being attached to it. Its holder is stored
		// in the tag so later binds skip the findViewById lookups.
		if(v == null){
			v = LayoutInflater.from(context).inflate(R.layout.item_app_layout, parent, false);
			holder = new AppItemHolder();
			holder.appLayout = (LinearLayout)v.findViewById(R.id.app_layout);
			holder.title = (TextView)v.findViewById(R.id.tv_name);
			holder.gotoButton = (ImageButton)v.findViewById(R.id.ial_goto);
			v.setTag(holder);
		}else{
			holder = (AppItemHolder)v.getTag();
		}	
		
		AppBeanList.AppClazz clazz = entity.getClazz();
		if(clazz != null){
			holder.title.setText(clazz.getName());
		}
		
		// Only the first group hides the goto button. Both branches are needed because a recycled
		// view may carry the other state.
		if(position < 1){
			holder.gotoButton.setVisibility(View.GONE);
		}else{
			holder.gotoButton.setVisibility(View.VISIBLE);
		}
		
		List<Application> list = entity.getList();
		
		// A recycled view's old icons are always removed; an empty or null list adds none.
		holder.appLayout.removeAllViews();
		if(list != null && list.size() > 0){
			addAppRows(list, holder.appLayout);
		}
		
		return v;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	class AppItemHolder{
		TextView title;
		ImageButton gotoButton;
		LinearLayout appLayout;
	}
	
	/**
	 * 添加APP到行，每行4个
	 * @param list
	 * @param layout
	 */
	private void addAppRows(List<Application> list, LinearLayout layout) {
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Cell width is the screen width minus the container's horizontal padding, split in four;
		// for example, a 1080 px screen with 20 px padding on each side gives 260 px cells.
		int width = ScreenUtil.getScreenWidth(context) - layout.getPaddingLeft()
				- layout.getPaddingRight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width / 4, LinearLayout.LayoutParams.MATCH_PARENT);
		
		// For 6 apps this gives 6/4+1 = 2 rows: indices 0 to 3 fill the first row and 4 to 5 the
		// second, and the index test below skips the two empty slots.
		int line = (list.size() / 4) + 1;
		LinearLayout mainline;

		for (int i = 0; i < line; i++) {
			// 初始化行
			mainline = createRowLayout();
			
			for (int j = 0; j < 4; j++) {
				int index = 4 * i + j;
				if (index < list.size()) {
					mainline.addView(createAppView(list.get(index)), params);
				}
			}
			layout.addView(mainline, LP);
		}
	}
	
	
	// 创建行布局
	private LinearLayout createRowLayout() {
		LinearLayout line = new LinearLayout(context);
		// 5 dp of top and bottom padding separates one row from the next.
		line.setPadding(0, DensityUtil.dpToPx(context, 5.0F), 0, DensityUtil.dpToPx(context, 5.0F));
		line.setGravity(Gravity.LEFT);
		line.setOrientation(LinearLayout.HORIZONTAL);
		return line;
	}
	
	/**
	 * 每个小图标的view
	 */
	private View createAppView(final Application app) {
		// The cell is inflated with a null parent and takes its size from the params passed to
		// addView in addAppRows.
		View v = LayoutInflater.from(context).inflate(R.layout.item_app_list_layout, null);
		ImageView iv = (ImageView)v.findViewById(R.id.iv_icon);
		ImageLoader.displayImage(app.getPicurl(), iv);
		
		TextView tv = (TextView)v.findViewById(R.id.tv_name);
		tv.setText(app.getName());
		v.setOnClickListener(new AppClickListener(app, false));
		
		return v;
	}
	
	/**
	 * 点击APP 事件
	 */
	private class AppClickListener implements View.OnClickListener {

		private Application app;
		private boolean showMore;

		// 带参数的构造方法
		public AppClickListener(Application app, boolean showMore) {
			this.app = app;
			this.showMore = showMore;
		}

	
		@Override
		public void onClick(View v) {
			// showMore is false for every listener created in this class, so the branch that
			// reports use and opens the app is the one taken.
			if (!showMore) {
				// Use is reported before the link check, so an app without a link is still
				// recorded as used.
				AppPreferences.reportAppUsed(context, app.getId()+"");
				if(app != null && !TextUtils.isEmpty(app.getLinkurl())){
					// The whole Application is passed to WebAppActivity as an extra under the key
					// app_key.
					IntentUtil.startActivityWithExtra(context, WebAppActivity.class, app,"app_key");
				}
			} else {
				ToastUtil.showToast(context, "查看更多");
			}
		}

	}
}
