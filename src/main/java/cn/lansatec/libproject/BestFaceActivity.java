/*
 * Preview frames arrive in onCWPreviewFrame, which keeps the latest one and pushes it to the
 * engine. The engine's face reports go through detectFaceInfo, whose work runs on the UI thread.
 * Once bestFaceDelay has passed since the resume, the first single-face report stores the whole
 * frame, a face crop and a JSON text; the second ends the run through finishDetection. A timeout
 * posted on resume ends the run as failed instead. The finished flag makes every later frame, face
 * or timeout a no-op, and the verdict comes back later via Bulider.faceResultReceiver.
 */
package cn.lansatec.libproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lansatec.LansatecSDK;
import cn.lansatec.callback.FaceInfoCallback;
import cn.lansatec.jni.FaceInfo;
import cn.lansatec.libproject.camera.CameraPreview;
import cn.lansatec.libproject.util.CameraUtil;

import java.io.ByteArrayOutputStream;

/**
 * 最佳人脸 (silent liveness)：after Bulider.bestFaceDelay the engine's face frames are taken as the
 * best and the next best face and handed to Bulider.mFrontLiveCallback; the verdict the caller
 * returns through Bulider.setFaceLiveResult / setFaceResult is shown (Bulider.resultPage) and the
 * page closes. No single face within the detection time counts as a failed run.
 */
