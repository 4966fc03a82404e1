package app.helper;

import android.content.res.Resources;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared state of the screens: the news item being shared, request ids, screen size, and the keys
 * of the "com.dorrolor.first_pref" preferences.
 */
public class ShareConfig {

    /** Id of the news item whose share was started last; a completed share reports it. */
    public static Long newsId;

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * These are the preference key names themselves, so renaming one loses the value stored under
     * the old name.
     */
    public static class Keys {
        /** True until the guide has been gone through. */
        public static final String firstLaunchKey = "first_launch";
        /** Set at login; a logged-in user without it is logged out at start. */
        public static final String clearedKey = "login_cleared";
    }

    /**
     * firstFlagKey and clearedKey name the same entry, so writing through either changes both.
     */
    public static class FirstPref {
        /** The flag a login sets: the same entry as {@link Keys#clearedKey}. */
        public static final String firstFlagKey = Keys.clearedKey;
    }

    /** A new id for each call, from 1 up, within the 16 bits a request code may use. */
    public static int generateId() {
        // The mask wraps the ids after 65535: the 65536th call gives 0, and the ids then repeat
        // from 1.
        return nextId.getAndIncrement() & 0xFFFF;
    }

    /** Width of the display in pixels. */
    public static int getScreenSize() {
        // System resources need no context, but they give the whole display's metrics, not those
        // of the app's window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
