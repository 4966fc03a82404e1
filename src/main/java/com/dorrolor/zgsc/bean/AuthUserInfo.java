/*
 * Groups a user's base profile (AuthBase) and real-name data (AuthReal); both start null, and the
 * setters store the passed references directly.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

public class AuthUserInfo  implements Serializable{
	
	
	/**
	 * 基本认证信息
	 */
	private AuthBase base;
	
	/**
	 * 实名认证信息
	 */
	private AuthReal real;

	public AuthBase getBase() {
		return base;
	}

	public AuthReal getReal() {
		return real;
	}

	public void setBase(AuthBase base) {
		this.base = base;
	}

	public void setReal(AuthReal real) {
		this.real = real;
	}

	
	
}
