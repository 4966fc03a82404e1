/*
 * Saves and reads app settings as strings, ints, floats and booleans under string keys, all in one
 * private shared-preferences file. Every put writes synchronously and returns whether the write
 * succeeded. Every get returns the caller's default when the key is absent.
 */
package cn.lansatec.libproject.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置存储：the demo's settings, in one preferences file.
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "lansatec_settings";

    /**
     * Each call opens the same named file in private mode, so every method here shares one store;
     * the Context is used only for this lookup.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit finishes the write before returning, so a true result means the value is stored,
        // and a caller on the main thread waits for the disk.
        return prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        return prefs(context).edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
