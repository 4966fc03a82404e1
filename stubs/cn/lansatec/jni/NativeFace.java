// Stand-in for the licensed native face engine behind cn.lansatec.LansatecSDK.cwInit: no native code; it refuses every licence.
package cn.lansatec.jni;

/**
 * Face detection / comparison engine. Every licence is refused: initFace gives no handle (0), and
 * without a handle no face is found and no comparison is made.
 */
public class NativeFace {

    /** Error code cwInit reports for a refused licence. */
    public static final int ERR_LICENCE = -2;

    public static String getVersion() {
        return "stand-in (no engine)";
    }

    /** Returns the engine handle, or 0 when the licence is refused: always 0 here. */
    public static long initFace(String licence, int operator, int workType) {
        return 0;
    }

    public static void unInitFace(long handle) {
    }

    /** Detects the faces in a frame; none without a handle. */
    public static FaceInfo[] detectFaces(long handle, byte[] data, int width, int height, int stride,
                                         int format, int angle) {
        return new FaceInfo[0];
    }

    /** Similarity (0..1) of the main faces of two images; -1 without a handle. */
    public static float compareFaces(long handle, byte[] image1, byte[] image2) {
        return -1f;
    }
}
