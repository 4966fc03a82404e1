/*
 * Shows a dialog pinned to the bottom of the screen that lists CHDialogInfo entries. Picking an
 * entry dismisses the dialog and then passes the chosen item to the caller's DialogCallBack, while
 * tapping the cancel area only dismisses it. The constructor only stores the list and the
 * callback; views are looked up in onCreate, which Dialog runs during the first show(). The
 * overridden show() then resizes the window to fit the number of entries.
 */
package cn.com.torromex.sccaauthsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.adapter.DialogSelectAdapter;
import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;
import cn.com.torromex.sccaauthsdk.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener {
    DialogCallBack dialogCallBack;
    private List<CHDialogInfo> data = new ArrayList<>();
    private LinearLayout cancelLLayout;
    private final Context mContext;
    private ListView mListView;

    public SelectDialog(@NonNull Context context, ArrayList<CHDialogInfo> userList, DialogCallBack dialogCallBack) {
        super(context, R.style.MyDialog);
        this.dialogCallBack= dialogCallBack;
        // The caller's list replaces the empty default. show() reads data.size(), so userList must
        // not be null.
        this.data = userList;
        this.mContext=context;
    }

    private void initViews() {
        mListView = (ListView)findViewById(R.id.select_dialog_listV);
        DialogSelectAdapter dialogSelectAdapter = new DialogSelectAdapter(mContext, data,SelectDialog.this);
        // The adapter gets a wrapper callback so the dialog is dismissed before the caller's
        // callback sees the chosen item.
        dialogSelectAdapter.setDialogCallBack(new DialogCallBack() {
            @Override
            public void dialogCallBack(CHDialogInfo data) {
                dismiss();
                dialogCallBack.dialogCallBack(data);
            }
        });

        mListView.setAdapter(dialogSelectAdapter);

        cancelLLayout = (LinearLayout)findViewById(R.id.cancelLLayout);
        cancelLLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.cancelLLayout){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_dialog_select);
        initViews();
    }


    @Override
    public void show() {
        // super.show() runs first so the content from onCreate exists before the window attributes
        // are changed below.
        super.show();
        // The height is in dp. With 5 or fewer entries it is 40 per entry, plus one extra 40 slot,
        // plus 5. For 3 entries that is 40*4+5 = 165. Above 5 entries it stays at 245, which is
        // the 5-entry value 40*6+5.
        int h=245;
        if(data.size()<=5){
            h= 40*(data.size()+1)+5;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        // copyFrom keeps the window's existing attributes, so only width, height and gravity are
        // overridden.
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ToolUtils.dip2px(mContext, h);
        params.gravity = Gravity.BOTTOM;
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);

    }
}
