/*
 * Holds a list of BangDanBean items in its object field, which stays null until setObject is
 * called.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

public class BangDanListBean extends RootEntity {
	private List<BangDanBean> object;
	
	public List<BangDanBean> getObject() {
		return object;
	}
	
	public void setObject(List<BangDanBean> object) {
		this.object = object;
	}
}
