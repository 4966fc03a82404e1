/*
 * Extends RootEntity with a list of NewsEntity entries in object, which is null until set.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

public class ZWZCNewsDetailEntity extends RootEntity {

    private List<NewsEntity> object;

    public List<NewsEntity> getObject() {
        return object;
    }

    public void setObject(List<NewsEntity> object) {
        this.object = object;
    }
}
