/*
 * Builds a news banner from an inflated layout: a ViewPager of news pages with a cube page
 * transform, a row of dot indicators and a title line. setNews copies the items into the list the
 * pager adapter was built with, rebuilds one dot per item, shows the first title, records the page
 * count and starts auto-scrolling. A Handler task then advances the pager every intervalMs and
 * wraps to the first page. The page listener keeps currentPage, the highlighted dot and the title
 * in step with the page on screen.
 */
package com.dorrolor.zgsc.fragment;

import android.content.Context;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.transforms.CubeOutTransformer;
import com.dts.zgsc.R;
import com.dorrolor.zgsc.adapter.RecommendPagerAdapter;
import com.dorrolor.zgsc.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：视图
 */
public class RecommendBannerController {
    private Context            context;
    private FrameLayout        rootView;
    private ViewPager          viewPager;
    private LinearLayout       dotsLayout;
    private List<ImageView>    dotViews          = new ArrayList<>();
    private RecommendPagerAdapter pagerAdapter;
    /**
     * Filled in place by setNews and never reassigned, so it stays the same list object that the
     * constructor handed to the pager adapter.
     */
    private List<NewsEntity> newsItems = new ArrayList<>();
    LinearLayout.LayoutParams dotLayoutParams;

    private TextView titleView;

    /**
     * Page the auto-scroll task last moved to; user swipes also write it through onPageScrolled.
     */
    private int                currentPage    = 0;
    /**
     * Item count from the last setNews; auto-scroll is enabled only when it is at least 2.
     */
    private int                pageCount;
    private Handler            handler;
    private int                intervalMs     = 3000;//周期性滚动的间距
    private boolean            autoScrollEnabled;

    public RecommendBannerController(Context lcontext, FragmentManager fm) {
        this.context = lcontext;

        dotLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dotLayoutParams.setMargins(10, 0, 10, 0);

        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout
                .item_message_recommend_layout, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.dots_layout);
        titleView = (TextView) rootView.findViewById(R.id.tv_imrl_title);

        // Runs while newsItems is still empty, so this only clears the dot row; setNews builds the
        // real dots.
        addDotViews();

        pagerAdapter = new RecommendPagerAdapter(fm, newsItems);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setPageTransformer(true, new CubeOutTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Keeps the auto-scroll position matched to a user swipe; skipped when there
                // are no dots.
                if (dotViews.size() > 0) {
                    currentPage = i % dotViews.size();
                }
            }

            @Override
            public void onPageSelected(int newPosition) {
                // Relies on at least one item, since the dot and title indexes are taken modulo
                // the list sizes; with 3 items, position 4 lights dot 1 and shows the title of
                // item 1.
                for (ImageView imageView : dotViews) {
                    imageView.setImageResource(R.drawable.dot2);
                }
                dotViews.get(newPosition % dotViews.size()).setImageResource(R.drawable.dot1);
                titleView.setText(newsItems.get(newPosition % newsItems.size()).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 添加小圆点
     */
    private void addDotViews() {
        dotViews.clear();
        dotsLayout.removeAllViews();
        for (int i = 0; i < newsItems.size(); i++) {
            ImageView dotView = new ImageView(context);
            dotView.setAdjustViewBounds(true);//保持原图的长宽比缩放
            dotView.setImageResource(R.drawable.dot21);
            dotsLayout.addView(dotView, dotLayoutParams);
            dotViews.add(dotView);
        }
        if (dotViews.size() > 0) {
            // Highlights the dot of the pager's current item, wrapped to the item count.
            dotViews.get(viewPager.getCurrentItem() % dotViews.size()).setImageResource(R.drawable.dot11);
        }
    }

    /**
     * Reposts itself on every run, so once posted it keeps ticking until stopAutoScroll clears the
     * handler.
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (autoScrollEnabled) {// 实现水平循环滚动
                currentPage++;
                // Wraps after the last page: with 3 pages, a currentPage of 2 becomes 3, exceeds 2
                // and resets to 0.
                if (currentPage > pageCount - 1) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage);

                handler.postDelayed(autoScrollTask, intervalMs);
            } else {//未开启自动滚动时，5秒后再检查
                handler.postDelayed(autoScrollTask, 5000);
            }
        }
    };

    private void startAutoScroll() {
        if (pageCount < 2) {// 若只有0-1张图，回退为fix
            autoScrollEnabled = false;
        } else {
            autoScrollEnabled = true;
            // The task is posted only when the handler is first created; later calls just set
            // autoScrollEnabled, which the running task reads on its next tick.
            if (handler == null) {
                handler = new Handler();
                handler.postDelayed(autoScrollTask, intervalMs);
            }
        }
    }

    public FrameLayout getView() {
        return rootView;
    }

    public void setNews(List<NewsEntity> newsEntities) {
        // Order matters: addDotViews loops over newsItems and startAutoScroll reads pageCount, so
        // both are updated before those calls.
        this.newsItems.clear();
        this.newsItems.addAll(newsEntities);
        addDotViews();
        if (newsEntities.size() > 0) {
            titleView.setText(newsEntities.get(0).getTitle());
        }

        pageCount = newsEntities.size();

        pagerAdapter.notifyDataSetChanged();

        startAutoScroll();
    }

    /**
     * 暂停自动轮播的定时器
     */
    public void stopAutoScroll() {
        if (handler != null) {
            // A null token removes every callback and message on this handler, including the
            // self-reposting autoScrollTask.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
