/*
 * Turns pass-through push messages from the GeTui SDK into notifications that open a screen when
 * tapped, and stores the client id the SDK assigns. onReceiveMessageData decodes the payload as a
 * JSON object and passes it to showNotification. showNotification builds a two-activity launch
 * stack with buildIntents and posts a custom-layout notification keyed by the numeric "newsid".
 * The payload must carry "newstype", "newsid" and "title"; "livingstatus" and "content" are
 * optional.
 */
package com.dorrolor.zgsc.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.activity.MainActivity;
import com.dorrolor.zgsc.activity.NewLiveDetailActivity;
import com.dorrolor.zgsc.activity.NewsDetailActivity1;
import com.dorrolor.zgsc.activity.SpecialActivity;
import com.dorrolor.zgsc.activity.UtoVrActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import app.common.util.DateFormatter;
import app.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 推送接收器
 */
public class GeTuiPushReceiver extends GTIntentService {
    private static final String TAG = "GeTuiPushReceiver";
    /**
     * Fetched on the first message and then reused; showNotification is only called after this has
     * been set.
     */
    private NotificationManager notificationManager;

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        LogUtil.debug(TAG, "GTTransmitMessage = " + new String(gtTransmitMessage.getPayload()));
        // Decoded with the platform default charset. The cast below throws if the payload is not a
        // JSON object, and a missing key or a non-numeric "newsid" throws inside showNotification.
        // Each of these lands in the catch, and no notification is shown.
        String data = new String(gtTransmitMessage.getPayload());
        try {
            JSONTokener jsonParser = new JSONTokener(data);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            showNotification(context, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.notice(TAG, "clientId = " + clientid);
        AppPreferences.setGtId(context,clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     *  显示通知栏
     */
    @SuppressLint("ObsoleteSdkInt")
    private void showNotification(Context context, JSONObject jo) throws JSONException {

        Intent[] intents;
        // When "livingstatus" is absent, the detail intent gets no "status" extra.
        if (jo.has("livingstatus")){
            intents = buildIntents(context, jo.getString("newstype"), jo.getString("newsid"), jo.getString("livingstatus"));
        } else {
            intents = buildIntents(context, jo.getString("newstype"), jo.getString("newsid"), null);
        }
        // The request code is the numeric "newsid", so each news item gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes its extras when the same id arrives again.
        // getActivities starts both intents, so the detail screen opens with MainActivity beneath
        // it.
        PendingIntent pi = PendingIntent.getActivities(context, Integer.valueOf(jo.getString("newsid")), intents, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        // From API 26 the builder takes a channel id, here "Notification".
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(context, "Notification");
        }else {
            builder = new Notification.Builder(context);
        }
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setTicker("");
        builder.setDefaults(Notification.DEFAULT_VIBRATE);// 设置默认震动
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_content);
        rv.setImageViewResource(R.id.notification_icon,R.drawable.push);
        rv.setTextViewText(R.id.notification_title,jo.getString("title"));
        rv.setTextViewText(R.id.notification_time, DateFormatter.format(System.currentTimeMillis(), "HH:mm"));
        // The content line is made visible and filled only when the payload has "content".
        if (jo.has("content")) {
            rv.setViewVisibility(R.id.notification_content, View.VISIBLE);
            rv.setTextViewText(R.id.notification_content,jo.getString("content"));
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));
        builder.setContent(rv);
        builder.setSmallIcon(R.drawable.push);
        Notification notification = builder.getNotification();
        // The notification id is the same "newsid", so a second push for the same item replaces
        // the earlier notification instead of adding another.
        notificationManager.notify(jo.getInt("newsid"), notification);
    }

    /**
     * Index 0 is a launcher-style MainActivity intent, and index 1 opens the screen chosen by
     * newstyp with a "newsid" extra and an optional "status" extra. For example, "15" or "11"
     * opens NewLiveDetailActivity, "6" opens SpecialActivity, "12" opens UtoVrActivity, and
     * anything else opens NewsDetailActivity1. newstyp must be non-null because equals is called
     * on it.
     */
    private Intent[] buildIntents(Context context, String newstyp, String newsid, String livingstatus) {
        //构建推送启动Intent
        Intent[] intents = new Intent[2];
        Intent mainIntent = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));
        intents[0] = mainIntent;
        intents[1] = new Intent();
        intents[1].putExtra("newsid", newsid);
        if (livingstatus != null){
            intents[1].putExtra("status", livingstatus);
        }

        if (newstyp.equals("15") || newstyp.equals("11")){
            intents[1].setClass(context, NewLiveDetailActivity.class);
        } else if (newstyp.equals("6")){
            intents[1].setClass(context, SpecialActivity.class);
        } else {
            try {
                if (newstyp.equals("12")){
                    intents[1].setClass(context,UtoVrActivity.class);
                } else {
                    intents[1].setClass(context, NewsDetailActivity1.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intents;
    }
}
