/*
 * Describes a channel section by an Integer id, a name and an Integer parentid, together with
 * String markers and Long add and edit times. An instance is built either empty and filled through
 * setters, or all at once through the ten-argument constructor.
 */
package com.dorrolor.zgsc.bean;

/**
 * Unlike SubChannelItem, this class does not implement Serializable, so an object graph containing
 * a Section cannot be written with Java serialization.
 */
public class Section  {
	/**
	 * id is Integer here, while SubChannelItem uses Long, so matching a section against an item
	 * needs a conversion such as id.longValue().
	 */
	private Integer id;
	private String name;
	/**
	 * parentid refers to another id by value only. Nothing here checks that the parent exists or
	 * that it differs from id.
	 */
	private Integer parentid;
	private  String isreplay;
	private String istopic;
	private String isshow;
	private Long addtime;
	private Long edittime;
	private String slock;
	private String isorder;
	/**
	 * Leaves every field null for filling through the setters.
	 */
	public Section() {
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
	public String getIsreplay() {
		return isreplay;
	}
	public String getIsshow() {
		return isshow;
	}
	public String getIstopic() {
		return istopic;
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
	public void setIsreplay(String isreplay) {
		this.isreplay = isreplay;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public void setIstopic(String istopic) {
		this.istopic = istopic;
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
	 * Arguments are positional and six of the ten are String. Passing istopic and isshow in
	 * swapped order compiles, but stores each marker in the other's field.
	 */
	public Section(Integer id, String name, Integer parentid, String isreplay,
			String istopic, String isshow, Long addtime, Long edittime,
			String slock, String isorder) {
		super();
		this.id = id;
		this.name = name;
		this.parentid = parentid;
		this.isreplay = isreplay;
		this.istopic = istopic;
		this.isshow = isshow;
		this.addtime = addtime;
		this.edittime = edittime;
		this.slock = slock;
		this.isorder = isorder;
	}
	
	
}
