// Stand-in for Bigkoo AlertView's com.bigkoo.alertview.AlertView: a dialog (centred alert or bottom action sheet) that shows its buttons and reports the choice.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;

    /**
     * Buttons are numbered from 0: the destructive ones (red) first, then the others; the cancel
     * button reports CANCELPOSITION. Any button closes the dialog.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        // This stub shows a plain Android Dialog, unlike the AlertView library, which adds its own
        // view to the activity's content view and animates it in and out.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 16);
        if (!TextUtils.isEmpty(title)) {
            TextView t = text(context, title, 18, Color.BLACK, pad);
            root.addView(t);
        }
        if (!TextUtils.isEmpty(msg)) {
            root.addView(text(context, msg, 15, Color.DKGRAY, pad));
        }
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                root.addView(button(context, item, Color.RED, position++, onItemClickListener, pad));
            }
        }
        if (others != null) {
            for (String item : others) {
                root.addView(button(context, item, Color.rgb(0x00, 0x7a, 0xff), position++, onItemClickListener, pad));
            }
        }
        if (cancel != null) {
            root.addView(button(context, cancel, Color.DKGRAY, CANCELPOSITION, onItemClickListener, pad));
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (style == Style.ActionSheet) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.setCancelable(false);
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** Shows the dialog. */
    public void w() {
        dialog.show();
    }

    private TextView text(Context context, String s, int sp, int color, int pad) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(pad, pad, pad, pad / 2);
        return t;
    }

    private TextView button(Context context, String s, int color, final int position,
                            final OnItemClickListener listener, int pad) {
        TextView b = text(context, s, 17, color, pad);
        b.setPadding(pad, pad, pad, pad);
        b.setClickable(true);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        return b;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
