/*
 * Same two-button modal flow as ConsentDialog, but the body is a plain String set through
 * setContent and the layout is consent_quit_dialog. The Builder collects content, labels and the
 * confirm and cancel callbacks; build() passes them to the private constructor, and onCreate, run
 * on the first show(), inflates the layout, blocks outside-touch cancelling and binds them to the
 * views.
 */
package com.dorrolor.zgsc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;

public class ConsentQuitDialog extends Dialog {

    private final String content;
    private final String confirmText;
    private final String cancelText;
    private final ConfirmListener confirmListener;
    private final CancelListener cancelListener;

    /**
     * Entry point for callers, as both constructors are private; setters can be chained in any
     * order before build().
     */
    public static ConsentQuitDialog.Builder builder(Context context) {
        return new ConsentQuitDialog.Builder(context);
    }

    private void bindViews() {
        TextView tvOk, tvCancel, tvContent;
        tvOk = (TextView) findViewById(R.id.dialog_sure);
        tvCancel = (TextView) findViewById(R.id.dialog_cancel);
        tvContent = (TextView) findViewById(R.id.dialog_content);

        // Each text is applied only when non-null and non-empty; otherwise the label or body
        // defined in the layout is shown unchanged.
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
                // A tap on a button whose listener was never supplied throws NullPointerException,
                // so setConfirm and setCancel both need a non-null listener.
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

    /**
     * Returns this, so a chain can end in display() and still yield the shown dialog for a later
     * dismiss().
     */
    public ConsentQuitDialog display() {
        show();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consent_quit_dialog);
        setCanceledOnTouchOutside(false);

        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // While the dialog is on screen every key press is reported unhandled and never reaches
        // Dialog.onKeyDown, so back does not cancel it; together with
        // setCanceledOnTouchOutside(false), this leaves the buttons as the way to act.
        if (isShowing()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ConsentQuitDialog(Context context, String content, String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener) {
        super(context, R.style.MyUsualDialog);

        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    public static class Builder {
        private String content;
        private String confirmText;
        private String cancelText;
        private ConfirmListener confirmListener;
        private CancelListener cancelListener;
        private Context context;

        /**
         * Builder values are read at build time, so later setter calls do not affect a dialog
         * already built.
         */
        public ConsentQuitDialog build() {
            return new ConsentQuitDialog(context, content, confirmText, cancelText, confirmListener, cancelListener);
        }

        public Builder setContent(String content) {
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
