/*
 * Extends RootEntity with a String object that has a getter but no setter.
 */
package com.dorrolor.zgsc.bean;

public class UpHeadBean extends RootEntity {
    private String object;

    public String getObject() {
        return object;
    }
}
