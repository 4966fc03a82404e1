// Stand-in for the UtoVR player SDK's com.utovr.player.UVMediaPlayer: a plain player without a renderer (nothing is decoded or drawn).
package com.utovr.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the player state the host activity asks about (source, playing, position, VR and gyro
 * flags) and reports it through the listeners with the state numbers the callers switch on
 * (3 buffering, 4 ready, 5 ended). The duration stays unknown (0) as nothing is decoded.
 */
public class UVMediaPlayer {

    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 4;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UVEventListener eventListener;
    private UVInfoListener infoListener;
    private View toolbar;
    private String source;
    private boolean initialized;
    private boolean playing;
    private boolean resumeOnResume;
    private long basePosition;
    private long startedAt;
    private boolean gyroEnabled = true;
    private boolean dualScreenEnabled;

    /**
     * The playView argument is ignored in this stub, unlike UtoVR, which renders the video into
     * that view group.
     */
    public UVMediaPlayer(Activity activity, ViewGroup playView) {
        this.activity = activity;
        if (activity instanceof UVPlayerCallBack) {
            final UVPlayerCallBack callBack = (UVPlayerCallBack) activity;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.createEnv();
                }
            });
        }
    }

    public void initPlayer() {
        initialized = true;
    }

    public void setListener(UVEventListener listener) {
        eventListener = listener;
    }

    public void setInfoListener(UVInfoListener listener) {
        infoListener = listener;
    }

    /** The control bar the player shows and hides; the other views are left to the host. */
    public void setToolbar(View toolbar, View topBar, View backView) {
        this.toolbar = toolbar;
    }

    public void setSource(UVMediaType type, String url) {
        if (!initialized) {
            throw new IllegalStateException("initPlayer() has not been called");
        }
        source = url;
        basePosition = 0;
        if (infoListener != null) {
            infoListener.onLoadStarted();
        }
        // The ready state (4) is reported at once, with no buffering state (3) first, because
        // nothing is loaded. The real player fetches the source before it is ready.
        state(STATE_READY);
        if (infoListener != null) {
            infoListener.onLoadCompleted();
        }
        play();
    }

    public void play() {
        if (source == null || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        progress();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        basePosition = getCurrentPosition();
        playing = false;
        progress();
    }

    public void replay() {
        pause();
        seekTo(0);
        play();
    }

    public void seekTo(long position) {
        basePosition = Math.max(0, position);
        startedAt = SystemClock.uptimeMillis();
        progress();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        // The position comes from the uptime clock, not from decoded media, so it keeps growing
        // while playing. No ended state (5) is ever reported.
        return playing ? basePosition + SystemClock.uptimeMillis() - startedAt : basePosition;
    }

    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        return 0;
    }

    public boolean isGyroEnabled() {
        return gyroEnabled;
    }

    public void setGyroEnabled(boolean enabled) {
        gyroEnabled = enabled;
    }

    public boolean isDualScreenEnabled() {
        return dualScreenEnabled;
    }

    public void setDualScreenEnabled(boolean enabled) {
        dualScreenEnabled = enabled;
    }

    /** Keeps the control bar up (no auto-hide runs in this stand-in). */
    public void cancelHideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public void onPause() {
        resumeOnResume = playing;
        pause();
    }

    public void onResume(Activity activity) {
        if (resumeOnResume) {
            resumeOnResume = false;
            play();
        }
    }

    public void release() {
        playing = false;
        source = null;
        handler.removeCallbacksAndMessages(null);
        state(STATE_IDLE);
        eventListener = null;
        infoListener = null;
    }

    private void state(int state) {
        if (eventListener != null) {
            eventListener.onStateChanged(state);
        }
    }

    private void progress() {
        if (activity instanceof UVPlayerCallBack) {
            ((UVPlayerCallBack) activity).updateProgress(getCurrentPosition());
        }
    }
}
