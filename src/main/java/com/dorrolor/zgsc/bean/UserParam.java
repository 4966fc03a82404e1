/*
 * Collects a user's identity through setters only; with no getters, the values are readable only
 * by code that reads fields directly, such as a reflection-based JSON serializer.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * The user identity handed to an embedded service page as JSON.
 */
public class UserParam implements Serializable {
    /**
     * Primitive, so 0 when setUserId is never called, while the String fields stay null.
     */
    private long userId;
    private String userName;
    private String nick;
    private String phone;
    private String idCardNumber;
    private String uuid;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
