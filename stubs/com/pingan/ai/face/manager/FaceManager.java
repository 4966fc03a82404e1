// Stand-in for the PingAn face SDK's com.pingan.ai.face.manager.FaceManager: identifies the face SDK in use.
package com.pingan.ai.face.manager;

public class FaceManager {

    private static final FaceManager INSTANCE = new FaceManager();

    public static FaceManager getInstance() {
        return INSTANCE;
    }

    /** The id of the face SDK in use: this stand-in. */
    public String getSdkId() {
        return "standin";
    }
}
