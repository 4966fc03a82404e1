/*
 * Holds one ChannelItemList in its object field, which groups channel entries into four separately
 * set lists: citylist, officeList, orderList and qualityList. Each list is null until its setter
 * runs and is returned by reference, so changes made through a returned list show up in the
 * holder.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelItemEntity extends RootEntity {

	private ChannelItemList object;

	public ChannelItemList getObject() {
		return object;
	}

	public void setObject(ChannelItemList object) {
		this.object = object;
	}

	/**
	 * 信息类栏目
	 * 
	 * 
	 */
	public class ChannelItemList implements Serializable {

		/**
		 * ChannelItemList is a non-static inner class, so each instance is tied to an enclosing
		 * ChannelItemEntity.
		 */
		private List<ChannelItem> citylist;
		private List<ChannelItem> officeList;
		private List<ChannelItem> orderList;
		private List<ChannelItem> qualityList;

		public List<ChannelItem> getCitylist() {
			return citylist;
		}

		public List<ChannelItem> getOfficeList() {
			return officeList;
		}

		public List<ChannelItem> getOrderList() {
			return orderList;
		}

		public List<ChannelItem> getQualityList() {
			return qualityList;
		}

		public void setCitylist(List<ChannelItem> citylist) {
			this.citylist = citylist;
		}

		public void setOfficeList(List<ChannelItem> officeList) {
			this.officeList = officeList;
		}

		public void setOrderList(List<ChannelItem> orderList) {
			this.orderList = orderList;
		}

		public void setQualityList(List<ChannelItem> qualityList) {
			this.qualityList = qualityList;
		}

	}

}
