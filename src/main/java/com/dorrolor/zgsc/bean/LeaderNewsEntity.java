/*
 * Models one page of news about a leader: object holds a LeaderNews with the current page, page
 * size, total pages, total records and a list of NewsEntity. The class stores these values without
 * computing any of them. Reading the current page or the total pages still needs some int
 * argument, as in getICurrentPage(0).
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**************************************************************************
 * 说明：领导人新闻列表实体类
 **************************************************************************/
public class LeaderNewsEntity extends RootEntity {
    /**
     * Has only a getter here and is null until assigned, so check it before calling its methods.
     */
    private LeaderNews object;

    public LeaderNews getObject() {
        return object;
    }

    /**
     * Inner, non-static class: an instance needs an enclosing LeaderNewsEntity and is created as
     * outer.new LeaderNews().
     */
    public class LeaderNews implements Serializable{
        /**
         * 当前页码
         */
        private int iCurrentPage;
        /**
         * 每页显示页码
         */
        private int iPageSize;
        /**
         * 总页数
         */
        private int iTotalPage;
        /**
         * 记录总数
         */
        private int iTotalRecords;

        /**
         * Readable only through getList, since this class offers no setter for it; it is null
         * until assigned.
         */
        private List<NewsEntity> list;

        // the parameter is ignored; the stored field is returned
        public int getICurrentPage(int iCurrentPage) {
            return this.iCurrentPage;
        }

        public int getIPageSize() {
            return iPageSize;
        }

        // the parameter is ignored; the stored field is returned
        public int getITotalPage(int iTotalPage) {
            return this.iTotalPage;
        }

        public int getITotalRecords() {
            return iTotalRecords;
        }

        public List<NewsEntity> getList() {
            return list;
        }

        public void setICurrentPage(int iCurrentPage) {
            this.iCurrentPage = iCurrentPage;
        }

        public void setIPageSize(int iPageSize) {
            this.iPageSize = iPageSize;
        }

        public void setITotalPage(int iTotalPage) {
            this.iTotalPage = iTotalPage;
        }

        public void setITotalRecords(int iTotalRecords) {
            this.iTotalRecords = iTotalRecords;
        }
    }
}
