// Stand-in for the ESSC SDK's camera view esscsdk.internal.core.camera.preview.CameraPreview (vendor, not served).
package esscsdk.internal.core.camera.preview;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import esscsdk.internal.core.camera.callback.PreviewFrameCallback;

/**
 * A camera preview drawn into a SurfaceView inside the given container; every preview frame goes
 * to the PreviewFrameCallback. Without a camera of the asked facing, nothing opens and no frame
 * arrives.
 */
public class CameraPreview implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final Context context;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int cameraId = -1;
    private int previewWidth;
    private int previewHeight;
    private int previewRotation;
    private PreviewFrameCallback frameCallback;

    public CameraPreview(Context context) {
        this.context = context;
    }

    public void init(FrameLayout container, int facing) {
        cameraFacing = facing;
        surfaceView = new SurfaceView(context);
        container.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    public void setPreviewFrameCallback(PreviewFrameCallback callback) {
        frameCallback = callback;
    }

    public void openCamera() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            throw new IllegalStateException("no camera facing " + cameraFacing);
        }
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        previewRotation = displayRotation(info);
        camera.setDisplayOrientation(previewRotation);
    }

    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            release();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewRotation() {
        return previewRotation;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (frameCallback != null && data != null) {
            frameCallback.onPreviewFrame(data);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stopPreview();
    }

    private int displayRotation(Camera.CameraInfo info) {
        int degrees = 0;
        if (context instanceof Activity) {
            switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
