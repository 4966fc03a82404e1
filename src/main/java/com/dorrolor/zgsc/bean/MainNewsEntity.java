/*
 * Holds the home-page picture news for a column, split into two NewsEntity lists, bigImgList for
 * large-image items and smallImaList for small-image items. The wrapper and both lists have plain
 * getters and setters and carry no logic.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/****************************************************************************
 * 类描述：    首页栏目图片新闻列表
 *****************************************************************************/

public class MainNewsEntity extends RootEntity {

    private MainNews object;

    public MainNews getObject() {
        return object;
    }

    public void setObject(MainNews object) {
        this.object = object;
    }

    /**
     * Inner class, so a MainNews instance is bound to an enclosing MainNewsEntity and is built as
     * outer.new MainNews().
     */
    public class MainNews implements Serializable{
        /**
         * 大图新闻列表
         */
        private List<NewsEntity> bigImgList;
        /**
         * 小图新闻列表
         */
        private List<NewsEntity> smallImaList;

        public List<NewsEntity> getBigImgList() {
            return bigImgList;
        }

        public List<NewsEntity> getSmallImaList() {
            return smallImaList;
        }

        public void setBigImgList(List<NewsEntity> bigImgList) {
            this.bigImgList = bigImgList;
        }

        public void setSmallImaList(List<NewsEntity> smallImaList) {
            this.smallImaList = smallImaList;
        }
    }
}
