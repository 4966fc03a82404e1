// Stand-in for TakePhoto's com.jph.takephoto.model.TImage: one picked image (obfuscated member names as the callers use them).
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    /** The path of the compressed file (the original's when no compression was set). */
    public String a() {
        return compressPath;
    }
}
