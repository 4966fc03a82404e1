/*
 * Runs a one-time leftward pan of its image. Layout scales the drawable into the image matrix
 * once. The first focus gain with a drawable starts a ScrollTask thread that posts step messages
 * every 50 ms, and a handler on the view's thread shifts that same matrix. On the final message
 * the handler stops the task and notifies the AnimListener.
 */
package com.dorrolor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.common.util.LogUtil;

public class MoveImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Keeps the layout scaling to a single pass, so later layouts leave the accumulated pan alone.
     */
    private boolean laidOut = false;
    private Matrix matrix;
    private Context context;
    /**
     * Length of the pan in milliseconds, cut into 50 ms steps: 4000 makes 80.
     */
    private int duration = 4000;
    private AnimListener animListener;
    private ScrollTask scrollTask;
    /**
     * Bound to the constructing thread's looper since no looper is passed; message 1 holds a boxed
     * Float step and message 0 signals the end.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (scrollTask != null) {
                        scrollTask.stop();
                    }
                    if (animListener != null) {
                        animListener.onFinish();
                    }
                    break;
                case 1:
                    float x = (Float) msg.obj;
                    matrix.postTranslate(-x, 0);
                    MoveImageView.this.setImageMatrix(matrix);
                    break;

            }
        }
    };

    public interface AnimListener {
        public void onFinish();
    }

    public AnimListener getmAnimListener() {
        return animListener;
    }

    public MoveImageView(Context context) {
        this(context, null);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);

    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        if (!laidOut) {
            int width = getWidth();
            int height = getHeight();
            Drawable d = getDrawable();
            // No drawable means no scaling yet; laidOut stays false and a later layout pass
            // retries.
            if (d == null) {
                return;
            }
            int dw = d.getIntrinsicWidth();// 获得drawable的宽与高
            int dh = d.getIntrinsicHeight();
            LogUtil.log("tag", "width = " + width + ":::height = " + height);
            LogUtil.log("tag", "dw = " + dw + ":::dh = " + dh);
            float scale = 1.0f;
            float sx = 1.0f;
            // The vertical factor fills the view height only for a shorter drawable, e.g. 900 /
            // 450 = 2.0; otherwise it stays 1.0.
            if (dh < height) {
                scale = height * 1.0f / dh;
            }
            // Narrower drawables stretch to the view width; wider or equal ones get a fixed factor
            // of 3. The pivot is the top-left corner.
            if (dw < width) {
                sx = width * 1.0f / dw;
                matrix.postScale(sx, scale, 0, 0);
            } else {

                float x = 3.00f;
                matrix.postScale(x, scale, 0, 0);
            }


            LogUtil.log("tag", "scaleY = " + scale);
            LogUtil.log("tag", "scaleX = " + sx);
            matrix.postTranslate(0, 0);
            setImageMatrix(matrix);
            laidOut = true;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getDrawable();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only the first gain of focus with a drawable starts the pan; later regains leave it alone.
        if (hasWindowFocus && scrollTask == null) {
            getWidth();
            Drawable d = getDrawable();
            if (d == null) {
                return;
            }
            // The pan covers the drawable's intrinsic width in view pixels, since each step
            // translates after the scale.
            scrollTask = new ScrollTask(d.getIntrinsicWidth());
            new Thread(scrollTask).start();
        }

    }

    private class ScrollTask implements Runnable {

        private int width;
        public boolean stopped = false;

        public void stop() {
            stopped = true;
        }

        public ScrollTask(int width) {
            this.width = width;
        }

        @Override
        public void run() {
            // 80 steps at the default duration; a width of 1200 gives k = 15 px per step.
            int dt = duration / 50;
            float k = 0;
            // With a width of 0 or less k stays 0, so the steps still run out but nothing moves.
            if (width > 0)
                k = width * 1.0f / dt;
            while (!stopped && dt > 0) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = k;
                handler.sendMessage(msg);
                // Interruption is only logged; the countdown continues.
                try {

                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dt--;

            }
            // Posted whether the loop ran out or stop() was called, so the finish reaches the
            // listener either way.
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);
        }

    }

    public void setmAnimListener(AnimListener l) {
        this.animListener = l;
    }

}
