// Stand-in for MobSDK's com.mob.MobSDK: records the user's privacy-policy grant, which the ShareSDK stand-in requires before sharing.
package com.mob;

public class MobSDK {

    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    /** Whether the user granted the privacy policy (read by the ShareSDK stand-in). */
    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
