/*
 * Holds a single int constant, 2, used as the Android platform code.
 */
package com.dorrolor.zgsc.bean;

public class Platform {
	/**
	 * 终端类型
	 */
	public static final int android = 2;
}
