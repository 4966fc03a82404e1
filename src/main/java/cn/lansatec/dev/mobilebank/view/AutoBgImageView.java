/*
 * Wraps whatever background is given to the image view in a one-layer drawable that reacts to the
 * view's state. When the view is enabled and pressed, the background is tinted through a lighting
 * filter. When it is disabled, its alpha drops to 100 of 255, and otherwise it is drawn at full
 * alpha. setBackgroundDrawable does the wrapping, and isStateful returning true makes the drawable
 * receive the state changes.
 */
package cn.lansatec.dev.mobilebank.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class AutoBgImageView extends ImageView {

    /**
     * LightingColorFilter with LTGRAY multiplies each colour channel by light gray and adds 1,
     * which darkens the pressed background.
     */
    protected class SAutoBgButtonBackgroundDrawable extends LayerDrawable {
        // 按下的过滤色
        protected ColorFilter _pressedFilter = new LightingColorFilter(
                Color.LTGRAY, 1);
        // 指定按钮不可用时的透明度（0-255） 100
        protected int _disabledAlpha = 100;
        // 指定按钮默认情况下的透明度
        protected int _normalAlpha = 255;

        public SAutoBgButtonBackgroundDrawable(Drawable d) {
            super(new Drawable[] { d });
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean enabled = false;
            boolean pressed = false;

            // Only state_enabled and state_pressed matter here; a state appears in the array when
            // it is on.
            for (int state : states) {
                if (state == android.R.attr.state_enabled) {
                    enabled = true;
                } else if (state == android.R.attr.state_pressed) {
                    pressed = true;
                }
            }

            // mutate keeps the filter and alpha changes from reaching other drawables that share
            // the same constant state.
            mutate();
            if (enabled && pressed) {
                setColorFilter(_pressedFilter);
            } else if (!enabled) {
                setColorFilter(null);
                setAlpha(_disabledAlpha);
            } else {
                setColorFilter(null);
                setAlpha(_normalAlpha);
            }

            // Redraws with the new filter or alpha before the superclass reports the state change.
            invalidateSelf();
            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }

    public AutoBgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBgImageView(Context context) {
        super(context);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(new SAutoBgButtonBackgroundDrawable(d));
    }

}
