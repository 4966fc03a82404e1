package com.dorrolor.zgsc.bean;

/**
 * Reply of an image upload; info holds the stored image's url.
 */
public class ImageUrlBean extends RootEntity {
    /**
     * The url is a plain string here, not wrapped in an object field.
     */
    private String info;

    public String getInfo() {
        return info;
    }
}
