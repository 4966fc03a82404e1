/*
 * Manages a native card-front detection handle and the model files it needs. createCardHandle
 * checks that every listed model file exists under the app's files directory. If any file is
 * missing, it copies the bundled zip out of assets and unpacks it, then initialises the handle
 * with that folder and the licence. detectCardEdges runs detection on a frame, writes the four
 * edge values into a BankCardInfo, and keeps the whole result map in mapDetect. getAlignCardImage
 * and the size getters read that map, so they describe the latest detectCardEdges call.
 * destroyCardHandle releases the handle and clears the map.
 */
package cn.lansatec.jni;

import android.content.Context;
import android.util.Pair;

import cn.lansatec.Utils;

import java.io.File;
import java.util.HashMap;

public class CardFrontOCR {
    /**
     * createCardHandle unzips the archive into the files directory itself and then reads model
     * files from this folder, so the archive has to unpack into a folder with this name.
     */
    String MODULES = "cardfront_model";
    String MODULES_ZIP = "cardfront_model.zip";
    /**
     * If even one of these files is missing from the model folder, the whole zip is extracted
     * again.
     */
    final String[] CARDFRONT_MODEL_FILES = {
            "faceDetector_small1_4_5.mdl", "IdDetModel.bin", "IdDetModel_auxi.bin", "cardNumDet.bin", "char_det.bin"
    };
	
	private static volatile CardFrontOCR sCJNI = null;
	
	/**
	 * 0 means no handle. createCardHandle initialises only while this is 0, so repeated calls
	 * reuse the existing handle.
	 */
	long mHandleCardFront = 0;
	/**
	 * Holds the raw result of the last detection. It is null before any detection and after
	 * destroyCardHandle.
	 */
	HashMap<String, Object> mapDetect = null;

    public CardFrontOCR() {
        loadLibrarys();
    }

    public static CardFrontOCR getInstance() {
        if (sCJNI == null) {
            synchronized (CardFrontOCR.class) {
                if (sCJNI == null) {
                    sCJNI = new CardFrontOCR();
                }
            }
        }
        return sCJNI;
    }

