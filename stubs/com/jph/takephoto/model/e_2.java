// Stand-in for TakePhoto's result (TResult) under its obfuscated name com.jph.takephoto.model.e_2.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    private final ArrayList<TImage> images;

    public e_2(List<TImage> images) {
        this.images = new ArrayList<>(images);
    }

    /** The picked images. */
    public ArrayList<TImage> b() {
        return images;
    }
}
