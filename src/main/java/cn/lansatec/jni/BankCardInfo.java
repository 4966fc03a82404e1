/*
 * Serializable holder for one bank card result with no logic beyond getters and setters.
 * LansatecBankCardOCRActivity passes an instance through BankCardRecog and on to the callback.
 * BankCardResultActivity reads it back as the "bankCardInfo" extra, which Serializable allows.
 */
package cn.lansatec.jni;

import java.io.Serializable;

/**
 * 银行卡信息：the recognised card fields and the card's edges in the frame.
 */
public class BankCardInfo implements Serializable {

    /**
     * Null until set; BankCardResultActivity joins them into its text unchecked, so an unset field
     * shows as "null".
     */
    private String bankName;
    private String cardName;
    private String cardNum;
    private String cardType;
    /**
     * Kept as four separate ints; nothing here checks that left is below right or top is below
     * bottom.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
