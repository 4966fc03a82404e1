package app.core.helper;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted: a system built with test keys, a su binary in one of
 * the usual places, or a superuser manager app installed.
 */
public class RootChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/bin/failsafe/su", "/system/sd/xbin/su"
    };

    private static final String[] SUPERUSER_APKS = {
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/system/app/SuperSU/SuperSU.apk"
    };

    public static boolean isRooted() {
        String tags = Build.TAGS;
        // Build.TAGS can be null, which is why it is checked; release builds normally carry
        // "release-keys".
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Only existence is tested, so a su file that cannot be run still counts as rooted.
            if (new File(path).exists()) {
                return true;
            }
        }
        for (String path : SUPERUSER_APKS) {
            // Superuser apps are found only by these file paths, not by package name.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
