/*
 * Carries a news list response: object is the list of NewsEntity items, with a getter and a setter
 * and nothing else beyond RootEntity.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/****************************************************************************
 * 类描述：新闻列表数据实体类
 *****************************************************************************/

public class NewsListEntity extends RootEntity{

    private List<NewsEntity> object;

    public List<NewsEntity> getObject(){
        return object;
    }


    public void setObject(List<NewsEntity> object) {
        this.object = object;
    }
}
