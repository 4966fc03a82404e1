/*
 * Pairs a Long table key with an Integer news id and a Long recorded time. Three constructors
 * allow empty, key-only or full creation, and any field not passed stays null.
 */
package com.dorrolor.zgsc.bean;

public class RecordTime {
	/**
	 * 表主键id
	 */
	private Long keyId;
	/**
	 * 新闻id
	 */
	private Integer id;
	/**
	 * 记录时间
	 */
	private Long recordtime;

	public RecordTime() {
		super();
	}

	/**
	 * Arguments are positional. keyId and recordtime are both Long, so swapping them compiles but
	 * stores the key in the time field and the time in the key field.
	 */
	public RecordTime(Long keyId, Integer id, Long recordtime) {
		super();
		this.keyId = keyId;
		this.id = id;
		this.recordtime = recordtime;
	}

	public Integer getId() {
		return id;
	}

	public Long getKeyId() {
		return keyId;
	}

	public Long getRecordtime() {
		return recordtime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setKeyId(Long keyId) {
		this.keyId = keyId;
	}

	public void setRecordtime(Long recordtime) {
		this.recordtime = recordtime;
	}

	/**
	 * Sets only keyId, leaving id and recordtime null.
	 */
	public RecordTime(Long keyId) {
		super();
		this.keyId = keyId;
	}

	
}
