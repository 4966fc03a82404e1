/*
 * Turns a string into a square QR code bitmap: ZXing encodes the content with UTF-8 into a bit
 * matrix, and each set module becomes an opaque black pixel in an ARGB array that is then copied
 * into a new bitmap.
 */
package hc.mhis.paic.com.essclibrary.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeEncoder {

    private static final int blackColor = 0xff000000;

  public static Bitmap createQrBitmap(String content, int width) throws WriterException {
    Hashtable<EncodeHintType,Object> hints = new Hashtable<EncodeHintType, Object>();
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
    BitMatrix matrix = new MultiFormatWriter()
            .encode(content,BarcodeFormat.QR_CODE,width,width,hints);

      // The array and bitmap are sized from the matrix the writer returns rather than from the
      // requested width.
      int imgWidth = matrix.getWidth();
      int imgHeight = matrix.getHeight();

      int[] pixs = new int[imgWidth*imgHeight];
      for (int y = 0; y < imgHeight; y++) {
          for (int x = 0; x < imgWidth; x++) {
              if (matrix.get(x, y)) {
                  // Unset modules keep the array default of 0, which in ARGB_8888 is fully
                  // transparent, not white.
                  pixs[y * imgWidth + x] = blackColor;
              }

          }
      }
      Bitmap createBitmap = Bitmap.createBitmap(imgWidth,imgHeight,Bitmap.Config.ARGB_8888);
      createBitmap.setPixels(pixs, 0 ,imgWidth, 0, 0, imgWidth, imgHeight);
      return  createBitmap;
  }

}
