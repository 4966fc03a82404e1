package com.dorrolor.zgsc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍照遮罩：画面中央留出取景框，框外覆盖半透明黑色，框线为白色。
 * The frame is centred and sized by setFrameSize in pixels; getFramingRect maps it onto the
 * picture the camera takes.
 */
public class CameraMaskView extends View {

    /**
     * Alpha 0x99 is 153/255, about 60% opaque black.
     */
    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private int frameWidth;
    private int frameHeight;

    public CameraMaskView(Context context) {
        this(context, null);
    }

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(MASK_COLOR);
        framePaint.setColor(FRAME_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2dp frame line, e.g. 6 px at density 3.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        invalidate();
    }

    /** The frame in this view's coordinates, clipped to the view. */
    private Rect getFrameRect() {
        // A frame larger than the view is clipped to it; before setFrameSize the size is 0, so the
        // whole view is masked.
        int w = Math.min(frameWidth, getWidth());
        int h = Math.min(frameHeight, getHeight());
        // The frame is centred, e.g. a 600x400 frame on a 1080x1920 view gets left 240 and top
        // 760.
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * The frame in the coordinates of the camera's picture, as saved in the orientation of the
     * screen: the picture size is swapped when its orientation differs from this view's. Without a
     * camera the frame is returned in view coordinates.
     */
    public Rect getFramingRect(Camera camera, Activity activity) {
        Rect frame = getFrameRect();
        // Before layout the width and height are 0; returning here avoids dividing by zero below.
        if (camera == null || getWidth() == 0 || getHeight() == 0) {
            return frame;
        }
        Camera.Size size = camera.getParameters().getPictureSize();
        int pictureWidth = size.width;
        int pictureHeight = size.height;
        // The sides are swapped when one of picture and view is landscape and the other portrait,
        // e.g. 4000x3000 on a 1080x1920 view becomes 3000x4000.
        if ((pictureWidth > pictureHeight) != (getWidth() > getHeight())) {
            pictureWidth = size.height;
            pictureHeight = size.width;
        }
        // Each axis scales on its own, e.g. 3000/1080 ≈ 2.78 across and 4000/1920 ≈ 2.08 down;
        // edges are truncated to ints.
        float scaleX = (float) pictureWidth / getWidth();
        float scaleY = (float) pictureHeight / getHeight();
        return new Rect((int) (frame.left * scaleX), (int) (frame.top * scaleY),
                (int) (frame.right * scaleX), (int) (frame.bottom * scaleY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect frame = getFrameRect();
        // Top and bottom bands span the full width, while the side strips are only as tall as the
        // frame, so no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}
