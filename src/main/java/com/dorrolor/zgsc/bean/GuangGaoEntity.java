/*
 * Holds a list of GuangGao items, each pairing a picture URL with an end time.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告
 * 
 * 
 */
public class GuangGaoEntity extends RootEntity {

	private List<GuangGao> object;

	public List<GuangGao> getObject() {
		return object;
	}

	public void setObject(List<GuangGao> object) {
		this.object = object;
	}

	public class GuangGao implements Serializable {
		/**
		 * Because endtime is a long primitive, an item whose end time is never set reads 0 rather
		 * than null.
		 */
		private long endtime;
		private String picurl;

		public long getEndtime() {
			return endtime;
		}

		public String getPicurl() {
			return picurl;
		}

		public void setEndtime(long endtime) {
			this.endtime = endtime;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}

	}
}
