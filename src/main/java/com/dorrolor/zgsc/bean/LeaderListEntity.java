/*
 * Models one page of a leader listing: the object field holds a LeaderList with the current page,
 * page size, total pages, total records and the LeaderInfo items on this page. The class only
 * stores these values; it never computes them or checks them against each other.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**************************************************************************
 * 说明：领导人列表实体类
 * 高官领导人栏目
 **************************************************************************/
public class LeaderListEntity extends RootEntity {

    private LeaderList object;

    public LeaderList getObject() {
        return object;
    }

    public void setObject(LeaderList object) {
        this.object = object;
    }

    /**
     * Non-static inner class, so each LeaderList is tied to an enclosing LeaderListEntity instance
     * and must be created through one, as in outer.new LeaderList().
     */
    public class LeaderList implements Serializable {
        /**
         * 当前页
         */
        private int iCurrentPage;
        /**
         * 每页条数
         */
        private int iPageSize;
        /**
         * 总页数
         */
        private int iTotalPage;
        /**
         * 记录数
         */
        private int iTOtalRecords;

        private List<LeaderInfo> list;

        public int getICurrentPage() {
            return iCurrentPage;
        }

        public int getIPageSize() {
            return iPageSize;
        }

        /**
         * Returns iTOtalRecords, whose spelling differs from this getter's name; setITotalRecords
         * writes the same field.
         */
        public int getITotalRecords() {
            return iTOtalRecords;
        }

        public List<LeaderInfo> getList() {
            return list;
        }

        public int getTotalPage() {
            return iTotalPage;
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

        public void setITotalRecords(int ITOtalRecords) {
            this.iTOtalRecords = ITOtalRecords;
        }

        public void setList(List<LeaderInfo> list) {
            this.list = list;
        }
    }
}
