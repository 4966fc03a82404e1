/*
 * Apart from startActivityForResult, which casts the context to Activity, every screen start
 * funnels through start(). The many same-shaped public methods forward to a few real ones:
 * openNewsDetail, the startActivity overloads, openUrl and logRequest. Opening news first picks
 * the screen class in newsScreen, then puts the id extra. Logging turns a Retrofit call into its
 * URL text and writes one debug line.
 */
package app.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dorrolor.zgsc.activity.NewLiveDetailActivity;
import com.dorrolor.zgsc.activity.NewsDetailActivity1;
import com.dorrolor.zgsc.activity.SpecialActivity;
import com.dorrolor.zgsc.activity.UtoVrActivity;

import java.io.Serializable;
import java.util.Map;

import retrofit2.Call;

/**
 * Starts screens. The news router opens a news item by its id and newstype: "11" and "15" (live)
 * open NewLiveDetailActivity, "6" (special) SpecialActivity, "12" (VR video) UtoVrActivity and
 * every other type NewsDetailActivity1, which itself loads the link of the link types (4, 9, 13).
 * Each screen reads the id from the String extra "newsid". The log methods write a request's
 * parameters and URL to the log.
 */
public class IntentUtil {

    /**
     * Tag for openUrl's error line and for every request log line.
     */
    private static final String TAG = "IntentUtil";

    /** Extra that carries the news id to every news screen. */
    public static final String EXTRA_NEWS_ID = "newsid";

    /**
     * A null or unknown newsType falls through to NewsDetailActivity1. For example, "12" opens
     * UtoVrActivity with the id under "newsid".
     */
    public static void openNewsDetail(Context context, String newsId, String newsType) {
        Intent intent = new Intent(context, newsScreen(newsType));
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        start(context, intent);
    }

    /**
     * openNews and startNewsDetail only forward to openNewsDetail.
     */
    public static void openNews(Context context, String newsId, String newsType) {
        openNewsDetail(context, newsId, newsType);
    }

    public static void startNewsDetail(Context context, String newsId, String newsType) {
        openNewsDetail(context, newsId, newsType);
    }

    private static Class<? extends Activity> newsScreen(String newsType) {
        // The literal comes first so a null newsType yields false instead of throwing.
        if ("15".equals(newsType) || "11".equals(newsType)) {
            return NewLiveDetailActivity.class;
        } else if ("6".equals(newsType)) {
            return SpecialActivity.class;
        } else if ("12".equals(newsType)) {
            return UtoVrActivity.class;
        }
        return NewsDetailActivity1.class;
    }

    public static void startActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // A null Bundle starts the screen with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    /** Starts cls with value stored as the Serializable extra named key. */
    public static void startActivity(Context context, Class<?> cls, Serializable value, String key) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        start(context, intent);
    }

    /**
     * This method and the five after it differ only in name; each forwards to the Serializable
     * overload above.
     */
    public static void startActivityWithData(Context context, Class<?> cls, Serializable value, String key) {
        startActivity(context, cls, value, key);
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, Serializable value, String key) {
        startActivity(context, cls, value, key);
    }

    public static void startWithData(Context context, Class<?> cls, Serializable value, String key) {
        startActivity(context, cls, value, key);
    }

    public static void startWithExtra(Context context, Class<?> cls, Serializable value, String key) {
        startActivity(context, cls, value, key);
    }

    public static void startWithSerializable(Context context, Class<?> cls, Serializable value, String key) {
        startActivity(context, cls, value, key);
    }

    public static void openActivity(Context context, Class<?> cls, Serializable value, String key) {
        startActivity(context, cls, value, key);
    }

    /** context must be an Activity; the result comes back to its onActivityResult. */
    public static void startActivityForResult(Context context, Class<?> cls, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, cls), requestCode);
    }

    /** Opens url in the system browser or the app that handles it. */
    public static void openUrl(Context context, String url) {
        // Uri.parse does not validate the text. When no installed app handles it, startActivity
        // throws ActivityNotFoundException, which is caught below and logged instead of crashing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app can open " + url);
        }
    }

    public static void openBrowser(Context context, String url) {
        openUrl(context, url);
    }

    private static void start(Context context, Intent intent) {
        // From an application or service context, startActivity without FLAG_ACTIVITY_NEW_TASK
        // throws. An Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void logRequest(Map<String, ?> params, String url) {
        // params prints through Map.toString, for example {page=1}; a null map or null url prints
        // as "null".
        Log.d(TAG, "request " + url + " params " + params);
    }

    public static void logRequest(Map<String, ?> params, Call<?> call) {
        // call.request() only builds the HTTP request without running it. A null call logs a null
        // url.
        logRequest(params, call == null ? null : call.request().url().toString());
    }

    /**
     * This method and the seven after it only forward to logRequest; none of them executes or
     * enqueues the call.
     */
    public static void logCall(Map<String, ?> params, Call<?> call) {
        logRequest(params, call);
    }

    public static void logParams(Map<String, ?> params, Call<?> call) {
        logRequest(params, call);
    }

    public static void record(Map<String, ?> params, Call<?> call) {
        logRequest(params, call);
    }

    public static void recordCall(Map<String, ?> params, Call<?> call) {
        logRequest(params, call);
    }

    public static void recordRequest(Map<String, ?> params, Call<?> call) {
        logRequest(params, call);
    }

    public static void sendRequest(Map<String, ?> params, Call<?> call) {
        logRequest(params, call);
    }

    public static void trackCall(Map<String, ?> params, Call<?> call) {
        logRequest(params, call);
    }

    public static void trackRequest(Map<String, ?> params, Call<?> call) {
        logRequest(params, call);
    }
}
