/*
 * Reports a chosen item as a relId string plus an orgName string.
 */
package cn.com.torromex.sccaauthsdk.listener;

public interface OrgSelectListener {

    void success(String relId, String orgName);
}
