// Stand-in for dersoncheng MultipleTheme's derson.com.multipletheme.colorUi.widget.ColorRadioGroup: a plain RadioGroup (the callers use no theme members).
package derson.com.multipletheme.colorUi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class ColorRadioGroup extends RadioGroup {

    public ColorRadioGroup(Context context) {
        super(context);
    }

    public ColorRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
