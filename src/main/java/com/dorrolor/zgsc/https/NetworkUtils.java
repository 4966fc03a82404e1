/*
 * Answers whether the device has a connected network, and whether that network is Wi-Fi, through
 * the shared activeNetwork lookup. It also picks the freshest last-known fix from the enabled
 * location providers. A null context or a missing system service gives false or an empty string
 * here, not an exception.
 */
package com.dorrolor.zgsc.https;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and the device location sent with the government-user requests.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting counts as offline, since isConnected is false until
        // it is up.
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isConnected under a second name.
     */
    public static boolean isNetConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The last known location as "longitude,latitude", or "" when there is none or the app may
     * not read it.
     */
    @SuppressLint("MissingPermission")
    public static String getLocation(Context context) {
        // Either fine or coarse permission is enough; the method gives up only when both are
        // denied.
        if (context == null
                || (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return "";
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return "";
        }
        Location best = null;
        // Only enabled providers are asked, and the fix with the latest time wins: a location with
        // time 2000 replaces one with time 1000.
        for (String provider : manager.getProviders(true)) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Longitude comes first: longitude 12.5 and latitude 41.9 give "12.5,41.9".
        return best == null ? "" : best.getLongitude() + "," + best.getLatitude();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context and a missing service both yield null, which the callers treat as no
        // network.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
