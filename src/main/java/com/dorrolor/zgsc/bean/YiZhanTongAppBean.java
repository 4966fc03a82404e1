/*
 * Extends RootEntity with a list of AppBeanList entries in object, which stays null until it is
 * set.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

public class YiZhanTongAppBean extends RootEntity{
    private List<AppBeanList> object;

    public List<AppBeanList> getObject() {
        return object;
    }

    public void setObject(List<AppBeanList> object) {
        this.object = object;
    }
}
