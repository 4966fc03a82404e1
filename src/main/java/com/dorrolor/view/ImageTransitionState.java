/*
 * Holds one image transition's start and end bounds, start and end clip rectangles, scale,
 * rotation and scale type. The constructor copies each rectangle's coordinates into its own RectF,
 * so later changes to the caller's rectangles do not affect this state.
 */
package com.dorrolor.view;

import android.graphics.RectF;
import android.widget.ImageView;

public class ImageTransitionState
{
    RectF startBounds = new RectF();
    RectF endBounds = new RectF();
    RectF startClip = new RectF();
    RectF endClip = new RectF();
    float scale;
    ImageView.ScaleType scaleType;
    float rotation;

    public ImageTransitionState(RectF startBounds,RectF endBounds,RectF startClip, RectF endClip,float scale,float rotation,ImageView.ScaleType scaleType){
        this.startBounds.set(startBounds);
        this.endBounds.set(endBounds);
        this.startClip.set(startClip);
        this.endClip.set(endClip);
        this.scale = scale;
        this.scaleType = scaleType;
        this.rotation  = rotation;
    }
}
