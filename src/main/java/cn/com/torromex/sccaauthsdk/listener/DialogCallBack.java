/*
 * Single-method callback that hands a CHDialogInfo object back to its caller.
 */
package cn.com.torromex.sccaauthsdk.listener;

import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;

public interface DialogCallBack {

    void dialogCallBack(CHDialogInfo chDialogInfo);
}
