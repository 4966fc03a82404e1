/*
 * Runs a silent liveness check and then a national face authentication for a subclass, reporting
 * the outcome to a listener. The subclass calls startSenseTimeLiveCheck, which stores the identity
 * fields and listener and then checks three permissions. If all are granted it launches
 * SilentLivenessActivity at once; otherwise it requests them with code 1 and
 * onRequestPermissionsResult launches it once every permission is granted. onActivityResult sends
 * the captured image with the stored fields to nationalFaceAuth and passes success or failure to
 * the listener.
 */
package cn.com.torromex.sccaauthsdk.activity.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeCheckCallBackListener;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.sensetime.liveness.silent.SilentLivenessActivity;

import org.json.JSONObject;

public class SenseTimeLiveCheckBaseActivity extends Activity {
    /**
     * These identity fields are written only by startSenseTimeLiveCheck and read later in
     * onActivityResult, so they must be set before the liveness result arrives.
     */
    private String realName;
    private String idCardNumber;
    private String idCardType;
    private String nation;

    /**
     * Called directly with no null check, so a result arriving before startSenseTimeLiveCheck has
     * set it throws NullPointerException.
     */
    private SenseTimeCheckCallBackListener senseTimeCheckCallBackListener;

    private void _startSenseTimeLiveCheck() {
        Intent intent = new Intent(this, SilentLivenessActivity.class);
        // The request code is what lets onActivityResult pick out this result from any others.
        startActivityForResult(intent, SccaAuthConfig.SENSE_TIME_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code only reach the superclass handler.
        if (requestCode == SccaAuthConfig.SENSE_TIME_REQUEST_CODE) {
            LogUtils.debug("当前为出入境认证返回数据，进行处理");
            // The result Intent and resultCode are ignored; the image comes from fetchNationImg.
            // If it is empty, the listener's fail is called.
            String best = SccaAuthSdkUtils.fetchNationImg();
            if (!TextUtils.isEmpty(best)) {
                SccaAuthApi.nationalFaceAuth(this, realName, best, nation, idCardNumber, idCardType, new HttpCallBack() {
                    @Override
                    public void success(JSONObject obj) {
                        // The listener receives the image string, not the server's JSON; obj is
                        // not read.
                        senseTimeCheckCallBackListener.success(best);
                    }

                    @Override
                    public void fail(String msg) {
                        senseTimeCheckCallBackListener.fail(msg);
                    }
                });
            } else {
                senseTimeCheckCallBackListener.fail("活体检测失败");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("授权返回");
        // ok starts true and any denied entry clears it, so an empty result array leaves it true.
        boolean ok = true;
        for (int i = 0; i < permissions.length; i++) {
            LogUtils.debug("权限" + permissions[i] + "授权结果");
            // grantResults is read by the same index as permissions, one entry per requested
            // permission.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SccaAuthSdkUtils.toast("权限" + permissions[i] + "申请失败", this);
                ok = false;
            }
        }
        // Code 1 matches the code passed to requestPermissions below, so other permission requests
        // never start the check.
        if (ok && requestCode == 1) {
            _startSenseTimeLiveCheck();
        }
    }

    /**
     * 开始人脸识别比对
     */
    protected void startSenseTimeLiveCheck(String realName, String idCardNumber,
                                           String idCardType, String nation,
                                           SenseTimeCheckCallBackListener senseTimeCheckCallBackListener) {
        this.realName = realName;
        this.idCardNumber = idCardNumber;
        this.idCardType = idCardType;
        this.nation = nation;
        // The listener is stored before the permission check so the deferred path through
        // onRequestPermissionsResult can still reach it.
        this.senseTimeCheckCallBackListener = senseTimeCheckCallBackListener;
        // 进行权限判断
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            //继续后续的逻辑操作
            _startSenseTimeLiveCheck();
        } else {
            LogUtils.debug("当前没有权限，需要进行授权");
            //主动申请权限
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE};
            // Below API 23 nothing is requested here, so neither the check nor any listener
            // callback follows.
            if (Build.VERSION.SDK_INT >= 23) {
                //这个申请动作会弹出一个是否允许权限的对话框，这个申请的是一个数组，也就是说可以同时申请多个权限
                requestPermissions(permissions, 1);
            }
        }

    }
}
