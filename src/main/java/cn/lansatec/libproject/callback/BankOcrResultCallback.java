package cn.lansatec.libproject.callback;

import cn.lansatec.jni.BankCardInfo;

/**
 * 银行卡OCR结果回调：the recognised card, and the path of the saved card image (null when no image
 * was saved).
 */
public interface BankOcrResultCallback {

    /**
     * bankCardImgPath is null when Bulider.BankCardFlag is off or the image could not be written.
     */
    void onBankOcrDetFinished(BankCardInfo bankCardInfo, String bankCardImgPath);
}
