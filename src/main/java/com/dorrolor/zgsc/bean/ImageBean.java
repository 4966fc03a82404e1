package com.dorrolor.zgsc.bean;

import android.graphics.Bitmap;

/**
 * A picture chosen for upload, with its decoded bitmap.
 */
public class ImageBean {
    /**
     * Keeps the decoded pixels in memory for as long as the bean is held.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
