/*
 * Extends the AppCompat AlertDialog builder so that a custom view's title, content, cancel and
 * confirm TextViews can be filled in and wired up through simple setters. setView must be called
 * first, because it looks up the four views by id. Until then, or for any id the view lacks, the
 * matching setter does nothing.
 */
package com.dorrolor.view;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;

public class CustomDialogBuilder extends AlertDialog.Builder {

    TextView titleView;
    TextView contentView;
    TextView cancelView;
    TextView sureView;

    public CustomDialogBuilder(Context context) {
        super(context);
    }

    public CustomDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialog.Builder setView(View view) {

        // The lookups happen on each setView call, so a later setView replaces all four
        // references.
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        contentView = (TextView) view.findViewById(R.id.dialog_content);
        cancelView = (TextView) view.findViewById(R.id.dialog_cancel);
        sureView = (TextView) view.findViewById(R.id.dialog_sure);

        return super.setView(view);
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (cancelView != null) {
            cancelView.setOnClickListener(listener);
        }
    }
    public void setSureListener(View.OnClickListener listener) {
        if (sureView != null) {
            sureView.setOnClickListener(listener);
        }
    }

    public void setContentText(String text) {
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (cancelView != null) {
            cancelView.setText(text);
        }
    }

    public void setSureText(String text) {
        if (sureView != null) {
            sureView.setText(text);
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }



}
