/*
 * Shows an image that, once enable is called, the user can pinch to zoom, twist, drag and
 * double-tap. What is drawn is baseMatrix, which fits the drawable into the view, followed by
 * gestureMatrix, which collects the gestures; applyMatrix combines the two. Each touch goes to
 * three detectors, and each one posts its change onto gestureMatrix. When the fingers lift, settle
 * corrects rotation and scale, and fixBounds moves the image to close any gaps. resetMatrix clears
 * all gesture state whenever the drawable or the view size changes.
 */
package com.dorrolor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：enable 之后支持双指缩放、双指旋转、拖动和双击放大/还原。
 * The image is first fitted into the view and centred; the user's gestures are kept in a second
 * matrix on top of that. When the fingers lift, the scale is kept between 1 and MAX_SCALE, the
 * rotation snaps to the nearest quarter turn, and the image is moved back so no gap shows at an
 * edge it could cover.
 */
public class PhotoView extends ImageView {

    /**
     * The upper limit for scale, relative to the fitted size; settle sets the lower limit of 1.
     */
    private static final float MAX_SCALE = 3f;
    /**
     * From scale 1, a double tap zooms to 2; from any scale above 1, it returns to 1.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final long ANIMATION_DURATION = 300;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Changes are post-applied, so they act in view coordinates after the fit.
     */
    private final Matrix gestureMatrix = new Matrix();
    /**
     * Scratch matrix shared by applyMatrix and fixBounds; its contents are rebuilt before each
     * use.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF imageRect = new RectF();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private RotateGestureDetector rotateDetector;

    private boolean enabled;
    /**
     * The product of all pinch factors since the last reset; drags and rotations leave it
     * unchanged, so settle can clamp zoom alone.
     */
    private float scale = 1f;
    /**
     * The sum of rotation deltas in degrees; settle snaps it to a multiple of 90.
     */
    private float rotation;
    private ValueAnimator animator;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so two steps of 1.1 give scale
                // 1.21.
                float factor = detector.getScaleFactor();
                scale *= factor;
                gestureMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                gestureMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Example: at scale 1.5 the target is 1 and the animated factor is 1/1.5 ≈ 0.667;
                // at scale 1 the factor is 2.
                float target = scale > 1f ? 1f : DOUBLE_TAP_SCALE;
                animateScale(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        // Each reported angle change is added to rotation and turned about the detector's pivot.
        rotateDetector = new RotateGestureDetector(new OnRotateListener() {
            @Override
            public void onRotate(float deltaAngle, float pivotX, float pivotY) {
                rotation += deltaAngle;
                gestureMatrix.postRotate(deltaAngle, pivotX, pivotY);
                applyMatrix();
            }
        });
    }

    /**
     * Turns the zoom gestures on. The image is then drawn through a matrix, fitted and centred.
     */
    public void enable() {
        enabled = true;
        // The MATRIX scale type is needed for setImageMatrix to affect drawing.
        setScaleType(ScaleType.MATRIX);
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (enabled) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (enabled) {
            resetMatrix();
        }
    }

    private void resetMatrix() {
        gestureMatrix.reset();
        scale = 1f;
        rotation = 0f;
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        baseMatrix.reset();
        // Without a drawable of positive intrinsic size in a laid-out view, baseMatrix stays the
        // identity.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(gestureMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // While the double-tap animation runs, touches are consumed and ignored, so gestures do
        // not mix with the animator's rebuilds of gestureMatrix.
        if (animator != null && animator.isRunning()) {
            return true;
        }
        rotateDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            settle();
        }
        // While zoomed in, the parent (a ViewPager in the gallery) must not take the drag.
        if (getParent() != null) {
            // The parent is kept from intercepting while zoomed in or while more than one finger
            // is down.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    /**
     * Snaps rotation to a quarter turn and scale into range, then moves the image to cover the
     * view where it can.
     */
    private void settle() {
        float pivotX = getWidth() / 2f;
        float pivotY = getHeight() / 2f;
        // Example: rotation 50 gives round(0.556)=1, so 90, and posts +40 about the centre;
        // rotation -44 gives round(-0.489)=0, so it posts +44.
        float snapped = Math.round(rotation / 90f) * 90f;
        if (snapped != rotation) {
            gestureMatrix.postRotate(snapped - rotation, pivotX, pivotY);
            rotation = snapped;
        }
        // Example: scale 0.8 posts a factor of 1.25 about the view centre, bringing scale back to
        // 1.
        if (scale < 1f) {
            gestureMatrix.postScale(1f / scale, 1f / scale, pivotX, pivotY);
            scale = 1f;
        } else if (scale > MAX_SCALE) {
            gestureMatrix.postScale(MAX_SCALE / scale, MAX_SCALE / scale, pivotX, pivotY);
            scale = MAX_SCALE;
        }
        fixBounds();
        applyMatrix();
    }

    private void fixBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The intrinsic bounds are mapped through the full matrix to get the on-screen rectangle.
        // The correction goes onto gestureMatrix, and applyMatrix must run afterwards to show it.
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(gestureMatrix);
        drawMatrix.mapRect(imageRect);
        gestureMatrix.postTranslate(offset(imageRect.left, imageRect.right, getWidth()),
                offset(imageRect.top, imageRect.bottom, getHeight()));
    }

    /** How far to move a span so it is centred when smaller than the view, else leaves no gap. */
    private static float offset(float start, float end, int size) {
        // Example with size 1000: span 200..800 is centred, moving by 200-200=0; span 50..1550
        // moves by -50; span -100..1400 covers the view and stays put.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0f;
    }

    private void animateScale(final float factor, final float pivotX, final float pivotY) {
        // Each frame rebuilds from this snapshot, so the per-frame factors do not compound.
        final Matrix start = new Matrix(gestureMatrix);
        final float startScale = scale;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new EaseInOutInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // current runs from 1 to factor over the eased fraction; with factor 2 and
                // fraction 0.5 it is 1.5.
                float current = 1f + (factor - 1f) * fraction;
                gestureMatrix.set(start);
                gestureMatrix.postScale(current, current, pivotX, pivotY);
                scale = startScale * current;
                // Bounds are corrected only on the frame where the fraction reaches 1, so gaps may
                // show while zooming.
                if (fraction >= 1f) {
                    fixBounds();
                }
                applyMatrix();
            }
        });
        animator.start();
    }
}
