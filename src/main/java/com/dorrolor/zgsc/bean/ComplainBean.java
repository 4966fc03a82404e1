/*
 * Holds a message sent to a department: its title, detail and contact, when it was added and
 * edited, and the department's reply with the replier, text and time. There are no setters, so
 * every field keeps null or 0 unless a parser fills it.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * A message to a department and its reply.
 */
public class ComplainBean implements Serializable {
    private long id;
    private String title;
    private String detail;
    private String linkman;
    private long addtime;
    private long edittime;
    /**
     * replayer, replaycontent and replaytime describe the answer as a group, separate from the
     * message's own addtime and edittime.
     */
    private String replayer;
    private String replaycontent;
    private long replaytime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getLinkman() {
        return linkman;
    }

    public long getAddtime() {
        return addtime;
    }

    public long getEdittime() {
        return edittime;
    }

    public String getReplayer() {
        return replayer;
    }

    public String getReplaycontent() {
        return replaycontent;
    }

    public long getReplaytime() {
        return replaytime;
    }
}
