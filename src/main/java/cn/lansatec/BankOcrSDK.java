/*
 * Process-wide singleton over the bank card engine that reports the versions of the card-front
 * detector and the card recogniser. It keeps only the application context, so holding it does not
 * retain an Activity.
 */
package cn.lansatec;

import android.content.Context;

import cn.lansatec.jni.BankCardRecog;

/**
 * 银行卡OCR SDK：entry to the card-front detector and the bank-card recogniser.
 */
public class BankOcrSDK {

    private static BankOcrSDK instance;

    private final Context context;

    private BankOcrSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BankOcrSDK getInstance(Context context) {
        if (instance == null) {
            instance = new BankOcrSDK(context);
        }
        return instance;
    }

    public String cwGetCardFrontVersion() {
        return BankCardRecog.getInstance().getCardFrontVersion();
    }

    public String cwGetBankCardRecogVersion() {
        return BankCardRecog.getCardRecogVersion();
    }
}
