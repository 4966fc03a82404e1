package cn.lansatec.callback;

import cn.lansatec.jni.FaceInfo;

/**
 * Receives the faces the engine found in each pushed frame (called on the engine's thread).
 */
public interface FaceInfoCallback {

    /**
     * faceNum is the count of valid entries. The screens here read only that many, and FaceView
     * also clamps it to the array length.
     */
    void detectFaceInfo(FaceInfo[] faceInfos, int faceNum);
}
