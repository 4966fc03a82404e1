// Stand-in for AriesHoo UIWidget's bottom action sheet (UIActionSheetView) under its obfuscated name com.aries.ui.widget.b.a.a.
package com.aries.ui.widget.b.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A bottom sheet listing its items; a tap closes it and reports the item's index. */
public class a {

    private final Context context;
    private final List<CharSequence> items = new ArrayList<>();
    private g_2 listener;

    public a(Context context) {
        this.context = context;
    }

    /** Sets the items (replacing earlier ones) and the listener. */
    public a C(CharSequence[] items, g_2 listener) {
        return B(Arrays.asList(items), listener);
    }

    /** Sets the items (replacing earlier ones) and the listener. */
    public a B(List<? extends CharSequence> items, g_2 listener) {
        this.items.clear();
        this.items.addAll(items);
        this.listener = listener;
        return this;
    }

    /** Shows the sheet. */
    public a T() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return this;
    }

    /** Reports the index of the chosen item. */
    public interface g_2 {
        void onClick(int position);
    }
}
