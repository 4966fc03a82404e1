/*
 * Holds one news record as fifty nullable boxed fields. They are filled all at once by the
 * positional constructor, or one at a time through the no-arg constructor and the setters. Nothing
 * is computed, defaulted or checked, so each getter returns exactly what was last stored.
 * Instances are Serializable, and OffLineNewsBean carries them as a list, so the field set and
 * serialVersionUID together decide whether earlier serialized records can still be read back.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

public class Newsdetail implements Serializable {

	/**
	 * Copies its fifty arguments, in declaration order, into the fields of the same name. The
	 * parameters are positional, and long runs of neighbours share a type, such as isstick through
	 * isreplay (all String) or replay through noweditid (all Long). A caller that swaps two of
	 * them, for example praise and viewcount, still compiles and silently stores each count in the
	 * other's field. Any argument may be null.
	 */
	public Newsdetail(Long id, String title, String picurl, String author,
			Long authorid, String tag, String keylist, String origin,
			String originurl, Long sectionid, String sectionname,
			String summary, Long topicid, Long groupid, String titleother,
			String newstype, String showtype, String orderType,
			String isstick, String isspecial, String ismember,
			String isadvertise, String issendmsg, String isreplay,
			Long replay, Long praise, Long viewcount, Long collectcount,
			Long templateid, Long noweditid, String noweditname,
			String editlocktime, String editer, String editername,
			String dutyedit, Long publishtime, String status, Long addtime,
			Long edittime, String edittimeuser, String slock, Long iorder,
			String subtitle, String livingstatus, String linkurl,
			String isshare, String detail, String ext_shareurl,
			String ext_sharepic, String collected) {
		// Calls Object's constructor, which would run implicitly anyway, so the line has no effect
		// on the result.
		super();
		this.id = id;
		this.title = title;
		this.picurl = picurl;
		this.author = author;
		this.authorid = authorid;
		this.tag = tag;
		this.keylist = keylist;
		this.origin = origin;
		this.originurl = originurl;
		this.sectionid = sectionid;
		this.sectionname = sectionname;
		this.summary = summary;
		this.topicid = topicid;
		this.groupid = groupid;
		this.titleother = titleother;
		this.newstype = newstype;
		this.showtype = showtype;
		this.orderType = orderType;
		this.isstick = isstick;
		this.isspecial = isspecial;
		this.ismember = ismember;
		this.isadvertise = isadvertise;
		this.issendmsg = issendmsg;
		this.isreplay = isreplay;
		this.replay = replay;
		this.praise = praise;
		this.viewcount = viewcount;
		this.collectcount = collectcount;
		this.templateid = templateid;
		this.noweditid = noweditid;
		this.noweditname = noweditname;
		this.editlocktime = editlocktime;
		this.editer = editer;
		this.editername = editername;
		this.dutyedit = dutyedit;
		this.publishtime = publishtime;
		this.status = status;
		this.addtime = addtime;
		this.edittime = edittime;
		this.edittimeuser = edittimeuser;
		this.slock = slock;
		this.iorder = iorder;
		this.subtitle = subtitle;
		this.livingstatus = livingstatus;
		this.linkurl = linkurl;
		this.isshare = isshare;
		this.detail = detail;
		this.ext_shareurl = ext_shareurl;
		this.ext_sharepic = ext_sharepic;
		// collected is the last parameter and the last assignment. A field added to the class must
		// be added here and to the parameter list, or instances built through this constructor
		// leave it null.
		this.collected = collected;
	}

	/**
	 * Getters hand back the stored reference with no fallback. A field never set after the no-arg
	 * constructor comes back null, and unboxing it, as in long v = getViewcount(), throws
	 * NullPointerException.
	 */
	public  Long getAddtime() {
		return addtime;
	}

	public  String getAuthor() {
		return author;
	}

	public  Long getAuthorid() {
		return authorid;
	}

	public  Long getCollectcount() {
		return collectcount;
	}

	public  String getCollected() {
		return collected;
	}

	public  String getDetail() {
		return detail;
	}

	public  String getDutyedit() {
		return dutyedit;
	}

	public  String getEditer() {
		return editer;
	}

	public  String getEditername() {
		return editername;
	}

	public  String getEditlocktime() {
		return editlocktime;
	}

	public  Long getEdittime() {
		return edittime;
	}

	public  String getEdittimeuser() {
		return edittimeuser;
	}

	public  String getExt_sharepic() {
		return ext_sharepic;
	}

	public  String getExt_shareurl() {
		return ext_shareurl;
	}

	public  Long getGroupid() {
		return groupid;
	}

	public  Long getId() {
		return id;
	}

	public  Long getIorder() {
		return iorder;
	}

	public  String getIsadvertise() {
		return isadvertise;
	}

	public  String getIsmember() {
		return ismember;
	}

	public  String getIsreplay() {
		return isreplay;
	}

	public  String getIssendmsg() {
		return issendmsg;
	}

	public  String getIsshare() {
		return isshare;
	}

	public  String getIsspecial() {
		return isspecial;
	}

	public  String getIsstick() {
		return isstick;
	}

	public  String getKeylist() {
		return keylist;
	}

	public  String getLinkurl() {
		return linkurl;
	}

	public  String getLivingstatus() {
		return livingstatus;
	}

	public  String getNewstype() {
		return newstype;
	}

	public  Long getNoweditid() {
		return noweditid;
	}

	public  String getNoweditname() {
		return noweditname;
	}

	public  String getOrderType() {
		return orderType;
	}

	public  String getOrigin() {
		return origin;
	}

	public  String getOriginurl() {
		return originurl;
	}

	public  String getPicurl() {
		return picurl;
	}

	public  Long getPraise() {
		return praise;
	}

	public  Long getPublishtime() {
		return publishtime;
	}

	public  Long getReplay() {
		return replay;
	}

	public  Long getSectionid() {
		return sectionid;
	}

	public  String getSectionname() {
		return sectionname;
	}

	public  String getShowtype() {
		return showtype;
	}

	public  String getSlock() {
		return slock;
	}

	public  String getStatus() {
		return status;
	}

	public  String getSubtitle() {
		return subtitle;
	}

	public  String getSummary() {
		return summary;
	}

	public  String getTag() {
		return tag;
	}

	public  Long getTemplateid() {
		return templateid;
	}

	public  String getTitle() {
		return title;
	}

	public  String getTitleother() {
		return titleother;
	}

	public  Long getTopicid() {
		return topicid;
	}

	public  Long getViewcount() {
		return viewcount;
	}

	/**
	 * Setters assign without validation, so null, negative counts and any text in the String
	 * markers are stored exactly as given.
	 */
	public  void setAddtime(Long addtime) {
		this.addtime = addtime;
	}

	public  void setAuthor(String author) {
		this.author = author;
	}

	public  void setAuthorid(Long authorid) {
		this.authorid = authorid;
	}

	public  void setCollectcount(Long collectcount) {
		this.collectcount = collectcount;
	}

	public  void setCollected(String collected) {
		this.collected = collected;
	}

	public  void setDetail(String detail) {
		this.detail = detail;
	}

	public  void setDutyedit(String dutyedit) {
		this.dutyedit = dutyedit;
	}

	public  void setEditer(String editer) {
		this.editer = editer;
	}

	public  void setEditername(String editername) {
		this.editername = editername;
	}

	public  void setEditlocktime(String editlocktime) {
		this.editlocktime = editlocktime;
	}

	public  void setEdittime(Long edittime) {
		this.edittime = edittime;
	}

	public  void setEdittimeuser(String edittimeuser) {
		this.edittimeuser = edittimeuser;
	}

	public  void setExt_sharepic(String ext_sharepic) {
		this.ext_sharepic = ext_sharepic;
	}

	public  void setExt_shareurl(String ext_shareurl) {
		this.ext_shareurl = ext_shareurl;
	}

	public  void setGroupid(Long groupid) {
		this.groupid = groupid;
	}

	public  void setId(Long id) {
		this.id = id;
	}

	public  void setIorder(Long iorder) {
		this.iorder = iorder;
	}

	public  void setIsadvertise(String isadvertise) {
		this.isadvertise = isadvertise;
	}

	public  void setIsmember(String ismember) {
		this.ismember = ismember;
	}

	public  void setIsreplay(String isreplay) {
		this.isreplay = isreplay;
	}

	public  void setIssendmsg(String issendmsg) {
		this.issendmsg = issendmsg;
	}

	public  void setIsshare(String isshare) {
		this.isshare = isshare;
	}

	public  void setIsspecial(String isspecial) {
		this.isspecial = isspecial;
	}

	public  void setIsstick(String isstick) {
		this.isstick = isstick;
	}

	public  void setKeylist(String keylist) {
		this.keylist = keylist;
	}

	public  void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public  void setLivingstatus(String livingstatus) {
		this.livingstatus = livingstatus;
	}

	public  void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public  void setNoweditid(Long noweditid) {
		this.noweditid = noweditid;
	}

	public  void setNoweditname(String noweditname) {
		this.noweditname = noweditname;
	}

	public  void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public  void setOrigin(String origin) {
		this.origin = origin;
	}

	public  void setOriginurl(String originurl) {
		this.originurl = originurl;
	}

	public  void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public  void setPraise(Long praise) {
		this.praise = praise;
	}

	public  void setPublishtime(Long publishtime) {
		this.publishtime = publishtime;
	}

	public  void setReplay(Long replay) {
		this.replay = replay;
	}

	public  void setSectionid(Long sectionid) {
		this.sectionid = sectionid;
	}

	public  void setSectionname(String sectionname) {
		this.sectionname = sectionname;
	}

	public  void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public  void setSlock(String slock) {
		this.slock = slock;
	}

	public  void setStatus(String status) {
		this.status = status;
	}

	public  void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public  void setSummary(String summary) {
		this.summary = summary;
	}

	public  void setTag(String tag) {
		this.tag = tag;
	}

	public  void setTemplateid(Long templateid) {
		this.templateid = templateid;
	}

	public  void setTitle(String title) {
		this.title = title;
	}

	public  void setTitleother(String titleother) {
		this.titleother = titleother;
	}

	public  void setTopicid(Long topicid) {
		this.topicid = topicid;
	}

	public  void setViewcount(Long viewcount) {
		this.viewcount = viewcount;
	}

	private Long id;
	private String title;
	private String picurl;
	private String author;
	private Long authorid;
	private String tag;
	private String keylist;
	private String origin;
	private String originurl;
	private Long sectionid;
	private String sectionname;
	private String summary;
	private Long topicid;
	private Long groupid;
	private String titleother;
	/**
	 * newstype, showtype and orderType are free-form Strings, not enums, so any value passes
	 * through unchanged. orderType is the only camel-case field, which makes its accessors
	 * getOrderType and setOrderType rather than the all-lowercase pattern used elsewhere.
	 */
	private String newstype;
	private String showtype;
	private String orderType;
	/**
	 * These is-prefixed markers are Strings rather than booleans, so an unset marker is null
	 * rather than false. A test must compare text, for example "1".equals(getIsstick()), and not
	 * rely on truthiness.
	 */
	private String isstick;
	private String isspecial;
	private String ismember;
	private String isadvertise;
	private String issendmsg;
	private String isreplay;
	/**
	 * The counters are boxed Long values. On an instance made with the no-arg constructor,
	 * viewcount is null, so getViewcount() + 1 throws NullPointerException instead of yielding 1.
	 */
	private Long replay;
	private Long praise;
	private Long viewcount;
	private Long collectcount;
	private Long templateid;
	private Long noweditid;
	private String noweditname;
	/**
	 * editlocktime is a String, while publishtime, addtime and edittime are Long, so comparing or
	 * sorting across these fields needs an explicit conversion.
	 */
	private String editlocktime;
	private String editer;
	private String editername;
	private String dutyedit;
	private Long publishtime;
	private String status;
	private Long addtime;
	private Long edittime;
	private String edittimeuser;
	private String slock;
	/**
	 * iorder is a Long here, while SubChannelItem declares an iorder of type Integer. Moving a
	 * value between the two needs intValue or longValue.
	 */
	private Long iorder;
	private String subtitle;
	private String livingstatus;
	private String linkurl;
	private String isshare;
	private String detail;
	/**
	 * The underscore names give accessors spelled getExt_shareurl and getExt_sharepic, so any code
	 * that looks them up by property name must use that exact spelling.
	 */
	private String ext_shareurl;
	private String ext_sharepic;
	private String collected;
	/**
	 * Fixed serialization version. Changing it, or changing a field's type incompatibly, makes
	 * streams written by the current class fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 536871008L;
	/**
	 * Leaves all fifty fields null, for an instance that is then filled field by field through the
	 * setters.
	 */
	public Newsdetail() {
		super();
	}
	
}
