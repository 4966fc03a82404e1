/*
 * Turns two-pointer touches into rotation steps. On each move it re-measures the line through
 * pointers 0 and 1 and passes the change in that line's angle since the previous event to the
 * listener, with the midpoint of the two pointers as the pivot.
 */
package com.dorrolor.view;

import android.view.MotionEvent;

public class RotateGestureDetector {

    private static final int MAX_ANGLE_DELTA = 120;
    private float x0,y0,x1,y1,lastAngle,currentAngle;
    private OnRotateListener listener;

    public RotateGestureDetector(OnRotateListener listener) {
        this.listener = listener;
    }

    // returns the slope of the line through the first two pointers
    private float calculateAngle(MotionEvent event) {
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);
        return (y1 - y0) / (x1 - x0);
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    lastAngle = calculateAngle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentAngle = calculateAngle(event);
                    // atan maps the slope into the range -90 to 90 degrees, and a vertical line
                    // gives 90. When the line crosses vertical, for example from 89 to -89, the
                    // delta is -178; the 120 limit drops it, but lastAngle is still updated.
                    double deltaAngle = Math.toDegrees(Math.atan(currentAngle)) - Math.toDegrees(Math.atan(lastAngle));
                    if (Math.abs(deltaAngle) <= MAX_ANGLE_DELTA && listener != null) {
                        listener.onRotate((float) deltaAngle, (x0 + x1) / 2, (y0 + y1) / 2);
                    }
                    lastAngle = currentAngle;
                }
                break;
        }
    }

}
