package cn.lansatec.libproject.util;

import android.hardware.Camera;

public class CameraUtil {

    /**
     * Whether the device has a camera of the given facing (Camera.CameraInfo.CAMERA_FACING_*).
     */
    public static boolean isHasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Cameras are numbered 0 to getNumberOfCameras()-1, and one CameraInfo is refilled for
        // each index.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        // A device with no cameras gives false here, because the loop never runs.
        return false;
    }
}
