// Stand-in for dersoncheng MultipleTheme's derson.com.multipletheme.colorUi.widget.ColorHorizontalScrollView: a plain HorizontalScrollView (the callers use no theme members).
package derson.com.multipletheme.colorUi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ColorHorizontalScrollView extends HorizontalScrollView {

    public ColorHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
