/*
 * Holds a parent NewsEntity and, optionally, a section name, section id and child NewsEntity, set
 * through three constructors of growing arity; there are no setters, so the values are fixed once
 * built.
 */
package com.dorrolor.zgsc.bean;

/**
 * 主页 - 活动新闻
 *
 */
public class HotsNewsData {

	private NewsEntity newsParent = null;
	private String belongName = null;  //所属栏目名称

	private NewsEntity newsChild = null;
	private Long sectionId; //所属栏目id
	
	/**
	 * Leaves belongName, newsChild and sectionId null, so callers of getName, getChild or
	 * getSectionId must handle null.
	 */
	public HotsNewsData(NewsEntity parent){
		this.newsParent = parent;
	}
	
	public HotsNewsData(NewsEntity parent, String belongName , Long sectionId) {
		this.newsParent = parent;
		this.belongName = belongName;
		this.sectionId = sectionId;
	}
	
	public HotsNewsData(NewsEntity parent, String belongName , Long sectionId,NewsEntity child) {
		this.newsParent = parent;
		this.belongName = belongName;
		this.newsChild = child;
		this.sectionId = sectionId;
	}

	public NewsEntity getChild() {
		return newsChild;
	}
	
	public String getName() {
		return belongName;
	}
	
	public NewsEntity getParent() {
		return newsParent;
	}
	
	public Long getSectionId() {
		return sectionId;
	}
}
