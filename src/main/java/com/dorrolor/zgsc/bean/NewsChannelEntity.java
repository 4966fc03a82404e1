/*
 * Holds the news channel bar: object is a NewsChannel that groups SubChannelItem entries into four
 * lists, for fixed, subscribed, unsubscribed and quality-ranked channels. Each list is stored and
 * returned exactly as given. The class never moves items between lists and never checks that a
 * channel appears in only one of them.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/****************************************************************************
 * 类描述：新闻资讯标题栏目
 *****************************************************************************/

public class NewsChannelEntity extends RootEntity {

    private NewsChannel object;

    public NewsChannel getObject() {
        return object;
    }

    public void setObject(NewsChannel object) {
        this.object = object;
    }

    /**
     * Static nested class, so it can be built without an outer NewsChannelEntity. Any of the four
     * lists is null if never set, so check before iterating.
     */
    public static class NewsChannel{
        /**
         * 固定栏目
         */
        private List<SubChannelItem> releaseList;
        /**
         * 已订阅
         */
        private List<SubChannelItem> orderList;
        /**
         * 未订阅
         */
        private List<SubChannelItem> unorderlist;

        /**
         * 质量排行栏目
         */
        private List<SubChannelItem> qualityList;

        public List<SubChannelItem> getOrderList() {
            return orderList;
        }

        public List<SubChannelItem> getQualityList() {
            return qualityList;
        }

        public List<SubChannelItem> getReleaseList() {
            return releaseList;
        }

        public List<SubChannelItem> getUnorderlist() {
            return unorderlist;
        }

        public void setOrderList(List<SubChannelItem> orderList) {
            this.orderList = orderList;
        }

        public void setQualityList(List<SubChannelItem> qualityList) {
            this.qualityList = qualityList;
        }

        public void setReleaseList(List<SubChannelItem> releaseList) {
            this.releaseList = releaseList;
        }

        public void setUnorderlist(List<SubChannelItem> unorderlist) {
            this.unorderlist = unorderlist;
        }
    }
}
