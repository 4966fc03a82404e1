package cn.com.torromex.sccaauthsdk.domain;

/**
 * Icon and label of a login type shown in the other-login row.
 */
public class Resource {
    /**
     * Both are Android resource ids, an image and a string, resolved by the caller.
     */
    private int imageResId;
    private int textResId;

    public Resource(int imageResId, int textResId) {
        this.imageResId = imageResId;
        this.textResId = textResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
