/*
 * Image banner: a FrameLayout that, once given a non-empty URL list, inflates a ViewPager with a
 * cube page transform, a page adapter and a right-aligned row of indicator dots. setImageUrls
 * builds this; refreshImages then swaps the list in both the view and the adapter, rebuilds one
 * dot per URL and notifies the pager. The page listener repaints the dots when the scroll state
 * changes, highlighting the one for the current page.
 */
package com.dorrolor.zgsc.view;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.transforms.CubeOutTransformer;
import com.dts.zgsc.R;

import java.util.ArrayList;
import java.util.List;

public class SlideImageView extends FrameLayout {
	private Context context;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private MyPagerAdapter adapter;
	private List<ImageView> dots = new ArrayList<ImageView>();

	private LinearLayout indicatorLayout;
	private FrameLayout.LayoutParams indicatorParams;
	private LinearLayout.LayoutParams dotParams;
	private ViewPager viewPager;

	public SlideImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.WHITE);
		this.context = getContext();
	}

	public SlideImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideImageView(Context context) {
		this(context, null);
	}

	/**
	 * 数据准备
	 */
	private void prepareData() {
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void setupViews() {
		// With a null or empty list nothing is built, leaving adapter and indicatorLayout null, so
		// refreshImages and rebuildDots would then fail with NullPointerException.
		if(this.imageUrls==null || this.imageUrls.size()==0){
			return;
		}
		// attachToRoot true adds the inflated layout straight into this view, which is why
		// slide_pager can then be found with findViewById.
		LayoutInflater.from(this.context).inflate(R.layout.item_header_viewpager, this, true);
		this.viewPager = (ViewPager) findViewById(R.id.slide_pager);
		this.viewPager.setFocusable(true);
		this.viewPager.setPageTransformer(true,new CubeOutTransformer());
		this.viewPager.setOnPageChangeListener(new PageIndicatorListener());
		// dots
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The dot row sits at the right edge with 10px of right and bottom margin; each dot later
		// gets 5px on either side.
		indicatorParams.gravity = Gravity.RIGHT;
		indicatorParams.setMargins(0, 0, 10, 10);
		this.addView(indicatorLayout, indicatorParams);
		dotParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dotParams.setMargins(5, 0, 5, 0);
		// The adapter is created here and attached to viewPager.
		adapter = new MyPagerAdapter(imageUrls);
		this.viewPager.setAdapter(adapter);
		
	}
	/**
	 * Needs setupViews to have run; creates exactly one dot per URL, all in the unselected
	 * drawable, sharing dotParams.
	 */
	public void rebuildDots(){
		dots.clear();
		indicatorLayout.removeAllViews();
		for (int i = 0; i < imageUrls.size(); i++) {
			final ImageView dot = new ImageView(context);
			dot.setAdjustViewBounds(true);
			dot.setImageResource(R.drawable.dot2);
			indicatorLayout.addView(dot, dotParams);
			dots.add(dot);
		}
	}
	/**
	 * Dots are not built here, so the indicator row stays empty until rebuildDots or refreshImages
	 * runs.
	 */
	public void setImageUrls(ArrayList<String> urls){
		this.imageUrls=urls;
		prepareData();
		setupViews();
	}
	/**
	 * The adapter is handed the new list too, so its page count matches the dots.
	 */
	public void refreshImages(ArrayList<String> urls){
		this.imageUrls=urls;
		adapter.urls=urls;
		rebuildDots();
		adapter.notifyDataSetChanged();
	}
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * Views removed in destroyItem are pooled here and taken back, oldest first, by
		 * instantiateItem before any new inflation.
		 */
		private List<View> recycledViews = new ArrayList<View>();
		private ArrayList<String> urls;

		public MyPagerAdapter(ArrayList<String> urls) {
			this.urls = urls;
		}
		

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
			recycledViews.add(view);
		}

		@Override
		public int getCount() {
			// urls must be non-null; refreshImages replaces this list directly, and
			// notifyDataSetChanged makes the pager read the new count.
			return urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View convertView;
			if (recycledViews.isEmpty()) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_header_viewpager_content, null);
			} else {
				convertView = recycledViews.remove(0);
			}
			// The view is added to the container and returned.
			container.addView(convertView);
			return convertView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
	private class PageIndicatorListener implements ViewPager.OnPageChangeListener{

		public PageIndicatorListener() {
		}

		@Override
		public void onPageScrollStateChanged(int point) {
			// Every dot is reset to the unselected drawable first, so only one ends highlighted.
			for (ImageView dot : dots) {
				dot.setImageResource(R.drawable.dot2);

			}
			// The dot is picked from the current page position. Nothing is highlighted if dots is empty.
			if (dots.isEmpty()) {
				return;
			}
			// The modulo keeps the index in range: with 3 dots, current item 4 lights dot 1.
			dots.get(viewPager.getCurrentItem() % dots.size()).setImageResource(R.drawable.dot1);

		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
			} else if (position == imageUrls.size() + 1) {
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

}
