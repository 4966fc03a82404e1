/*
 * Shows the banner layout as a child of this LinearLayout, with a page indicator but no title and
 * no auto-scroll. The page area starts at zero height and stays collapsed until news arrive.
 * setNews, or bind, copies the items into the list the pager adapter holds and rebuilds one dot
 * per item. It then sizes the area to a 16:9 box across the display width plus 35dp and makes the
 * view visible. hide collapses the height back to zero and sets the view to GONE.
 */
package com.dorrolor.zgsc.fragment;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.transforms.CubeOutTransformer;
import com.dts.zgsc.R;
import com.dorrolor.zgsc.adapter.RecommendPagerAdapter;
import com.dorrolor.zgsc.bean.NewsEntity;

import app.helper.DensityUtil;
import app.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendBannerView extends LinearLayout {
    private        Context            context;
    private        FrameLayout        rootView;
    private        ViewPager          viewPager;
    private        LinearLayout       dotsLayout;
    private        List<ImageView>    dotViews          = new ArrayList<>();
    private        RecommendPagerAdapter pagerAdapter;
    private        List<NewsEntity>   newsItems =
            new ArrayList<>();
    LayoutParams         dotLayoutParams;
    LayoutParams         rootLayoutParams;

    public RecommendBannerView(Context lcontext, FragmentManager fm) {
        super(lcontext);
        context = lcontext;

        dotLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        dotLayoutParams.setMargins(5, 0, 5, 0);

        rootLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // Starts collapsed until setNews gives the area its height; addView attaches these params
        // to rootView, so getLayoutParams in hide and setNews returns this same object.
        rootLayoutParams.height = 0;

        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout
                .item_message_recommend_layout, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.dots_layout);

        pagerAdapter = new RecommendPagerAdapter(fm, newsItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new CubeOutTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int newPosition) {
                for (ImageView imageView : dotViews) {
                    imageView.setImageResource(R.drawable.dot2);
                }
                // Takes the page position modulo the dot count, so it assumes at least one dot
                // exists.
                dotViews.get(newPosition % dotViews.size()).setImageResource(R.drawable.dot1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        addDotViews();
        addView(rootView, rootLayoutParams);
    }

    /**
     * 添加小圆点
     */
    private void addDotViews() {
        LogUtil.log("tag", "addDotView");
        dotViews.clear();
        dotsLayout.removeAllViews();
        for (int i = 0; i < newsItems.size(); i++) {
            ImageView dotView = new ImageView(context);
            dotView.setAdjustViewBounds(true);
            dotView.setImageResource(R.drawable.dot2);
            dotsLayout.addView(dotView, dotLayoutParams);
            dotViews.add(dotView);
        }
        // Uses the current item directly as the dot index, which assumes one dot per pager page.
        if (dotViews.size() > 0 && viewPager != null)
            dotViews.get(viewPager.getCurrentItem()).setImageResource(R.drawable.dot1);
    }

    /**
     * Returns this view so a caller can fill it and attach it in one expression.
     */
    public View bind(final List<NewsEntity> newsEntities) {
        setNews(newsEntities);
        return this;
    }

    public void hide() {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = 0;
        rootView.setLayoutParams(layoutParams);
        RecommendBannerView.this.setVisibility(GONE);
    }

    public void setNews(List<NewsEntity> newsEntities) {
        this.newsItems.clear();
        this.newsItems.addAll(newsEntities);
        // The adapter is notified before the dots are rebuilt, so addDotViews reads the pager's
        // current item after the data change.
        pagerAdapter.notifyDataSetChanged();
        addDotViews();
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Integer math: on a 1080 px wide display the area is 1080 * 9 / 16 = 607 px, plus 35dp
        // converted to pixels.
        layoutParams.height = display.getWidth() * 9 / 16 + DensityUtil.dp2px(context,35);
        rootView.setLayoutParams(layoutParams);
        RecommendBannerView.this.setVisibility(VISIBLE);
    }
}
