package cn.com.torromex.sccaauthsdk.listener;

/**
 * 封闭dialog
 *
 */
public  interface DialogListener {
    /**
     * 点击确定按钮时触发事件
     */
    public void confirm();
}
