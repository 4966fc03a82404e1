/*
 * Runs a countdown on an SMS-code text view. Each tick shows the remaining whole seconds, uses a
 * grey-style colour and disables clicks, and finishing restores the label, colour and
 * clickability.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;

public class SmsCountTimer extends CountDownTimer {

    /**
     * 计时器文本控件，用于显示倒计时
     * */
    private TextView textView;

    /**
     * 上下文
     * */
    private Context context;

    public SmsCountTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onFinish() {
        textView.setText(context.getResources().getString(R.string.get_sms_code));
        textView.setTextColor(context.getResources().getColor(R.color.sms_text_color));
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59400 ms left shows as 59.
        textView.setText(millisUntilFinished / 1000 + "秒后获取");
        textView.setTextColor(context.getResources().getColor(R.color.text_color_333));
        textView.setClickable(false);
    }
}
