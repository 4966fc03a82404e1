/*
 * Adds to RootEntity an object field holding a list of NewsEntity items.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

public class RecommendNewsListBean extends RootEntity {
	private List<NewsEntity> object;

	public List<NewsEntity> getObject() {
		return object;
	}

	public void setObject(List<NewsEntity> object) {
		this.object = object;
	}
	
	
}
