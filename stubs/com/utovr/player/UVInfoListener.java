// Stand-in for the UtoVR player SDK's com.utovr.player.UVInfoListener: loading progress of the source.
package com.utovr.player;

public interface UVInfoListener {

    void onBandwidthSample(int bitRate, long bytesLoaded, long loadTime);

    void onLoadStarted();

    void onLoadCompleted();
}
