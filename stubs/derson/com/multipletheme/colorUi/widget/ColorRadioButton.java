// Stand-in for dersoncheng MultipleTheme's derson.com.multipletheme.colorUi.widget.ColorRadioButton: a plain RadioButton (the callers use no theme members).
package derson.com.multipletheme.colorUi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class ColorRadioButton extends RadioButton {

    public ColorRadioButton(Context context) {
        super(context);
    }

    public ColorRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