    /**
     * A load failure is swallowed, so construction still completes. Later calls to native methods
     * then throw UnsatisfiedLinkError.
     */
    private static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            // Without the native library no handle can be created, so every licence check fails.
        }
    }

    private static void loadLibrarys() {
        loadLibrary("cloudwalksdk");
    }

    public String getCardFrontVersion() {
        return NativeCardFront.getCardFrontVersion();
    }

	/**
	 * 创建银行卡prd检测句柄
     * @param context
     * @param idLicense
     * @return
	 */
    public int createCardHandle(Context context, String idLicense) {
        // Starts true and flips to false at the first missing file, which also ends the loop
        // early.
        boolean isExists = true;
        String modelDir = context.getFilesDir().getAbsolutePath();
        File f = new File(modelDir + File.separator + MODULES);
        if(!f.exists()){
            f.mkdirs();
        }
        for (String CARDFRONT_MODEL_FILE : CARDFRONT_MODEL_FILES) {
            if (!Utils.isFileExist(f + File.separator + CARDFRONT_MODEL_FILE))
            {
                isExists = false;
                break;
            }
        }
        // Any exception during the copy or the unzip makes the method return -1 without attempting
        // native initialisation.
        if(!isExists){
            //assets文件夹资源 复制到data/file下
            try {
                Utils.assetsDataToDest(context, MODULES_ZIP, modelDir + File.separator + MODULES_ZIP);
                Utils.unZipModelFolder(modelDir + File.separator + MODULES_ZIP, modelDir);
                isExists = true;
            } catch (Exception e) {
                isExists = false;
            }
        }

        if(!isExists){
            return -1;
        }else{
            // While a handle exists, a different idLicense passed on a later call is ignored.
            if (0 == mHandleCardFront) {
                mHandleCardFront = NativeCardFront.initCardFront(f.getAbsolutePath(), idLicense);
            }
        }
        // If initialisation returned 0, the handle stays 0, so the next call tries native
        // initialisation again.
        return (0 == mHandleCardFront) ? -1 : 0;
    }

	/**
	 * 注销银行卡prd检测句柄方法
	 * @param status
	 * @return
	 */
    public int destroyCardHandle(long status) {
        // Returns 0 only when a handle existed and the native release reported success. A second
        // call in a row therefore returns -1.
        int ret = -1;
        mapDetect = null;

        if (0 != mHandleCardFront) {
            boolean det_ret = NativeCardFront.unInitCardFront(mHandleCardFront);
            // The handle is reset even when the release reports failure, so it is never released
            // twice.
            mHandleCardFront = 0;
            if (det_ret) {
                ret = 0;
            }
        }

        return ret;
    }

	/**
	 * 银行卡检测方法
	 * @param status
	 * @param bankCardDataDetect
	 * @param wCardDataDetect
	 * @param hCardDataDetect
	 * @param strideCardData
	 * @param TYPE
	 * @param min_ratation_eraser
	 * @param max_ratation_eraser
	 * @param option
	 * @param cardinfo
	 * @param camera_back
	 * @return
	 */
    public int detectCardEdges(int status, byte[] bankCardDataDetect, int wCardDataDetect, int hCardDataDetect, int strideCardData, int TYPE, int min_ratation_eraser, int max_ratation_eraser, int option, BankCardInfo cardinfo, int camera_back) {
        // -4 is kept when the native call returns null or an empty map.
        int ret = -4;// detect failed
        mapDetect = null;

        // The map is replaced on every frame. A null result makes getAlignCardImage return null
        // and the size getters return 0.
        mapDetect = NativeCardFront.detectBankCard(mHandleCardFront, bankCardDataDetect, wCardDataDetect, hCardDataDetect, strideCardData, TYPE, min_ratation_eraser, max_ratation_eraser, option, camera_back);
        if (null != mapDetect && mapDetect.size() > 0) {
            // cardinfo is written without a null check, so callers must pass one. An edge value
            // absent from the map falls back to 0.
            int card_left = Utils.getIntVal(mapDetect.get("card_left_found"), 0);
            int card_right = Utils.getIntVal(mapDetect.get("card_right_found"), 0);
            int card_top = Utils.getIntVal(mapDetect.get("card_top_found"), 0);
            int card_bottom = Utils.getIntVal(mapDetect.get("card_bottom_found"), 0);

            cardinfo.setLeft(card_left);
            cardinfo.setTop(card_top);
            cardinfo.setRight(card_right);
            cardinfo.setBottom(card_bottom);

            // The returned status comes from card_align_ret, while getAlignCardImage is gated
            // separately by card_detect_ret.
            ret = Utils.getIntVal(mapDetect.get("card_align_ret"), -1);
        }
        return ret;
    }

    public Pair<Float, byte[]> getAlignCardImage() {
        if (null != mapDetect) {
            // An image is offered only when card_detect_ret is 0. The quality score falls back to
            // 0.0F.
            int card_detect_ret = Utils.getIntVal(mapDetect.get("card_detect_ret"), -1);
            if (0 == card_detect_ret) {
                float mQualityScore = Utils.getFloatVal(mapDetect.get("quality_score"), 0.0F);
                byte[] card_data = (byte[]) mapDetect.get("card_data");
                return Pair.create(mQualityScore, card_data);
            }
        }
        return null;
    }

    /**
     * Reads the width from the last stored detection map, and returns 0 when no map is stored.
     */
    public int getAlignImageWidth(int card_width) {
        if (null != mapDetect) {
            return Utils.getIntVal(mapDetect.get("card_width"), 0);
        }
        return 0;
    }

    /**
     * Reads the height from the last stored detection map, and returns 0 when no map is stored.
     */
    public int getAlignImageHeight(int card_height) {
        if (null != mapDetect) {
            return Utils.getIntVal(mapDetect.get("card_height"), 0);
        }
        return 0;
    }        
}
