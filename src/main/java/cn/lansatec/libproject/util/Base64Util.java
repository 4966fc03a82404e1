package cn.lansatec.libproject.util;

import android.util.Base64;

public class Base64Util {

    /**
     * Base64 of the bytes, on one line (no wrapping), as the face server expects it.
     */
    public static String encode(byte[] data) {
        // NO_WRAP also leaves out the trailing newline that the DEFAULT flag would add.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
