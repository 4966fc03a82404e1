/*
 * Extends RootEntity with a single GovUserInfo in object, read and written through its getter and
 * setter.
 */
package com.dorrolor.zgsc.bean;

public class User extends RootEntity {
    private GovUserInfo object;

    public GovUserInfo getObject() {
        return object;
    }

    public void setObject(GovUserInfo object) {
        this.object = object;
    }
}
