/*
 * Holds one page of collected news: Collect carries a NewsEntity list and four paging counters.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectEntity extends RootEntity {

	private Collect object;

	public Collect getObject() {
		return object;
	}

	public void setObject(Collect object) {
		this.object = object;
	}

	public class Collect implements Serializable {
		/**
		 * The counters are ints that read 0 until set and are stored independently; nothing here
		 * derives iTotalPage from iTotalRecords and iPageSize or checks iCurrentPage against
		 * iTotalPage.
		 */
		private int iCurrentPage, iPageSize, iTotalPage, iTotalRecords;
		private List<NewsEntity> list;

		public List<NewsEntity> getList() {
			return list;
		}

		/**
		 * Accessor names keep the lowercase i after get, as in getiCurrentPage, to match the field
		 * names.
		 */
		public int getiCurrentPage() {
			return iCurrentPage;
		}

		public int getiPageSize() {
			return iPageSize;
		}

		public int getiTotalPage() {
			return iTotalPage;
		}

		public int getiTotalRecords() {
			return iTotalRecords;
		}

		public void setList(List<NewsEntity> list) {
			this.list = list;
		}

		public void setiCurrentPage(int iCurrentPage) {
			this.iCurrentPage = iCurrentPage;
		}

		public void setiPageSize(int iPageSize) {
			this.iPageSize = iPageSize;
		}

		public void setiTotalPage(int iTotalPage) {
			this.iTotalPage = iTotalPage;
		}

		public void setiTotalRecords(int iTotalRecords) {
			this.iTotalRecords = iTotalRecords;
		}

	}

}
