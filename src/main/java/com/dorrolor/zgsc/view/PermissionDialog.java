/*
 * Shows a modal agree/not-agree prompt over a spannable body, configured through the nested
 * Builder and bound in onCreate on the first show(). Unlike the other dialogs here the buttons are
 * agree and not_agree in perssions_dialog, with the refusing one found as a Button and the
 * accepting one as a TextView. Each button forwards its click to the matching listener, and
 * neither an outside tap nor, while visible, a key press is handled by the default dialog code.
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
import android.widget.Button;
import android.widget.TextView;

import com.dts.zgsc.R;

public class PermissionDialog extends Dialog {

    private final SpannableStringBuilder content;
    private final String notAgreeText;
    private final String agreeText;
    private final NotAgreeListener notAgreeListener;
    private final AgreeListener agreeListener;

    public static PermissionDialog.Builder builder(Context context) {
        return new PermissionDialog.Builder(context);
    }

    private void bindViews() {
        Button tvCancel;
        TextView tvOk, tvMessage;
        // The casts require not_agree to be a Button and agree a TextView (a Button also
        // qualifies) in the layout, or a ClassCastException is thrown in onCreate.
        tvCancel = (Button) findViewById(R.id.not_agree);
        tvOk = (TextView) findViewById(R.id.agree);
        tvMessage = (TextView) findViewById(R.id.dialog_content);

        // Body, not-agree and agree texts each replace the layout's text only when non-empty; a
        // body set here also gets LinkMovementMethod so its spans can be tapped.
        if (!TextUtils.isEmpty(content)) {
            tvMessage.setText(content);
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (!TextUtils.isEmpty(notAgreeText)) {
            tvCancel.setText(notAgreeText);
        }
        if (!TextUtils.isEmpty(agreeText)) {
            tvOk.setText(agreeText);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing listener makes the tap throw NullPointerException, which applies to
                // both buttons.
                if (notAgreeListener != null) {
                    notAgreeListener.onClick(view);
                } else {
                    throw new NullPointerException("clicklistener is not null");
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreeListener != null) {
                    agreeListener.onClick(view);
                } else {
                    throw new NullPointerException("clicklistener is not null");
                }
            }
        });
    }

    public PermissionDialog display() {
        show();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perssions_dialog);
        setCanceledOnTouchOutside(false);

        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Reports keys unhandled while showing, so Dialog's default back handling never runs and
        // the prompt stays up until code dismisses it.
        if (isShowing()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private PermissionDialog(Context context, SpannableStringBuilder content, String notAgreeText, String agreeText, NotAgreeListener notAgreeListener, AgreeListener agreeListener) {
        super(context, R.style.MyUsualDialog);

        this.content = content;
        this.notAgreeText = notAgreeText;
        this.agreeText = agreeText;
        this.notAgreeListener = notAgreeListener;
        this.agreeListener = agreeListener;
    }

    public static class Builder {
        private SpannableStringBuilder content;
        private String notAgreeText;
        private String agreeText;
        private NotAgreeListener notAgreeListener;
        private AgreeListener agreeListener;
        private Context context;

        public PermissionDialog build() {
            return new PermissionDialog(context, content, notAgreeText, agreeText, notAgreeListener, agreeListener);
        }

        public Builder setContent(SpannableStringBuilder content) {
            this.content = content;
            return this;
        }

        /**
         * Each setter pairs a label with its callback and returns the builder for chaining;
         * nothing is validated until a button is tapped.
         */
        public Builder setAgree(String agreeText, AgreeListener agreeListener) {
            this.agreeText = agreeText;
            this.agreeListener = agreeListener;
            return this;
        }

        public Builder setNotAgree(String notAgreeText, NotAgreeListener notAgreeListener) {
            this.notAgreeText = notAgreeText;
            this.notAgreeListener = notAgreeListener;
            return this;
        }

        private Builder(Context context) {
            this.context = context;
        }
    }

    public interface AgreeListener {
        void onClick(View v);
    }

    public interface NotAgreeListener {
        void onClick(View v);
    }

}
