/*
 * Runs a timed face liveness check: camera preview frames go to a detector, whose callback updates
 * the prompt and background, restarts a 20-second countdown and files each action's result in
 * ESSCSdk. When the detector's b callback reports 1022, the stored frame is turned into a bitmap
 * and uploaded on a background thread, and the parsed reply comes back through a weakly
 * referencing Handler to the static ResultCallback before the screen finishes. Timeouts, other
 * detector exceptions and the back button stop the detector and open dialogs whose restart path
 * reshuffles the required actions and restarts the timer. Callers set the callback through start2,
 * and every onPause releases resources, fully only when finishing.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pingan.ai.face.d.b.b;

import esscsdk.internal.core.camera.callback.PreviewFrameCallback;
import esscsdk.internal.core.camera.preview.CameraPreview;
import app.network.api.ApiClient;
import app.network.api.Logger;

import essclib.pingan.ai.request.biap.bean.FaceUploadBean;

import hc.mhis.paic.com.essclibrary.ESSCSdk;
import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.listener.ResultCallback;
import hc.mhis.paic.com.essclibrary.dialog.FaceExitDialog;
import hc.mhis.paic.com.essclibrary.dialog.TimeOutDialog;
import hc.mhis.paic.com.essclibrary.dialog.TipDialog;
import hc.mhis.paic.com.essclibrary.prompt.FacePrompt;
import hc.mhis.paic.com.essclibrary.util.BitmapUtils;
import hc.mhis.paic.com.essclibrary.util.PrefsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 人脸活体检测界面
 */
public class ESSCFaceDetectActivity extends ESSCBaseActivity implements View.OnClickListener, PreviewFrameCallback {

    /**
     * Static so start2 can set it before an instance exists; ResultHandler, sendError and
     * RecognizeThread all read it, and releaseResources clears it when finishing. A second launch
     * overwrites the earlier caller's callback.
     */
    private static ResultCallback resultCallback;
    /**
     * The only message code ResultHandler acts on; messages with any other what are ignored.
     */
    private static final int STATUS_SUCCESS = 0;
    private ImageView backButton;
    private TextView timeView;
    private TextView blinkTimeView;
    private ProgressBar progressBar;
    private CameraPreview cameraView;
    /**
     * Counts every preview frame and is never reset here, so after the first 15 frames all later
     * frames, including those after a restart, reach the detector.
     */
    private int count = 0;
    private ImageView backgroundView;
    private FaceExitDialog exitDialog;
    private TextView sdkVersionView;
    private TipDialog guideDialog;
    private TimeOutDialog timeOutDialog;
    private TextView titleView;
    /**
     * Raw map from the "info" extra; faceTitle, faceType and aliveActions are read from it, and
     * the whole map is passed to the upload. Never null once parseRequestInfo has run.
     */
    private HashMap requestInfo;
    private RelativeLayout toolbar;
    /**
     * True only when faceType is "5"; it selects the back camera and makes the guide dialog appear
     * on first resume even after the guide preference is cleared.
     */
    private boolean isLivenessMode = false;

    private com.pingan.ai.face.d.a faceDetector;
    private ResultHandler resultHandler = new ResultHandler(this);
    /**
     * Negative so it cannot equal a detector status; e maps 1019 to it so updateBackground shows
     * the no-face background.
     */
    private static final int STATUS_OCCLUDED = -4;

    static {
        try {
            // Runs once per process, when the class is first loaded, before any instance is
            // created.
            System.loadLibrary("face_detect");
        } catch (UnsatisfiedLinkError e) {
            // Not every host ships the native face library; the screen still opens without it.
        }
    }

