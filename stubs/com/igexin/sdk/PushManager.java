// Stand-in for GeTui push SDK's com.igexin.sdk.PushManager: keeps the app's push service and intent service, and lets the host deliver pushes.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * No push server is reached. The host (a start command, a test) plays the push service through
 * {@link #deliverMessage} and {@link #deliverClientId}: each starts the registered
 * {@link GTIntentService} subclass with the delivery, as the push service would.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** The app process that initialized the SDK: another one (a new launch) starts uninitialized. */
    private Context app;
    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean pushOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        app = context.getApplicationContext();
        pushServiceClass = pushService;
        if (pushService != null && android.app.Service.class.isAssignableFrom(pushService)) {
            context.startService(new Intent(context, pushService));
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentServiceClass = service;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }

    /**
     * Delivers a transmitted message to the registered intent service. Returns the intent that
     * started it, or null when push is turned off or the SDK has not been initialized (the push
     * service would not deliver then).
     */
    public static Intent deliverMessage(Context context, byte[] payload) {
        Intent intent = INSTANCE.intentFor(context, GTIntentService.KIND_MESSAGE, true);
        if (intent != null) {
            intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
            context.startService(intent);
        }
        return intent;
    }

    /** Delivers the client id the push service assigned; returns the intent that started the service, or null before initialize. */
    public static Intent deliverClientId(Context context, String clientId) {
        Intent intent = INSTANCE.intentFor(context, GTIntentService.KIND_CLIENT_ID, false);
        if (intent != null) {
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
            context.startService(intent);
        }
        return intent;
    }

    private synchronized Intent intentFor(Context context, int kind, boolean needsPushOn) {
        if (pushServiceClass == null || app != context.getApplicationContext() || (needsPushOn && !pushOn)) {
            return null;
        }
        if (intentServiceClass == null) {
            throw new IllegalStateException("no push intent service registered");
        }
        return new Intent(context, intentServiceClass).putExtra(GTIntentService.EXTRA_KIND, kind);
    }
}
