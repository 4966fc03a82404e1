// Stand-in for the WaterDropListView library's com.widget.waterdroplistview.WaterDropListView: a ListView with pull-down refresh and a load-more footer.
package com.widget.waterdroplistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pulling the list down at its top past a threshold and releasing calls onRefresh until
 * stopRefresh(); the footer (shown while pull-load is enabled) calls onLoadMore when tapped or when
 * the list is pulled up at its end, until stopLoadMore().
 */
public class WaterDropListView extends ListView {

    private static final float PULL_RATIO = 0.5f;

    private final TextView header;
    private final TextView footer;
    private final int threshold;
    private IWaterDropListViewListener listener;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    private float pulledUp;

    public WaterDropListView(Context context) {
        this(context, null);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        threshold = pad * 5;
        // The refresh header here is a plain text label whose height follows the pull, unlike the
        // library, whose header draws a stretching water-drop shape.
        header = label(context, pad);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = label(context, pad);
        footer.setText("点击加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable == pullLoadEnabled) {
            return;
        }
        pullLoadEnabled = enable;
        if (enable) {
            addFooterView(footer, null, false);
        } else {
            removeFooterView(footer);
            loading = false;
        }
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("点击加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulledUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && getFirstVisiblePosition() == 0
                        && (dy > 0 || header.getHeight() > 0)) {
                    setHeaderHeight((int) Math.max(0, header.getLayoutParams().height + dy * PULL_RATIO));
                    header.setText(header.getLayoutParams().height > threshold ? "松开刷新" : "下拉刷新");
                    setSelection(0);
                    return true;
                }
                if (pullLoadEnabled && dy < 0 && getLastVisiblePosition() == getCount() - 1) {
                    pulledUp -= dy;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && header.getLayoutParams().height > 0) {
                    if (header.getLayoutParams().height > threshold) {
                        refreshing = true;
                        setHeaderHeight(threshold);
                        header.setText("正在刷新...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pulledUp > threshold) {
                    startLoadMore();
                }
                pulledUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loading) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    private static TextView label(Context context, int pad) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.GRAY);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** Refresh and load-more requests from the list. */
    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same listener under another name used by callers. */
    public interface WaterDropListViewListener extends IWaterDropListViewListener {
    }

    /** The same listener under its obfuscated name. */
    public interface b extends IWaterDropListViewListener {
    }
}
