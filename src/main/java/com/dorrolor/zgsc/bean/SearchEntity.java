/*
 * Adds to RootEntity an object field holding a list of SearchHot keyword records.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/**
 * 搜索实体类
 * 
 * 
 */
public class SearchEntity extends RootEntity {
	
	private List<SearchHot> object;

	public List<SearchHot> getObject() {
		return object;
	}

	public void setObject(List<SearchHot> object) {
		this.object = object;
	}
	
	
}
