/*
 * Wraps an inflated ViewPager that advances one page every three seconds. setAdapter schedules a
 * ScrollRunnable on a single-thread executor. Each run picks the next page index off the UI thread
 * and sends a message to a handler, which applies it with setCurrentItem on the thread that built
 * the view. stopAutoScroll shuts the executor down for good.
 */
package com.dorrolor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dts.zgsc.R;

import app.helper.DensityUtil;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoSrcollViewPager extends FrameLayout {


    /**
     * Written by the executor thread and read by the handler; wraps to 0 after the last page.
     */
    private int currentPage = 0;
    private ViewPager viewPager;
    private ScheduledExecutorService executor;
    private TimerTask autoScrollTask;
    private FragmentPagerAdapter adapter;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentPage);
        }
    };

    public void release() {

    }

    public AutoSrcollViewPager(Context context) {
        this(context, null);
    }

    public AutoSrcollViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSrcollViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout's root view must be a ViewPager, or this cast fails.
        viewPager = (ViewPager) LayoutInflater.from(context).inflate(R.layout.item_message_recommend_layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 230));
        this.addView(viewPager, params);
        // One executor serves the view's whole life; once shut down it accepts no further
        // scheduling.
        executor = Executors.newSingleThreadScheduledExecutor();


    }

    public void stopAutoScroll() {
        if (null != executor) {
            // Stops the periodic runs; a later setAdapter would have its scheduling rejected.
            executor.shutdown();
        }
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        autoScrollTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1000;
                handler.sendMessage(msg);
            }
        };

        // The first advance comes after 1 second, then one every 3. Each call adds another
        // periodic runnable, so two calls advance two pages per period.
        executor.scheduleAtFixedRate(new ScrollRunnable(), 1, 3, TimeUnit.SECONDS);

    }

    private class ScrollRunnable implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // Wraps by the adapter's page count; an empty adapter leaves the page as it is.
                int count = adapter.getCount();
                if (count == 0) {
                    return;
                }
                // E.g. with count 3, page 2 wraps to 0.
                currentPage = (currentPage + 1) % count;
                handler.obtainMessage().sendToTarget();
            }
        }

    }


}
