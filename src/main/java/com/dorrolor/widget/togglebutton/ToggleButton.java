/*
 * Draws a pill-shaped on/off switch and flips its state on each click. The state lives in
 * toggleOn, which onDraw reads to choose the track colour and the side of the white knob. Every
 * change calls invalidate, so the next draw shows the new state.
 */
package com.dorrolor.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dts.zgsc.R;

/**
 * 开关按钮。点击切换状态并回调 OnToggleChanged；setToggleOn / setToggleOff 只改变显示状态，不回调。
 */
public class ToggleButton extends View {

    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Changed by clicks and by the two setters; onDraw reads it.
     */
    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taps arrive through the click listener below, which needs the view to be clickable.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State and redraw are updated before the listener runs, so the callback receives
                // the new value.
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With no limit from the parent, the view asks for 50 by 28 dp, for example 150 by 84 px
        // at density 3. resolveSize honours an exact size or a smaller limit from the parent.
        setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height makes the ends of the track full semicircles, and the knob is sized from
        // it.
        float radius = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(getResources().getColor(toggleOn ? R.color.red_fb4748 : R.color.gray_cccccc));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob sits at the right end when on and the left end when off. It is 2 px smaller
        // than the track's end, so a rim of track shows around it.
        canvas.drawCircle(toggleOn ? w - radius : radius, radius, radius - 2, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
