/*
 * A GridView that reports the full height of all its rows instead of scrolling inside a bounded
 * height.
 */
package com.dorrolor.zgsc.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class BureauGridView extends GridView {
    public BureauGridView (Context context, AttributeSet attrs){
        super(context, attrs);
    }

    // Let the grid take the full height of all its rows
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 keeps the size clear of the two bits MeasureSpec uses for the mode, and
        // AT_MOST makes GridView add up every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
