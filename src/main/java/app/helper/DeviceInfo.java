package app.helper;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorrolor.zgsc.appliation.AppPreferences;

import java.util.UUID;

/**
 * Identifiers of this installation and device sent with requests.
 */
public class DeviceInfo {

    /**
     * A random UUID made on first use and kept in the app's preferences, so it stays the same
     * until the app's data is cleared.
     */
    public static synchronized String getUuid(Context context) {
        // The class-wide lock stops two first calls from each saving a different UUID; a stored
        // empty value is treated as having none.
        String uuid = AppPreferences.getDeviceUuid(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            AppPreferences.setUuid(context, uuid);
        }
        return uuid;
    }

    /** The system's ANDROID_ID of this device; empty when it cannot be read. */
    public static String getSystemId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null result becomes "", so callers can send the value without checking for null.
        return id == null ? "" : id;
    }
}
