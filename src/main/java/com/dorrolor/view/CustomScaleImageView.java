/*
 * An ImageView whose measured height follows a width-to-height ratio, read from styled attributes
 * or set by setters, while keeping the width the superclass measured.
 */
package com.dorrolor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dts.zgsc.R;

public class CustomScaleImageView extends ImageView {
    private int scaleWidth = 0;
    private int scaleHeight = 0;


    public CustomScaleImageView(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public CustomScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public CustomScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CustomScaleImageView, defStyle, 0);
        // Index 1 holds the width part of the ratio and index 0 the height part; absent values
        // stay 0.
        if (a.hasValue(1)) {
            scaleWidth = a.getInteger(1, 0);
        }
        if (a.hasValue(0)) {
            scaleHeight = a.getInteger(0, 0);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Either part being 0 turns the ratio off and keeps the normal measurement.
        if (scaleHeight == 0 || scaleWidth == 0) {
            return;
        }
        int mWidth = getMeasuredWidth();
        // Integer division truncates, e.g. ratio 16:9 at width 1080 gives 9 * 1080 / 16 = 607.
        int mHeight = scaleHeight * mWidth / scaleWidth;
        setMeasuredDimension(getMeasuredWidth(), mHeight);
    }

    /**
     * Setters only store the value; it takes effect at the next measure pass.
     */
    public void setScaleHeight(int scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

}
