package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A special topic.
 */
public class SpecialEntity extends RootEntity {
    private SpecialObject object;

    public SpecialObject getObject() {
        return object;
    }

    /**
     * The topic itself (news) and its sections.
     */
    public static class SpecialObject implements Serializable {
        /**
         * The topic is itself a Special, so it has the share picture and share url too.
         */
        private Special news;
        private List<SpecialClazz> list;

        public Special getNews() {
            return news;
        }

        public List<SpecialClazz> getList() {
            return list;
        }
    }

    /**
     * A section of the topic with its items.
     */
    public static class SpecialClazz implements Serializable {
        private String clazzname;
        private List<Special> list;

        public String getClazzname() {
            return clazzname;
        }

        public List<Special> getList() {
            return list;
        }
    }

    /**
     * An item of a special topic; an entry holding only clazzname marks a section.
     */
    public static class Special extends NewsEntity {
        /**
         * Set alone on an otherwise empty Special, it turns that entry into a section marker.
         */
        private String clazzname;
        private String ext_sharepic;
        private String ext_shareurl;

        public String getClazzname() {
            return clazzname;
        }

        public String getExt_sharepic() {
            return ext_sharepic;
        }

        public String getExt_shareurl() {
            return ext_shareurl;
        }

        /**
         * The only setter here; it is how a section-marker entry gets its name.
         */
        public void setClazzname(String clazzname) {
            this.clazzname = clazzname;
        }
    }
}
