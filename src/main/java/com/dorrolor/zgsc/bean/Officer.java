/*
 * Pairs a group name with its news list; unlike the response beans it has setters, so code can
 * build one directly.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of news.
 */
public class Officer implements Serializable {
    private String name;
    private List<NewsEntity> list;

    public String getName() {
        return name;
    }

    public List<NewsEntity> getList() {
        return list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setList(List<NewsEntity> list) {
        this.list = list;
    }
}
