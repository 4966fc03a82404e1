/*
 * Adds to RootEntity an object field holding a list of Newsdetail records.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

public class OffLineNewsBean extends RootEntity {
	private List<Newsdetail> object;

	public List<Newsdetail> getObject() {
		return object;
	}

	public void setObject(List<Newsdetail> object) {
		this.object = object;
	}
	
}
