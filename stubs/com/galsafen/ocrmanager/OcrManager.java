// Stand-in for the licensed ID-card OCR engine manager com.galsafen.ocrmanager.OcrManager (vendor engine, not served): it refuses every licence.
package com.galsafen.ocrmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.lansatec.jni.NativeIdCard;
import cn.lansatec.libproject.util.SecretKeyUtils;

import java.io.File;
import java.io.IOException;

/**
 * ID-card OCR: fetches the engine's OCR secret from the secret service, then starts the engine
 * with it as its licence. The engine refuses every licence, so a scan ends in onGetOCRtSecretFail
 * (no secret) or onFail (licence refused); results come on the main thread.
 */
public class OcrManager {

    private static OcrManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized OcrManager getInstance() {
        if (instance == null) {
            instance = new OcrManager();
        }
        return instance;
    }

    public void startScan(final Activity activity, OcrType ocrType, final OcrCallback callback) {
        SecretKeyUtils.getYcSecret(activity, SecretKeyUtils.SECRET_TYPE_OCR, new SecretKeyUtils.SecretContract() {
            @Override
            public void onGetSecretSuccess(final String secret) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        b.g();
                        b.handle = NativeIdCard.initIdCard(
                                activity.getFilesDir().getAbsolutePath() + File.separator + "idcard_model", secret);
                        if (b.handle == 0) {
                            callback.onFail(activity, "身份证识别引擎授权失败");
                            return;
                        }
                        b.g();
                        callback.onFail(activity, "身份证识别引擎不可用");
                    }
                });
            }

            @Override
            public void onGetSecretFail(final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetOCRtSecretFail("获取身份证识别密钥失败：" + e.getMessage());
                    }
                });
            }
        });
    }
}
