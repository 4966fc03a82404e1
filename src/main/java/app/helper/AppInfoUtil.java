package app.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, read from the package manager.
 */
public class AppInfoUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            // Catching the exception here lets every getter return a default instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** versionCode; 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** versionName; empty when the package cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName is null when the manifest sets none, and that null is turned into "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The client code sent to the server is the version code. */
    public static int getClientCode(Context context) {
        // The server gets exactly getVersionCode, so it receives 0 when the package cannot be
        // read.
        return getVersionCode(context);
    }
}
