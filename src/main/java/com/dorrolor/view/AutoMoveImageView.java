/*
 * Pans an image leftward once. The first layout scales the drawable into an image matrix. The
 * first window-focus gain then starts a ScrollTask thread that posts a step message every 50 ms. A
 * handler shifts that same matrix left on each step, and on the closing message it stops the task
 * and calls the AnimListener.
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

public class AutoMoveImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set after the first scaling so later layout passes don't rescale the matrix over the pan
     * offset.
     */
    private boolean laidOut = false;
    private Matrix matrix;
    private Context context;
    /**
     * Pan time in milliseconds; ScrollTask splits it into 50 ms steps, so 4000 gives 80.
     */
    private int duration = 4000;
    private AnimListener animListener;
    private ScrollTask scrollTask;
    /**
     * Created with no looper argument, so it runs on the thread that built the view; what 1
     * carries one step as a boxed Float, and what 0 ends the pan.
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
                    AutoMoveImageView.this.setImageMatrix(matrix);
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

    public AutoMoveImageView(Context context) {
        this(context, null);
    }

    public AutoMoveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoMoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
            // Without a drawable laidOut stays false, so the next layout pass tries again.
            if (d == null) {
                return;
            }
            int dw = d.getIntrinsicWidth();// 获得drawable的宽与高
            int dh = d.getIntrinsicHeight();
            LogUtil.log("tag", "width = " + width + ":::height = " + height);
            LogUtil.log("tag", "dw = " + dw + ":::dh = " + dh);
            float scale = 1.0f;
            float sx = 1.0f;
            // Stretches a short drawable to the view height, e.g. view 600 over drawable 300 gives
            // 2.0; a drawable at least as tall keeps 1.0.
            if (dh < height) {
                scale = height * 1.0f / dh;
            }
            // A drawable narrower than the view is stretched to its width; otherwise a fixed
            // horizontal factor of 3 is used. Both scale about the top-left corner.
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
            // the scroll distance is the drawable's intrinsic width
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
            // Steps to run: 4000 / 50 = 80; a width of 800 then moves k = 10 px per step, 800 px
            // over about four seconds.
            int dt = duration/50;
            float k = 0;
            // A zero or negative width leaves k at 0, so the steps still run out on time without
            // moving.
            if (width > 0)
                k = width * 1.0f / dt;
            while (!stopped && dt > 0) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = k;
                handler.sendMessage(msg);
                // An interrupt is only printed; the step still counts down.
                try {

                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dt--;

            }
            // Sent after the loop ends either way, so the handler stops the task and the listener
            // hears the finish.
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);
        }

    }

    public void setmAnimListener(AnimListener l) {

        this.animListener = l;
    }


}
