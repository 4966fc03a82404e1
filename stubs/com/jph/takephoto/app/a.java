// Stand-in for TakePhoto's com.jph.takephoto.app.TakePhoto interface under its obfuscated name com.jph.takephoto.app.a.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;

public interface a {

    /** From the activity's onCreate. */
    void p(Bundle savedInstanceState);

    /** From the activity's onSaveInstanceState. */
    void j(Bundle outState);

    /** From the activity's onActivityResult. */
    void a(int requestCode, int resultCode, Intent data);

    /** Compress picked images with this config. */
    void c(CompressConfig config, boolean showProgress);

    /** Pick up to limit images from the gallery. */
    void m(int limit);

    /** The result of a pick (TakeResultListener). */
    interface a_2 {
        void s(com.jph.takephoto.model.e_2 result);

        void p(com.jph.takephoto.model.e_2 result, String msg);

        void d();
    }
}
