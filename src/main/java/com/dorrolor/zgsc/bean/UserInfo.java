/*
 * Holds one user's account and profile as private fields behind plain getters and setters, plus an
 * empty constructor and one taking every field. Values go in and come out as given, with no checks
 * or conversion, and all but id and numberendtime are Strings, times and counts included.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * A user of the news backend, kept in the local database (greenDAO entity of UserInfoDao).
 */
public class UserInfo implements Serializable {
    /**
     * Fixed at 1, so Java serialization still reads instances written before a compatible field
     * change; changing it makes those older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long so it can hold null, which a primitive long could not.
     */
    private Long id;
    /**
     * telephone and mobile are separate fields, as are password and userpass; each setter writes
     * only its own field, so setting one leaves the other unchanged.
     */
    private String telephone;
    private String password;
    private String code;
    private String username;
    private String mobile;
    private String email;
    private String userpass;
    private String nickname;
    private String clazzid;
    private String realname;
    private String birthday;
    private String sex;
    private String wechat;
    private String detail;
    private String membertype;
    private String cardnum;
    /**
     * numberendtime is the only other boxed number; it may be null, so unboxing it to long needs a
     * null check first.
     */
    private Long numberendtime;
    /**
     * logintimes holds a count as text, and the times below are text as well, so arithmetic or
     * ordering on them needs parsing first; string order of times only matches time order when all
     * share one fixed-width format.
     */
    private String logintimes;
    private String lastlogintime;
    private String lastloginip;
    private String adduserid;
    private String addtime;
    private String edituserid;
    private String edittime;
    private String slock;
    private String className;
    private String ext_headpic;

    /**
     * Returns the stored Long as is; assigning it to a primitive long throws NullPointerException
     * when it is null.
     */
    public Long getId() {
        return id;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }

    /**
     * username, nickname and realname are three distinct fields; each getter returns only its own.
     */
    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getUserpass() {
        return userpass;
    }

    public String getNickname() {
        return nickname;
    }

    public String getClazzid() {
        return clazzid;
    }

    public String getRealname() {
        return realname;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getWechat() {
        return wechat;
    }

    public String getDetail() {
        return detail;
    }

    public String getMembertype() {
        return membertype;
    }

    public String getCardnum() {
        return cardnum;
    }

    public Long getNumberendtime() {
        return numberendtime;
    }

    public String getLogintimes() {
        return logintimes;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public String getLastloginip() {
        return lastloginip;
    }

    public String getAdduserid() {
        return adduserid;
    }

    /**
     * Returns the add time as the stored text, not a parsed date.
     */
    public String getAddtime() {
        return addtime;
    }

    public String getEdituserid() {
        return edituserid;
    }

    public String getEdittime() {
        return edittime;
    }

    public String getSlock() {
        return slock;
    }

    /**
     * Returns this field, not the Java class name that getClass().getName() gives.
     */
    public String getClassName() {
        return className;
    }

    public String getExt_headpic() {
        return ext_headpic;
    }

    /**
     * Setters store the value as passed, null included, without validation; each touches only its
     * own field.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserpass(String userpass) {
        this.userpass = userpass;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setClazzid(String clazzid) {
        this.clazzid = clazzid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMembertype(String membertype) {
        this.membertype = membertype;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    /**
     * Accepts null, which clears the end time.
     */
    public void setNumberendtime(Long numberendtime) {
        this.numberendtime = numberendtime;
    }

    public void setLogintimes(String logintimes) {
        this.logintimes = logintimes;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public void setLastloginip(String lastloginip) {
        this.lastloginip = lastloginip;
    }

    public void setAdduserid(String adduserid) {
        this.adduserid = adduserid;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setEdituserid(String edituserid) {
        this.edituserid = edituserid;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }

    public void setSlock(String slock) {
        this.slock = slock;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setExt_headpic(String ext_headpic) {
        this.ext_headpic = ext_headpic;
    }

    /**
     * Leaves every field null; values then come only from the setters.
     */
    public UserInfo() {
    }

    /**
     * Takes all 28 fields in their declaration order, id first and ext_headpic last; because most
     * parameters are Strings, swapping two neighbours such as mobile and email still compiles, so
     * callers must keep the order.
     */
    public UserInfo(Long id, String telephone, String password, String code, String username,
                    String mobile, String email, String userpass, String nickname, String clazzid,
                    String realname, String birthday, String sex, String wechat, String detail,
                    String membertype, String cardnum, Long numberendtime, String logintimes,
                    String lastlogintime, String lastloginip, String adduserid, String addtime,
                    String edituserid, String edittime, String slock, String className,
                    String ext_headpic) {
        // Each argument is stored by reference, nulls included, with no checks.
        this.id = id;
        this.telephone = telephone;
        this.password = password;
        this.code = code;
        this.username = username;
        this.mobile = mobile;
        this.email = email;
        this.userpass = userpass;
        this.nickname = nickname;
        this.clazzid = clazzid;
        this.realname = realname;
        this.birthday = birthday;
        this.sex = sex;
        this.wechat = wechat;
        this.detail = detail;
        this.membertype = membertype;
        this.cardnum = cardnum;
        this.numberendtime = numberendtime;
        this.logintimes = logintimes;
        this.lastlogintime = lastlogintime;
        this.lastloginip = lastloginip;
        this.adduserid = adduserid;
        this.addtime = addtime;
        this.edituserid = edituserid;
        this.edittime = edittime;
        this.slock = slock;
        this.className = className;
        this.ext_headpic = ext_headpic;
    }
}
