/*
 * Same shape as HttpCallBack: fail gets an error message, success the JSONObject reply.
 */
package cn.com.torromex.sccaauthsdk.listener;

import org.json.JSONObject;

public interface SmsCallBack {

    void fail(String errorMeaasge);
    void success(JSONObject jsonObject);
}
