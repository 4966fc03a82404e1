package hc.mhis.paic.com.essclibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * 网页上传图片：the gallery or the camera is opened for result with request code 1234, which
 * UploadChromeClient answers.
 */
public class UploadActions {

    /**
     * The result handler must check this same code to recognise gallery and camera answers.
     */
    public static final int REQUEST_CODE = 1234;

    /**
     * The Uri a result without data stands for: the file the camera was last asked to write.
     * Uri.EMPTY until a photo has been asked for.
     */
    public static Uri emptyUri = Uri.EMPTY;

    /**
     * 打开相册
     */
    public static void openGallery(Activity context, Activity activity, ValueCallback<Uri> legacyCallback,
                                   ValueCallback<Uri[]> uploadCallback) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE);
        } catch (Exception e) {
            // A failed start still releases the pending callbacks. Otherwise the page's file input
            // would keep waiting.
            cancelUpload(legacyCallback, uploadCallback);
        }
    }

    /**
     * 拍照：the photo goes to a new file in the app's pictures folder.
     */
    public static void openCamera(Activity context, Activity activity, ValueCallback<Uri> legacyCallback,
                                  ValueCallback<Uri[]> uploadCallback) {
        try {
            // The external directory is null when shared storage is unavailable. Internal files
            // are used then.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            if (!dir.exists()) {
                // The result of mkdirs is not checked. If the folder cannot be made, the camera
                // gets a path it cannot write.
                dir.mkdirs();
            }
            // The name is a millisecond timestamp, so each photo request gets its own file.
            File photo = new File(dir, "essc_" + System.currentTimeMillis() + ".jpg");
            // This is set before the camera starts, so a result without data can be mapped to this
            // file. It stays set afterwards, gallery requests included.
            emptyUri = AndPermission.getFileUri((Context) context, photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, emptyUri);
            // These grants let the camera app write to, and read, the file behind the Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            cancelUpload(legacyCallback, uploadCallback);
        }
    }

    /**
     * 取消上传：each pending callback gets null, so the page can ask again.
     */
    public static void cancelUpload(ValueCallback<Uri> legacyCallback, ValueCallback<Uri[]> uploadCallback) {
        // Each callback is answered on its own. A caller should drop its references afterwards,
        // since a WebView callback expects one answer.
        if (legacyCallback != null) {
            legacyCallback.onReceiveValue(null);
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
    }
}
