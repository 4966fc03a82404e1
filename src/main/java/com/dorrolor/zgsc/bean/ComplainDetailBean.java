/*
 * Wraps a single ComplainBean in its object field, which stays null until setObject is called.
 */
package com.dorrolor.zgsc.bean;

/**
 * 我的投诉   详情
 *
 */
public class ComplainDetailBean extends RootEntity {

	private ComplainBean object;

	public ComplainBean getObject() {
		return object;
	}

	public void setObject(ComplainBean object) {
		this.object = object;
	}
	
	
}