    /**
     * 检测结果回调
     */
    b detectCallback = new b() {

        // The prompt is set for every status; listed codes then go through updateBackground, which
        // only changes the background for 1016 to 1018. For 1019 the text is replaced by the
        // message for -4, and 1020 restarts the countdown.
        @Override
        public void e(int status) {
            blinkTimeView.setText(FacePrompt.getMessage(status));
            if (status == 1001 || status == 1016 || status == 1018 || status == 1017||status == 1011||status == 1010||status == 1014||status == 1013||status == 1012||status == 1007||status == 1005||status == 1006||status == 1004||status == 1008||status == 1009||status == 1021) {
                updateBackground(status);
            }else if(status == 1019){
                updateBackground(STATUS_OCCLUDED);
            }else if(status == 1020){
                countDownTimer.start();
            }

        }

        @Override
        public void d(int i) {
            // Codes 2000, 2010, 2020, 2030 and 2040 switch to the face background; other codes
            // only change the prompt text.
            updateBackground(i);
        }

        @Override
        public void c(int compareType, com.pingan.ai.face.c.a info) {
            // Restarts the countdown with a new 20-second deadline, then files info under the
            // ESSCSdk slot for its type; unknown types are dropped. prepareLivenessActions empties
            // these slots before each attempt.
            countDownTimer.start();
            if (info != null) {
                if (compareType == 2000) {
                    ESSCSdk.setCompareCallback(info);
                } else if (compareType == 2020) {
                    ESSCSdk.setLiveCallback(info);
                } else if (compareType == 2010) {
                    ESSCSdk.setOcrCallback(info);
                } else if (compareType == 2040) {
                    ESSCSdk.setUploadCallback(info);
                } else if (compareType == 2030) {
                    ESSCSdk.setScanCallback(info);
                }
            }
        }

        @Override
        public void a(int errCode, com.pingan.ai.face.c.a info) {
        }

        @Override
        public void b(int exceptionCode, com.pingan.ai.face.c.a info) {

            // Cancelled first so the countdown cannot open a timeout dialog while the frame is
            // being submitted. On 1022, any exception from capture or submit is logged and the
            // screen finishes without calling resultCallback; every other code opens timeout
            // dialog type 1.
            countDownTimer.cancel();
            if (exceptionCode == 1022) {
                ESSCSdk.setDetectCallback(info);
                try {
                    captureAndSubmit(requestInfo);
                } catch (Exception e) {
                    Logger.debug("error", e.toString());
                    finish();
                }

            } else {
                showTimeOutDialog(1);
            }
        }
    };
    /**
     * 20 seconds with one-second ticks; onTick shows whole seconds left, for example 19500 ms
     * shows "19", and onFinish opens timeout dialog type 0.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timeView.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            showTimeOutDialog(0);
        }
    };

    /**
     * 继续任务
     */
    private void resumeDetection() {
        Logger.info("--------------resume--------");
        try {
            // A failure to open the camera is only logged; startPreview still runs.
            cameraView.openCamera();
        } catch (Exception e) {
            Logger.debug("cameraerror", "-------------" + e.toString() + "--------------");

        }
        cameraView.startPreview();
        // guideDialog is never reset to null, so the guide shows at most once per instance. If it
        // is dismissed in onPause, the next resume takes the else branch and starts the actions
        // directly.
        if (guideDialog == null && ((Boolean) PrefsUtil.get(ESSCFaceDetectActivity.this, "isGuide", true) || isLivenessMode)) {

            guideDialog = new TipDialog();
            if (!guideDialog.isVisible()) {
                guideDialog.show(getFragmentManager(), null);
                countDownTimer.cancel();
            }
            // Closing the guide begins the actions and timer and stores isGuide false, so later
            // launches skip the guide unless liveness mode is on.
            guideDialog.setCallback(new TipDialog.TipCloseCallback() {
                @Override
                public void onClose() {

                    prepareLivenessActions();
                    countDownTimer.start();

                    PrefsUtil.put(ESSCFaceDetectActivity.this, "isGuide", false);
                }
            });
        } else {
            prepareLivenessActions();
            countDownTimer.start();
        }
    }

