/*
 * A ListView that measures to the full height of all its rows.
 */
package com.dorrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestListView extends ListView {
    public NestListView(Context context) {
        super(context);
    }


    /**
     * MeasureSpec.AT_MOST:最多可以达到设置的大小
     * 使用View的默认测量,获得的高度是wrap_content模式
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the bound within the 30 bits MeasureSpec has for size, since the top
        // 2 bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

    }

    public NestListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
