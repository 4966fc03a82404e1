// Stand-in for the OCR manager's com.galsafen.ocrmanager.OcrType (vendor engine, not served).
package com.galsafen.ocrmanager;

/**
 * What the OCR scan reads.
 */
public enum OcrType {
    /** 身份证 with the YC engine */
    YC_OCR_IDCARD
}
