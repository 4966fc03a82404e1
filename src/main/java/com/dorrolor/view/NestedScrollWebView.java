/*
 * A WebView that takes part in nested scrolling as a child. The NestedScrollingChild methods are
 * forwarded to a NestedScrollingChildHelper, and onTouchEvent drives them. A down starts a
 * vertical nested scroll, and each move first offers the distance to the parent, then scrolls
 * itself and passes on what it could not use. An up, a cancel or a second pointer ends it.
 */
package com.dorrolor.view;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 内嵌滚动webView
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildHelper();
    }

    private void initChildHelper() {
        // Created before nested scrolling is enabled, since setNestedScrollingEnabled forwards to
        // this helper.
        childHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX,velocityY,consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX,velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx,dy,consumed,offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }
    /**
     * Output arrays reused by the dispatch calls; index 1 holds the vertical window offset or the
     * parent's consumed distance.
     */
    private final int[] parentOffset = new int[2];
    private final int[] consumed = new int[2];
    /**
     * Sum of the window offsets the parent caused since the last down; every event is shifted by
     * it.
     */
    private int scrollOffset;
    /**
     * Finger y from the previous event, corrected for parent offsets.
     */
    private int lastY;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean ret = false;
        final MotionEvent event = MotionEvent.obtain(motionEvent);
        final int action = MotionEventCompat.getActionMasked(motionEvent);

        if (action == MotionEvent.ACTION_DOWN)
            scrollOffset = 0;

        int y = (int) motionEvent.getY();
        motionEvent.offsetLocation(0, scrollOffset);
        event.offsetLocation(0, scrollOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                ret = super.onTouchEvent(motionEvent);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up, which raises scrollY.
                int deltaY = lastY - y;
                //pre scroll
                if (this.dispatchNestedPreScroll(0, deltaY, consumed, parentOffset)) {
                    // Only the part the parent left over is applied here; the parent's movement
                    // also shifts the copy and the running offset.
                    deltaY -= consumed[1];
                    event.offsetLocation(0, parentOffset[1]);
                    scrollOffset += parentOffset[1];
                }
                //lastY re-count
                lastY = y - parentOffset[1];

                //scroll self
                int oldScrollY = getScrollY();
                // Clamped at the top, so scrolling past it leaves the excess unconsumed, e.g.
                // scrollY 10 and deltaY -30 give dyConsumed -10 and dyUnconsumed -20.
                int newScrollY = Math.max(0, oldScrollY + deltaY);
                int dyConsumed = newScrollY - oldScrollY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (this.dispatchNestedScroll(
                        0,
                        dyConsumed,
                        0,
                        dyUnconsumed,
                        parentOffset)) {
                    lastY -= parentOffset[1];
                    event.offsetLocation(0, parentOffset[1]);
                    scrollOffset += parentOffset[1];
                }
                // The shifted copy goes to WebView, which does its own scrolling from it.
                ret = super.onTouchEvent(event);

                event.recycle();
                break;
            }
            // A lifted extra pointer changes nothing and is not passed on; any action not listed
            // also returns false without reaching WebView.
            case MotionEvent.ACTION_POINTER_UP: {
                break;
            }
            // A second pointer, a lift or a cancel ends the nested scroll before WebView sees the
            // event.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                ret = super.onTouchEvent(motionEvent);
                break;
        }
        return ret;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
