/*
 * Hosts a code scanner fragment and returns its outcome to the caller as a ScanCodeReultBean
 * stored under "scanresult". Success gives status "001" with the scanned text, failure gives "002"
 * with empty text, and both set RESULT_OK and finish. A light sensor shows the flashlight toggle
 * in dim light, and the toggle view is taken from the fragment's layout in onStart.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import essclib.pingan.ai.request.biap.bean.ScanCodeReultBean;

import app.network.api.Logger;

import hc.mhis.paic.com.essclibrary.ESSCSdk;
import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.scancode.activity.CaptureFragment;
import hc.mhis.paic.com.essclibrary.scancode.activity.ScanCaptureHelper;

/**
 * 扫描器界面
 */
public class ESSCScanCodeActivity extends ESSCBaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private CaptureFragment captureFragment;
    private TextView lightView;
    private SensorManager sensorManager;
    private TextView titleView;
    private RelativeLayout toolbar;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ESSCScanCodeActivity.class);
        // Request code 1 is what the caller's onActivityResult sees; success and failure are told
        // apart only by the bean status.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 扫描结果回调
     */
    ScanCaptureHelper.ScanCallback scanCallback = new ScanCaptureHelper.ScanCallback() {
        @Override
        public void onSuccess(Bitmap bitmap, String result) {
            Logger.debug("scan", "成功"+result);
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            //获取scan返回结果
            bundle.putSerializable("scanresult", new ScanCodeReultBean("001", result));

            resultIntent.putExtras(bundle);
            // RESULT_OK is also used for failure, so callers must check the bean status and not
            // the result code.
            setResult(RESULT_OK, resultIntent);
            finish();

        }

        @Override
        public void onFail() {

            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            //获取scan返回结果
            bundle.putSerializable("scanresult", new ScanCodeReultBean("002", ""));

            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
            Logger.debug("scan", "失败");

        }
    };


    /**
     * 初始化扫描器界面
     */
    private void initCaptureFragment() {
        // The custom camera layout is set on the fragment before it is attached to
        // fl_my_container.
        ScanCaptureHelper.setCameraLayout((captureFragment = new CaptureFragment()), R.layout.essc_camera);
        captureFragment.setScanCallback(scanCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * 注册光线传感器监听
     */
    private void registerLightSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 暗光操作监听
     */
    private SensorEventListener lightSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0] is the light level in lux; below 80 the toggle shows, at 80 or more it
            // hides. Readings are ignored until onStart has found lightView.
            float x = event.values[0];
            if (lightView != null)
                if (x < 80) {
                    lightView.setVisibility(View.VISIBLE);
                } else {
                    lightView.setVisibility(View.GONE);
                }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private void applyBaseStyle() {
        // Same rule as the face screen: each style applies only when its base-class color value is
        // non-empty.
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

    private void initViews() {
        backButton = findViewById(R.id.sc_iv_back);
        backButton.setOnClickListener(this);
        toolbar = findViewById(R.id.sc_toolbar);
        titleView = findViewById(R.id.tv_sctitle);
        applyBaseStyle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViews();
        initCaptureFragment();
        ESSCSdk.registerActivity(this, "scan");
        registerLightSensor();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.essc_activity_scancode;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.sc_iv_back) {
            finish();
        } else if (id == R.id.tv_light) {
            // The helper switches the flashlight first, then the field records the new state for
            // the next tap.
            boolean isOff = !isLightOn;
            ScanCaptureHelper.setFlashlight(isOff);
            isLightOn = isOff;
        }
    }

    /**
     * Tracks only changes made by this screen's toggle; turning the light off in onPause does not
     * reset it.
     */
    private boolean isLightOn = false;

    @Override
    protected void onDestroy() {
        // Also unregistered in onPause when finishing; this covers a destroy that was not preceded
        // by a finishing pause.
        if (sensorManager != null) {
            sensorManager.unregisterListener(lightSensorListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A plain pause keeps the flashlight state and the sensor listener; only finishing turns
        // the light off and unregisters.
        if (isFinishing()) {
            Logger.info("scanDestory");
            //关闭手电筒
            ScanCaptureHelper.setFlashlight(false);
            if (sensorManager != null) {

                sensorManager.unregisterListener(lightSensorListener);
            }
        } else {
            Logger.info("scanPause");
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        if (captureFragment != null) {
            // Looked up here, after the fragment transaction has run and the fragment's view
            // exists.
            lightView = captureFragment.getView().findViewById(R.id.tv_light);
            lightView.setOnClickListener(this);
        }
    }
}
