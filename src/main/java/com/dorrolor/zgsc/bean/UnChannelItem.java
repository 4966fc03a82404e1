/*
 * Plain holder for one channel item: a Long keyId, Integer id, iorder, selected and imageView, a
 * name and a String isorder, with a getter and setter for each field and no logic.
 */
package com.dorrolor.zgsc.bean;

public class UnChannelItem {
    private Long keyId;
    private Integer id;
    private String name;
    private Integer iorder;
    private Integer selected;
    private String isorder;
    private Integer imageView;

    /**
     * Leaves every field null; the keyId-only constructor below sets just keyId.
     */
    public UnChannelItem(){}

    public Integer getId(){
        return id;
    }
    public void setId(Integer id){
        this.id = id;
    }

    public Integer getImageView(){
        return imageView;
    }
    public void setImageView(Integer imageView){
        this.imageView = imageView;
    }

    public Integer getIorder(){
        return iorder;
    }
    public void setIorder(Integer iorder){
        this.iorder = iorder;
    }

    public String getIsorder(){
        return isorder;
    }
    public void setIsorder(String isorder){
        this.isorder = isorder;
    }

    public Long getKeyId(){
        return keyId;
    }
    public void setKeyId(Long keyId){
        this.keyId = keyId;
    }

    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name = name;
    }

    /**
     * selected is an Integer rather than a boolean, so callers compare numbers and must handle
     * null.
     */
    public Integer getSelected(){
        return selected;
    }
    public void setSelected(Integer selected){
        this.selected = selected;
    }

    public UnChannelItem(Long keyId){
        this.keyId = keyId;
    }
    /**
     * Arguments are stored as given in field order, and any Integer left null throws
     * NullPointerException when a caller unboxes it.
     */
    public UnChannelItem(Long keyId, Integer id, String name, Integer iorder, Integer selected, String isorder, Integer imageView){
        this.keyId = keyId;
        this.id = id;
        this.name = name;
        this.iorder = iorder;
        this.selected = selected;
        this.isorder = isorder;
        this.imageView = imageView;
    }
}
