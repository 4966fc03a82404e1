package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Start-screen ads.
 */
public class StartAdEntity extends RootEntity {
    private List<StartAd> object;

    public List<StartAd> getObject() {
        return object;
    }

    /**
     * A start-screen ad: defaultflag "0" a picture or GIF, "1" a video; showtime its seconds on screen.
     */
    public static class StartAd implements Serializable {
        private String picurl;
        /**
         * A string flag, so compare it with "0" and "1" as text.
         */
        private String defaultflag;
        /**
         * Whole seconds; for example, 3 keeps the ad on screen for 3000 ms.
         */
        private int showtime;

        public String getPicurl() {
            return picurl;
        }

        public String getDefaultflag() {
            return defaultflag;
        }

        public int getShowtime() {
            return showtime;
        }
    }
}
