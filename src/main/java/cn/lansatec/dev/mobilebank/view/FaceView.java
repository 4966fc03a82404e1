package cn.lansatec.dev.mobilebank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.lansatec.jni.FaceInfo;

/**
 * Draws the boxes of the detected faces over the camera preview, scaled from preview pixels to
 * the view's size.
 */
public class FaceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FaceInfo[] faces;
    private int faceNum;
    private int surfaceWidth;
    private int surfaceHeight;
    private int previewWidth;
    private int previewHeight;

    public FaceView(Context context) {
        this(context, null);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.GREEN);
    }

    /**
     * The size the preview is shown at, and the size of the preview frames the boxes refer to.
     */
    public void setSurfaceWH(int surfaceWidth, int surfaceHeight, int previewWidth, int previewHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    /**
     * The faces to draw; null or a count of 0 clears them.
     */
    public void setFaces(FaceInfo[] faces, int faceNum) {
        this.faces = faces;
        // Clamping to the array length keeps onDraw from indexing past the array. A null array
        // gives a count of 0.
        this.faceNum = faces == null ? 0 : Math.min(faceNum, faces.length);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero preview size would divide by zero. Nothing is drawn until setSurfaceWH has been
        // called.
        if (faces == null || previewWidth == 0 || previewHeight == 0) {
            return;
        }
        // Example: a 640x480 preview shown at 1280x960 gives scale 2, so a face at x 100 with
        // width 50 is drawn from 200 to 300.
        float scaleX = (float) surfaceWidth / previewWidth;
        float scaleY = (float) surfaceHeight / previewHeight;
        for (int i = 0; i < faceNum; i++) {
            FaceInfo face = faces[i];
            // Null entries are skipped rather than drawn.
            if (face == null) {
                continue;
            }
            canvas.drawRect(face.x * scaleX, face.y * scaleY, (face.x + face.width) * scaleX,
                    (face.y + face.height) * scaleY, paint);
        }
    }
}
