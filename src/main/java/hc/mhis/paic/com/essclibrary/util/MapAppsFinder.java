/*
 * Finds which of two map apps are installed and opens an address search in one of them. Each open
 * method builds a scheme URI around the URL-encoded address and pins the intent to that app's
 * package. It starts the intent only when it resolves, so a missing app or a null activity does
 * nothing.
 */
package hc.mhis.paic.com.essclibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MapAppsFinder {

    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    /**
     * 查找已安装的地图："gd" for the Gaode (Amap) app, "bd" for Baidu Maps; an empty list when
     * neither is installed.
     */
    public static ArrayList<String> findInstalledMaps(Context context) {
        // The order is fixed, Gaode before Baidu, so with both installed the list is ["gd", "bd"].
        ArrayList<String> maps = new ArrayList<>();
        if (isInstalled(context, GAODE_PACKAGE)) {
            maps.add("gd");
        }
        if (isInstalled(context, BAIDU_PACKAGE)) {
            maps.add("bd");
        }
        return maps;
    }

    /**
     * 用高德地图搜索地址
     */
    public static void openGaodeMap(String address, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidamap://poi?sourceApplication=essc&keywords=" + encode(address) + "&dev=0"));
        // Pinned to the package so that another app handling the same scheme is not chosen.
        intent.setPackage(GAODE_PACKAGE);
        start(activity, intent);
    }

    /**
     * 用百度地图搜索地址
     */
    public static void openBaiduMap(String address, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/geocoder?src=essc&address=" + encode(address)));
        intent.setPackage(BAIDU_PACKAGE);
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        // Checked first because startActivity would throw ActivityNotFoundException when no
        // activity matches.
        if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which is
            // what makes this return false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String encode(String text) {
        try {
            // Spaces become "+" and non-ASCII text becomes UTF-8 percent escapes, so the address
            // stays one query value.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
