/*
 * Holds a ComplainList whose only field is a list of ComplainBean entries; both the holder and the
 * list stay null until their setters run.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/**
 * 我的投诉   新的
 *
 */
public class ComplainListBean extends RootEntity {

	private ComplainList object;

	public ComplainList getObject() {
		return object;
	}

	public void setObject(ComplainList object) {
		this.object = object;
	}
	
	public class ComplainList{
		private List<ComplainBean> list;

		public List<ComplainBean> getList() {
			return list;
		}

		public void setList(List<ComplainBean> list) {
			this.list = list;
		}
		
	}
	
	
	
}
