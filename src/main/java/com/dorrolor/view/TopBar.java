/*
 * A title bar that inflates its layout into itself: a back view on the left, a centred title and a
 * view on the right. The title comes from android:text in the XML at construction, or later from
 * setTitle. Clicks on the two side views go to a single TopBarListener, which may be set at any
 * time or not at all.
 */
package com.dorrolor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dts.zgsc.R;

/**
 * 标题栏：左侧返回、居中标题、右侧按钮。
 * The title comes from android:text in the layout or from setTitle; clicks on the two sides are
 * reported through TopBarListener.
 */
public class TopBar extends RelativeLayout {

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private TopBarListener listener;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        // The default background applies only when the XML gave none, so a layout's own background
        // wins.
        if (getBackground() == null) {
            setBackgroundResource(R.color.topbar_background);
        }
        // The casts require these ids in view_top_bar to be TextViews.
        leftView = (TextView) findViewById(R.id.topbar_back);
        titleView = (TextView) findViewById(R.id.topbar_title);
        rightView = (TextView) findViewById(R.id.topbar_right);

        if (attrs != null) {
            // In this one-entry attribute array, index 0 is android:text; the array is recycled
            // once the text is read.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                titleView.setText(title);
            }
        }

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction works; with
                // none set, clicks do nothing.
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnclickListener(TopBarListener listener) {
        this.listener = listener;
    }

    public interface TopBarListener {
        void onLeftClick();

        void onRightClick();
    }
}
