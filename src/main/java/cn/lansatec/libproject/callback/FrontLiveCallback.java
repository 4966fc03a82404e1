package cn.lansatec.libproject.callback;

/**
 * 活体检测结果回调：the best face frame (JPEG) and its info, the next best frame and its info, the
 * best face cut out of its frame, and whether the detection finished (false when it failed or
 * timed out).
 */
public interface FrontLiveCallback {

    void onFrontLivessFinished(byte[] bestFace, String bestInfo, byte[] nextFace, String nextInfo,
                               byte[] clipedBestFace, boolean isStart);
}
