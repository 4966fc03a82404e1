/*
 * Process-wide registry of open SDK screens. On its first call, addActivity hooks the
 * application's lifecycle so that destroyed screens drop out of the list. logout finishes every
 * recorded screen and empties the list.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK screens that are open, so that logout() can close all of them at once.
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final List<Activity> activityList = new ArrayList<>();

    /**
     * Guards the one-time registration, so the lifecycle callback is added to the application only
     * once, however many screens are added.
     */
    private boolean callbacksRegistered;

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!callbacksRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Fires for every activity of the application, SDK or not; removing one that
                    // was never recorded changes nothing.
                    activityList.remove(a);
                }
            });
            callbacksRegistered = true;
        }
        // Adding a screen twice keeps a single entry.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有记录的界面
     */
    public void logout() {
        // Iterates a copy, so changes to the list while screens are finishing cannot disturb the
        // loop; screens already finishing are skipped.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
