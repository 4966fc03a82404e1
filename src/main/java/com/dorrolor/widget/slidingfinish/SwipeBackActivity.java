/*
 * Lets the user close any page that extends this activity by dragging from the left edge, since
 * dispatchTouchEvent sees every touch before the page does. ACTION_DOWN records where the touch
 * began and whether it was near the edge. A rightward move past the touch slop starts the swipe,
 * cancels the page's own handling and then slides the content view with the finger. Release either
 * finishes the activity or animates the content back. downX, fromEdge and swiping carry this state
 * from one event to the next.
 */
package com.dorrolor.widget.slidingfinish;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 右滑关闭：从屏幕左边缘向右拖动时页面随手指移动，松手时超过屏幕宽度三分之一则关闭页面，否则弹回。
 * Touches that do not become such a drag reach the page as usual.
 */
public class SwipeBackActivity extends Activity {

    /** A drag must start within this distance of the left edge, in dp. */
    private static final int EDGE_SIZE_DP = 24;

    private float downX;
    private boolean fromEdge;
    private boolean swiping;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                // The edge is measured in pixels, so at density 3.0 a touch must start left of 72
                // px to count.
                fromEdge = downX < EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // Only the first move beyond the slop turns swiping on, so the cancel below is
                // sent once per gesture.
                if (fromEdge && !swiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    swiping = true;
                    // The page stops tracking this touch once the swipe takes it over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging back past the start point keeps the page at 0 rather than moving it
                    // left.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A cancelled gesture always springs back. An up closes the page only past a
                    // third of its width, for example beyond 360 px on a 1080 px wide page.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && content.getTranslationX() > content.getWidth() / 3f) {
                        finish();
                    } else {
                        content.animate().translationX(0).start();
                    }
                    // The page never receives this up or cancel, because it was already cancelled
                    // when the swipe began.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
