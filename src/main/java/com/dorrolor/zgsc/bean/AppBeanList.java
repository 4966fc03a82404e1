/*
 * Pairs an AppClazz with the Application entries of that class. The outer class, AppClazz and
 * Application all implement Serializable, so a whole group can be put into an Intent or Bundle.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A class of apps with its apps.
 */
public class AppBeanList implements Serializable {
    private AppClazz clazz;
    /**
     * May be null or empty; nothing here checks it.
     */
    private List<Application> list;

    public AppClazz getClazz() {
        return clazz;
    }

    public List<Application> getList() {
        return list;
    }

    /**
     * The class (group) of apps.
     */
    public static class AppClazz implements Serializable {
        private long id;
        private String name;
        private String linkUrl;
        private long sectionId;
        private String vCode;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public long getSectionId() {
            return sectionId;
        }

        public String getVCode() {
            return vCode;
        }
    }
}
