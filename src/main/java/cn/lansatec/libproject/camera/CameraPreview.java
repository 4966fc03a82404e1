/*
 * Wraps a SurfaceView around the android.hardware.Camera API. The camera (opened by cwStartCamera,
 * closed by cwStopCamera) and the surface (the SurfaceHolder callbacks) have separate lifetimes.
 * Whichever becomes ready second starts the preview, judged by camera and surfaceReady. Facing,
 * screen orientation and callback should be set before cwStartCamera, which reads them when it
 * opens the camera. Each frame is forwarded with the size and angle computed at open time.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 相机预览：shows the chosen camera and hands every NV21 preview frame, with its size, stride,
 * format and rotation, to the CWPreviewCallback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Preferred preview size. It is used only if the camera lists it; otherwise the camera's
     * default size stays.
     */
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;

    private Camera camera;
    /**
     * Holds a facing constant, front or back, which cameraIndex turns into a camera index.
     */
    private int caremaId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    private CWPreviewCallback previewCallback;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether opening the camera can
     * start the preview at once.
     */
    private boolean surfaceReady;
    private int previewWidth;
    private int previewHeight;
    /**
     * Rotation reported with every frame, fixed when the camera opens.
     */
    private int angle;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCaremaId(int caremaId) {
        this.caremaId = caremaId;
    }

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    public void setCWPreviewCallback(CWPreviewCallback callback) {
        this.previewCallback = callback;
    }

    /**
     * Opens the chosen camera; a device without it shows no preview.
     */
    public void cwStartCamera() {
        // A second call while a camera is open does nothing. To apply a new facing or orientation,
        // stop first, as switchCarema does.
        if (camera != null) {
            return;
        }
        int index = cameraIndex(caremaId);
        // Without a camera of that facing nothing opens and no frames are delivered.
        if (index < 0) {
            return;
        }
        try {
            camera = Camera.open(index);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (size.width == PREVIEW_WIDTH && size.height == PREVIEW_HEIGHT) {
                    parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
                    break;
                }
            }
            camera.setParameters(parameters);
            // Read back so previewWidth and previewHeight describe the frames actually delivered,
            // whether or not 640x480 was set.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(index, info);
            angle = info.orientation;
            // In portrait the frame angle is the sensor orientation and the display is turned to
            // match. A front camera turns the opposite way, so a 270 sensor gives (360 - 270) %
            // 360 = 90, while a back camera at 90 uses 90.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? (360 - info.orientation) % 360 : info.orientation);
            } else {
                // In landscape the display rotation is left alone and the angle is the sensor
                // orientation minus 90. For example, a 270 sensor gives (270 + 270) % 360 = 180,
                // and a 90 sensor gives 0.
                angle = (info.orientation + 270) % 360;
            }
            if (surfaceReady) {
                startPreview();
            }
        } catch (RuntimeException e) {
            // Any failure during open or setup releases the camera, so a later start can try
            // again.
            cwStopCamera();
        }
    }

    public void cwStopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 切换前后摄像头
     */
    public void switchCarema() {
        int other = caremaId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // If the other facing is absent, the current camera keeps running untouched.
        if (cameraIndex(other) < 0) {
            return;
        }
        cwStopCamera();
        caremaId = other;
        // Reopens with the other facing; the preview restarts at once if the surface is ready.
        cwStartCamera();
    }

    private void startPreview() {
        try {
            // The surface is attached before the preview starts. An IOException or runtime error
            // closes the camera.
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            cwStopCamera();
        }
    }

    private static int cameraIndex(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera index with that facing, or -1 when there is none.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewCallback != null && data != null) {
            // The width is passed as the stride, so each row counts as exactly previewWidth bytes.
            previewCallback.onCWPreviewFrame(data, previewWidth, previewHeight, previewWidth, ImageFormat.NV21, angle);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the camera opened first, the preview starts now that the surface exists.
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open, and the preview resumes from surfaceCreated when a surface comes
        // back.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /**
     * 预览帧回调
     */
    public interface CWPreviewCallback {
        void onCWPreviewFrame(byte[] data, int previewWidth, int previewHeight, int stride, int format, int angle);
    }
}
