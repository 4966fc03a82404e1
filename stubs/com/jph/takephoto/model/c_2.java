// Stand-in for TakePhoto's context holder (TContextWrap) under its obfuscated name com.jph.takephoto.model.c_2.
package com.jph.takephoto.model;

import android.app.Activity;

public class c_2 {

    private final Activity activity;

    private c_2(Activity activity) {
        this.activity = activity;
    }

    /** Wraps the activity. */
    public static c_2 c(Activity activity) {
        return new c_2(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
