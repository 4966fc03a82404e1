// Stand-in for the PingAn face SDK's logger switch com.pingan.ai.face.b.a (obfuscated name kept).
package com.pingan.ai.face.b;

public class a {

    private static volatile boolean enabled;

    /** Turns the SDK's log output on or off. */
    public static void x(boolean enable) {
        enabled = enable;
    }
}
