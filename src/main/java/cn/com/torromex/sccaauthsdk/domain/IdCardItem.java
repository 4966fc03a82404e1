package cn.com.torromex.sccaauthsdk.domain;

import android.widget.EditText;
import android.widget.TextView;

/**
 * One row of the ID card screen: its label and the editable value.
 */
public class IdCardItem {
    private TextView tv;
    /**
     * Only the label is set; the editable field is the one read back through getEt.
     */
    private EditText et;

    public void setTv(TextView tv) {
        this.tv = tv;
    }

    public EditText getEt() {
        return et;
    }

    public void setEt(EditText et) {
        this.et = et;
    }
}
