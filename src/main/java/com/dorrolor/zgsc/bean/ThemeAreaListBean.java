/*
 * Extends RootEntity with an object field of type ThemeAreaList, which wraps a List of
 * ThemeAreaBean.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

public class ThemeAreaListBean extends RootEntity {
    private ThemeAreaList object;


    public ThemeAreaList getObject() {
        return object;
    }

    public void setObject(ThemeAreaList object) {
        this.object = object;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ThemeAreaListBean.
     */
    public class ThemeAreaList{
        private List<ThemeAreaBean> list;

        public List<ThemeAreaBean> getList() {
            return list;
        }

        public void setList(List<ThemeAreaBean> list) {
            this.list = list;
        }
    }
}
