package cn.com.torromex.sccaauthsdk.domain;

/**
 * One operation row of the profile screens; the id becomes the row view's id.
 */
public class ProfileListData {
    /**
     * Each row on one screen needs a distinct id, since the id becomes its view id.
     */
    private int id;
    private String title;
    private String value;
    private boolean hasArrow;

    public ProfileListData(int id, String title, String value, boolean hasArrow) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.hasArrow = hasArrow;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }
}
