// Stand-in for the UtoVR player SDK's com.utovr.player.UVPlayerCallBack: implemented by the activity that hosts the player.
package com.utovr.player;

public interface UVPlayerCallBack {

    /** The player's surface is ready: set the player up now. */
    void createEnv();

    void updateProgress(long position);
}
