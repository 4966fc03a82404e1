// Stand-in for the face-compare manager's com.galsafen.facemanager.SearchResultListener (vendor engine, not served).
package com.galsafen.facemanager;

import android.app.Activity;

/**
 * Result of FaceCompManager.startFaceCheck, delivered on the main thread.
 */
public interface SearchResultListener {

    /** The engine's face-scan secret could not be fetched. */
    void onGetFaceScanSecretKeyFail(String message);

    /** The user left the face check. */
    void onCompareCancel();

    void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity);

    void searchFail(String message, Activity activity);
}
