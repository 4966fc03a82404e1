/*
 * Face-recognition business cases, each carrying a Chinese display label that convert maps back to
 * its constant.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 人脸识别业务名称
 */
public enum FaceAuthDisplayName {
    PERSON_AUTH("个人人脸认证"),
    PERSON_FORGET_PASSWORD("个人忘记密码"),
    PERSON_CLOSE_ACCOUNT("个人注销"),
    PERSON_SCAN_FACE_LOGON("个人扫脸登录"),


    ORG_REGISTER("法人注册人脸"),
    ORG_FORGET_PASSWORD("法人忘记密码"),
    ORG_CLOSE_ACCOUNT("法人注销"),
    ORG_AUTH("法人人脸认证"),
    OTHER_AUTH("其它认证");


    FaceAuthDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String displayName;

    /**
     * Scans constants in declaration order and returns the first whose label equals the argument;
     * an unmatched or null argument yields OTHER_AUTH.
     */
    public static FaceAuthDisplayName convert(String displayName) {
        for (FaceAuthDisplayName faceAuthDisplayName : values()) {
            if (faceAuthDisplayName.displayName.equals(displayName)) return faceAuthDisplayName;
        }
        return OTHER_AUTH;
    }

}
