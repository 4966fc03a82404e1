/*
 * Holds an InterDataDetail with three parts: a list of InterDataSection blocks (order, name, id
 * and NewsEntity list), an AdvertiseEntity, and an OtherData that carries link entries and
 * SubChannelItem sections. None of the nested classes has a setter, so their fields keep default
 * values unless assigned from outside their public methods.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/**
 * 访谈详情
 * 
 * 
 */
public class InterDataEntity extends RootEntity {

	/**
	 * A fixed version identifier that Java serialization uses for this class in place of one
	 * computed from its structure.
	 */
	private static final long serialVersionUID = 1L;

	private InterDataDetail object;

	public InterDataDetail getObject() {
		return object;
	}

	public class InterDataDetail {
		private List<InterDataSection> sectionList;
		private AdvertiseEntity advertise;
		private OtherData other;

		public AdvertiseEntity getAdvertise() {
			return advertise;
		}

		public OtherData getOther() {
			return other;
		}

		public List<InterDataSection> getSectionList() {
			return sectionList;
		}

	}

	public class InterDataSection {

		/**
		 * iorder is a String here, so comparing sections by it is textual, and "10" sorts before
		 * "9".
		 */
		private String iorder;
		private String name;
		private Long sectionid;
		private List<NewsEntity> list;

		public String getIorder() {
			return iorder;
		}

		public List<NewsEntity> getList() {
			return list;
		}

		public String getName() {
			return name;
		}

		public Long getSectionid() {
			return sectionid;
		}

	}

	public static class InterviewNewsEntity extends NewsEntity {
		private String replay;
		private String praise;
		private int collectcount;
	}

	public class OtherData {
		private List<UrlList> urllist;
		private List<SubChannelItem> sectionlist;

		public List<SubChannelItem> getSectionlist() {
			return sectionlist;
		}

		public List<UrlList> getUrllist() {
			return urllist;
		}

	}

	public class UrlList {
		private long id;
		private String addtime;
		private String editname;
		private String name;
		private String picurl;
		private String slock;
		private int type;
		private String url;
		private int modularid;

		public String getName() {
			return name;
		}

		public String getPicurl() {
			return picurl;
		}

		public String getUrl() {
			return url;
		}

	}
}
