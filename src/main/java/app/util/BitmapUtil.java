package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Null-tolerant wrappers for decoding and freeing bitmaps.
 */
public class BitmapUtil {

    /** The decoded image, or null when the path is null or the file is missing or unreadable. */
    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Frees the bitmap's pixels; null or already recycled bitmaps are ignored. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
