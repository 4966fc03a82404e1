// Stand-in for the PingAn face SDK's detector manager com.pingan.ai.face.d.a (obfuscated names kept): no face engine, so no face is ever found.
package com.pingan.ai.face.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pingan.ai.face.d.b.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Accepts frames while started and reports "detecting" (1001) to the listener once per start;
 * without an engine nothing is ever detected, so the host's own timeout decides the outcome.
 */
public class a {

    private static final int STATUS_DETECTING = 1001;
    private static a instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private b listener;
    private List<Integer> actions = new ArrayList<>();
    private boolean flag;
    private boolean running;
    private boolean reported;

    public static synchronized a d() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** Init with the host context. */
    public void f(Context context) {
        this.context = context.getApplicationContext();
    }

    public void j(boolean flag) {
        this.flag = flag;
    }

    /** Sets the detector listener. */
    public void l(b listener) {
        this.listener = listener;
    }

    /** Sets the liveness actions to ask for, in order. */
    public void k(List<Integer> actions) {
        this.actions = new ArrayList<>(actions);
    }

    /** Stops detecting. */
    public void n() {
        running = false;
    }

    /** Starts detecting. */
    public void m() {
        running = true;
        reported = false;
    }

    /** Releases the detector. */
    public void g() {
        running = false;
        listener = null;
        context = null;
    }

    /** One preview frame; reports "detecting" once per start, as no face can be found. */
    public void c(int index, byte[] data, int width, int height, int rotation, int facing) {
        if (!running || reported || listener == null) {
            return;
        }
        reported = true;
        final b l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.e(STATUS_DETECTING);
            }
        });
    }
}
