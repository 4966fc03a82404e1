/*
 * Draws an endless progress bar: a track, with a block one third of its width sliding across it
 * from left to right. startProgress runs a repeating linear animator that stores its value in
 * fraction and redraws. stopProgress cancels and drops the animator, which leaves only the track
 * drawn, since onDraw draws the block only while an animator exists.
 */
package com.dorrolor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dts.zgsc.R;

/**
 * 加载进度条：startProgress 后一段色块在轨道上反复从左向右移动，stopProgress 停止并清空。
 */
public class ProgressLayout extends View {

    private static final int DEFAULT_HEIGHT_DP = 4;
    /**
     * One pass of the block across the track takes this many milliseconds.
     */
    private static final long DURATION = 1200;

    private final Paint trackPaint = new Paint();
    private final Paint barPaint = new Paint();
    private ValueAnimator animator;
    /** 0..1, how far the bar has moved along the track. */
    private float fraction;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(getResources().getColor(R.color.gray_cccccc));
        barPaint.setColor(getResources().getColor(R.color.red_fb4748));
    }

    public void startProgress() {
        // A second start while running is ignored, so only one animator drives fraction.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopProgress() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the infinite animator from redrawing a detached view; it is not nulled,
        // so a later startProgress sees it is not running and builds a new one.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 4 dp becomes 12 px at density 3; resolveSize lets an exact layout height win and caps
        // the height at an AT_MOST limit.
        int height = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        if (animator == null) {
            return;
        }
        // The bar is a third of the track wide and enters from the left edge.
        float barWidth = width / 3f;
        // Example with width 900 and block 300: fraction 0 gives right 0 (nothing drawn), 0.5
        // draws 300..600, and 1 gives right 1200, clamped to an empty 900..900.
        float right = fraction * (width + barWidth);
        canvas.drawRect(Math.max(0, right - barWidth), 0, Math.min(width, right), height, barPaint);
    }
}
