// Stand-in for the OCR manager's com.galsafen.ocrmanager.OcrCallback (vendor engine, not served).
package com.galsafen.ocrmanager;

import android.app.Activity;

/**
 * Result of OcrManager.startScan, delivered on the main thread.
 */
public interface OcrCallback {

    void onOCRCancel();

    void onSuccess(Activity activity, OcrScanResultEntity result);

    void onFail(Activity activity, String message);

    /** The engine's OCR secret could not be fetched. */
    void onGetOCRtSecretFail(String message);
}
