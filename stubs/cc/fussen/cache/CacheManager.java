// Stand-in for Fussen Cache's cache manager: keeps values as Gson JSON in SharedPreferences (obfuscated member names as the callers use them).
package cc.fussen.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class CacheManager {

    private static final String PREFS = "fussen_cache";
    private static CacheManager instance;

    private final Context app;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private CacheManager(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The cache of the context's application (a new application, e.g. a restarted process, gets its own). */
    static synchronized CacheManager of(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /** Stores value under key (null removes it). */
    public void i(String key, Object value) {
        if (value == null) {
            h(key);
            return;
        }
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    /** The value stored under key as the given type, or null. */
    public <T> T d(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    /** Removes key. */
    public void h(String key) {
        prefs.edit().remove(key).apply();
    }
}
