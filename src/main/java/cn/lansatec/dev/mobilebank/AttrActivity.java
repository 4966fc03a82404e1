/*
 * Shows a full-screen camera preview with a text panel at the bottom and feeds each preview frame
 * to a LansatecSDK instance set up for attribute analysis. The engine is initialised once in
 * onCreate and its result kept. onResume either shows a blocking dialog that finishes the screen
 * or starts the camera. Frames reach cwPushFrame through onCWPreviewFrame, and the engine answers
 * through detectFaceInfo. That method builds the text off the UI thread and posts only the
 * setText. On destroy the preview callback is cleared and the engine released; cwPushFrame drops
 * frames once the handle is gone.
 */
package cn.lansatec.dev.mobilebank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lansatec.LansatecSDK;
import cn.lansatec.callback.FaceInfoCallback;
import cn.lansatec.jni.FaceInfo;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.camera.CameraPreview;
import cn.lansatec.libproject.util.CameraUtil;

/**
 * 属性识别：the engine analyses the camera preview and the attributes of each face it finds
 * (position, size, quality) are listed under the preview.
 */
public class AttrActivity extends TemplatedActivity implements FaceInfoCallback, CameraPreview.CWPreviewCallback {

    /** Operator mask of the attribute analysis. */
    private static final int OPERATOR_ATTRIBUTE = 4086;

    private CameraPreview preview;
    private TextView attrView;
    private LansatecSDK lansatecSDK;
    /**
     * 0 when cwInit succeeded, otherwise the engine's error code. onResume checks it on every
     * resume.
     */
    private int initRet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setBackgroundColor(Color.BLACK);
        preview = new CameraPreview(this);
        content.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        attrView = new TextView(this);
        attrView.setTextColor(Color.WHITE);
        attrView.setPadding(dp(16), dp(16), dp(16), dp(16));
        content.addView(attrView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(content);
        setTitle("属性识别");

        preview.setScreenOrientation(getResources().getConfiguration().orientation);
        // Uses the front camera when the device has one and otherwise the back camera, so the
        // screen still works without a front camera.
        preview.setCaremaId(CameraUtil.isHasCamera(CameraInfo.CAMERA_FACING_FRONT)
                ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK);
        preview.setCWPreviewCallback(this);
        // Callback, operator and work type are set before cwInit, because cwInit passes the
        // operator and work type to the engine only when it opens the handle.
        lansatecSDK = new LansatecSDK();
        lansatecSDK.cwFaceInfoCallback(this);
        lansatecSDK.setOperator(OPERATOR_ATTRIBUTE);
        lansatecSDK.setWorkType(LansatecSDK.DetectType.REATIME_ANALYZE);
        initRet = lansatecSDK.cwInit(this, Bulider.licence);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed licence check shows a non-cancelable dialog whose only button finishes the
        // screen; the camera is never started.
        if (initRet != 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.facedectfail_appid)
                    .setCancelable(false)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
            return;
        }
        // Paired with cwStopCamera in onStop, so every return to the screen starts the camera
        // again.
        preview.cwStartCamera();
    }

    @Override
    protected void onStop() {
        preview.cwStopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        preview.setCWPreviewCallback(null);
        // cwDestory drops the face callback and releases the engine handle.
        lansatecSDK.cwDestory();
        super.onDestroy();
    }

    @Override
    public void onCWPreviewFrame(byte[] data, int previewWidth, int previewHeight, int stride, int format, int angle) {
        // cwPushFrame calls detectFaceInfo synchronously on this same thread, the one the preview
        // delivers frames on.
        lansatecSDK.cwPushFrame(data, previewWidth, previewHeight, stride, format, angle);
    }

    @Override
    public void detectFaceInfo(FaceInfo[] faceInfos, int faceNum) {
        final StringBuilder text = new StringBuilder("人脸数：").append(faceNum);
        // Loops to faceNum rather than the array length. cwPushFrame passes 0 for a null array, so
        // a null array is never indexed.
        for (int i = 0; i < faceNum; i++) {
            FaceInfo face = faceInfos[i];
            // The score is formatted with two decimals in the default locale, e.g. 0.8734 shows as
            // 0.87.
            text.append("\n#").append(face.trackId)
                    .append(" 位置 ").append(face.x).append(',').append(face.y)
                    .append(" 大小 ").append(face.width).append('x').append(face.height)
                    .append(" 质量 ").append(String.format("%.2f", face.score));
        }
        // Views may only be touched on the UI thread, so only setText is posted and the text is
        // built on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attrView.setText(text);
            }
        });
    }
}
