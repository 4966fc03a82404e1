/*
 * Holds a HotsNews payload made of three NewsEntity lists and a list of SectionDetail blocks, each
 * of which gives a section id, a name and that section's news.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/**
 * 热门新闻
 * 
 * 
 */
public class HotsNewsListEntity extends RootEntity {

	private HotsNews object;

	public HotsNews getObject() {
		return object;
	}

	public void setObject(HotsNews object) {
		this.object = object;
	}

	/**
	 * 新闻列表
	 * 
	 * 
	 */
	public class HotsNews {

		/**
		 * 大图
		 * */
		private List<NewsEntity> bigImgList;
		/**
		 * 头条
		 * */
		private List<NewsEntity> stickList;
		/**
		 * 小图
		 * */
		private List<NewsEntity> smallImaList;


		/**
		 * Unlike the three news lists, sectionList has a getter but no setter.
		 */
		private List<SectionDetail> sectionList;

		public List<NewsEntity> getBigImgList() {
			return bigImgList;
		}
		
		public List<SectionDetail> getSectionList() {
			return sectionList;
		}

		public List<NewsEntity> getSmallImaList() {
			return smallImaList;
		}

		public List<NewsEntity> getStickList() {
			return stickList;
		}

		public void setBigImgList(List<NewsEntity> bigImgList) {
			this.bigImgList = bigImgList;
		}

		public void setSmallImaList(List<NewsEntity> smallImaList) {
			this.smallImaList = smallImaList;
		}

		public void setStickList(List<NewsEntity> stickList) {
			this.stickList = stickList;
		}
		
	}
	
	public class SectionDetail {
		private Long sectionid; //板块id
		private String name;
		private List<NewsEntity> list;
		
		public List<NewsEntity> getList() {
			return list;
		}
		public String getName() {
			return name;
		}
		public Long getSectionid() {
			return sectionid;
		}
		
		@Override
		public String toString() {
			// Summarises a section by its first news item: with two items it returns
			// list.get(0).toString(), and with a null or empty list it returns null rather than an
			// empty string.
			if(list != null && list.size() != 0){
				return list.get(0).toString();
			}
			return null;
		}
	}

}
