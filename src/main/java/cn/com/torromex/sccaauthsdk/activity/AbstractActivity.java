package cn.com.torromex.sccaauthsdk.activity;

/**
 * Callbacks every SDK screen answers: permission results and the result of the exit-entry
 * (SenseTime) liveness check.
 */
public interface AbstractActivity {

    /**
     * 申请权限成功回调
     */
    void permissionCallBack();

    /**
     * 出入境活体认证返回
     */
    void senseTimeCallBack(boolean success, String authFacePhoto, String msg);
}
