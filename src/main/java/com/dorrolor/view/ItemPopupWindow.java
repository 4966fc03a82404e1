package com.dorrolor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup menu for a list row, built from a layout. The window takes the measured size of the
 * layout, so getWidth returns real pixels that callers can use to centre it; a touch outside
 * dismisses it.
 */
public class ItemPopupWindow extends PopupWindow {

    private View popupView;

    public ItemPopupWindow(Context context, int layoutId) {
        super(context);
        // Inflated without a parent, so the root's layout_* attributes are not applied.
        popupView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(popupView);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED in both directions gives the content's natural size before any window shows
        // it.
        popupView.measure(unspecified, unspecified);
        setWidth(popupView.getMeasuredWidth());
        setHeight(popupView.getMeasuredHeight());
        // Focusable so that the back key reaches this window instead of the activity.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and the back key to dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public View getPopupView() {
        return popupView;
    }
}
