// Stand-in for TakePhoto's com.jph.takephoto.compress.CompressConfig: how picked images are compressed (builder under its obfuscated name b).
package com.jph.takephoto.compress;

public class CompressConfig {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean enableReserveRaw = true;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    /** Builder (obfuscated names as the callers use them). */
    public static class b {
        private final CompressConfig config = new CompressConfig();

        /** Largest file size in bytes. */
        public b f(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** Largest width or height in pixels. */
        public b e(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        /** Whether the uncompressed copy is kept. */
        public b d(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        /** Creates the config. */
        public CompressConfig a() {
            return config;
        }
    }
}
