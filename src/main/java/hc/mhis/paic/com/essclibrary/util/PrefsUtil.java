package hc.mhis.paic.com.essclibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    private static final String FILE_NAME = "essc_prefs";

    /**
     * 保存数据，the type of the value (String, Integer, Boolean, Float, Long) decides how it is
     * stored; other objects are stored as their text.
     */
    public static void put(Context context, String key, Object value) {
        // Every value lives in the one private file "essc_prefs".
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value is stored as the text "null" and the key is not removed. Doubles and
            // other objects are stored as text.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background. A get right afterwards already sees the new
        // value in memory.
        editor.apply();
    }

    /**
     * 读取数据，read with the type of the default value; the default is returned when nothing is
     * stored under the key.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            // The key must have been stored with the same type. For example, an Integer read back
            // with a Long default throws ClassCastException.
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // With a null default, a missing key returns null.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
