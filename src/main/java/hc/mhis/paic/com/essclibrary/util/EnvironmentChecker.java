package hc.mhis.paic.com.essclibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 运行环境检查：network type, root, proxy and packet capture, reported to the card page.
 */
public class EnvironmentChecker {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    /**
     * 网络类型：0 none, 1 Wi-Fi, 2 mobile, 3 any other connected network.
     */
    public static int getNetworkReachability(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, or no active network at all, the result is NET_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected yet (still connecting) also counts as none.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        // Any other connected type ends here, for example Ethernet.
        return NET_OTHER;
    }

    /**
     * 是否root：a test-keys build, or an su binary (or the Superuser app) on one of the usual paths.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // Build.TAGS can be null. The test is a substring match, so any tag list containing
        // "test-keys" counts as rooted.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Only whether the file exists is checked. The first path found ends the search.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否设置了代理：the system proxy settings name a host and a port.
     */
    public static boolean isProxyEnabled(Context context) {
        String host = System.getProperty("http.proxyHost");
        String portText = System.getProperty("http.proxyPort");
        int port;
        try {
            // A missing port becomes -1, and so does one that is not a number. A host without a
            // usable port therefore does not count as a proxy.
            port = Integer.parseInt(portText != null ? portText : "-1");
        } catch (NumberFormatException e) {
            port = -1;
        }
        return !TextUtils.isEmpty(host) && port != -1;
    }

    /**
     * 是否有抓包：capture tools on a phone route the traffic through a VPN, so an active tun or ppp
     * interface counts as capture.
     */
    public static boolean hasCaptureApp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or have no address are skipped, so a VPN that is
                // configured but idle does not count.
                if (!ni.isUp() || ni.getInterfaceAddresses().isEmpty()) {
                    continue;
                }
                String name = ni.getName();
                if (name.startsWith("tun") || name.startsWith("ppp")) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
