// Stand-in for the face-compare manager's result bean com.galsafen.facemanager.FaceCheckEntity (vendor engine, not served).
package com.galsafen.facemanager;

/**
 * Result of a face compare: an error code and message, the captured face (Base64 JPEG), and per
 * vendor similarity and recommended threshold, or the public-security check's verdict.
 */
public class FaceCheckEntity {

    private String errorcode;
    private String errormsg;
    private String img64;
    private DataBean data;

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getImg64() {
        return img64;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private GadataBean gadata;
        private Bean YT;
        private Bean ST;
        private Bean YC;

        public GadataBean getGadata() {
            return gadata;
        }

        public Bean getYT() {
            return YT;
        }

        public Bean getST() {
            return ST;
        }

        public Bean getYC() {
            return YC;
        }

        /** One vendor's similarity and its recommended pass threshold. */
        public static class Bean {

            private float similarity;
            private float recommend;

            public float getSimilarity() {
                return similarity;
            }

            public float getRecommend() {
                return recommend;
            }
        }

        /** The public-security check: retCode 0 passes. */
        public static class GadataBean {

            private int retCode;
            private String retMessage;

            public int getRetCode() {
                return retCode;
            }

            public String getRetMessage() {
                return retMessage;
            }
        }
    }
}
