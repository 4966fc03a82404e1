/*
 * Exposes the object value as a public field holding one SubChannelEntity.SubChannelObject.
 */
package com.dorrolor.zgsc.bean;

public class SubChannelLists extends RootEntity {
	/**
	 * json格式数据.
	 */
	public SubChannelEntity.SubChannelObject object;

}
