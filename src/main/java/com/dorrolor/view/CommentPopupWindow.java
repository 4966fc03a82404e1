/*
 * Shows a comment-entry popup with a text field and cancel and post buttons, and hands the typed
 * text to a CommentPopupListener. showReply, or show2 for a blank entry, clears the field,
 * optionally prefills a reply marker around a name, shows the popup and then raises the soft
 * keyboard. Posting non-empty text calls send and then dismisses the popup. Every dismissal, from
 * any cause, ends in the listener's dismiss callback.
 */
package com.dorrolor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dts.zgsc.R;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class CommentPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private EditText commentEdit;
    private TextView cancelButton;
    private TextView postButton;
    private CommentPopupListener commentListener;

    public CommentPopupWindow(Context context) {
        this.context = context;
        init();
    }

    /**
     * The popup is made focusable with INPUT_METHOD_NEEDED so the field can accept typing, and
     * ADJUST_RESIZE resizes the window rather than covering it when the keyboard opens.
     */
    private void init() {
        View tView = LayoutInflater.from(context).inflate(R.layout.write_comment_layout, null);
        commentEdit = (EditText) tView.findViewById(R.id.comment_edit);
        cancelButton = (TextView) tView.findViewById(R.id.btn_cancel);
        postButton = (TextView) tView.findViewById(R.id.post);
        cancelButton.setOnClickListener(this);
        postButton.setOnClickListener(this);

        setContentView(tView);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.PopupAnimation);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal with no null check, so setCommentListener must be
                // called before the popup can be dismissed.
                commentListener.dismiss();
            }
        });

        update();
    }

    public void setWindowAlpha(float alpha) {
        // The context is cast to Activity, so the popup must have been created with an Activity.
        // The alpha applies to that activity's whole window, for example 0.5 to dim it and 1.0 to
        // restore it.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow()
                .getAttributes();
        layoutParams.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    public void setCommentListener(CommentPopupListener listener) {
        this.commentListener = listener;
    }

    public void show2(View parent) {
    	showReply(parent, null);
    }
    
    public void showReply(View parent, String name) {
        commentEdit.setText("");
        if (!TextUtils.isEmpty(name)) {
            // For a name x, the field becomes the bracketed reply prefix around x, and the cursor
            // moves to its end so the user types after it.
            name = "【回复：" + name + "】";
            commentEdit.setText(name);
            commentEdit.setSelection(name.length());
        }
        showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        // The keyboard request runs 200 ms later on a Timer thread, after showAtLocation and
        // requestFocus have already run.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) commentEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentEdit, 0);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.post:
                String content = null;
                try {
                    content = new String(commentEdit.getText().toString().getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Empty text keeps the popup open and shows a toast instead of calling send.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // send receives the content before the listener's dismiss callback fires.
                    if (commentListener != null) {
                        commentListener.send(content);
                    }
                    dismiss();
                }
                break;
            default:
                break;
        }

    }

    public interface CommentPopupListener {
        public void send(String content);

        public void dismiss();
    }

}
