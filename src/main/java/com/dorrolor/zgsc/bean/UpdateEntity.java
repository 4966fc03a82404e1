/*
 * Carries the newest client version as object: download url, change text, version numbers and the
 * force flag.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * Reply of the version check.
 */
public class UpdateEntity extends RootEntity {
    private Updata object;

    public Updata getObject() {
        return object;
    }

    /**
     * The newest client version; forceflag "1" forces the update.
     */
    public static class Updata implements Serializable {
        private String fileurl;
        /**
         * As a double, versions 1.10 and 1.1 are the same value, whereas mainversion 1 with
         * minorversion 10 differs from minorversion 1.
         */
        private double androidversion;
        private String detail;
        private int mainversion;
        private int minorversion;
        /**
         * A String flag; a missing flag is null, not "0".
         */
        private String forceflag;

        public String getFileurl() {
            return fileurl;
        }

        public double getAndroidversion() {
            return androidversion;
        }

        public String getDetail() {
            return detail;
        }

        public int getMainversion() {
            return mainversion;
        }

        public int getMinorversion() {
            return minorversion;
        }

        public String getForceflag() {
            return forceflag;
        }
    }
}
