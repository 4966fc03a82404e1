// Stand-in for the licensed face-compare engine manager com.galsafen.facemanager.FaceCompManager (vendor engine, not served): it refuses every licence.
package com.galsafen.facemanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.lansatec.jni.NativeFace;
import cn.lansatec.libproject.util.SecretKeyUtils;

import java.io.IOException;

/**
 * Face compare: fetches the engine's face-scan secret from the secret service, then starts the
 * engine with it as its licence. The engine refuses every licence, so a run ends in
 * onGetFaceScanSecretKeyFail (no secret) or searchFail (licence refused); results come on the main
 * thread.
 */
public class FaceCompManager {

    private static FaceCompManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized FaceCompManager getInstance() {
        if (instance == null) {
            instance = new FaceCompManager();
        }
        return instance;
    }

    public void startFaceCheck(final Activity activity, final ScanType scanType, final String name,
                               final String idNumber, final SearchResultListener listener) {
        SecretKeyUtils.getYcSecret(activity, SecretKeyUtils.SECRET_TYPE_FACE_SCAN, new SecretKeyUtils.SecretContract() {
            @Override
            public void onGetSecretSuccess(final String secret) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        long handle = NativeFace.initFace(secret, 0, scanType.ordinal());
                        if (handle == 0) {
                            listener.searchFail("人脸识别引擎授权失败", activity);
                            return;
                        }
                        NativeFace.unInitFace(handle);
                        listener.searchFail("人脸识别引擎不可用", activity);
                    }
                });
            }

            @Override
            public void onGetSecretFail(final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetFaceScanSecretKeyFail("获取人脸识别密钥失败：" + e.getMessage());
                    }
                });
            }
        });
    }
}
