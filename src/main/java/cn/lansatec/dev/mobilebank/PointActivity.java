/*
 * Shows a live camera preview and draws faces detected by LansatecSDK on top of it. Each preview
 * frame goes from CameraPreview to onCWPreviewFrame and then into the SDK. The SDK reports faces
 * through detectFaceInfo, which stores them and sends message 1 so that the Handler redraws
 * FaceView. The camera starts in onResume and stops in onStop, and the SDK is released in
 * onDestroy.
 */
package cn.lansatec.dev.mobilebank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lansatec.LansatecSDK;
import cn.lansatec.callback.FaceInfoCallback;
import cn.lansatec.dev.mobilebank.view.FaceView;
import cn.lansatec.jni.FaceInfo;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.camera.CameraPreview;
import cn.lansatec.libproject.util.CameraUtil;
import cn.lansatec.libproject.util.Util;

/**
 * Live face analysis. Preview frames are pushed into LansatecSDK, and detected faces are drawn
 * over the preview by FaceView.
 */
public class PointActivity extends TemplatedActivity implements FaceInfoCallback, CameraPreview.CWPreviewCallback {

    CameraPreview mPreview;
    FaceView mFaceView;
    LansatecSDK lansatecSDK;
    int faceNum;
    FaceInfo[] faceInfos;
    TextView mTvToast;
    int orientation;

    /**
     * Sizes the preview and overlay to keep a 480x640 frame ratio. For example, in portrait with a
     * 1080-pixel-wide screen the height is 1080*640/480 = 1440. In landscape with a 1080 screen
     * height and a 60 status bar, the height is 1020 and the width is 1020*640/480 = 1360. The
     * frame size is also swapped to 640x480 so FaceView scales the points correctly.
     */
    private void initView(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        mPreview = (CameraPreview) findViewById(R.id.preview);
        mFaceView = (FaceView) findViewById(R.id.faceview);
        mTvToast = (TextView)findViewById(R.id.tv_zhenlv);
        mPreview.setScreenOrientation(orientation);

        // Prefers the front camera and uses the back camera only when no front one exists.
        if (CameraUtil.isHasCamera(CameraInfo.CAMERA_FACING_FRONT)){
            caremaId = CameraInfo.CAMERA_FACING_FRONT;
            mPreview.setCaremaId(CameraInfo.CAMERA_FACING_FRONT);
        }else{
            caremaId = CameraInfo.CAMERA_FACING_BACK;
            mPreview.setCaremaId(CameraInfo.CAMERA_FACING_BACK);
        }

        int previewWidth = 480;
        int previewHeight = 640;

        int layoutWidth = width;
        int layoutHeight = layoutWidth* previewHeight/previewWidth;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            layoutHeight =  height-Util.getStatusBarHeight(this);
            layoutWidth = layoutHeight* previewHeight/previewWidth;
            int tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layoutWidth,layoutHeight);
        mPreview.setLayoutParams(lp);
        // Both views get the same LayoutParams so the face boxes line up with the preview.
        mFaceView.setLayoutParams(lp);
        mFaceView.setSurfaceWH(layoutWidth,layoutHeight,previewWidth, previewHeight);
    }

    /**
     * This Handler is created with the activity on the main thread, so setFaces always runs where
     * views may be touched.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                mFaceView.setFaces(faceInfos,faceNum);
            }
        }
    };

    @Override
    public void detectFaceInfo(FaceInfo[] faceinfos, int num) {
        // A count of zero or less clears the stored faces, so the overlay is emptied instead of
        // keeping old boxes.
        if(num>0){
            faceInfos = faceinfos;
            faceNum = num;
        }else{
            faceInfos = null;
            faceNum = 0;
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * As a side effect, records the current orientation; initView reads that field.
     */
    @Override
    protected boolean hasActionBar() {
        Configuration cof = getResources().getConfiguration();
        orientation = cof.orientation;
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    int initRet;
    @Override
    public void onCWPreviewFrame(byte[] data, int previewWidth, int previewHeight,
                                 int stride, int format, int angle) {
        lansatecSDK.cwPushFrame(data,previewWidth, previewHeight, stride,format,angle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_point);
        setRightBtnIcon(R.drawable.btn_switch);
        initView();
        setTitle("实时分析");
        lansatecSDK = new LansatecSDK();
        // The callback and operator are set before cwInit.
        lansatecSDK.cwFaceInfoCallback(this);
        mPreview.setCWPreviewCallback(this);
        lansatecSDK.setOperator(4086);
        lansatecSDK.setWorkType(LansatecSDK.DetectType.REATIME_ANALYZE);
        initRet = lansatecSDK.cwInit(this, Bulider.licence);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK first, then detaches the preview callback so later frames are no longer
        // forwarded.
        lansatecSDK.cwDestory();
        mPreview.setCWPreviewCallback(null);
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View headerView) {
        onBackPressed();
    }

    /**
     * The camera is started before the init result is checked. A non-zero result from cwInit shows
     * a dialog whose button closes the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPreview.cwStartCamera();
        if (initRet != 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.facedectfail_appid)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        }
    }

    int caremaId;
    @Override
    public void onRightClick(View headerView) {
        mPreview.switchCarema();
        super.onRightClick(headerView);
    }

    @Override
    protected void onStop() {
        mPreview.cwStopCamera();
        super.onStop();
    }
}
