/*
 * Check result callback: success gets a metaInfo string, fail an errorInfo string.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface SenseTimeCheckCallBackListener {

    void success(String metaInfo);

    void fail(String errorInfo);
}
