/*
 * Holds a SubChannelItemList in its object field, with SubChannelItem elements split into
 * citylist, officeList, orderList and qualityList. These four lists are independent, start null
 * and are set one at a time.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelItemEntity1 extends RootEntity {

	private SubChannelItemList object;

	public SubChannelItemList getObject() {
		return object;
	}

	public void setObject(SubChannelItemList object) {
		this.object = object;
	}

	/**
	 * 子栏目
	 * 
	 * 
	 */
	public class SubChannelItemList implements Serializable {

		/**
		 * SubChannelItemList is a non-static inner class, so creating one requires an enclosing
		 * ChannelItemEntity1 instance, and its getters return the stored list itself.
		 */
		private List<SubChannelItem> citylist;
		private List<SubChannelItem> officeList;
		private List<SubChannelItem> orderList;
		private List<SubChannelItem> qualityList;

		public List<SubChannelItem> getCitylist() {
			return citylist;
		}

		public List<SubChannelItem> getOfficeList() {
			return officeList;
		}

		public List<SubChannelItem> getOrderList() {
			return orderList;
		}

		public List<SubChannelItem> getQualityList() {
			return qualityList;
		}

		public void setCitylist(List<SubChannelItem> citylist) {
			this.citylist = citylist;
		}

		public void setOfficeList(List<SubChannelItem> officeList) {
			this.officeList = officeList;
		}

		public void setOrderList(List<SubChannelItem> orderList) {
			this.orderList = orderList;
		}

		public void setQualityList(List<SubChannelItem> qualityList) {
			this.qualityList = qualityList;
		}

	}

}
