// Stand-in for the UtoVR player SDK's com.utovr.player.UVEventListener: player state changes and errors.
package com.utovr.player;

public interface UVEventListener {

    void onStateChanged(int state);

    void onError(Exception e, int state);

    void onVideoSizeChanged(int width, int height);
}
