package cn.lansatec.libproject.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：decoding, scaling, rotating and saving photos.
 */
public class ImgUtil {

    /**
     * Encodes into memory. Quality runs from 0 to 100, and lossless formats such as PNG ignore it.
     */
    public static byte[] bitmapToByte(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /**
     * Decodes the image file; null when it is missing or not an image.
     */
    public static Bitmap getBitmapByPath(String path) {
        // The file is checked first, so a missing path returns null without reaching the decoder.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The file path behind a picked image: a file Uri gives its path, a content Uri the media
     * store's DATA column; null when neither is known.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri carries its path; any other scheme goes through the content resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            // Only the first row is read; an empty cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // Any query failure gives null, including a missing DATA column, which makes
            // getColumnIndexOrThrow throw. The finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The rotation the photo's EXIF data records (0, 90, 180 or 270).
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A photo without the tag counts as normal. Mirrored and transposed orientations also
            // give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read gives 0, so callers leave the image unturned.
            return 0;
        }
    }

    /**
     * The bitmap turned clockwise by the angle.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Turning about the origin is fine here, because createBitmap sizes and places the result
        // by the mapped bounds. Filtering smooths the result.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image file scaled down (by powers of two) to fit within maxWidth x maxHeight.
     */
    public static Bitmap zoomPic(String path, int maxWidth, int maxHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. It allocates no pixels and returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000x3000 photo with limits 1080x1920 ends at sample 4, giving 1000x750. At
        // sample 2 it would still be 2000 wide. The limits should be positive. A file that cannot
        // be decoded leaves outWidth at -1, so the loop does not run.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The sample is a power of two, so the result can be up to half the size of the limits.
        options.inSampleSize = sample;
        // The config is a preference; the decoder may use another.
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap as a JPEG file of the given quality.
     */
    public static boolean saveJPGE_After(Bitmap bitmap, String path, int quality) {
        // With no bitmap, no folder or file is created.
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result of compress decides the return value, not only whether the file opened.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
