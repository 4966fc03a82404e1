/*
 * Binds a list of CHDialogInfo entries to rows that show their names, and turns a tap into a call
 * on the callback, or into closing the dialog when no callback is set.
 */
package cn.com.torromex.sccaauthsdk.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;

import java.util.List;

/**
 * Rows of the select dialog; a tap on a row reports its CHDialogInfo through the DialogCallBack.
 */
public class DialogSelectAdapter extends BaseAdapter {

    private final Context context;
    private final List<CHDialogInfo> list;
    private final Dialog dialog;
    /**
     * Optional and settable after construction; each click reads it at tap time, so setting it
     * later still takes effect for rows already shown.
     */
    private DialogCallBack dialogCallBack;

    public DialogSelectAdapter(Context context, List<CHDialogInfo> list, Dialog dialog) {
        this.context = context;
        this.list = list;
        this.dialog = dialog;
    }

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so getView is not asked for any row of it.
        return list == null ? 0 : list.size();
    }

    @Override
    public CHDialogInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scca_dialog_select_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.select_item_name);
        final CHDialogInfo info = list.get(position);
        name.setText(info.getName());
        // The listener is set again on every bind, so a recycled row reports the entry for its
        // current position and not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback set, the adapter itself does not dismiss the dialog.
                if (dialogCallBack != null) {
                    dialogCallBack.dialogCallBack(info);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return convertView;
    }
}
