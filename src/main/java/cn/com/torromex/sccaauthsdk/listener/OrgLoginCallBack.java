/*
 * Login result callback that passes a JSONObject on both failure and success.
 */
package cn.com.torromex.sccaauthsdk.listener;

import org.json.JSONObject;

public interface OrgLoginCallBack {

    void fail(JSONObject jsonObject);

    void success(JSONObject jsonObject);
}
