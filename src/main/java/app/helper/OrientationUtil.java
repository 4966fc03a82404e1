package app.helper;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Rotation for the back camera preview so it stands upright in the current display orientation.
 */
public class OrientationUtil {

    /** Degrees to pass to Camera.setDisplayOrientation. */
    public static int getDisplayRotation(Activity activity) {
        int degrees = 0;
        // ROTATION_0, and any other value, leaves degrees at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Camera.open() opens camera 0, the first back-facing camera.
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // getCameraInfo throws a RuntimeException when there is no camera 0.
            Camera.getCameraInfo(0, info);
        } catch (RuntimeException e) {
            // No camera information: the sensor is taken as mounted upright.
            info.orientation = 0;
        }
        // Adding 360 keeps the value non-negative before the modulo: a sensor at 90 with the
        // display at 270 gives 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
