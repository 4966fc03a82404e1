package com.dorrolor.zgsc.bean;

/**
 * 广告: one advert as the object of a response ({@link GuangGaoEntity} carries a list of them).
 */
public class GuangGaoBean extends RootEntity {

    private GuangGao object;

    public GuangGao getObject() {
        return object;
    }

    /**
     * The advert of {@link GuangGaoEntity.GuangGao} (picture, end time) with what opening it
     * needs: type "1" opens the news nid, type "2" the page linkurl.
     */
    public static class GuangGao extends GuangGaoEntity.GuangGao {
        private int nid;
        /**
         * Only nid matters for type "1" and only linkurl for type "2"; both are compared as text.
         */
        private String type;
        private String linkurl;

        /**
         * Each advert makes a new GuangGaoEntity only so the inner-class constructor has an owner.
         */
        public GuangGao() {
            // GuangGaoEntity.GuangGao is an inner class, so it needs an enclosing instance.
            new GuangGaoEntity().super();
        }

        public int getNid() {
            return nid;
        }

        public String getType() {
            return type;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
