/*
 * The back camera's frames go to onCWPreviewFrame, which runs three steps per frame:
 * detectCardEdges, getAlignCardImage and doBankCardRecog. A failing step drops the frame, and the
 * next frame starts again from edge detection. The first frame that passes all three sets
 * recognised, optionally saves the aligned image, calls the callback and finishes the page. The
 * recogniser is created in onCreate, checked in onResume and destroyed in onDestroy.
 */
package cn.lansatec.libproject;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lansatec.jni.BankCardInfo;
import cn.lansatec.jni.BankCardRecog;
import cn.lansatec.libproject.camera.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 银行卡识别：finds a bank card in the back camera's preview, reads it, and hands the result to
 * Bulider.mBankOcrResultCallback (with the card image's path when Bulider.BankCardFlag is set).
 * The licence comes in the "LICENCE" extra.
 */
public class LansatecBankCardOCRActivity extends TemplatedActivity implements CameraPreview.CWPreviewCallback {

    /** Card type the detector looks for, and the card tilt (degrees) it accepts. */
    private static final int CARD_TYPE_BANK = 1;
    /**
     * Tilt bounds passed to detectCardEdges with every frame.
     */
    private static final int MIN_ROTATION = -30;
    private static final int MAX_ROTATION = 30;

    private CameraPreview preview;
    private BankCardRecog bankCardRecog;
    /**
     * Return of createBankCardRecog; anything but 0 shows the blocking dialog, and the camera is
     * never started.
     */
    private long initRet;
    /**
     * Counts frames that reach recognition, starting at 1, and is passed as the frame id to
     * doBankCardRecog.
     */
    private int frameId;
    /**
     * Set on the first full success; frames still arriving before finish takes effect are ignored.
     */
    private boolean recognised;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setBackgroundColor(Color.BLACK);
        preview = new CameraPreview(this);
        content.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tip = new TextView(this);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(dp(16), dp(16), dp(16), dp(16));
        tip.setText("请将银行卡正面放入取景框");
        content.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(content);
        setTitle("银行卡识别");

        preview.setScreenOrientation(getResources().getConfiguration().orientation);
        preview.setCaremaId(CameraInfo.CAMERA_FACING_BACK);
        preview.setCWPreviewCallback(this);
        bankCardRecog = BankCardRecog.getInstance();
        // The model directory is looked up under the app's internal files directory, and the
        // licence comes from the launching Intent.
        initRet = bankCardRecog.createBankCardRecog(this,
                getFilesDir().getAbsolutePath() + File.separator + "bankcard_model",
                getIntent().getStringExtra("LICENCE"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (initRet != 0) {
            showInitFailDialog("银行卡识别初始化失败，请检查模型文件和授权码");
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
        preview.setCWPreviewCallback(null);
        bankCardRecog.destroyBankCardRecog(0);
        super.onDestroy();
    }

    @Override
    public void onCWPreviewFrame(byte[] data, int previewWidth, int previewHeight, int stride, int format, int angle) {
        if (recognised) {
            return;
        }
        frameId++;
        BankCardInfo info = new BankCardInfo();
        // A non-zero return means no usable card edges in this frame, so the frame is dropped.
        if (bankCardRecog.detectCardEdges(0, data, previewWidth, previewHeight, stride, CARD_TYPE_BANK,
                MIN_ROTATION, MAX_ROTATION, 0, info, 1) != 0) {
            return;
        }
        Pair<Float, byte[]> card = bankCardRecog.getAlignCardImage();
        if (card == null || card.second == null) {
            return;
        }
        // The aligned image's size, also passed as its stride to doBankCardRecog.
        int width = bankCardRecog.getAlignImageWidth(0);
        int height = bankCardRecog.getAlignImageHeight(0);
        // A failed read leaves recognised false, so the next frame tries again from edge
        // detection.
        if (bankCardRecog.doBankCardRecog(frameId, 0, card.second, width, height, width, info) != 0) {
            return;
        }
        // Set before saving and calling back, so frames that come in meanwhile are dropped.
        recognised = true;
        // Saved only when Bulider.BankCardFlag is set; otherwise the callback receives a null
        // path.
        String imagePath = Bulider.BankCardFlag ? saveCardImage(card.second, width, height) : null;
        if (Bulider.mBankOcrResultCallback != null) {
            Bulider.mBankOcrResultCallback.onBankOcrDetFinished(info, imagePath);
        }
        // Closes the page after a success, whether or not a callback was set.
        finish();
    }

    /**
     * Saves the aligned card image (NV21) as JPEG; null when it cannot be written.
     */
    private String saveCardImage(byte[] nv21, int width, int height) {
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The aligned image is taken as NV21 of width by height and compressed whole at
            // quality 90.
            new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                    .compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
            // The external app files directory when one is available, otherwise internal storage.
            File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
            // Named by the current time in milliseconds, so each success writes a new file.
            File file = new File(dir, "bankcard_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write(jpeg.toByteArray());
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
