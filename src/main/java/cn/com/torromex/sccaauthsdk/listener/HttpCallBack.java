/*
 * Request result callback: fail gets an error message string, success the JSONObject reply.
 */
package cn.com.torromex.sccaauthsdk.listener;

import org.json.JSONObject;

public interface HttpCallBack {

    void fail(String errorMeaasge);

    void success(JSONObject jsonObject);
}
