// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a share target; share() records the request and reports the result to the listener.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Fails when the privacy policy was not granted or the platform is not set up and enabled;
     * otherwise records the request. The result reaches the listener on the main thread.
     */
    public void share(ShareParams params) {
        final Throwable error;
        if (!MobSDK.isPolicyGranted()) {
            error = new IllegalStateException("privacy policy not granted");
        } else if (!ShareSDK.isEnabled(getName())) {
            error = new IllegalStateException(getName() + " is not set up");
        } else {
            params.platform = getName();
            // The request is only recorded here, whereas ShareSDK itself passes it on to the
            // platform's app or service.
            ShareSDK.record(params);
            error = null;
        }
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    l.onError(Platform.this, ACTION_SHARE, error);
                } else {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** What to share. */
    public static class ShareParams {
        String platform;
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private int shareType;

        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setText(String text) { this.text = text; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        /** The platform the request was shared on (set when recorded). */
        public String getPlatform() { return platform; }
    }
}
