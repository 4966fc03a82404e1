/*
 * Horizontally scrolling strip of text tabs built from a list of strings, with one tab marked
 * selected. setData fills a LinearLayout with TextViews, each tagged with its index; a tap selects
 * that tab, tells the listener and moves an attached ViewPager, whose page changes select tabs in
 * turn. A layout listener keeps visibleTabCount, the number of tabs that fit, which setCurrentItem
 * uses to work out how far to scroll.
 */
package com.dorrolor.zgsc.view;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ScroolIndrictor extends HorizontalScrollView {
	private Context context;

	private LinearLayout tabContainer;
	private List<TextView> tabs;
	private ViewPager viewPager;
	private OnSelectItemListener selectListener;
	/**
	 * Stays -1 until the first layout pass, which makes widthBetween return 0 so early selections
	 * scroll to the start.
	 */
	private int visibleTabCount=-1;
	public ScroolIndrictor(Context context) {
		this(context, null);
	}

	public ScroolIndrictor(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 获取起始索引和结束索引间的元素的总宽度
	 * @param start 起始索引
	 * @param end 结束索引
	 * @return 起始索引与结束索引间元素宽度
	 */
	private int widthBetween(int start,int end){
		// Sums tabs start..end inclusive; with tab widths 100, 120, 90, 80, start 2 and end 3 give
		// 90+80=170, and end below start gives 0.
		if(start==-1){
			return 0;
		}
		if(end<=start-1){
			return 0;
		}
		int width = 0;
		for (int i = start; i < end+1; i++) {
			width+=tabs.get(i).getWidth();
		}
		return width;
	}
	public ScroolIndrictor(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	/**
	 * 初始化控件，但控件宽度未确定，需要布局文件执行结束后计算
	 */
	private void initViews() {
		// The listener is never removed, so the count is recalculated after every layout, such as
		// one following setData.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						visibleTabCount = getVisibleCount();
						
					}
				});
		tabs = new ArrayList<TextView>();
		tabContainer = new LinearLayout(context);
		final FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		this.addView(tabContainer, clp);

	}
	/**
	 * 计算根据实际元素宽度，可能和可见元素的数目
	 * @return 可见元素的数量
	 */
	private int getVisibleCount() {
		int width = 0;
		for (int i = 0; i < tabs.size(); i++) {
			width+=tabs.get(i).getWidth();
			// Stops at the first tab that overflows: with a 300px strip and tabs 100, 120, 90, the
			// sums 100, 220, 310 give 2.
			if(width>getWidth()){
				return i;
			}
		}
		return tabs.size();
	}
	public void setCurrentItem(int index){
		if(index<0 || index>=tabs.size()){
			return;
		}
		for (View v: tabs) {
			((TextView)v).setTextColor(Color.parseColor("#333333"));
		}
		((TextView)tabs.get(index)).setTextColor(Color.parseColor("#ff0000"));
		// Scrolls by the width of the tabs from the first one that does not fit through the chosen
		// one, so choosing a tab that already fits leaves the scroll at 0.
		smoothScrollTo(widthBetween(visibleTabCount, index), 0);
		
	}
	/**
	 * 设置栏目列表
	 * @param data 栏目列表数据
	 */
	public void setData(List<String> data){
		if(data==null){
			return;
		}
		tabContainer.removeAllViews();
		tabs.clear();
		for (int i = 0; i < data.size(); i++) {
			final TextView txtTab = new TextView(this.context);
			txtTab.setText(data.get(i));
			txtTab.setTextColor(Color.parseColor("#333333"));
			final FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT
					);
			txtTab.setPadding(20, 0, 20, 0);
			txtTab.setGravity(Gravity.CENTER);
			txtTab.setLayoutParams(llp);
			// The index tag is what tabClickListener reads back as the position.
			txtTab.setTag(i);
			txtTab.setOnClickListener(tabClickListener);
			tabs.add(txtTab);
			tabContainer.addView(txtTab);
		}
		invalidate();
	}
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			setCurrentItem(pos);
			if(selectListener!=null){
				selectListener.onItemSelected(pos);
			}
			// When the page changes, onPageSelected repeats the same selection on this strip.
			if(viewPager!=null){
				viewPager.setCurrentItem(pos);
			}
		}
	};
	public void setOnSelectItemListener(OnSelectItemListener listener){
		// Null is ignored, so a listener once set cannot be cleared.
		if(listener==null){
			return;
		}
		this.selectListener = listener;
	}
	public static interface OnSelectItemListener{
		/**
		 * 栏目发生变化的event callback
		 * @param index 选择的索引
		 */
		public void onItemSelected(int index);
	}
	/**
	 * 设置viewpager
	 * @param viewPager viewpager
	 */
	public void setViewPager(ViewPager viewPager){
		this.viewPager = viewPager;
		// The pager must be non-null; setOnPageChangeListener holds one listener, so this one
		// replaces any set before.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				setCurrentItem(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// Selects tab 0, which only has an effect if setData already supplied tabs.
		setCurrentItem(0);
	}
}
