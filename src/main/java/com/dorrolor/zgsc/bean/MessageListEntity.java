/*
 * Wraps one paging response: the RootEntity envelope plus a MessageEntity object holding the
 * section, its recommended news and one page of ordinary news with its page counters.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news of a section.
 */
public class MessageListEntity extends RootEntity {
    private MessageEntity object;

    public MessageEntity getObject() {
        return object;
    }

    /**
     * One page of a section's news.
     */
    public static class MessageEntity implements Serializable {
        private Section section;
        private List<NewsEntity> recommendList;
        private List<NewsEntity> newsList;
        /**
         * nowpage and totalpage default to 0 when absent, so a check such as nowpage < totalpage
         * sees no further page.
         */
        private int nowpage;
        private int totalpage;

        public Section getSection() {
            return section;
        }

        public List<NewsEntity> getRecommendList() {
            return recommendList;
        }

        public List<NewsEntity> getNewsList() {
            return newsList;
        }

        public int getNowpage() {
            return nowpage;
        }

        public int getTotalpage() {
            return totalpage;
        }
    }
}
