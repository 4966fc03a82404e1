/*
 * Plain holder that pairs an EditText and a TextView with a key string and a tips string. Nothing
 * is validated or copied: each getter returns the exact reference its setter last stored, or null
 * if the setter was never called. The views stay owned by whatever layout created them.
 */
package cn.com.torromex.sccaauthsdk.domain;

import android.widget.EditText;
import android.widget.TextView;

public class ImageEditInfo {
    /**
     * editText
     */
    private  EditText editText;
    /**
     * textView
     */
    private  TextView textView;
    /**
     * key
     */
    private  String key;
    /**
     * tips
     */
   private  String tips;

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTips() {
        return tips;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
