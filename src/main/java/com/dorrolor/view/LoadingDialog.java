/*
 * A dialog without a title that shows a loading layout, whose text starts as the default loading
 * message. setMessage changes that text and shows the dialog in one call.
 */
package com.dorrolor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dts.zgsc.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        init(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null);
        messageView = (TextView) view.findViewById(R.id.tv_msg);
        messageView.setText("加载中...");
        // requestWindowFeature must come before setContentView, because window features cannot be
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
        show();
    }
}
