// Stand-in for GeTui push SDK's com.igexin.sdk.message.GTTransmitMessage (a transmitted push message).
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * This stub holds only the payload, while GeTui's also carries task and message ids.
 */
public class GTTransmitMessage implements Serializable {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
