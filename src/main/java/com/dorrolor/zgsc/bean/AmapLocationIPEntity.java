package com.dorrolor.zgsc.bean;

/**
 * Reply of the Amap IP location service; rectangle is "lng,lat;lng,lat".
 */
public class AmapLocationIPEntity {
    /**
     * Kept as one string. Split on ';' and then ',' to get the numbers.
     */
    private String rectangle;

    public String getRectangle() {
        return rectangle;
    }
}
