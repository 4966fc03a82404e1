/*
 * Unlike most responses here, object is a plain list of SearchHistory entries rather than a
 * wrapper, so getObject yields the entries directly.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's saved searches.
 */
public class SearchHistoryEntity extends RootEntity {
    private List<SearchHistory> object;

    public List<SearchHistory> getObject() {
        return object;
    }

    /**
     * A saved search.
     */
    public static class SearchHistory implements Serializable {
        /**
         * id is primitive, so an entry without one reads as 0.
         */
        private long id;
        private String keywords;

        public long getId() {
            return id;
        }

        public String getKeywords() {
            return keywords;
        }
    }
}
