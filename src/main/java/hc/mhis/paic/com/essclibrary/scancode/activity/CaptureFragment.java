/*
 * Hosts a barcode preview that reads one code and reports it through a ScanCallback. onCreateView
 * inflates the layout given in the arguments, applies the shared frame size, links the optional
 * viewfinder and registers the view with ScanCaptureHelper for the torch. onResume arms a single
 * decode and starts the camera, onPause stops it, and onDestroyView unregisters it. The reported
 * flag makes success and camera failure one-shot and exclusive of each other.
 */
package hc.mhis.paic.com.essclibrary.scancode.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.ViewfinderView;

import hc.mhis.paic.com.essclibrary.R;

/**
 * 扫码界面：the camera preview decodes until one code is read, then reports it once through the
 * ScanCallback; a camera that cannot be opened is reported as a failure.
 */
public class CaptureFragment extends Fragment {

    private BarcodeView barcodeView;
    private ScanCaptureHelper.ScanCallback scanCallback;
    /**
     * Set by the first success or camera error. After that nothing more is reported, and onResume
     * no longer restarts the camera.
     */
    private boolean reported;

    private final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A result without text is neither reported nor counted, so the flag stays clear.
            if (reported || result == null || result.getText() == null) {
                return;
            }
            // The flag is set before the callback runs, so a later result or error cannot report a
            // second time.
            reported = true;
            if (scanCallback != null) {
                scanCallback.onSuccess(result.getBitmap(), result.getText());
            }
        }
    };

    public void setScanCallback(ScanCaptureHelper.ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to essc_camera when no arguments, or no layout id, were set through
        // ScanCaptureHelper.setCameraLayout.
        int layoutId = getArguments() != null
                ? getArguments().getInt(ScanCaptureHelper.LAYOUT_ID, R.layout.essc_camera) : R.layout.essc_camera;
        View view = inflater.inflate(layoutId, container, false);
        barcodeView = view.findViewById(R.id.essc_barcode_view);
        // Stays null until ScanCodeInitializer.init has run; in that case the library's default
        // frame is kept.
        Size framingSize = ScanCodeInitializer.getFramingSize();
        if (framingSize != null) {
            barcodeView.setFramingRectSize(framingSize);
        }
        ViewfinderView viewfinder = view.findViewById(R.id.essc_viewfinder);
        // The viewfinder may be left out of a custom layout. The barcode view may not, since it is
        // used below without a check.
        if (viewfinder != null) {
            viewfinder.setCameraPreview(barcodeView);
        }
        barcodeView.addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
            }

            @Override
            public void previewStopped() {
            }

            @Override
            public void cameraError(Exception error) {
                // Only the first error becomes onFail, and only when no code has been read yet.
                if (!reported) {
                    reported = true;
                    if (scanCallback != null) {
                        scanCallback.onFail();
                    }
                }
            }

            @Override
            public void cameraClosed() {
            }
        });
        // Registered so ScanCaptureHelper.setFlashlight reaches this scanner. detach clears it
        // only while it is still the registered one.
        ScanCaptureHelper.attach(barcodeView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // decodeSingle re-arms a one-shot decode on each resume. Once a result is reported, the
        // camera stays off when the user comes back.
        if (!reported) {
            barcodeView.decodeSingle(barcodeCallback);
            barcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera each time the fragment leaves the foreground, reported or not.
        barcodeView.pause();
    }

    @Override
    public void onDestroyView() {
        ScanCaptureHelper.detach(barcodeView);
        super.onDestroyView();
    }
}
