/*
 * Holds a news detail page: object is a NewsdetailList carrying the article itself in news, an
 * advertisement, related news as NewsEntity items and related entries as Relevant items. Relevant
 * is a plain record of ids, a related title and two timestamps. Both nested classes are static and
 * Serializable. Every field is reached through a getter, and every field except the related-news
 * list also has a setter.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/****************************************************************************
 * 类描述：新闻详细页面实体
 ****************************************************************************/
public class NewsDetailEntity extends RootEntity{

    private NewsdetailList object;

    public NewsdetailList getObject() {
        return object;
    }

    public void setObject(NewsdetailList object) {
        this.object = object;
    }

    public static class NewsdetailList implements Serializable{

        /**
         * Its type is the nested GuangGao class of GuangGaoBean; when a NewsdetailList is
         * serialized with this field non-null, that object's class must also be Serializable, or
         * writing throws NotSerializableException.
         */
        private GuangGaoBean.GuangGao advertise;

        // 相关新闻
        private List<NewsEntity> newsrelationLsit;
        // 相关条目
        private List<Relevant> list;

        private Newsdetail news;

        /**
         * The only accessor for newsrelationLsit; the getter's name differs from the field's, and
         * no setter exists for this list.
         */
        public List<NewsEntity> getAboutList(){
            return newsrelationLsit;
        }

        public GuangGaoBean.GuangGao getAdvertise() {
            return advertise;
        }

        public List<Relevant> getList(){
            return list;
        }

        public Newsdetail getNews(){
            return news;
        }

        public void setAdvertise(GuangGaoBean.GuangGao advertise) {
            this.advertise = advertise;
        }

        public void setList(List<Relevant> list) {
            this.list = list;
        }

        public void setNews(Newsdetail news) {
            this.news = news;
        }
    }
    // 相关条目
    public static class Relevant implements Serializable{
        private int id;

        private int nid;

        private int rid;
        // 相关标题
        private String rtitle;

        private Long addtime;

        private Long edittime;

        public Long getAddtime() {
            return addtime;
        }

        public Long getEdittime() {
            return edittime;
        }

        public int getId() {
            return id;
        }

        public int getNid() {
            return nid;
        }

        public int getRid() {
            return rid;
        }

        public String getRtitle() {
            return rtitle;
        }

        public void setAddtime(Long addtime) {
            this.addtime = addtime;
        }

        public void setEdittime(Long edittime) {
            this.edittime = edittime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setRtitle(String rtitle) {
            this.rtitle = rtitle;
        }
    }
}
