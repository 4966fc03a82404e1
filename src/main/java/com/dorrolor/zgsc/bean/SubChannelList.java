/*
 * Stores a sub-channel row in which the Long keyId is held apart from the Integer id. The other
 * fields are name, parent, lock, subscription and visibility markers, and Long add and edit times.
 * Instances are created empty, from the key alone, or from all nine values, and any field not
 * passed stays null.
 */
package com.dorrolor.zgsc.bean;

public class SubChannelList {
	/**
	 * 表主键id
	 */
	private Long keyId;
	/**
	 * 子频道id
	 */
	private Integer id;
	/**
	 * 频道名称
	 */
	private String name;
	/**
	 * 父id
	 */
	private Integer parentid;
	/**
	 * 上锁
	 */
	private String slock;
	/**
	 * 1被用户订阅了 0：无
	 */
	private String isorder;
	/**
	 * A String marker stored and returned exactly as given; like isorder it is text, not a
	 * boolean.
	 */
	private String isshow;
	/**
	 * 添加时间
	 */
	private Long addtime;
	/**
	 * 编辑时间
	 */
	private Long edittime;
	/**
	 * Leaves every field null for filling through the setters.
	 */
	public SubChannelList() {
		super();
	}
	public Long getAddtime() {
		return addtime;
	}
	public Long getEdittime() {
		return edittime;
	}
	public Integer getId() {
		return id;
	}
	public String getIsorder() {
		return isorder;
	}
	public String getIsshow() {
		return isshow;
	}
	public Long getKeyId() {
		return keyId;
	}
	public String getName() {
		return name;
	}
	public Integer getParentid() {
		return parentid;
	}
	public String getSlock() {
		return slock;
	}
	public void setAddtime(Long addtime) {
		this.addtime = addtime;
	}
	public void setEdittime(Long edittime) {
		this.edittime = edittime;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIsorder(String isorder) {
		this.isorder = isorder;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public void setKeyId(Long keyId) {
		this.keyId = keyId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParentid(Integer parentid) {
		this.parentid = parentid;
	}
	public void setSlock(String slock) {
		this.slock = slock;
	}
	/**
	 * Sets only keyId, leaving the other eight fields null.
	 */
	public SubChannelList(Long keyId) {
		super();
		this.keyId = keyId;
	}
	/**
	 * Arguments are positional. keyId comes first and is Long like addtime and edittime, so
	 * passing a timestamp in the key position compiles but stores it as the key.
	 */
	public SubChannelList(Long keyId, Integer id, String name,
			Integer parentid, String slock, String isorder, String isshow,
			Long addtime, Long edittime) {
		super();
		this.keyId = keyId;
		this.id = id;
		this.name = name;
		this.parentid = parentid;
		this.slock = slock;
		this.isorder = isorder;
		this.isshow = isshow;
		this.addtime = addtime;
		this.edittime = edittime;
	}
	
}
