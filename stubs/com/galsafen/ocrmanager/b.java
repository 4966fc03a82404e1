// Stand-in for the OCR manager's internal session class com.galsafen.ocrmanager.b (vendor engine, obfuscated name kept).
package com.galsafen.ocrmanager;

/**
 * The OCR engine session: the handle of the running scan.
 */
public class b {

    static long handle;

    /** Ends the current OCR session and releases its engine handle. */
    public static void g() {
        if (handle != 0) {
            cn.lansatec.jni.NativeIdCard.unInitIdCard(handle);
            handle = 0;
        }
    }
}
