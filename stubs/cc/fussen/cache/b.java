// Stand-in for Fussen Cache's entry point (Cache) under its obfuscated name cc.fussen.cache.b.
package cc.fussen.cache;

import android.content.Context;

public class b {

    /** The cache of the app the context belongs to. */
    public static CacheManager i(Context context) {
        return CacheManager.of(context);
    }
}
