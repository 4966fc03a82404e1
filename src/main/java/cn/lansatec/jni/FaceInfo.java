package cn.lansatec.jni;

/**
 * 人脸信息：one face the engine found, as a box in preview pixels plus its tracking id, quality
 * score and the liveness action seen on it in this frame (an action code such as 1000; 0 for none).
 */
public class FaceInfo {

    /**
     * x and y are the top-left corner; width and height extend right and down, as FaceView draws
     * them.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    public int trackId;
    public float score;
    public int action;
}
