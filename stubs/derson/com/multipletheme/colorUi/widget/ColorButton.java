// Stand-in for dersoncheng MultipleTheme's derson.com.multipletheme.colorUi.widget.ColorButton: a plain Button (the callers use no theme members).
package derson.com.multipletheme.colorUi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ColorButton extends Button {

    public ColorButton(Context context) {
        super(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
