/*
 * Passes a back-button click from a view to a listener, tagged with an int type.
 */
package cn.com.torromex.sccaauthsdk.listener;

//view对应的返回按钮点击事件的监听
public interface BackListener {
    void back(int type);
}
