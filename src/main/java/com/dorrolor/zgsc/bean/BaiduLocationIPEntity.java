package com.dorrolor.zgsc.bean;

/**
 * Reply of the Baidu IP location service.
 */
public class BaiduLocationIPEntity {
    /**
     * No setters: content and point stay null unless filled from the reply. Check both before
     * reading x or y.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private Point point;

        public Point getPoint() {
            return point;
        }
    }

    /**
     * Longitude x and latitude y.
     */
    public static class Point {
        /**
         * Coordinates are kept as text; parse them before use.
         */
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
