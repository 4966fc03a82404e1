/*
 * Applies a square-root ease curve that is fast at both ends and slow in the middle; input 0.25
 * maps to about 0.354, and 0.5 maps to exactly 0.5.
 */
package com.dorrolor.view;

import android.view.animation.Interpolator;

class EaseInOutInterpolator implements Interpolator
{
    private    static double exponent  = 0.5d;

    @Override
    public float getInterpolation(float input)
    {
        if (input < 0.5)
            return (float) Math.pow(input * 2.0f, exponent) * 0.5f;
        else
            return (float) Math.pow((1.0f - input) * 2.0f, exponent) * -0.5f + 1.0f;
    }
}
