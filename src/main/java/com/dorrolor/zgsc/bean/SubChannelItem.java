/*
 * Holds one channel entry: a Long id, a name, ordering and picture fields, subscription markers,
 * and Integer counters. SubChannelEntity.SubChannelObject uses it both as its section value and as
 * the element type of its list. An instance comes either from the no-arg constructor plus setters
 * or from the fifteen-argument constructor, and the type is Serializable.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

public class SubChannelItem implements Serializable {

	/**
	 * Parameters follow field declaration order, and eight of them are Integer. Transposing two
	 * such as subscribers and newsNumber still compiles and silently swaps the two counts.
	 */
	public SubChannelItem(Long id, String name, Integer iorder,
			String picurl, Integer selected, String isorder, Integer imageView,String slock,  Integer parentid, Integer orderCount, String topgraph, 
			 String detail, Integer subscribers, Integer newsNumber,Integer sectionificationid) {
		super();
		this.id = id;
		this.name = name;
		this.iorder = iorder;
		this.picurl = picurl;
		// selected and isorder each hold a 1 or 0 marker, but with different types, Integer and
		// String. A check written for one, such as selected == 1, does not carry over to the
		// other, which needs "1".equals(isorder).
		this.selected = selected;
		this.isorder = isorder;
		this.imageView = imageView;
		this.slock = slock;
		this.parentid = parentid;
		this.orderCount = orderCount;
		this.topgraph = topgraph;
		this.detail = detail;
		this.subscribers = subscribers;
		this.newsNumber = newsNumber;
		this.sectionificationid = sectionificationid;
	}

	public String getDetail() {
		return detail;
	}

	public Long getId() {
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

	public String getName() {
		return name;
	}

	public Integer getNewsNumber() {
		return newsNumber;
	}

	public Integer getOrderCount() {
		return orderCount;
	}

	public Integer getParentid() {
		return parentid;
	}

	public String getPicurl() {
		return picurl;
	}

	public Integer getSectionificationid() {
		return sectionificationid;
	}

	/**
	 * Returns null when never set, so a condition written as getSelected() == 1 unboxes and throws
	 * NullPointerException on such an instance.
	 */
	public Integer getSelected() {
		return selected;
	}

	public String getSlock() {
		return slock;
	}

	public Integer getSubscribers() {
		return subscribers;
	}

	public String getTopgraph() {
		return topgraph;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setId(Long id) {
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

	public void setName(String name) {
		this.name = name;
	}

	public void setNewsNumber(Integer newsNumber) {
		this.newsNumber = newsNumber;
	}

	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}

	public void setParentid(Integer parentid) {
		this.parentid = parentid;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setSectionificationid(Integer sectionificationid) {
		this.sectionificationid = sectionificationid;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public void setSlock(String slock) {
		this.slock = slock;
	}

	public void setSubscribers(Integer subscribers) {
		this.subscribers = subscribers;
	}

	public void setTopgraph(String topgraph) {
		this.topgraph = topgraph;
	}

	/**
	 * Fixed at 1L. Changing it, or changing field types incompatibly, makes streams written by the
	 * current class unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id is Long while parentid is Integer, so comparing one item's parentid with another item's
	 * id needs a conversion, for example getParentid().longValue() == other.getId().
	 */
	private Long id;
	private String name;
	private Integer iorder;
	private String picurl;
	private Integer selected;// 1被用户订阅了 0：无
	private String isorder;// 1:被订阅的专栏 0:非订阅
	private Integer imageView;

	private String slock;
	private Integer parentid;
	private Integer orderCount;
	private String topgraph;
	private String detail;
	private Integer subscribers;
	private Integer newsNumber;// 新闻数量
	private Integer sectionificationid;

	/**
	 * Leaves every field null for filling through the setters.
	 */
	public SubChannelItem() {
		super();
	}
	
}
