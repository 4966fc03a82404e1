/*
 * Draws a countdown dial: a translucent disc filling the shorter side, with a ring arc on top. The
 * arc sweeps progress over maxProgress of a full turn, starting at twelve o'clock, with two
 * centred lines of text inside. Each setter stores its value and invalidates, so the caller drives
 * the countdown by calling setProgress; nothing here counts down by itself.
 */
package com.dorrolor.zgsc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开屏倒计时圆环：半透明圆底上，红色圆弧按 progress / maxProgress 的比例从顶部顺时针画出，
 * 中间显示“跳过”和 progress 的数值（剩余秒数）。
 */
public class CirclePercentView extends View {

    private static final int BACKGROUND_COLOR = 0x80000000;
    private static final int RING_COLOR = 0xFFFB4748;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * The stroke width, 3dp in pixels; it is also used to inset the arc.
     */
    private final float ringWidth;

    private int maxProgress = 100;
    private int progress;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringWidth = 3 * density;
        backgroundPaint.setColor(BACKGROUND_COLOR);
        ringPaint.setColor(RING_COLOR);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2f, backgroundPaint);

        // The stroke is centred on its path, so the radius is pulled in by half the stroke to keep
        // the ring inside the disc: size 60 with stroke 6 gives radius 27.
        float half = size / 2f - ringWidth / 2f;
        ringRect.set(cx - half, cy - half, cx + half, cy + half);
        // A zero or negative maxProgress draws no arc instead of dividing by zero. Progress 3 of 5
        // gives 216 degrees; the -90 start puts it at the top.
        float sweep = maxProgress > 0 ? 360f * progress / maxProgress : 0f;
        canvas.drawArc(ringRect, -90, sweep, false, ringPaint);

        float lineHeight = textPaint.getFontSpacing();
        // The first baseline sits just above the centre and the second nine tenths of a line below
        // it, so the two lines straddle the centre.
        canvas.drawText("跳过", cx, cy - 0.1f * lineHeight, textPaint);
        canvas.drawText(String.valueOf(progress), cx, cy + 0.9f * lineHeight, textPaint);
    }
}
