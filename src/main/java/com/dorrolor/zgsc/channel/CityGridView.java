/*
 * A GridView that measures itself tall enough for every row rather than scrolling within a fixed
 * height.
 */
package com.dorrolor.zgsc.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CityGridView extends GridView {
    public CityGridView (Context context, AttributeSet attrs){
        super(context, attrs);
    }

    // Let the grid take the full height of all its rows
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shifted MAX_VALUE fits in the MeasureSpec size bits, and with AT_MOST GridView sums
        // all row heights instead of stopping at a bound.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
