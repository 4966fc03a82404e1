/*
 * Models a response whose object is a nested SearchPolicyList wrapping NewsEntity items. Reaching
 * the news takes getObject().getNewsList(), and either level may be null.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

public class SearcPolicyEntity extends RootEntity {
	
	private SearchPolicyList object;

	public SearchPolicyList getObject() {
		return object;
	}

	public void setObject(SearchPolicyList object) {
		this.object = object;
	}

	/**
	 * Static, so it is created without an outer instance.
	 */
	public static class SearchPolicyList implements Serializable {

		private List<NewsEntity> newsList;

		public List<NewsEntity> getNewsList() {
			return newsList;
		}

		public void setnewsList(List<NewsEntity> newsList) {
			this.newsList = newsList;
		}
	}

}
