/*
 * Shows a modal two-button consent prompt: the nested Builder gathers a spannable message, two
 * labels and two click callbacks, then build() hands them once to the private constructor. Views
 * are looked up and wired in onCreate, which the platform runs on the first show(), so the text
 * and callbacks are applied then. A tap outside the window does not cancel it and, while it is
 * visible, key events skip the default dialog handling, so what happens after a choice is left to
 * the callbacks.
 */
package com.dorrolor.zgsc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;

public class ConsentDialog extends Dialog {

    private final SpannableStringBuilder message;
    private final String confirmText;
    private final String cancelText;
    private final ConfirmListener confirmListener;
    private final CancelListener cancelListener;

    /**
     * The only way to get a dialog, since the dialog and Builder constructors are both private; a
     * typical chain is builder(ctx).setMessage(..).setConfirm(..).setCancel(..).build().display().
     */
    public static ConsentDialog.Builder builder(Context context) {
        return new ConsentDialog.Builder(context);
    }

    /**
     * Has to follow setContentView in onCreate, because each findViewById searches the inflated
     * consent_dialog layout.
     */
    private void bindViews() {
        TextView tvOk, tvCancel, tvMessage;
        tvOk = (TextView) findViewById(R.id.dialog_sure);
        tvCancel = (TextView) findViewById(R.id.dialog_cancel);
        tvMessage = (TextView) findViewById(R.id.dialog_content);

        // TextUtils.isEmpty treats null as empty, so any value left unset keeps the layout's own
        // text; the link movement method is only installed with a message, letting clickable spans
        // in it respond to taps.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (!TextUtils.isEmpty(confirmText)) {
            tvOk.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no confirm callback a tap throws NullPointerException rather than doing
                // nothing, so both listeners should be given to the builder.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                } else {
                    throw new NullPointerException("clicklistener is not null");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                } else {
                    throw new NullPointerException("clicklistener is not null");
                }
            }
        });
    }

    public ConsentDialog display() {
        show();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consent_dialog);
        setCanceledOnTouchOutside(false);

        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning false while visible skips Dialog's default key handling, where a back press is
        // tracked for cancelling, so the back key does not close it.
        if (isShowing()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ConsentDialog(Context context, SpannableStringBuilder message, String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener) {
        super(context, R.style.MyUsualDialog);

        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    public static class Builder {
        private SpannableStringBuilder message;
        private String confirmText;
        private String cancelText;
        private ConfirmListener confirmListener;
        private CancelListener cancelListener;
        private Context context;

        /**
         * Each call creates a new dialog from the current values; nothing is checked and unset
         * fields arrive as null.
         */
        public ConsentDialog build() {
            return new ConsentDialog(context, message, confirmText, cancelText, confirmListener, cancelListener);
        }

        public Builder setMessage(SpannableStringBuilder message) {
            this.message = message;
            return this;
        }

        public Builder setCancel(String cancelText, CancelListener cancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirm(String confirmText, ConfirmListener confirmListener) {
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            return this;
        }

        private Builder(Context context) {
            this.context = context;
        }
    }

    public interface ConfirmListener {
        void onClick(View v);
    }

    public interface CancelListener {
        void onClick(View v);
    }
}
