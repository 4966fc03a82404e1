// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage: a message exchanged with WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    /** The content of a message. */
    public interface IMediaObject {
    }
}
