/*
 * Recognises a bank card's fields from a camera frame, using two native handles: a recognition
 * handle kept in mHandleRecog and the card-front detection handle inherited from CardFrontOCR.
 * createBankCardRecog starts the recognition handle first and then the detection handle, and
 * destroyBankCardRecog releases them in the same order. doBankCardRecog runs recognition on the
 * frame and reads the native result map. It copies the bank name, card name, type and number into
 * a BankCardInfo, but only when recognition returns 0.
 */
package cn.lansatec.jni;

import android.content.Context;

import cn.lansatec.LogUtils;
import cn.lansatec.Utils;

import java.util.HashMap;

public class BankCardRecog extends CardFrontOCR {
	/**
	 * volatile is needed by the double-checked locking in getInstance, so another thread never
	 * sees a partly constructed instance.
	 */
	private static volatile BankCardRecog bankCardRecog = null;
	private static volatile NativeBankCard nativeBankCard = null;
	
	/**
	 * 0 means no recognition handle. createBankCardRecog sets it and destroyBankCardRecog resets
	 * it.
	 */
	private long mHandleRecog = 0;

    /** 获取银行卡识别版本号
    */
    public static String getCardRecogVersion() {
        return NativeBankCard.getBankCardVersion();
    }

	/**
	 * Each field is checked on its own, so nativeBankCard is still created when the instance
	 * already exists. Constructing the instance runs CardFrontOCR's constructor, which loads the
	 * native library.
	 */
	public static BankCardRecog getInstance() {
		if (bankCardRecog == null) {
			synchronized (BankCardRecog.class) {
				if (bankCardRecog == null) {
					bankCardRecog = new BankCardRecog();
				}
			}
		}
		if (nativeBankCard == null) {
			synchronized (BankCardRecog.class) {
				if (nativeBankCard == null) {
					nativeBankCard = new NativeBankCard();
				}
			}
		}
		return bankCardRecog;
	}

    /**
	 * 创建银行卡识别句柄
	 * @param context
	 * @param mode_path 已解压的模型文件夹路径
	 * @param idLicense
	 * @return
	 */
    public long createBankCardRecog(Context context, String mode_path, String idLicense) {
        // The recognition handle is stored even if it comes back 0. The returned value reflects
        // only the detection handle: 0 on success, -1 otherwise.
        mHandleRecog = NativeBankCard.initBankCard(mode_path, idLicense);
        return createCardHandle(context, idLicense);
    }

    /**
     * 注销个人银行卡识别句柄方法
     * @param status
     * @return
     */
    public int destroyBankCardRecog(int status) {
        // Because of this guard, a second destroy call skips the native release and only reaches
        // destroyCardHandle.
        if (0 != mHandleRecog) {
            NativeBankCard.unInitBankCard(mHandleRecog);
            mHandleRecog =0;
        }

        return destroyCardHandle(status);
    }

    /**
     * 识别银行卡方法
     * @param frameId 帧序号
     * @param status
     * @param bankCardDataDetect
     * @param wCardDataDetect
     * @param hCardDataDetect
     * @param strideCardData
     * @param bankCardInfo
     * @return
     */
    public int doBankCardRecog(int frameId, int status, byte[] bankCardDataDetect, int wCardDataDetect, int hCardDataDetect, int strideCardData, BankCardInfo bankCardInfo) {
        //银行卡识别
        HashMap<String, Object> mapBankRecog = NativeBankCard.recogBankCard(mHandleRecog, bankCardDataDetect, wCardDataDetect, hCardDataDetect, strideCardData);
        // -1 is the fallback handed to Utils.getIntVal. Any non-zero code stops here, and
        // bankCardInfo is left unchanged.
        int cardRecogRet = Utils.getIntVal(mapBankRecog.get("card_recog_ret"), -1);
        if (cardRecogRet != 0) {
            LogUtils.LOGE("doWork", "失败：银行卡信息识别");
            return cardRecogRet;
        }
        String bankName = (String)mapBankRecog.get("bank_name");
        String cardName = (String)mapBankRecog.get("card_name");
        String cardType = (String)mapBankRecog.get("card_type");
        String cardNum = (String)mapBankRecog.get("card_num");
        LogUtils.LOGI("here", bankName);

        // With a null bankCardInfo, recognition still runs and only the status code is returned.
        if(null != bankCardInfo)
        {
        	bankCardInfo.setBankName(bankName);
            bankCardInfo.setCardName(cardName);
            bankCardInfo.setCardNum(cardNum);
            bankCardInfo.setCardType(cardType);
        }

        // When control reaches this line, cardRecogRet is always 0.
        return cardRecogRet;
    }	
}
