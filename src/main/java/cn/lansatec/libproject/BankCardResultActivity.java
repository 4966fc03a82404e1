/*
 * Builds a vertical layout in code from two extras. The card image goes on top when a bitmap comes
 * back for "cardPath", followed by the card fields as text or a not-recognised message.
 */
package cn.lansatec.libproject;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansatec.jni.BankCardInfo;
import cn.lansatec.libproject.util.ImgUtil;

/**
 * 银行卡识别结果：the card fields from the "bankCardInfo" extra and the card image from "cardPath".
 */
public class BankCardResultActivity extends TemplatedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(16), dp(16), dp(16), dp(16));

        // When no bitmap comes back, for example when the card image was not saved, the image view
        // is left out and only the text is shown.
        Bitmap card = ImgUtil.getBitmapByPath(getIntent().getStringExtra("cardPath"));
        if (card != null) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(card);
            content.addView(image);
        }
        TextView text = new TextView(this);
        text.setTextSize(16);
        // A missing extra gives null and the not-recognised text; any unset field prints as
        // "null".
        BankCardInfo info = (BankCardInfo) getIntent().getSerializableExtra("bankCardInfo");
        if (info == null) {
            text.setText("未识别到银行卡");
        } else {
            text.setText("卡号：" + info.getCardNum()
                    + "\n银行：" + info.getBankName()
                    + "\n卡名：" + info.getCardName()
                    + "\n卡类型：" + info.getCardType());
        }
        content.addView(text);
        setContentView(content);
        setTitle("识别结果");
    }
}
