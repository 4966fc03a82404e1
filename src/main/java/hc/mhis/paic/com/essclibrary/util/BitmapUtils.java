/*
 * Converts face and camera images between forms: NV21 preview frames are compressed to JPEG,
 * decoded and rotated, bitmaps are encoded to PNG bytes or measured in memory, and a region around
 * a view rectangle is cut from a frame bitmap. The rotate constants are codes, not angles;
 * decodeYuvToBitmap and cropBitmap both compare their rotation argument against them. rotateBitmap
 * recycles its input whenever it returns a different bitmap, so it is only handed the bitmap that
 * decodeYuvToBitmap decoded itself.
 */
package hc.mhis.paic.com.essclibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Build;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Transform the Bitmap To Png byte[]
     */
    public static byte[] toPngBytes(Bitmap mFaceBitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        mFaceBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * transform Yuv To JPEG, decode it and rotate the result
     */
    public static Bitmap decodeYuvToBitmap(int frameWidth, int frameHeight, byte[] nv21Buffer,
                                           int rotation) {
        Bitmap bmp = null;
        try {
            //transform Yuv To JPEG
            YuvImage image = new YuvImage(nv21Buffer, ImageFormat.NV21, frameWidth,
                    frameHeight, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The whole frame is compressed at quality 100, so the JPEG step loses as little
            // detail as JPEG allows before decoding.
            image.compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 100, stream);
            bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            stream.close();
        } catch (Exception e) {
            // Any failure in compressing or decoding leaves bmp null, and the method then returns
            // null instead of throwing.
            e.printStackTrace();
        }

        //rotate Bitmap
        float degree = 360;
        // degree starts at 360, a full turn, so rotate0 or any unknown code still goes through
        // rotateBitmap but with no visible rotation.
        if (rotation == rotate90) {
            degree = 90;
        } else if (rotation == rotate270) {
            degree = 270;
        } else if (rotation == rotate180) {
            degree = 180;
        }

        if (bmp != null) {
            return BitmapUtils.rotateBitmap(bmp, degree);
        } else {
            return bmp;
        }
    }

    /**
     * 动态获取bitmap占用的内存大小
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // From API 19 the allocation size is reported, which can exceed getByteCount when a bitmap
        // reuses a larger buffer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //API19 Android 4.4.2
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            //12 <= SDK_INT < 19
            //API12 Android 3.1.0
            //API18 Android 4.3;
            return bitmap.getByteCount();
        }
        // SDK_INT < 12
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 图片裁剪
     * Crops an area around the view rect out of pBmp, enlarged by a fixed ratio
     * and clamped to the frame size.
     * @param yuvData yuv data
     */
    public static Bitmap cropBitmap(byte[] yuvData, int pViewLeft, int pViewTop, int pViewRight, int pViewBottom, int pWidth, int pHeight, int pRotate, Bitmap pBmp) {
        Bitmap bmp = null;
        // For 90 and 270 the frame is portrait, so the horizontal limit becomes pHeight; pHeight
        // itself is left unchanged and still limits the bottom edge.
        if (pRotate == rotate90 || pRotate == rotate270) {
            pWidth = pHeight;
        }

        // Any negative view coordinate returns null without touching yuvData or pBmp.
        if (pViewLeft < 0 || pViewTop < 0 || pViewRight < 0 || pViewBottom < 0) {
            return bmp;
        }

        try {
            RectF viewRect = new RectF(pViewLeft, pViewTop, pViewRight, pViewBottom);

            // yuvData is only checked for length; the pixels themselves are cut from pBmp.
            if (yuvData.length == 0) {
                return bmp;
            }
            int rtLeft = (int) viewRect.left;
            int rtTop = (int) viewRect.top;
            // rtRight and rtBottom equal the view's right and bottom coordinates, not its width
            // and height.
            int rtRight = rtLeft + (int) viewRect.width();
            int rtBottom = rtTop + (int) viewRect.height();

            float ratio = 0.45000005f;
            // The margin scales with the right edge coordinate: view left 100, right 300 gives
            // left = 100 - 300*0.45*0.5 = 32 and right = 32 + 300*1.45 = 467, before clamping.
            int left = (int) ((double) rtLeft - (double) (rtRight * ratio) * 0.5);
            int right = (int) (left + rtRight * (1.0f + ratio));
            if (left < 0) {
                left = 0;
            }
            // Both edges are clamped into the frame, so bmpWidth never exceeds pWidth.
            if (right > pWidth - 1) {
                right = pWidth - 1;
            }
            int bmpWidth = (right - left) + 1;
            int top = (int) (rtTop - rtBottom * ratio);
            // Vertically the box grows mostly downward: top 100, bottom 400 gives top = 100 - 180
            // = -80 and bottom = -80 + 400*1.675 = 590, after which top clamps to 0 and bmpHeight
            // is 591.
            int bottom = (int) ((double) top + (double) rtBottom * ((double) ratio * 1.5 + 1.0));
            if (top < 0) {
                top = 0;
            }
            if (bottom > pHeight - 1) {
                bottom = pHeight - 1;
            }
            int bmpHeight = (bottom - top) + 1;
            // Only NullPointerException is caught, so a region lying outside pBmp makes
            // createBitmap throw IllegalArgumentException to the caller.
            bmp = Bitmap.createBitmap(pBmp, left, top, bmpWidth, bmpHeight);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * Codes passed as rotation arguments; rotate0 is 3, not 0.
     */
    public static final int rotate90 = 0;
    public static final int rotate180 = 1;
    public static final int rotate270 = 2;
    public static final int rotate0 = 3;

    /***
     * 图片的旋转方法, recycles the source when a new bitmap is created
     *
     * @param bgimage
     *            ：源图片资源
     * @param degree
     *            ：旋转角度
     */
    private static Bitmap rotateBitmap(Bitmap bgimage, float degree) {
        if (bgimage == null) {
            return null;
        }
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(degree);

        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix, false);

        // createBitmap may hand back the source itself when no change is needed, and recycling it
        // then would destroy the result.
        if (bitmap.equals(bgimage)) {
            return bitmap;
        } else {
            bgimage.recycle();
            return bitmap;
        }
    }
}
