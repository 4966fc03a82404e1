/*
 * Wraps any layout resource in a focusable popup that closes on an outside touch. The popup is
 * three fifths of the screen width wide and as tall as the layout's own natural height.
 */
package com.dorrolor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class LayoutPopupWindow extends PopupWindow {

    private View contentView;

    public LayoutPopupWindow(Context context, final int layoutID) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutID, null);
        // Measuring with UNSPECIFIED specs before the popup is shown lets getMeasuredHeight report
        // the layout's unconstrained height; without this call the measured height would still be
        // 0.
        measureView(contentView);
        setContentView(contentView);
        // This is the screen width in pixels; a 1080-pixel-wide screen gives a 648-pixel-wide
        // popup.
        float scale = context.getResources().getDisplayMetrics().widthPixels;
        int height = contentView.getMeasuredHeight();
        setWidth((int) (scale*3/5));
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

    }

    private void measureView(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
    }

    public View getInflatedView(){
        return contentView;
    }
}
