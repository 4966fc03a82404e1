package hc.mhis.paic.com.essclibrary.listener;

import essclib.pingan.ai.request.biap.bean.b;

/**
 * Receives the result of a face detection started through ESSCSdk.startFaceDetect.
 */
public interface ResultCallback {

    void onFaceResult(b result);
}
