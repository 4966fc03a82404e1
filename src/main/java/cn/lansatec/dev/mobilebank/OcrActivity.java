/*
 * Lets the user capture the back and front of an identity card, shows each photo and hands the
 * results to a shared callback. A tap on either image view first checks camera and storage
 * permissions, then opens OcrCameraActivity with request code REQ_CAMERA2 for the back or
 * REQ_CAMERA1 for the front. onActivityResult turns the returned IdCardInfo into a JSON object for
 * that side. It then decodes the photo on a background thread and posts it to the matching
 * ImageView. The request code is the only thing that tells the two sides apart through
 * permissions, camera and result.
 */
package cn.lansatec.dev.mobilebank;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lansatec.LogUtils;
import cn.lansatec.jni.IdCardInfo;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.OcrCameraActivity;
import cn.lansatec.libproject.OcrResultActivity;
import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.util.ImgUtil;
import cn.lansatec.libproject.util.ToasterUtil;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class OcrActivity extends TemplatedActivity implements View.OnClickListener {

    /**
     * Request code for the back of the card; it is also used as the permission request code and as
     * the ocr_flag value.
     */
    private static final int REQ_CAMERA2 = 0;
    /**
     * Request code for the front of the card.
     */
    private static final int REQ_CAMERA1 = 1;

    @Override
    public void onBackPressed() {
        // Posts a "cancel" event tagged "onCancel" so that EventBus subscribers learn that no
        // result is coming.
        EventBus.getDefault().post("cancel", "onCancel");
        finish();
    }


    Button mBt_ocr;
    ImageView mIv_idback;
    ImageView mIv_idfront;
    String facePath;

    private void initView() {
        mBt_ocr = (Button) findViewById(R.id.bt_ocr);
        mBt_ocr.setOnClickListener(this);
        mIv_idback = (ImageView) findViewById(R.id.iv_idback);
        mIv_idback.setOnClickListener(this);
        mIv_idfront = (ImageView) findViewById(R.id.iv_idfront);
        mIv_idfront.setOnClickListener(this);
        mBt_ocr = (Button) findViewById(R.id.bt_ocr);
        mBt_ocr.setOnClickListener(this);
    }

    JSONObject frontJb;
    Bitmap frontBitmap;
    Bitmap backBitmap;
    JSONObject backJb;


    private void setBackImg(Bitmap bitmap, JSONObject jb) {
        backBitmap = null;
        mIv_idback.setImageBitmap(null);
        backJb = null;
    }

    private boolean canGoto;

    private void setFrontImg(Bitmap bitmap, JSONObject jb) {
        frontBitmap = null;
        mIv_idfront.setImageBitmap(null);
        frontJb = null;
    }


    /**
     * Loads the photo file on a new thread so the decode stays off the UI thread, then posts the
     * bitmap back with runOnUiThread. A null bitmap leaves the ImageView as it was.
     */
    private void setImage(final int reqCode, final String photoImgFilePath) {

        try {
            if (reqCode == REQ_CAMERA2) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        backBitmap = ImgUtil.getBitmapByPath(photoImgFilePath);
                        if (backBitmap == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mIv_idback.setImageBitmap(backBitmap);
                            }
                        });
                    }
                }).start();
            } else if (reqCode == REQ_CAMERA1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        frontBitmap = ImgUtil.getBitmapByPath(photoImgFilePath);
                        if (frontBitmap == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mIv_idfront.setImageBitmap(frontBitmap);
                            }
                        });
                    }
                }).start();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Any camera value other than REQ_CAMERA2 sends ocr_flag 1, so ocr_flag is 0 for the back and
     * 1 for the front. The same value is passed as the request code, so onActivityResult knows
     * which side came back.
     */
    public void GoToActivity(int camera) {
        Intent intent = new Intent(this, OcrCameraActivity.class);

        intent.putExtra("LICENCE", Bulider.licence);
        if (camera == REQ_CAMERA2) {
            intent.putExtra("ocr_flag", 0);
        } else {

            intent.putExtra("ocr_flag", 1);
        }


        startActivityForResult(intent, camera);
    }

    /**
     * Set when a card image is tapped and cleared in onActivityResult and onPause, so repeated
     * taps open only one camera screen.
     */
    private boolean FLAG_CLICK;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGI("resulthere", "here");
        // Cleared before the result checks, so a cancelled or failed capture also lets the next
        // tap through.
        FLAG_CLICK = false;
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == REQ_CAMERA1 || requestCode == REQ_CAMERA2) && data != null) {

                try {
                    // A single IdCardInfo holds both sides' fields; only the fields for the
                    // requested side are copied.
                    IdCardInfo info = data.getParcelableExtra("idCardInfo");
                    if (requestCode == REQ_CAMERA1) {
                        frontJb = new JSONObject();
                        // Appending "" turns a null field into the text "null" instead of leaving
                        // the key out.
                        frontJb.put("name", info.getName() + "");
                        frontJb.put("sex", info.getGender() + "");
                        frontJb.put("folk", info.getRace() + "");
                        frontJb.put("cardno", info.getId() + "");
                        frontJb.put("birthday", info.getBirth() + "");
                        frontJb.put("address", info.getAddress() + "");
                    }

                    if (requestCode == REQ_CAMERA2) {
                        backJb = new JSONObject();
                        backJb.put("authority", info.getAuthority() + "");
                        backJb.put("validdate1", info.getValiddate1() + "");
                        backJb.put("validdate2", info.getValiddate2() + "");
                    }
                    // Bulider.IDCardFlag chooses the image source: a file path returned by the
                    // camera screen, or JPEG bytes carried inside IdCardInfo.
                    if (Bulider.IDCardFlag) {
                        String photoImgFilePath = data.getStringExtra(OcrCameraActivity.FILEPATH_KEY);
                        LogUtils.LOGI("path",photoImgFilePath);
                        setImage(requestCode, photoImgFilePath);
                    } else {
                        byte[] jpgdata = info.getJpgdata();

                        setImage(requestCode, jpgdata);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_idback) {
            if (FLAG_CLICK) {
                return;
            }
            FLAG_CLICK = true;
            requestPermission(REQ_CAMERA2);
        } else if (id == R.id.iv_idfront) {
            if (FLAG_CLICK) {
                return;
            }
            FLAG_CLICK = true;
            requestPermission(REQ_CAMERA1);
        } else if (id == R.id.bt_ocr) {
            // One side is enough to continue; the other JSON object and bitmap may then be null
            // when they reach the callback.
            if (frontJb == null&& backJb == null) {
                ToasterUtil.showToast(this, null, "请上传身份证照");
            } else {
                // Stores the results in OcrResultActivity's static fields before the callback
                // runs, for whatever reads them there.
                OcrResultActivity.frontJb = frontJb;
                OcrResultActivity.backJb = backJb;
                Bulider.mIdCardOcrResultCallback.onIDCardOcrDetFinished(frontJb, backJb,frontBitmap,backBitmap,this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ocr);
        setTitle("身份证检测");

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FLAG_CLICK = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Frees the native memory of both photos; the isRecycled check avoids recycling a bitmap
        // twice.
        if (frontBitmap != null && !frontBitmap.isRecycled()) {

            frontBitmap.recycle();
            frontBitmap = null;
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {

            backBitmap.recycle();
            backBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    /**
     * Only CAMERA and WRITE_EXTERNAL_STORAGE are checked, but READ_EXTERNAL_STORAGE is requested
     * too. The side code i is reused as the permission request code, so onRequestPermissionsResult
     * can open the right camera.
     */
    public void requestPermission(int i) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    i);
        } else {
            GoToActivity(i);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean havePermissions = true;
        // Shows one toast for each denied permission and blocks the launch. An empty result array
        // leaves havePermissions true.
        for (int n = 0; n < permissions.length; n++) {
            if (grantResults[n] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "权限" + permissions[n] + "申请失败", Toast.LENGTH_SHORT)
                        .show();
                havePermissions = false;
            }
        }
        if (havePermissions) {
            switch (requestCode) {
                case REQ_CAMERA2:
                    GoToActivity(REQ_CAMERA2);
                    break;
                case REQ_CAMERA1:
                    GoToActivity(REQ_CAMERA1);
                    break;
            }

        } else {
            Toast.makeText(this, "请打开权限后再试", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Same flow as the path-based overload, but decodes the JPEG bytes that came inside
     * IdCardInfo.
     */
    private void setImage(final int i, final byte[] jpgdata) {

        try {
            if (i == REQ_CAMERA2) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        backBitmap = BitmapFactory.decodeByteArray(jpgdata, 0, jpgdata.length);
                        if (backBitmap == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIv_idback.setImageBitmap(backBitmap);
                            }
                        });
                    }
                }).start();
            } else if (i == REQ_CAMERA1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        frontBitmap = BitmapFactory.decodeByteArray(jpgdata, 0, jpgdata.length);
                        if (frontBitmap == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mIv_idfront.setImageBitmap(frontBitmap);
                            }
                        });
                    }
                }).start();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
