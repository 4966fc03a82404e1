// Stand-in for the ESSC SDK's camera callback esscsdk.internal.core.camera.callback.PreviewFrameCallback (vendor, not served).
package esscsdk.internal.core.camera.callback;

/**
 * Receives each preview frame (NV21) of a CameraPreview.
 */
public interface PreviewFrameCallback {

    void onPreviewFrame(byte[] data);
}
