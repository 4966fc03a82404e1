package cn.lansatec.libproject.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class NullUtils {

    /**
     * True for null or a zero-length string; a string of spaces counts as not empty.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True for no bitmap or a recycled one.
     */
    public static boolean isNull(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }
}
