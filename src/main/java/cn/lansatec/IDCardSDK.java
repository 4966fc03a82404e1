/*
 * Process-wide singleton around one native ID card engine handle; 0 means not open. cwCreateHandle
 * opens the handle once, giving the engine the folder files/idcard_model. cwRecognize turns the
 * engine's result map into an IdCardInfo, and cwReleaseHandle closes the handle. Recognition
 * returns null while no handle is open.
 */
package cn.lansatec;

import android.content.Context;

import cn.lansatec.jni.IdCardInfo;
import cn.lansatec.jni.NativeIdCard;

import java.io.File;
import java.util.HashMap;

/**
 * 身份证OCR SDK：one engine handle; cwCreateHandle checks the licence, cwRecognize reads one side
 * of the card from a frame.
 */
public class IDCardSDK {

    private static IDCardSDK instance;

    private final Context context;
    private long handle;

    private IDCardSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IDCardSDK getInstance(Context context) {
        if (instance == null) {
            instance = new IDCardSDK(context);
        }
        return instance;
    }

    public String cwGetVersion() {
        return NativeIdCard.getIdCardVersion();
    }

    /**
     * 0 on success, -1 when the engine refuses the licence.
     */
    public int cwCreateHandle(String licence) {
        // Repeated calls reuse the open handle and ignore the new licence.
        if (handle == 0) {
            handle = NativeIdCard.initIdCard(context.getFilesDir().getAbsolutePath() + File.separator + "idcard_model",
                    licence);
        }
        return handle != 0 ? 0 : -1;
    }

    /**
     * Reads one side (1 front, 0 back) from an NV21 frame; null until a side is read.
     */
    public IdCardInfo cwRecognize(byte[] data, int width, int height, int side) {
        if (handle == 0) {
            return null;
        }
        HashMap<String, Object> map = NativeIdCard.recogIdCard(handle, data, width, height, side);
        // A missing map counts as a failed read, and so does an idcard_ret that is non-zero,
        // absent or not numeric (absent and non-numeric read as -1).
        if (map == null || Utils.getIntVal(map.get("idcard_ret"), -1) != 0) {
            return null;
        }
        IdCardInfo info = new IdCardInfo();
        info.setName((String) map.get("name"));
        info.setGender((String) map.get("gender"));
        info.setRace((String) map.get("race"));
        info.setId((String) map.get("id"));
        info.setBirth((String) map.get("birth"));
        info.setAddress((String) map.get("address"));
        info.setAuthority((String) map.get("authority"));
        info.setValiddate1((String) map.get("validdate1"));
        info.setValiddate2((String) map.get("validdate2"));
        // jpgdata is cast to byte[] and the other fields to String, so a value of another type
        // throws ClassCastException.
        info.setJpgdata((byte[]) map.get("jpgdata"));
        return info;
    }

    public void cwReleaseHandle() {
        if (handle != 0) {
            NativeIdCard.unInitIdCard(handle);
            // Reset so cwRecognize returns null until cwCreateHandle opens a new handle.
            handle = 0;
        }
    }
}