public class BestFaceActivity extends TemplatedActivity implements CameraPreview.CWPreviewCallback,
        FaceInfoCallback, Bulider.FaceResultReceiver {

    /** Engine operator bits: face detection, and the front-end tamper check. */
    private static final int OPERATOR_DETECT = 0x1;
    /**
     * setOperator gets 0x1 alone, or 0x1 | 0x2 = 0x3 when Bulider.frontHack is set.
     */
    private static final int OPERATOR_HACK = 0x2;

    protected CameraPreview preview;
    protected TextView tipView;
    private LansatecSDK lansatecSDK;
    private int initRet;
    /**
     * Bound to the main looper, so the timeout runs on the same thread as the runnables posted
     * from detectFaceInfo.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset on each resume that starts the camera; onFace measures the delay from here, so a pause
     * and resume restarts the delay along with the timeout.
     */
    private long startTime;
    /**
     * Set once, by finishDetection; after that onResume no longer starts the camera or the timer.
     */
    private boolean finished;
    /**
     * The latest frame and its size. A face box from the engine is cut from this frame, and
     * takeFace does nothing until a first frame has arrived.
     */
    private byte[] lastFrame;
    private int lastWidth;
    private int lastHeight;
    /**
     * The first face taken: whole-frame JPEG, its JSON text and the crop (null when the clamped
     * box is empty). They are held until the second face or the timeout ends the run.
     */
    private byte[] bestFace;
    private String bestInfo;
    private byte[] clipedBestFace;

    /**
     * Posted for detectionMillis on each resume; removed on pause and in finishDetection.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finishDetection(null, null, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setBackgroundColor(Color.BLACK);
        preview = new CameraPreview(this);
        content.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tipView = new TextView(this);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(18);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(dp(16), dp(16), dp(16), dp(16));
        tipView.setText("请正对屏幕，保持不动");
        content.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(content);
        setTitle("活体检测");

        preview.setScreenOrientation(getResources().getConfiguration().orientation);
        // Front camera when the device has one, otherwise the back camera.
        preview.setCaremaId(CameraUtil.isHasCamera(CameraInfo.CAMERA_FACING_FRONT)
                ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK);
        preview.setCWPreviewCallback(this);
        lansatecSDK = new LansatecSDK();
        lansatecSDK.cwFaceInfoCallback(this);
        lansatecSDK.setOperator(Bulider.frontHack ? OPERATOR_DETECT | OPERATOR_HACK : OPERATOR_DETECT);
        initRet = lansatecSDK.cwInit(this, Bulider.licence);
        // Registered so that Bulider.setFaceLiveResult and setFaceResult reach this page.
        // onDestroy clears it only while it still points here, so a newer page's registration
        // survives.
        Bulider.faceResultReceiver = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (initRet != 0) {
            showInitFailDialog("人脸检测初始化失败，请检查授权码");
            return;
        }
        // After the run has ended, coming back neither restarts the camera nor posts a new
        // timeout; the page only waits for the verdict.
        if (!finished) {
            preview.cwStartCamera();
            startTime = System.currentTimeMillis();
            handler.postDelayed(timeout, detectionMillis());
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(timeout);
        preview.cwStopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        preview.setCWPreviewCallback(null);
        lansatecSDK.cwDestory();
        if (Bulider.faceResultReceiver == this) {
            Bulider.faceResultReceiver = null;
        }
        super.onDestroy();
    }

    /** How long a run may take before it counts as failed. */
    protected long detectionMillis() {
        // With the defaults this is 3000 + 8 * 1000 = 11000 ms; the 1000L keeps the sum in long
        // arithmetic.
        return Bulider.bestFaceDelay + Bulider.liveTime * 1000L;
    }

    @Override
    public void onCWPreviewFrame(byte[] data, int previewWidth, int previewHeight, int stride, int format, int angle) {
        if (finished) {
            return;
        }
        // Stored before pushing, so the frame is at hand when the engine reports faces on it.
        lastFrame = data;
        lastWidth = previewWidth;
        lastHeight = previewHeight;
        lansatecSDK.cwPushFrame(data, previewWidth, previewHeight, stride, format, angle);
    }

    @Override
    public void detectFaceInfo(final FaceInfo[] faceInfos, final int faceNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                // Exactly one face is needed. Zero or several only change the tip, and time keeps
                // running toward the timeout.
                if (faceNum != 1) {
                    tipView.setText(faceNum == 0 ? "未检测到人脸" : "请保持画面中只有一张人脸");
                    return;
                }
                onFace(faceInfos[0]);
            }
        });
    }

    /**
     * One face in the current frame; the best-face run takes it once the delay has passed.
     */
    protected void onFace(FaceInfo face) {
        // With the default 3000 ms delay, every face reported in the first 3 seconds after resume
        // is ignored.
        if (System.currentTimeMillis() - startTime >= Bulider.bestFaceDelay) {
            takeFace(face);
        }
    }

    /**
     * The first face taken is the best face, the second the next best; then the run ends.
     */
    protected void takeFace(FaceInfo face) {
        if (lastFrame == null) {
            return;
        }
        // The box is clamped to the frame: on a 640-wide frame, x = -10 with width 100 becomes
        // left 0 and right 90. A box wholly outside the frame ends up empty, and then no crop is
        // made.
        Rect box = new Rect(Math.max(0, face.x), Math.max(0, face.y),
                Math.min(lastWidth, face.x + face.width), Math.min(lastHeight, face.y + face.height));
        if (bestFace == null) {
            bestFace = toJpeg(new Rect(0, 0, lastWidth, lastHeight));
            bestInfo = faceInfoText(face);
            clipedBestFace = box.isEmpty() ? null : toJpeg(box);
        } else {
            finishDetection(toJpeg(new Rect(0, 0, lastWidth, lastHeight)), faceInfoText(face), true);
        }
    }

    private void finishDetection(byte[] nextFace, String nextInfo, boolean done) {
        if (finished) {
            return;
        }
        // Set before anything else, so a timeout and a second face arriving close together report
        // only once.
        finished = true;
        handler.removeCallbacks(timeout);
        preview.cwStopCamera();
        tipView.setText(done ? "正在验证…" : "检测超时");
        if (Bulider.mFrontLiveCallback != null) {
            // On timeout the callback gets null for all five data arguments and false. On success
            // it gets the stored best face, the next face and true.
            Bulider.mFrontLiveCallback.onFrontLivessFinished(done ? bestFace : null, done ? bestInfo : null,
                    nextFace, nextInfo, done ? clipedBestFace : null, done);
        }
    }

    @Override
    public void onFaceResult(int type, int code, String message, String extra) {
        // Passes on type 10 with code 1 or on type 5, the codes Bulider's docs name. Anything
        // else, such as type 9 or 6, counts as not passed.
        boolean passed = (type == 10 && code == 1) || type == 5;
        // Without the result page, the page closes at once whatever the verdict.
        if (!Bulider.resultPage) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(passed ? "活体检测通过" : "活体检测未通过")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    private byte[] toJpeg(Rect area) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // lastFrame is read as NV21 at lastWidth by lastHeight, whatever format was reported with
        // it. Only the given area is compressed, at quality 90.
        new YuvImage(lastFrame, ImageFormat.NV21, lastWidth, lastHeight, null).compressToJpeg(area, 90, out);
        return out.toByteArray();
    }

    private static String faceInfoText(FaceInfo face) {
        // Hand-built JSON; the score is written with Java's float-to-string form.
        return "{\"x\":" + face.x + ",\"y\":" + face.y + ",\"width\":" + face.width + ",\"height\":" + face.height
                + ",\"score\":" + face.score + "}";
    }
}
