// Stand-in for the PingAn face SDK's detection-frame result com.pingan.ai.face.c.a (obfuscated names kept).
package com.pingan.ai.face.c;

public class a {

    /** The frame data (NV21). */
    public byte[] n;
    /** Frame width. */
    public int o;
    /** Frame height. */
    public int m;
    /** Frame rotation. */
    public int p;
}
