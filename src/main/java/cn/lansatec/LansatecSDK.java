package cn.lansatec;

import android.content.Context;

import cn.lansatec.callback.FaceInfoCallback;
import cn.lansatec.jni.FaceInfo;
import cn.lansatec.jni.NativeFace;

/**
 * 人脸检测SDK：one engine handle per instance. cwInit checks the licence; frames pushed after a
 * successful init are searched for faces, which go to the FaceInfoCallback.
 */
public class LansatecSDK {

    public enum DetectType {
        /** 实时分析: every pushed frame is analysed. */
        REATIME_ANALYZE
    }

    private long handle;
    private int operator;
    private DetectType workType = DetectType.REATIME_ANALYZE;
    private FaceInfoCallback faceInfoCallback;

    /** The analyses to run, as the engine's operator bit mask; set before cwInit. */
    public void setOperator(int operator) {
        this.operator = operator;
    }

    /** Set before cwInit. */
    public void setWorkType(DetectType workType) {
        this.workType = workType;
    }

    public void cwFaceInfoCallback(FaceInfoCallback callback) {
        this.faceInfoCallback = callback;
    }

    /**
     * 初始化：0 on success, otherwise the engine's error code (a refused licence gives
     * NativeFace.ERR_LICENCE).
     */
    public int cwInit(Context context, String licence) {
        // An existing handle returns 0 without looking at the new licence.
        if (handle != 0) {
            return 0;
        }
        // operator and workType are read only here; later changes take effect after
        // cwReleaseDetector and a new cwInit. The enum's position is what the engine receives, so
        // reordering the enum changes the mode.
        handle = NativeFace.initFace(licence, operator, workType.ordinal());
        // Every failed init reports ERR_LICENCE, as a zero handle carries no other code.
        return handle != 0 ? 0 : NativeFace.ERR_LICENCE;
    }

    /**
     * Searches one NV21 frame; without an initialised handle the frame is dropped.
     */
    public void cwPushFrame(byte[] data, int width, int height, int stride, int format, int angle) {
        // Read once, so clearing the callback meanwhile cannot null it mid-call. A null face array
        // is still delivered, with count 0.
        FaceInfoCallback callback = faceInfoCallback;
        if (handle == 0 || callback == null) {
            return;
        }
        FaceInfo[] faces = NativeFace.detectFaces(handle, data, width, height, stride, format, angle);
        callback.detectFaceInfo(faces, faces == null ? 0 : faces.length);
    }

    /**
     * Similarity (0..1) of the main faces of two JPEG images; -1 without an initialised handle.
     */
    public float cwFaceCompare(byte[] image1, byte[] image2) {
        return handle == 0 ? -1f : NativeFace.compareFaces(handle, image1, image2);
    }

    public String cwGetVersionInfo() {
        return NativeFace.getVersion();
    }

    public void cwReleaseDetector() {
        if (handle != 0) {
            NativeFace.unInitFace(handle);
            handle = 0;
        }
    }

    public void cwDestory() {
        // The callback is dropped first so no frame is delivered while the handle is released.
        faceInfoCallback = null;
        cwReleaseDetector();
    }
}
