/*
 * Holds one IndexColor, which is a des/value string pair.
 */
package com.dorrolor.zgsc.bean;

/**
 * 获取主页配色接口 返回bean
 *
 */
public class IndexColorEntity extends RootEntity{
	private IndexColor object;
	public IndexColor getObject() {
		return object;
	}
	public void setObject(IndexColor object) {
		this.object = object;
	}
	
	/**
	 * Because IndexColor is a static nested class, it can be created and filled without an
	 * enclosing IndexColorEntity.
	 */
	public static class IndexColor{
	private String des;
	private String value;
	public String getDes() {
		return des;
	}
	public String getValue() {
		return value;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	}
}
