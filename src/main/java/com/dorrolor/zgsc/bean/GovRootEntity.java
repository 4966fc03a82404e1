package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * Response of the government-user service.
 */
public class GovRootEntity extends RootEntity {
    /**
     * The government service's own result, nested inside the backend envelope.
     */
    private GovResult object;

    public GovResult getObject() {
        return object;
    }

    /**
     * The government service's own result: code "0" is success, msg its message.
     */
    public static class GovResult implements Serializable {
        /**
         * Compared as text: success is the string "0", not the number.
         */
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
