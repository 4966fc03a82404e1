/*
 * Keeps an InputStream and, when asked, passes whatever util.f_2.b makes of it, with the password,
 * to core.q and returns its result.
 */
package com.github.barteksc.pdfviewer.n;

import android.content.Context;

import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.b;

import java.io.IOException;
import java.io.InputStream;

public class e_2 implements c_2 {

    private InputStream a;

    public e_2(InputStream stream) {
        this.a = stream;
    }

    @Override
    public b a(Context context, PdfiumCore core, String password)
            throws IOException {

       return core.q(
                com.github.barteksc.pdfviewer.util.f_2.b(a),
                password);
    }
}
