/*
 * A pull-down list header whose inflated container starts at zero height; the owner grows it with
 * setVisiableHeight as the user drags. setState moves between normal, ready and loading. Loading
 * swaps the arrow for a progress bar, and the arrow rotates up or down as the pull enters or
 * leaves the ready state. The current state is stored, so a repeated call with the same state does
 * nothing.
 */
package com.dorrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dts.zgsc.R;

public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private LinearLayout container;
    private ImageView arrow;
    private ProgressBar progressBar;
    private TextView hintView;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    private final int            rotateDuration  =  180;
    private  int            state  =  STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        init(context);
    }


    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container,lp);
        // Bottom gravity places the container at the bottom of this view whenever this view is
        // taller than the container.
        setGravity(Gravity.BOTTOM);

        arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Both rotations pivot on the arrow's center and last 180 ms. fillAfter keeps the arrow at
        // its end angle, so after rotating up it stays turned until rotateDownAnimation or
        // clearAnimation runs.
        rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    /**获取 View 的可见部分的高度
     * @return 返回已显示的View 的高度
     */
    public int getVisiableHeight() {
        // Returns the laid-out height, which lags behind setVisiableHeight until the next layout
        // pass.
        return container.getHeight();
    }

    /**设置headview的 状态
     * @param new_state
     */
    public void setState(int new_state) {
        // The early return keeps the arrow animation from restarting on every drag event that
        // reports the same state.
        if (new_state == state) return ;

        if (new_state == STATE_LOADING) {
            arrow.clearAnimation();
            arrow.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch(new_state){
            case STATE_NORMAL:
                // Returning from READY turns the arrow back down with an animation, while
                // returning from LOADING just clears the arrow and shows it again without one.
                if (state == STATE_READY) {
                    arrow.startAnimation(rotateDownAnimation);
                }
                if (state == STATE_LOADING) {
                    arrow.clearAnimation();
                }
                hintView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (state != STATE_READY) {
                    arrow.clearAnimation();
                    arrow.startAnimation(rotateUpAnimation);
                    hintView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_LOADING:
                hintView.setText(R.string.xlistview_header_hint_loading);
                break;
        }
        state = new_state;
    }

    /**设置  已显示的View 的高度
     * @param height    显示的高度
     */
    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0, which hides the header completely.
        if (height < 0)  height = 0;
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }
}
