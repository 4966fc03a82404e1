package cn.lansatec;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helpers of the engines: model files (assets, zip) and values of the engines' result maps.
 */
public class Utils {

    /**
     * Copies an asset file to the destination path, replacing it.
     */
    public static void assetsDataToDest(Context context, String assetName, String destPath) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            // copy closes the output; the input is closed in finally even when opening the output
            // fails. An existing file is truncated.
            copy(in, new FileOutputStream(dest));
        } finally {
            in.close();
        }
    }

    /**
     * Unpacks a zip file into the folder. Entries that would leave the folder are refused.
     */
    public static void unZipModelFolder(String zipPath, String outDir) throws IOException {
        File root = new File(outDir);
        // The trailing separator keeps a sibling such as models2 from passing the check for
        // models.
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new java.io.FileInputStream(zipPath)));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // Compared on canonical paths, so ../ segments are resolved before the check.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are made per file, so files may precede their folder entries.
                    // Existing files are overwritten.
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                }
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
    }

    public static boolean isFileExist(String path) {
        // A directory at the path counts as absent.
        return path != null && new File(path).isFile();
    }

    /**
     * The value as an int: a Number is narrowed, a numeric String parsed; otherwise the default.
     */
    public static int getIntVal(Object value, int defaultValue) {
        if (value instanceof Number) {
            // Narrowed: 3.9 gives 3 and a long beyond int range wraps. null and other types give
            // the default.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are trimmed; a decimal such as "3.5" gives the default.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * The value as a float: a Number is converted, a numeric String parsed; otherwise the default.
     */
    public static float getFloatVal(Object value, float defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                // Forms such as "1e-3" and "NaN" parse too.
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // The output is always closed here; the input stays the caller's to close.
            out.close();
        }
    }
}
