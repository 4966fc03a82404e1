// Stand-in for the UtoVR player SDK's com.utovr.player.UVMediaType: the kind of media source.
package com.utovr.player;

public enum UVMediaType {
    UVMEDIA_TYPE_MP4
}
