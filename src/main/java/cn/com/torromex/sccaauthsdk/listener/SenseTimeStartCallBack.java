/*
 * Asks an implementer to start a check from appId, licence, userId and orderNo, reporting through
 * SenseTimeCheckCallBackListener.
 */
package cn.com.torromex.sccaauthsdk.listener;

/**
 * description: 开始启动商汤检测
 *
 */
public interface SenseTimeStartCallBack {

    void startSenseTimeCheck(String appId,String licence,String userId, String orderNo, SenseTimeCheckCallBackListener senseTimeCheckListener);
}
