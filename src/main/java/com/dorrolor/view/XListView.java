package com.dorrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.dts.zgsc.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * The header (XListViewHeader) is the first header view and grows with the pull; the footer
 * (XListViewFooter) is added once, before the first adapter, and shown only while loading more is
 * enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** Pull past this many px at the bottom to load more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** The list moves by the finger's distance divided by this, so the pull feels heavy. */
    private static final float OFFSET_RADIO = 1.8f;
    /** Header height used when the header layout cannot be measured, in dp. */
    private static final int DEFAULT_HEADER_HEIGHT = 60;

    /**
     * -1 means no gesture has a start point yet.
     */
    private float lastY = -1;
    private Scroller scroller;
    /**
     * Tells computeScroll where the scroller value goes: the header height or the footer bottom
     * margin.
     */
    private int scrollBack;
    private OnScrollListener scrollListener;
    private XListViewListener listViewListener;

    private XListViewHeader headerView;
    private TextView headerTimeView;
    private int headerViewHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private XListViewFooter footerView;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean isFooterReady = false;

    /**
     * Set in onScroll. The count includes headers and footers, so totalItemCount - 1 is the footer
     * row.
     */
    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The list stays the platform's scroll listener. Outside listeners are kept by
        // setOnScrollListener and forwarded.
        super.setOnScrollListener(this);

        headerView = new XListViewHeader(context);
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // Added before any adapter, so it is header 0.
        addHeaderView(headerView);
        // Measured from the content, because the header itself is shown at whatever height is
        // pulled.
        headerViewHeight = measureHeaderHeight();

        footerView = new XListViewFooter(context);
        // Hidden until setPullLoadEnable(true).
        footerView.hideContent();
    }

    /** The height the header content takes when fully shown. */
    private int measureHeaderHeight() {
        View content = headerView.getChildAt(0);
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // AT_MOST the screen width, because the list has no width of its own in the constructor.
        content.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                MeasureSpec.AT_MOST), spec);
        int height = content.getMeasuredHeight();
        if (height <= 0) {
            // Fallback of 60dp, for example 180px at density 3.
            height = (int) (DEFAULT_HEADER_HEIGHT * getResources().getDisplayMetrics().density);
        }
        return height;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, as the last footer, before the adapter is wrapped.
        if (!isFooterReady) {
            isFooterReady = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // A header held open by a running refresh stays until stopRefresh.
        if (!enable && !pullRefreshing) {
            headerView.setVisiableHeight(0);
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enablePullLoad) {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        } else {
            // Turning this on again clears any load that is still marked as running.
            pullLoading = false;
            footerView.showContent();
            footerView.setState(XListViewFooter.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Does nothing when no refresh is running, so extra calls have no effect.
        if (pullRefreshing) {
            pullRefreshing = false;
            headerView.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Ends both a refresh and a load more.
     */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    /**
     * set last refresh time
     */
    public void setRefreshTime(String time) {
        if (headerTimeView != null) {
            headerTimeView.setText(time);
        }
    }

    /**
     * Shows the header in its loading state and calls onRefresh, as a full pull would.
     */
    public void startRefresh() {
        // The listener is called even with pull refresh off; only the header animation is skipped.
        pullRefreshing = true;
        headerView.setState(XListViewHeader.STATE_LOADING);
        if (enablePullRefresh) {
            setSelection(0);
            scrollBack = SCROLLBACK_HEADER;
            int height = headerView.getVisiableHeight();
            // Animates from the current height to the full header height.
            scroller.startScroll(0, height, 0, headerViewHeight - height, SCROLL_DURATION);
            invalidate();
        }
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    public void autoRefresh() {
        startRefresh();
    }

    private void updateHeaderHeight(float delta) {
        // delta is already divided by OFFSET_RADIO; negative values shrink the header.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // Beyond the full height the header shows ready, and letting go then starts a refresh.
            if (headerView.getVisiableHeight() > headerViewHeight) {
                headerView.setState(XListViewHeader.STATE_READY);
            } else {
                headerView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        setSelection(0); // scroll to top each time
    }

    /**
     * reset header view's height.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (pullRefreshing && height <= headerViewHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (pullRefreshing && height > headerViewHeight) {
            finalHeight = headerViewHeight;
        }
        scrollBack = SCROLLBACK_HEADER;
        // The scroller only animates a y value; computeScroll turns that value into the header
        // height.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer grows through its bottom margin, not through its height.
        int height = footerView.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                footerView.setState(XListViewFooter.STATE_READY);
            } else {
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            // Animates the margin back to 0.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Pull-up and click both arrive here. A second call while loading is ignored until
        // stopLoadMore.
        if (pullLoading) {
            return;
        }
        pullLoading = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the DOWN was not seen here, the first event that is seen sets the start point.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        // getAction keeps the pointer index, so second-finger events fall into default and end the
        // pull.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y, so the header growing under the finger does not change the delta.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // While the header is partly shown it takes the move, so pushing up shrinks it
                // before the list scrolls.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // UP, CANCEL and pointer events all end the pull.
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (enablePullRefresh && !pullRefreshing
                            && headerView.getVisiableHeight() > headerViewHeight) {
                        // Releasing past full height starts a refresh, and resetHeaderHeight then
                        // brings the header back to its full height.
                        pullRefreshing = true;
                        headerView.setState(XListViewHeader.STATE_LOADING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still gets every event, so it scrolls as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs every frame; postInvalidate asks for the next frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Kept here rather than passed to super, so this view stays the real scroll listener.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // send to user's listener
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(XListViewListener l) {
        listViewListener = l;
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
