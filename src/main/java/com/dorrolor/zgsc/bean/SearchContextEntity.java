/*
 * A search reply unwraps in two steps, getObject then getList; either can be null when the reply
 * lacks them.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * News found by a search.
 */
public class SearchContextEntity extends RootEntity {
    private SearchContext object;

    public SearchContext getObject() {
        return object;
    }

    public static class SearchContext implements Serializable {
        private List<NewsEntity> list;

        public List<NewsEntity> getList() {
            return list;
        }
    }
}
