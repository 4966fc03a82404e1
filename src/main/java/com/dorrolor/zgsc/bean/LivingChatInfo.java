/*
 * Carries one live-broadcast message as plain fields with getters; nothing here assigns them, so
 * they stay null or 0 unless filled by code that writes fields directly, such as reflection-based
 * parsing.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * A message of a live broadcast; livetype tells text, picture or video, picture holds comma-separated urls.
 */
public class LivingChatInfo implements Serializable {
    private String livetype;
    private String title;
    private String content;
    private String contentHtml;
    private String nickname;
    private String photo;
    /**
     * All urls arrive as one string, so getPicture returns them unsplit and callers must split it
     * themselves.
     */
    private String picture;
    private String url;
    /**
     * A primitive long, so a missing value reads as 0 rather than null.
     */
    private long addtime;

    public String getLivetype() {
        return livetype;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public long getAddtime() {
        return addtime;
    }
}
