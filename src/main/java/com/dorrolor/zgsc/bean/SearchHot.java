/*
 * Holds one keyword record with its id, status, lock marker, and Long add and edit times.
 * SearchEntity holds these as a list, and the class is Serializable.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

public class SearchHot implements Serializable {

	public Long getAddtime() {
		return addtime;
	}

	public Long getEdittime() {
		return edittime;
	}

	public Long getId() {
		return id;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSlock() {
		return slock;
	}

	public String getStatus() {
		return status;
	}

	public void setAddtime(Long addtime) {
		this.addtime = addtime;
	}

	public void setEdittime(Long edittime) {
		this.edittime = edittime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSlock(String slock) {
		this.slock = slock;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The serialization version is computed by the JVM from the class shape. Adding, removing or
	 * retyping members therefore changes it, and instances serialized earlier then fail to load.
	 */
	private Long id;
	private String keyword;
	private String status;
	private Long addtime;
	private Long edittime;
	private String slock;

}
