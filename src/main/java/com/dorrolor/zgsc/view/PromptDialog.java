/*
 * Shows a modal confirm/cancel prompt with a spannable body from the prompt_dialog layout, using
 * the MyPromptDialog theme rather than the one the consent and permission dialogs share. The
 * Builder stores content, labels and callbacks; build() passes them to the private constructor,
 * and onCreate, which runs on the first show(), inflates the layout and wires the views.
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

public class PromptDialog extends Dialog {

    private final SpannableStringBuilder content;
    private final String confirmText;
    private final String cancelText;
    private final ConfirmListener confirmListener;
    private final CancelListener cancelListener;

    /**
     * Both constructors are private, so this is how a PromptDialog is made, for example
     * builder(ctx).setContent(text).setConfirm(label, l1).setCancel(label2, l2).build().display().
     */
    public static PromptDialog.Builder builder(Context context) {
        return new PromptDialog.Builder(context);
    }

    /**
     * Runs only from onCreate after setContentView, since the lookups need prompt_dialog to be
     * inflated first.
     */
    private void bindViews() {
        TextView tvOk, tvCancel, tvContent;
        tvOk = (TextView) findViewById(R.id.dialog_sure);
        tvCancel = (TextView) findViewById(R.id.dialog_cancel);
        tvContent = (TextView) findViewById(R.id.dialog_content);

        // Empty or null values leave the layout text in place; LinkMovementMethod is attached only
        // with content, so clickable spans in it become tappable.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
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
                // With no confirm listener this click throws NullPointerException; the cancel
                // button below behaves the same way.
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

    public PromptDialog display() {
        show();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_dialog);
        // Outside taps do not cancel; together with onKeyDown this keeps the prompt up until a
        // callback or other code dismisses it.
        setCanceledOnTouchOutside(false);

        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // False while showing means keys, back included, get no default Dialog handling and so
        // cannot cancel the prompt.
        if (isShowing()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private PromptDialog(Context context, SpannableStringBuilder content, String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener) {
        super(context, R.style.MyPromptDialog);

        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    public static class Builder {
        private SpannableStringBuilder content;
        private String confirmText;
        private String cancelText;
        private ConfirmListener confirmListener;
        private CancelListener cancelListener;
        private Context context;

        /**
         * Creates a fresh dialog on each call from the builder's current fields, unset ones as
         * null.
         */
        public PromptDialog build() {
            return new PromptDialog(context, content, confirmText, cancelText, confirmListener, cancelListener);
        }

        public Builder setContent(SpannableStringBuilder content) {
            this.content = content;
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
