/*
 * Runs the first-launch guide, which shows three full-screen images in a ViewPager above a row of
 * three dot indicators. onCreate inflates the layout, initViews finds the views and builds the
 * adapter over an empty page list, and setupPages fills that list and attaches the adapter; the
 * two must run in that order. On each page change the selected dot becomes a wide 15x8 dp
 * rectangle and the rest become 8x8 dp circles. The go button appears only on the last page, and
 * tapping it saves the first-launch flag as false and opens MainActivity.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.dts.zgsc.R;

import app.helper.Constants;
import app.helper.DensityUtil;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements OnClickListener, OnPageChangeListener {

    /**
     * 引导页图片资源
     */
    private static int[] pics = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    // 底部小点的图片
    private ImageView[] points;

    private int currentIndex;

    // 存放引导页的数组
    private ArrayList<View> pageViews;

    private View dotLayout;
    private Button goButton;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;


    /**
     * Each image fills the page, and FIT_XY stretches it to the page size without keeping its
     * aspect ratio. Dot 0 is styled directly here as the selected rectangle, not through
     * onPageSelected.
     */
    private void setupPages() {
        LinearLayout.LayoutParams mParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ScaleType.FIT_XY);
            iv.setImageResource(pics[i]);
            pageViews.add(iv);
        }
        viewPager.setAdapter(viewPagerAdapter);// 设置数据
        viewPager.addOnPageChangeListener(this); // 设置监听
        viewPager.setCurrentItem(0);
        LinearLayout.LayoutParams dotParam = (LinearLayout.LayoutParams) points[0].getLayoutParams();
        dotParam.width = DensityUtil.dp2px(getApplicationContext(), 15.0F);
        dotParam.height = DensityUtil.dp2px(getApplicationContext(), 8.0F);
        points[0].setImageResource(R.drawable.guide_rect);
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        pageViews = new ArrayList<>();
        // Fixed at three, matching the dot0 to dot2 views in the layout.
        points = new ImageView[3];
        // 实例化ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        points[0] = (ImageView) findViewById(R.id.dot0);
        points[1] = (ImageView) findViewById(R.id.dot1);
        points[2] = (ImageView) findViewById(R.id.dot2);

        dotLayout = findViewById(R.id.dotLayout);

        // 实例化底部按钮
        goButton = (Button) findViewById(R.id.go);

        // 设置数据
        viewPagerAdapter = new ViewPagerAdapter(pageViews);

        goButton.setOnClickListener(this);
    }

    /**
     * 设置当前引导页
     * 
     * @param position 页号
     */
    private void setCurrentPage(int position) {
        // Positions outside the images are ignored; with three images, 3 or -1 returns without
        // moving the pager.
        if (position < 0 || position >= pics.length)
            return;
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go) {
            SharedPreferences.Editor editor = getSharedPreferences("com.dorrolor.first_pref", MODE_PRIVATE).edit();
            editor.putBoolean(((Constants.Keys) null).FIRST_LAUNCH, false);

            // commit writes the preference synchronously, so the flag is stored before
            // MainActivity starts.
            editor.commit();
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            // Finishing removes the guide from the back stack, so Back from MainActivity does not
            // return to it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        initViews();
        setupPages();
    }


    /**
     * 当滑动状态改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 当前页面被滑动时调用
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 当新的页面被选中时调用
     */
    @Override
    public void onPageSelected(int position) {
        // Resets every unselected dot to an 8x8 dp circle. At position 2, dots 0 and 1 become
        // circles, dot 2 becomes a 15x8 dp rectangle, and since 2 equals size minus 1 the go
        // button is shown.
        if (position >= 0 && position < pageViews.size()) {
            for (int i = 0; i < points.length; i++) {
                if (i != position) {
                    LinearLayout.LayoutParams dotParam = (LinearLayout.LayoutParams) points[i].getLayoutParams();
                    dotParam.width = DensityUtil.dp2px(getApplicationContext(), 8.0F);
                    dotParam.height = DensityUtil.dp2px(getApplicationContext(), 8.0F);
                    points[i].setLayoutParams(dotParam);
                    points[i].setImageResource(R.drawable.guide_circle);
                }
            }
        }
        // Runs outside the range check above and indexes points directly with the position.
        LinearLayout.LayoutParams dotParam = (LinearLayout.LayoutParams) points[position].getLayoutParams();
        dotParam.width = DensityUtil.dp2px(getApplicationContext(), 15.0F);
        dotParam.height = DensityUtil.dp2px(getApplicationContext(), 8.0F);
        points[position].setImageResource(R.drawable.guide_rect);
        // Only the last page shows the go button; every other page hides it and keeps the dot row
        // visible.
        if (position == pageViews.size() - 1) { // 最后一页
            goButton.setVisibility(View.VISIBLE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
            goButton.setVisibility(View.GONE);
        }

    }

    /**
     * 描述：ViewPager适配器
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1), 0);
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
