/*
 * Holds a user's real name, ID number, sex and birth as strings. Only realName and idNumber have
 * setters, so sex and birth stay null unless a parser fills them; GovUserInfo.Real extends this
 * class unchanged.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * Real-name part of an authenticated user.
 */
public class AuthReal implements Serializable {
    private String realName;
    private String idNumber;
    private String sex;
    private String birth;

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
