/*
 * Restarts services on a timer. scheduleAlarm sets a one-shot wakeup alarm that broadcasts back to
 * this receiver with the calling service's class name, and onReceive starts that service again. A
 * service that calls scheduleAlarm from onStartCommand therefore runs roughly once per delay.
 */
package com.dorrolor.zgsc.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class KeepAliveReceiver extends BroadcastReceiver {

    /**
     * Keeps the last PendingIntent for each request code in this process so cancelAlarm can find
     * it. After a process restart the map is empty, and cancelAlarm then does nothing.
     */
    private final static Map<Integer, PendingIntent> pendingIntents = new HashMap<>();
    public final static String EXTRA_TARGET = "target";

    /**
     * Does nothing when no PendingIntent was stored for requestCode.
     */
    public static void cancelAlarm(Service activity, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = pendingIntents.get(requestCode);
        if (operation != null && alarmManager != null) {
            alarmManager.cancel(operation);
        }
    }

    /**
     * 创建定时任务
     * @param delay 延迟时间
     * @param service 启动此服务
     */
    public static void scheduleAlarm(long delay, Service service, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(service, KeepAliveReceiver.class);
        intent.putExtra(EXTRA_TARGET, service.getClass().getName());
        // These broadcast intents differ only in extras, which PendingIntent matching ignores, so
        // the request code is what keeps one service's alarm apart from another's.
        // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(service, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        pendingIntents.put(requestCode, pendingIntent);
        // Elapsed-realtime wakeup: fires delay ms from now even if the device sleeps, and
        // wall-clock changes do not affect it.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.hasExtra(EXTRA_TARGET)) return;
        Class target = null;
        try {
            target = Class.forName(intent.getStringExtra(EXTRA_TARGET));
            LogUtil.info("KeepAliveReceiver", "onReceive target " + target.getSimpleName());
            context.startService(new Intent(context, target));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
