/*
 * Keeps a path and, when asked, opens read-only the File that util.c_2.c gives for it, handing
 * that descriptor and the password to core.o and returning its result.
 */
package com.github.barteksc.pdfviewer.n;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.b;

import java.io.IOException;

public class a implements c_2 {

    private final String a;

    public a(String path) {
        this.a = path;
    }

    @Override
    public b a(Context context, PdfiumCore core, String password)
            throws IOException {
       return core.o(
                ParcelFileDescriptor.open(com.github.barteksc.pdfviewer.util.c_2.c(context, a), ParcelFileDescriptor.MODE_READ_ONLY),
                password);
    }
}
