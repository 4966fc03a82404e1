// Stand-in for SenseTime silent-liveness's com.sensetime.liveness.silent.SilentLivenessImageHolder: the best frame of the last liveness check (none here).
package com.sensetime.liveness.silent;

import android.graphics.Rect;

public class SilentLivenessImageHolder {

    private static byte[] imageData;
    private static Rect faceRect;

    /** The best frame of the last successful check, or null. */
    public static synchronized byte[] getImageData() {
        return imageData;
    }

    /** The face in that frame, or null. */
    public static synchronized Rect getFaceRect() {
        return faceRect;
    }

    static synchronized void clear() {
        imageData = null;
        faceRect = null;
    }
}
