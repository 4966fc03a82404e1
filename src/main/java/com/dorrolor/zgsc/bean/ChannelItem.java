/*
 * Describes one channel entry with boxed numeric fields, so any of them can be null, and unboxing
 * a null (for example int i = getIorder()) throws NullPointerException. Three constructors cover
 * an empty item, an item identified only by keyId, and a fully populated item, and the setters
 * change single fields afterwards.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * 频道实体
 * 
 * 
 */
public class ChannelItem implements Serializable {

	/**
	 * 唯一键
	 * */
	private Long keyId;

	/**
	 * 栏目id
	 * */
	private Integer id;

	/**
	 * 栏目名称
	 * */
	private String name;

	/**
	 * 排序顺序
	 * */
	private Integer iorder;

	/**
	 * 是否固定
	 * */
	private Integer selected;

	/**
	 * 是否排序
	 * */
	private String isorder;

	private Integer imageView;

	private String slock;

	private Integer orderCount;

	public Integer getId() {
		return id;
	}

	public Integer getImageView() {
		return imageView;
	}

	public Integer getIorder() {
		return iorder;
	}

	public String getIsorder() {
		return isorder;
	}

	public Long getKeyId() {
		return keyId;
	}

	public String getName() {
		return name;
	}

	public Integer getOrderCount() {
		return orderCount;
	}

	public Integer getSelected() {
		return selected;
	}

	public String getSlock() {
		return slock;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setImageView(Integer imageView) {
		this.imageView = imageView;
	}

	public void setIorder(Integer iorder) {
		this.iorder = iorder;
	}

	public void setIsorder(String isorder) {
		this.isorder = isorder;
	}

	public void setKeyId(Long keyId) {
		this.keyId = keyId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public void setSlock(String slock) {
		this.slock = slock;
	}

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public ChannelItem() {

	}

	/**
	 * Sets only keyId; the other eight fields stay null, so an item built this way has no name or
	 * id.
	 */
	public ChannelItem(Long keyId) {
		super();
		this.keyId = keyId;
	}

	/**
	 * Assigns all nine fields in declaration order, storing each argument as given with no null
	 * checks.
	 */
	public ChannelItem(Long keyId, Integer id, String name, Integer iorder,
			Integer selected, String isorder, Integer imageView, String slock,
			Integer orderCount) {
		super();
		this.keyId = keyId;
		this.id = id;
		this.name = name;
		this.iorder = iorder;
		this.selected = selected;
		this.isorder = isorder;
		this.imageView = imageView;
		this.slock = slock;
		this.orderCount = orderCount;
	}

}
