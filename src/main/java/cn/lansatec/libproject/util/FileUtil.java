package cn.lansatec.libproject.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkDir(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false when the folder already
        // exists. A plain file at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Writes the bytes to the file, replacing it; false when it cannot be written.
     */
    public static boolean writeByteArrayToFile(byte[] data, String path) {
        File file = new File(path);
        // A bare file name has no parent, so there is no folder to create.
        if (file.getParentFile() != null) {
            // The mkdirs result is not checked; a folder that could not be made shows up as the
            // IOException below.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
