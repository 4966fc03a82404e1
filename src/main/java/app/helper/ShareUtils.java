package app.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.dts.zgsc.R;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sharing through ShareSDK to the platforms the application registers (WeChat friends, WeChat
 * moments, QZone), and the bar styles of the home tab (home/first page) and the other tabs
 * (normal/default).
 */
public class ShareUtils {

    private static final String TAG = "ShareUtils";

    /**
     * PLATFORM_NAMES and PLATFORM_LABELS are parallel arrays. The dialog position of a label picks
     * the name at the same index, so both arrays must keep the same order and length.
     */
    private static final String[] PLATFORM_NAMES = {Wechat.NAME, WechatMoments.NAME, QZone.NAME};
    private static final String[] PLATFORM_LABELS = {"微信好友", "微信朋友圈", "QQ空间"};

    /**
     * Lets the user pick a platform, then shares the page url with its title, text and image. A
     * completed share of a news item is reported to the server with {@link ShareConfig#newsId}, which
     * the caller sets right before; it is used up here, so a later share that sets none reports none.
     */
    public static void share(final Activity activity, final String title, final String text,
                             final String imageUrl, final String url) {
        // newsId is a shared static, so it is read and cleared before the dialog opens. It is
        // cleared even when the user then cancels the dialog.
        final Long newsId = ShareConfig.newsId;
        ShareConfig.newsId = null;
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareTo(activity, PLATFORM_NAMES[which], title, text, imageUrl, url, newsId);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void shareTo(final Activity activity, String platformName, String title, String text,
                                String imageUrl, String url, final Long newsId) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        params.setTitleUrl(url);
        // The listener holds only the application context, not the activity.
        final Context appContext = activity.getApplicationContext();
        // Toasts are posted to the main looper so they show whatever thread the ShareSDK callback
        // runs on.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                showToast(mainHandler, appContext, "分享成功");
                // Only a completed share of a news item is reported. Errors and cancels never
                // report.
                if (newsId != null) {
                    reportForward(appContext, newsId);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Log.e(TAG, "share failed", t);
                showToast(mainHandler, appContext, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                showToast(mainHandler, appContext, "分享已取消");
            }
        });
        platform.share(params);
    }

    private static void showToast(Handler handler, final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** POST /personalCenter/report/forward_news for the shared item. */
    private static void reportForward(Context context, Long newsId) {
        // The sign must be built from the same userId and times strings that go into the fields,
        // so none of them may be recomputed separately.
        String userId = String.valueOf(AppPreferences.getUserId(context));
        long times = System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", String.valueOf(newsId));
        params.put("uid", userId);
        params.put("times", String.valueOf(times));
        // Fields are joined by "$" in the order nid, uid, times, then the fixed suffix. For
        // example, nid 42, uid 7 and times 1000 hash "42$7$1000$" followed by the suffix.
        params.put("sign", ApiConstants.md5(newsId + "$" + userId + "$" + times + "$YOUR_SIGN_SECRET"));
        params.put("customerId", "zgsc");
        ApiClient.getInstance().create(ApiService.class).reportForwardNews(params)
                .enqueue(new Callback<RootEntity>() {
                    // The report result is not shown to the user. Only a transport failure is
                    // logged.
                    @Override
                    public void onResponse(Call<RootEntity> call, Response<RootEntity> response) {
                    }

                    @Override
                    public void onFailure(Call<RootEntity> call, Throwable t) {
                        Log.e(TAG, "forward report failed", t);
                    }
                });
    }

    /**
     * A bar keeps the colour its layout gives it; on the home tab and the first channel page, the
     * bars in the app colour take the index colour the server sent at start (SplashActivity saves
     * it), so text on every bar stays as readable as the layout made it.
     */
    private static void style(Context context, View bar, boolean home) {
        if (bar == null) {
            return;
        }
        // The layout colour is cached in a tag on the first call, before setBackgroundColor
        // replaces the background. Without the cache, a later call would read the index colour as
        // the bar's own colour, and a bar could not return to its layout colour on the other tabs.
        Object own = bar.getTag(R.id.bar_own_background);
        if (own == null) {
            own = bar.getBackground() instanceof ColorDrawable
                    ? (Object) ((ColorDrawable) bar.getBackground()).getColor() : Boolean.FALSE;
            bar.setTag(R.id.bar_own_background, own);
        }
        if (!(own instanceof Integer)) {
            return;
        }
        int colour = (Integer) own;
        String index = AppPreferences.getIndexColor(context);
        // Only bars in colorPrimary are recoloured, only in the home style, and only when an index
        // colour is stored.
        if (home && colour == ContextCompat.getColor(context, R.color.colorPrimary) && !TextUtils.isEmpty(index)) {
            try {
                colour = Color.parseColor(index);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "index colour " + index, e);
            }
        }
        bar.setBackgroundColor(colour);
    }

    /** Bar style of the home tab. */
    public static void applyHomeStyle(Context context, View bar) {
        style(context, bar, true);
    }

    /** Bar style of the other tabs. */
    public static void applyNormalStyle(Context context, View bar) {
        style(context, bar, false);
    }

    /** Channel bar style while the first channel page is shown. */
    public static void applyFirstPageStyle(Context context, View bar) {
        style(context, bar, true);
    }

    /** Channel bar style on the other channel pages. */
    public static void applyDefaultStyle(Context context, View bar) {
        style(context, bar, false);
    }

    /** Gives a freshly made page of the other tabs their style. */
    public static void setup(Context context, View root) {
        // Only the given view is styled. Its children are not walked.
        applyNormalStyle(context, root);
    }
}
