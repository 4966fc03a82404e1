// Stand-in for the face-compare manager's com.galsafen.facemanager.ScanType (vendor engine, not served).
package com.galsafen.facemanager;

/**
 * The liveness check the face compare runs before comparing.
 */
public enum ScanType {
    /** 动作活体 of the YC engine */
    YC_ACTION
}
