package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * The envelope of every backend response: {breturn, ireturn, errorinfo, object}. Each response
 * class extends it and declares its own "object".
 */
public class RootEntity implements Serializable {
    /**
     * true when the request succeeded.
     */
    public boolean breturn;
    /**
     * The result code.
     */
    public int ireturn;
    /**
     * The message to show when breturn is false.
     */
    public String errorinfo;

    /**
     * The getters read the public fields, so writing a field directly changes what its getter
     * returns.
     */
    public boolean isBreturn() {
        return breturn;
    }

    /**
     * Stays 0 when the response gives no code.
     */
    public int getIreturn() {
        return ireturn;
    }

    public String getErrorinfo() {
        return errorinfo;
    }
}
