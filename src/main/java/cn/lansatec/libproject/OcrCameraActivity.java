/*
 * Shows a full-screen back-camera preview with a hint for the expected side. It creates the
 * recognition handle from the licence extra and feeds each preview frame to the engine until one
 * frame yields a card. The camera runs between onResume and onPause, while the handle lives from
 * onCreate to onDestroy. The first successful frame sets recognised, builds the result intent and
 * finishes the page.
 */
package cn.lansatec.libproject;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lansatec.IDCardSDK;
import cn.lansatec.jni.IdCardInfo;
import cn.lansatec.libproject.camera.CameraPreview;
import cn.lansatec.libproject.util.FileUtil;

import java.io.File;

/**
 * 身份证拍摄识别：reads one side of an ID card from the back camera's preview (extra "ocr_flag": 1
 * front, 0 back; "LICENCE": the licence) and returns it as the "idCardInfo" extra. With
 * Bulider.IDCardFlag the card image is saved and its path returned under FILEPATH_KEY instead of
 * the JPEG bytes.
 */
public class OcrCameraActivity extends TemplatedActivity implements CameraPreview.CWPreviewCallback {

    public static final String FILEPATH_KEY = "idcard_filepath";

    private CameraPreview preview;
    private IDCardSDK idCardSDK;
    private int side;
    private int initRet;
    private boolean recognised;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 1 is treated as the back side for the hint and the file name. The
        // raw value still goes to cwRecognize.
        side = getIntent().getIntExtra("ocr_flag", 1);
        FrameLayout content = new FrameLayout(this);
        content.setBackgroundColor(Color.BLACK);
        preview = new CameraPreview(this);
        content.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tip = new TextView(this);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(dp(16), dp(16), dp(16), dp(16));
        tip.setText(side == 1 ? "请将身份证人像面放入取景框" : "请将身份证国徽面放入取景框");
        content.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(content);
        setTitle("身份证识别");

        preview.setScreenOrientation(getResources().getConfiguration().orientation);
        preview.setCaremaId(CameraInfo.CAMERA_FACING_BACK);
        preview.setCWPreviewCallback(this);
        idCardSDK = IDCardSDK.getInstance(this);
        // A non-zero return means the engine did not start. It is kept and checked on every resume
        // rather than here.
        initRet = idCardSDK.cwCreateHandle(getIntent().getStringExtra("LICENCE"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a handle the camera is never started, so no frame reaches the engine. Confirming
        // the dialog closes the page.
        if (initRet != 0) {
            showInitFailDialog("身份证识别初始化失败，请检查授权码");
            return;
        }
        preview.cwStartCamera();
    }

    @Override
    protected void onPause() {
        preview.cwStopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // With the callback cleared, a frame delivered after this point is not forwarded to
        // cwRecognize on the released handle.
        preview.setCWPreviewCallback(null);
        idCardSDK.cwReleaseHandle();
        super.onDestroy();
    }

    @Override
    public void onCWPreviewFrame(byte[] data, int previewWidth, int previewHeight, int stride, int format, int angle) {
        // Frames keep arriving until the page is gone, so every frame after the first success is
        // dropped.
        if (recognised) {
            return;
        }
        IdCardInfo info = idCardSDK.cwRecognize(data, previewWidth, previewHeight, side);
        // null means nothing was read from this frame, and the next frame tries again.
        if (info == null) {
            return;
        }
        recognised = true;
        Intent result = new Intent();
        if (Bulider.IDCardFlag && info.getJpgdata() != null) {
            // Falls back to internal storage when the external files folder is unavailable. A
            // front card shot at time t is saved as idcard_front_t.jpg.
            File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
            String path = new File(dir, (side == 1 ? "idcard_front_" : "idcard_back_")
                    + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            if (FileUtil.writeByteArrayToFile(info.getJpgdata(), path)) {
                result.putExtra(FILEPATH_KEY, path);
                // After a successful save the JPEG bytes are dropped, so the result carries only
                // the path. If writing fails, the bytes stay in info and no path is returned.
                info.setJpgdata(null);
            }
        }
        result.putExtra("idCardInfo", info);
        setResult(RESULT_OK, result);
        finish();
    }
}
