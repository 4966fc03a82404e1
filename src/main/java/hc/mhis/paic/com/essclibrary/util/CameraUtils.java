/*
 * Answers camera questions through the legacy android.hardware.Camera API: the facing checks walk
 * every camera's info looking for a matching direction, and canOpenCamera tries to open the
 * default camera and releases it straight away.
 */
package hc.mhis.paic.com.essclibrary.util;

import android.hardware.Camera;
import android.os.Build;

public class CameraUtils {
    private static boolean hasCameraFacing(int facing) {
        // The camera enumeration calls arrived in Gingerbread, so older systems report no camera
        // of either facing.
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        final int cameraCount = Camera.getNumberOfCameras();
        // One CameraInfo is reused and overwritten on each pass of the loop.
        final Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; ++i) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasBackCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean hasAnyCamera() {
        return hasBackCamera() || hasFrontCamera();
    }

    /**
     * 判断是否有前置摄像头
     */
    public static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 判断相机是否可用
     */
    public static boolean canOpenCamera() {
        Camera camera = null;
        boolean canOpen = false;
        try {
            camera = Camera.open();
            canOpen = true;
        } catch (Exception e) {
        }
        if (canOpen) {
            // The probe releases the camera at once so it does not keep it locked from the rest of
            // the app.
            camera.release();
        }
        return canOpen;
    }
}
