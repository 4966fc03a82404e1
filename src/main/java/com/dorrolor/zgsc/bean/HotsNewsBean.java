/*
 * Pairs one NewsEntity with the name of the section it is shown under; both values come from the
 * constructor, since there is no no-argument constructor.
 */
package com.dorrolor.zgsc.bean;

/**
 * 主页 - 活动新闻
 *
 */
public class HotsNewsBean {
	private NewsEntity entity;
	private String sectionName;
	
	public HotsNewsBean(NewsEntity entity,String sectionName){
		this.entity = entity;
		this.sectionName = sectionName;
	}
	
	public NewsEntity getEntity() {
		return entity;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setEntity(NewsEntity entity) {
		this.entity = entity;
	}
	public void setSectionName() {
		this.sectionName = sectionName;
	}
	
}
