// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: keeps each platform's developer info and records every share request.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * No share service is reached: a share on a platform that is set up and enabled is recorded here
 * (see {@link #getShareRecords()}) and reported complete to the platform's listener.
 */
public class ShareSDK {

    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final List<Platform.ShareParams> RECORDS = new ArrayList<>();

    public static synchronized void setPlatformDevInfo(String platformName, HashMap<String, Object> info) {
        DEV_INFO.put(platformName, new HashMap<>(info));
    }

    public static synchronized Platform getPlatform(String platformName) {
        Platform platform = PLATFORMS.get(platformName);
        if (platform == null) {
            if (Wechat.NAME.equals(platformName)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(platformName)) {
                platform = new WechatMoments();
            } else if (QZone.NAME.equals(platformName)) {
                platform = new QZone();
            } else {
                return null;
            }
            PLATFORMS.put(platformName, platform);
        }
        return platform;
    }

    /** The share requests made so far, oldest first, each naming its platform. */
    public static synchronized List<Platform.ShareParams> getShareRecords() {
        return new ArrayList<>(RECORDS);
    }

    static synchronized boolean isEnabled(String platformName) {
        HashMap<String, Object> info = DEV_INFO.get(platformName);
        return info != null && "true".equals(String.valueOf(info.get("Enable")));
    }

    static synchronized void record(Platform.ShareParams params) {
        RECORDS.add(params);
    }
}
