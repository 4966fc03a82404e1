// Stand-in for the PingAn face SDK's detector listener com.pingan.ai.face.d.b.b (obfuscated names kept).
package com.pingan.ai.face.d.b;

public interface b {

    /** Detection status (prompt code). */
    void e(int status);

    void d(int status);

    /** A liveness action of the given type was completed. */
    void c(int compareType, com.pingan.ai.face.c.a info);

    void a(int errCode, com.pingan.ai.face.c.a info);

    /** Detection ended with the given code. */
    void b(int exceptionCode, com.pingan.ai.face.c.a info);
}
