/*
 * Gathers device facts reported alongside the face SDK: an ID built from ANDROID_ID and the build
 * serial, brand, model, OS version, a fixed version string, the face SDK id, and a sensor-count
 * check that isSensorCountOk simply passes through.
 */
package hc.mhis.paic.com.essclibrary.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;

import app.network.api.Logger;

import com.pingan.ai.face.manager.FaceManager;

import java.util.List;

public class DeviceInfo {
    public static boolean isSensorCountOk(Context context) {
        if (checkSensorCount(context)) {
            return true;
        }
        return false;
    }

    public static String getDeviceId(Context context) {
        String androidID = Settings.System.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The two values are joined with no separator; Java string concatenation turns a null part
        // into the text "null".
        String id = androidID + Build.SERIAL;
        Logger.print(androidID+"-->"+Build.SERIAL);
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getFaceSdkId(){
        return FaceManager.getInstance().getSdkId();
    }

    public static String getVersionName() {
        // Fixed text, not read from the package manager, so it must be changed by hand.
        return "2.0.6";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * os名字 + os版本号
     */
    public static String getOsVersion() {
        return "android" + " " + Build.VERSION.RELEASE;
    }

    /**
     * 检测传感器个数
     * Returns true when the device reports 7 or fewer sensors.
     */
    public static Boolean checkSensorCount(Context context) {
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> allSensors;
        allSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);

        Logger.d("传感器个数", "" + allSensors.size());

        // More than 7 sensors gives false, e.g. 12 sensors gives false and 5 gives true.
        if (allSensors != null && allSensors.size() > 7) {
            return false;
        }
        return true;
    }
}
