/*
 * Handles WeChat callbacks delivered through the WechatHandlerActivity base class. A get-message
 * request starts this app from its own launch intent. A show-message request whose media object is
 * a WXAppExtendObject shows that object's extInfo in a short toast.
 */
package com.dorrolor.sichuan_publish.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage message) {//微信向第三方应用发起请求
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        if (message != null) {
            WXMediaMessage.IMediaObject obj = message.mediaObject;
            // A null message or any other media type shows nothing.
            if (obj != null && obj instanceof WXAppExtendObject) {
                WXAppExtendObject temp = (WXAppExtendObject) obj;
                Toast.makeText(this, temp.extInfo, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
