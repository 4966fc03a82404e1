/*
 * Holds a response whose object field is a list of related-video records for an interview, each an
 * InterviewRelationBean with plain getters and setters. The outer class adds only this list to
 * what it inherits from RootEntity and exposes it read-only, since it declares no setter for
 * object.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/**************************************************************************
 * 说明：  专访相关视频
 **************************************************************************/
public class InterviewRelationEntity extends RootEntity {
    /**
     * Has no initializer and no setter in this class, so it is null until assigned; check for null
     * before iterating.
     */
    private List<InterviewRelationBean> object;

    public List<InterviewRelationBean> getObject() {
        return object;
    }

    /**
     * Static nested, so it can be created without an outer InterviewRelationEntity. The int fields
     * such as nid and iorder read as 0 when never set, while the Long timestamps read as null, and
     * unboxing a null one into long throws NullPointerException.
     */
    public static class InterviewRelationBean{
        /**
         * id
         */
        private int nid;
        /**
         * 父ID
         */
        private int classid;
        /**
         * 标题
         */
        private String title;
        /**
         * 发布时间
         */
        private Long addtime;
        /**
         * 修改时间
         */
        private Long edittime;
        /**
         * 是否锁定
         */
        private String slock;
        /**
         * 排序
         */
        private int iorder;
        /**
         * 关联专访ID
         */
        private int interviewid;

        public Long getAddtime() {
            return addtime;
        }

        public int getClassid() {
            return classid;
        }

        public Long getEdittime() {
            return edittime;
        }

        public int getInterviewid() {
            return interviewid;
        }

        public int getIorder() {
            return iorder;
        }

        public int getNid() {
            return nid;
        }

        public String getSlock() {
            return slock;
        }

        public String getTitle() {
            return title;
        }

        public void setAddtime(Long addtime) {
            this.addtime = addtime;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public void setEdittime(Long edittime) {
            this.edittime = edittime;
        }

        public void setInterviewid(int interviewid) {
            this.interviewid = interviewid;
        }

        public void setIorder(int iorder) {
            this.iorder = iorder;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public void setSlock(String slock) {
            this.slock = slock;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
