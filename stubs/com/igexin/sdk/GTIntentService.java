// Stand-in for GeTui push SDK's com.igexin.sdk.GTIntentService: the app's service that receives push messages and the client id.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Started by {@link PushManager} with one delivery per intent; hands it to the matching callback
 * on the service's worker thread, with the service as context.
 */
public abstract class GTIntentService extends IntentService {

    static final String EXTRA_KIND = "com.igexin.sdk.kind";
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";
    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.clientid";
    static final int KIND_MESSAGE = 1;
    static final int KIND_CLIENT_ID = 2;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_KIND, 0)) {
            case KIND_MESSAGE:
                onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                break;
            case KIND_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveMessageData(android.content.Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(android.content.Context context, String clientid);

    /**
     * Never called in this stub, which only delivers messages and client ids; the GeTui SDK calls
     * it when the push connection goes online or offline.
     */
    public abstract void onReceiveOnlineState(android.content.Context context, boolean online);

    public abstract void onReceiveCommandResult(android.content.Context context, GTCmdMessage cmdMessage);

    public abstract void onReceiveServicePid(android.content.Context context, int pid);
}
