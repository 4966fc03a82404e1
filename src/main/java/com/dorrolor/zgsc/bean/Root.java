/*
 * Exposes the response's object value as a plain String through getObject.
 */
package com.dorrolor.zgsc.bean;

/**
 * json通用key对应实体
 * 
 */
public class Root extends RootEntity {
	/**
	 * json的object值
	 */
	private String object;

	public String getObject() {
		return object;
	}

}
