/*
 * Holds one sub-channel section record as plain fields with getters and setters and no logic: a
 * Long keyId, an Integer id and parentid, a name, five String flag fields, and Long addtime and
 * edittime. An object is built with the empty constructor and setters, with the keyId-only
 * constructor, or with the constructor that takes every field.
 */
package com.dorrolor.zgsc.bean;

public class SubChannelSection {
    private Long keyId;
    private Integer id;
    private String name;
    private Integer parentid;
    /**
     * The is... fields and slock are Strings, not booleans, and no value is checked or normalised
     * here.
     */
    private String isreplay;
    private String istopic;
    private String isshow;
    private Long addtime;
    private Long edittime;
    private String slock;
    private String isorder;

    public SubChannelSection(){}

    /**
     * Getters return the boxed fields as stored, so any of them may be null, and unboxing a null
     * to int or long throws NullPointerException.
     */
    public Long getAddtime(){
        return addtime;
    }
    public Long getEdittime(){
        return edittime;
    }
    public Integer getId(){
        return id;
    }
    public String getIsorder(){
        return isorder;
    }
    public String getIsreplay(){
        return isreplay;
    }
    public String getIsshow(){
        return isshow;
    }
    public String getIstopic(){
        return istopic;
    }
    public Long getKeyId(){
        return keyId;
    }
    public String getName(){
        return name;
    }
    public Integer getParentid(){
        return parentid;
    }
    public String getSlock(){
        return slock;
    }
    public void setAddtime(Long addtime){
        this.addtime = addtime;
    }
    public void setEdittime(Long edittime){
        this.edittime = edittime;
    }
    public void setId(Integer id){
        this.id = id;
    }
    public void setIsorder(String isorder){
        this.isorder = isorder;
    }
    public void setIsreplay(String isreplay){
        this.isreplay = isreplay;
    }
    public void setIsshow(String isshow){
        this.isshow = isshow;
    }
    public void setIstopic(String istopic){
        this.istopic = istopic;
    }
    public void setKeyId(Long keyId){
        this.keyId = keyId;
    }
    public void setName(String name){
        this.name = name;
    }
    public void setParentid(Integer parentid){
        this.parentid = parentid;
    }
    public void setSlock(String slock){
        this.slock = slock;
    }

    /**
     * Only keyId is set, and every other field stays null.
     */
    public SubChannelSection(Long keyId){
        this.keyId = keyId;
    }

    /**
     * Arguments follow the field order and are stored unchecked, nulls included.
     */
    public SubChannelSection(Long keyId, Integer id, String name, Integer parentid, String isreplay, String istopic, String isshow, Long addtime, Long edittime, String slock, String isorder){
        this.keyId = keyId;
        this.id = id;
        this.name = name;
        this.parentid = parentid;
        this.isreplay = isreplay;
        this.istopic = istopic;
        this.isshow = isshow;
        this.addtime = addtime;
        this.edittime = edittime;
        this.slock = slock;
        this.isorder = isorder;
    }
}
