/*
 * Holds an app's id, name, picurl and linkurl. WebAppActivity reads one from its "app_key" extra
 * and copies linkurl and name into the url and title it opens, which relies on this class being
 * Serializable.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * An app entry or a link that the in-app browser opens.
 */
public class Application implements Serializable {
    private int id;
    private String name;
    private String picurl;
    private String linkurl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
