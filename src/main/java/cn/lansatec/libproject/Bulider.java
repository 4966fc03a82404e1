package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.lansatec.libproject.callback.BankOcrResultCallback;
import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.IDCardOcrResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK配置：the settings and callbacks of the next OCR or face screen. They are process-wide (the
 * screens read them when they start), so each flow sets what it needs before starting its screen.
 */
public class Bulider {

    /** 授权码 */
    public static String licence;
    /** 保存检测结果的文件夹 */
    public static String publicFilePath;
    /** 身份证识别后保存图片文件 (true) or carry the JPEG in IdCardInfo (false) */
    public static boolean IDCardFlag;
    /** 银行卡识别后保存卡片图片 */
    public static boolean BankCardFlag;

    /**
     * Held statically, so each callback and whatever it references stays reachable until it is
     * replaced.
     */
    public static IDCardOcrResultCallback mIdCardOcrResultCallback;
    public static BankOcrResultCallback mBankOcrResultCallback;
    public static FrontLiveCallback mFrontLiveCallback;

    /** 优选图片间隔时间 (ms) */
    public static int bestFaceDelay = 3000;
    /** 结果页面显示 */
    public static boolean resultPage = true;
    /** 服务器活体检测 */
    public static boolean serverLive;
    /** 前端篡改检测 */
    public static boolean frontHack;
    /** 动作活体：the actions, how many of them, random order, per-action tip, level */
    public static List<Integer> lives = new ArrayList<>();
    public static int liveCount = 3;
    public static boolean liveRandom = true;
    public static boolean liveTip;
    public static int liveLevel = 2;
    /** 动作活体检测时间 (s) */
    public static int liveTime = 8;

    /** The face screen waiting for its result, if any. */
    static FaceResultReceiver faceResultReceiver;

    /**
     * Results may be reported from any thread; posting here delivers them on the main thread,
     * where the face screen's views live.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Bulider setLicence(String licence) {
        Bulider.licence = licence;
        return this;
    }

    public Bulider setPublicFilePath(String path) {
        Bulider.publicFilePath = path;
        return this;
    }

    public Bulider setIDCardFlag(boolean saveFile) {
        Bulider.IDCardFlag = saveFile;
        return this;
    }

    public Bulider setBankCardFlag(boolean saveFile) {
        Bulider.BankCardFlag = saveFile;
        return this;
    }

    public Bulider setIDCardOCRFinished(IDCardOcrResultCallback callback) {
        Bulider.mIdCardOcrResultCallback = callback;
        return this;
    }

    public Bulider setBankOCRFinished(BankOcrResultCallback callback) {
        Bulider.mBankOcrResultCallback = callback;
        return this;
    }

    public Bulider setFrontLiveFace(FrontLiveCallback callback) {
        Bulider.mFrontLiveCallback = callback;
        return this;
    }

    /**
     * Milliseconds from the camera start before a face is taken. 0 takes the first single face at
     * once.
     */
    public Bulider setBestFaceDelay(int delayMillis) {
        Bulider.bestFaceDelay = delayMillis;
        return this;
    }

    public Bulider isResultPage(boolean show) {
        Bulider.resultPage = show;
        return this;
    }

    public Bulider isServerLive(boolean serverLive) {
        Bulider.serverLive = serverLive;
        return this;
    }

    public Bulider isFrontHack(boolean frontHack) {
        Bulider.frontHack = frontHack;
        return this;
    }

    /**
     * @param actions  the action codes to choose from
     * @param count    how many actions one run asks for (at most the list's size)
     * @param isRandom shuffle the actions for each run
     * @param showTip  show a tip after each passed action
     * @param level    how many frames in a row an action must be seen
     */
    public Bulider setLives(List<Integer> actions, int count, boolean isRandom, boolean showTip, int level) {
        // The list is copied, so later changes to the caller's list don't affect runs.
        Bulider.lives = new ArrayList<>(actions);
        Bulider.liveCount = count;
        Bulider.liveRandom = isRandom;
        Bulider.liveTip = showTip;
        Bulider.liveLevel = level;
        return this;
    }

    /**
     * Seconds. BestFaceActivity adds this to bestFaceDelay to get its timeout.
     */
    public Bulider setLiveTime(int seconds) {
        Bulider.liveTime = seconds;
        return this;
    }

    /**
     * All settings are static, so every Bulider instance sees and changes the same values.
     */
    public void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * 返回服务器活体结果给SDK：type 10 with code 1 is live; type 10 with another code, or type 9 (no
     * answer), is not.
     */
    public void setFaceLiveResult(Activity activity, int type, int code) {
        deliver(type, code, "", "");
    }

    /**
     * 返回前端活体结果给SDK：type 5 passed, type 6 failed.
     */
    public void setFaceResult(Context context, int type, int code, String message, String extra) {
        deliver(type, code, message, extra);
    }

    private static void deliver(final int type, final int code, final String message, final String extra) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // If no screen is waiting, because it has closed or not yet started, the result is
                // dropped.
                if (faceResultReceiver != null) {
                    faceResultReceiver.onFaceResult(type, code, message, extra);
                }
            }
        });
    }

    /** The face screen's side of setFaceLiveResult / setFaceResult. */
    interface FaceResultReceiver {
        /**
         * Called on the main thread, through the MAIN handler.
         */
        void onFaceResult(int type, int code, String message, String extra);
    }
}
