package app.core.helper;

import cn.lansatec.libproject.util.ImgUtil;

/**
 * Reads how a stored photo must be rotated to stand upright.
 */
public class ImageUtil {

    /** Clockwise degrees (0, 90, 180 or 270) from the file's EXIF orientation; 0 if unreadable. */
    public static int getExifRotation(String path) {
        // All reading and all handling of a failed read happen in readPictureDegree.
        return ImgUtil.readPictureDegree(path);
    }
}