    /**
     * 识别失败
     */
    private static void sendError(final WeakReference<ESSCFaceDetectActivity> scannedFaceActivityWeakReference) {
        // The upload thread reports here too; the callback and finish run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sendError(scannedFaceActivityWeakReference);
                }
            });
            return;
        }
        Logger.info("-------------sendError-----------------");
        if (resultCallback != null) {
            // Failure is reported as an empty FaceUploadBean with no status set, unlike the
            // "001"/"002" status set on the success path.
            FaceUploadBean faceUpload = new FaceUploadBean();
            resultCallback.onFaceResult(faceUpload);
        }
        if (scannedFaceActivityWeakReference == null || scannedFaceActivityWeakReference.get() == null) {
            // When the activity has been collected, it is closed through the ESSCSdk registry
            // under "face", the key initData registers it with.
            ESSCSdk.getInstance().closeActivity("face");
        } else {
            scannedFaceActivityWeakReference.get().finish();
        }


    }

    /**
     * 解析请求参数
     */
    private void parseRequestInfo() {
        try {
            String info = getIntent().getStringExtra("info");
            Logger.debug("facereq", info);
            // If the extra is missing or not valid JSON, requestInfo becomes an empty map, so
            // later lookups return null instead of throwing. A missing extra parses to null.
            requestInfo = JSON.parseObject(info, HashMap.class);
            if (requestInfo == null) {
                requestInfo = new HashMap();
            }
        } catch (Exception e) {
            Logger.info(e.toString());
            requestInfo = new HashMap();
        }
    }

    /**
     * 处理结果的handler
     */
    private ResultHandler getResultHandler() {
        // The field is set at construction and not cleared here, so the else branch is the normal
        // path.
        if (resultHandler == null) {
            Logger.debug("bbug", "新建msghandler");
            resultHandler = new ResultHandler(this);
            return resultHandler;
        } else {
            Logger.debug("bbug", "返回默认");
            return resultHandler;
        }
    }

    /**
     * 初始化face检测器
     */
    private void initDetector() {
        //初始化faceDetectSdk
        faceDetector = com.pingan.ai.face.d.a.d();
        // initViews calls this before initCamera, so the detector and its listener exist before
        // any preview frame can be forwarded.
        faceDetector.f(this);
        com.pingan.ai.face.b.a.x(true);
        faceDetector.j(false);
        //设置活体检测监听器
        faceDetector.l(detectCallback);
    }

    /**
     * 初始化相机
     */
    private void initCamera(FrameLayout layout) {
        cameraView = new CameraPreview(this);
        // Liveness mode (faceType "5") uses the back camera; every other request uses the front
        // camera.
        cameraView.init(layout, isLivenessMode ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);

        //设置预览帧回调，用于人脸检测
        cameraView.setPreviewFrameCallback(this);
    }

    /**
     * 更改UI
     */
    private void applyBaseStyle() {
        // titleColor, textColor and tintColor come from the base class; each style is applied only
        // when its value is non-empty.
        if (!TextUtils.isEmpty(titleColor)) {
            setBackgroundColorTo(toolbar);
        }
        if (!TextUtils.isEmpty(textColor)) {
            setTextColors(titleView);
        }
        if (!TextUtils.isEmpty(tintColor)) {
            setTintedImage(backButton, R.mipmap.essc_iv_back);
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_faceback);
        timeView = findViewById(R.id.tv_time);
        blinkTimeView = findViewById(R.id.tv_blink_time);
        progressBar = findViewById(R.id.pb_face_detect);
        backgroundView = findViewById(R.id.iv_bg_face);
        toolbar = findViewById(R.id.rl_toolbar);
        FrameLayout layout = findViewById(R.id.fl_preview);
        sdkVersionView = findViewById(R.id.sdk_version);

        titleView = findViewById(R.id.tv_facetitle);
        Object faceTitle = requestInfo.get("faceTitle");
        // Any non-null value is shown through toString, so a numeric title is displayed as text.
        if (faceTitle != null && !TextUtils.isEmpty(faceTitle.toString())) {
            titleView.setText(faceTitle.toString());
        }
        backButton.setOnClickListener(this);

        initDetector();
        applyBaseStyle();
        initCamera(layout);
    }

    public static void start2(Activity activity, String info, ResultCallback callback) {
        // Must be set before the activity starts, because the result paths read this static field
        // rather than an intent extra.
        resultCallback = callback;
        Intent intent = new Intent(activity, ESSCFaceDetectActivity.class);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Logger.info("--------------create--------");
        parseRequestInfo();
        // Only the string "5" matches; a numeric 5 in the JSON parses to an Integer, which does
        // not equal the string.
        isLivenessMode = requestInfo.get("faceType") != null && requestInfo.get("faceType").equals("5");
        initViews();

        // The "face" key lets sendError close this screen when its weak reference is gone.
        ESSCSdk.registerActivity(this, "face");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.essc_activity_face_detect;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_faceback) {
            // Back opens the exit dialog instead of finishing at once; the dialog's onExit does
            // the finish.
            showExitDialog();
        }
    }

    /**
     * 人脸提交
     */
    private void submitFace(HashMap requestInfo, Bitmap bitmap) {
        // The spinner stays visible until ResultHandler hides it; the thread holds only a weak
        // reference to this activity.
        progressBar.setVisibility(View.VISIBLE);
        new RecognizeThread(this, bitmap, requestInfo).start();

    }


    private void captureAndSubmit(HashMap requestInfo) {

        // Reads the info that b stored in ESSCSdk just before calling this method.
        com.pingan.ai.face.c.a info = ESSCSdk.getDetectCallback();
        // The fields are passed to decodeYuvToBitmap as width, height, bytes and rotation, in the
        // order its parameters take them.
        byte[] bytes = info.n;
        int mwi = info.o;
        int mhe = info.m;
        int paxis = info.p;
        Bitmap bitmap = BitmapUtils.decodeYuvToBitmap(mwi, mhe, bytes, paxis);
        Logger.debug("图片的大小是", bitmap.getByteCount() + "");
        // Preview is stopped before the upload starts.
        cameraView.stopPreview();
        submitFace(requestInfo, bitmap);
    }


    /**
     * 根据不同的结果修改背景和显示的文字
     */
    private void updateBackground(int status) {

        // Statuses outside the branches below change only the text and keep the current
        // background.
        blinkTimeView.setText(FacePrompt.getMessage(status));

        if (status == 1017 || status == 1018 || status == 1016) {
            backgroundView.setBackgroundResource(R.mipmap.essc_bg_noface);
        } else if (status == 2000 || status == 2010
                || status == 2020 || status == 2040 ||
                status == 2030) {
            backgroundView.setBackgroundResource(R.mipmap.essc_bg_face);
        } else if (status == STATUS_OCCLUDED) {
            backgroundView.setBackgroundResource(R.mipmap.essc_bg_noface);
            Logger.info("遮挡");
        }
    }

    /**
     * 显示超时的dialog
     */
    private void showTimeOutDialog(int type) {

        // Shared by the countdown (type 0) and detector exceptions (type 1). Each call creates a
        // new dialog and overwrites the field, so releaseResources dismisses only the latest one.
        faceDetector.n();
        blinkTimeView.setText("");
        timeView.setText("0");
        countDownTimer.cancel();
        timeOutDialog = new TimeOutDialog(type);
        timeOutDialog.show(getFragmentManager(), null);
        timeOutDialog.setExitCallback(new TimeOutDialog.TimeOutExitCallback() {
            @Override
            public void onExit() {
                finish();

            }
        });
        timeOutDialog.setRestartCallback(new TimeOutDialog.TimeOutRestartCallback() {
            @Override
            public void onRestart() {
                // Restart starts the timer before re-preparing and shuffling the actions.
                countDownTimer.start();
                prepareLivenessActions();
            }
        });
    }


    /**
     * 显示退出
     */
    private void showExitDialog() {
        faceDetector.n();
        blinkTimeView.setText("");
        timeView.setText("0");
        countDownTimer.cancel();
        exitDialog = new FaceExitDialog();
        exitDialog.show(getFragmentManager(), null);
        exitDialog.setCallback(new FaceExitDialog.FaceExitCallback() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onReset() {

                // Like the timeout restart, the countdown starts before the actions are prepared
                // again.
                countDownTimer.start();
                prepareLivenessActions();
            }
        });
    }

    private void prepareLivenessActions() {
        // Clears the five per-action result slots so results from an earlier attempt do not carry
        // over.
        ESSCSdk.setCompareCallback(null);
        ESSCSdk.setLiveCallback(null);
        ESSCSdk.setOcrCallback(null);
        ESSCSdk.setUploadCallback(null);
        ESSCSdk.setScanCallback(null);
        ArrayList<Integer> acts = new ArrayList();
        try {
            // Strings "1" to "5" map to 2000, 2020, 2010, 2030 and 2040; others are skipped and
            // duplicates kept. For example ["1","3"] gives [2000, 2010], and a missing or empty
            // list gives [2000].
            List ac2 = (List) requestInfo.get("aliveActions");
            if (ac2 != null && ac2.size() > 0) {
                for (Object it : ac2
                        ) {
                    switch (((String) it)) {
                        case "1":
                            acts.add(2000);
                            break;
                        case "2":
                            acts.add(2020);
                            break;
                        case "3":
                            acts.add(2010);
                            break;
                        case "4":
                            acts.add(2030);
                            break;
                        case "5":
                            acts.add(2040);
                            break;
                    }
                }
            } else {
                acts.add(2000);
            }

        } catch (Exception e) {
            // A non-string entry throws here after earlier entries were already added, so ["1", 2]
            // ends as [2000, 2000].
            acts.add(2000);
        }


        // Shuffled on every attempt, so the required order changes between runs.
        Collections.shuffle(acts);

        // The action list is handed over first; n() and then m() are called after it, in that
        // order.
        faceDetector.k(acts);

        faceDetector.n();
        faceDetector.m();
    }

    @Override
    protected void onDestroy() {
        // Nothing is released here; all cleanup happens in onPause through releaseResources.
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("--------------newIntent--------");
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Runs on every pause; onResume calls resumeDetection, which reopens the camera and
        // restarts the actions.
        releaseResources();
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // This first part runs on every pause, stopping the detector, preview and timer and
        // dismissing any open dialog.
        if (faceDetector != null) {
            faceDetector.n();
        }
        if (cameraView != null) {
            cameraView.stopPreview();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        if (timeOutDialog != null) {
            timeOutDialog.dismiss();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        // Only when finishing: pending handler messages are removed, the detector's g() and camera
        // release are called, and the static callback is cleared.
        if (isFinishing()) {
            Logger.debug("facedestory", "人脸退出");
            if (resultHandler != null) {
                resultHandler.removeCallbacksAndMessages(null);
            }
            if (faceDetector != null) {
                faceDetector.g();
            }
            if (cameraView != null) {
                cameraView.release();
            }
            if (resultCallback != null) {
                resultCallback = null;
            }
            isLivenessMode = false;
        } else {
            Logger.debug("facedestory", "人脸onpause");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data) {
        count++;
        //跳过前15帧，之后的预览帧交给检测器
        if (count > 15) {
            // The running frame count is the first argument, so the first frame passed is number
            // 16.
            faceDetector.c(count, data, cameraView.getPreviewWidth(), cameraView.getPreviewHeight(), cameraView.getPreviewRotation(), cameraView.getCameraFacing());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeDetection();
    }

    /**
     * 处理结果的handler
     */
    private static class ResultHandler extends Handler {
        /**
         * Weak, so a queued result message does not keep a finished activity alive.
         */
        WeakReference<ESSCFaceDetectActivity> activityRef;

        public ResultHandler(ESSCFaceDetectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == STATUS_SUCCESS) {
                try {
                    FaceUploadBean faceUpload = (FaceUploadBean) msg.obj;
                    if (resultCallback != null) {
                        activityRef.get().progressBar.setVisibility(View.VISIBLE);
                        // Status is "001" only when code equals "000000" ignoring case; for
                        // example "000001" or an empty code gives "002".
                        faceUpload.setStatus(!TextUtils.isEmpty(faceUpload.getCode()) && "000000".equalsIgnoreCase(faceUpload.getCode()) ? "001" : "002");
                        resultCallback.onFaceResult(faceUpload);
                    }
                    activityRef.get().progressBar.setVisibility(View.GONE);
                    // If the activity was collected, get() throws here or above; the catch then
                    // reports through sendError, which calls the callback with an empty bean and
                    // closes the screen through the registry.
                    activityRef.get().finish();
                } catch (Exception e) {
                    sendError(activityRef);
                }
            }

        }
    }

    /**
     * 提取人脸的线程
     */
    private static class RecognizeThread extends Thread {
        WeakReference<ESSCFaceDetectActivity> activityRef;

        Bitmap bitmap;
        /**
         * The request map from the "info" extra, passed with the image bytes to uploadFace.
         */
        HashMap<String, String> heads;

        public RecognizeThread(ESSCFaceDetectActivity activity, Bitmap bitmap, HashMap heads) {
            activityRef = new WeakReference<>(activity);
            this.bitmap = bitmap;
            this.heads = heads;
        }

        @Override
        public void run() {
            super.run();

            Message message = Message.obtain();
            // Any missing input reports failure without uploading.
            if (activityRef == null || activityRef.get() == null || bitmap == null || heads == null || activityRef.get().resultHandler == null) {
                Logger.info("-------------facenull-----------------");
                sendError(activityRef);
                return;
            }

            // Encodes the frame as PNG and uploads it synchronously on this background thread.
            byte[] bytes = BitmapUtils.toPngBytes(bitmap);
            String rtn = ApiClient.getInstance().uploadFace(heads, bytes);

            Logger.debug("face", rtn);

            try {
                // An empty or null reply is reported as failure; malformed JSON is caught below
                // and reported the same way.
                if (TextUtils.isEmpty(rtn)) {
                    sendError(activityRef);
                    return;
                }
                FaceUploadBean faceUpload = JSON.parseObject(rtn, FaceUploadBean.class);
                message.obj = faceUpload;
                message.what = STATUS_SUCCESS;
                // Hands the parsed reply to the main thread; a collected activity at this point is
                // caught and reported through sendError.
                activityRef.get().getResultHandler().sendMessage(message);

            } catch (Exception e) {
                Logger.info("-------------facecatch-----------------");
                sendError(activityRef);
            }
        }
    }
}
