/*
 * Wraps a list of LeaderBean items as the object field on top of RootEntity, with a getter and a
 * setter and no other logic.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/**************************************************************************
 * 说明：领导人列表实体
 **************************************************************************/
public class LeaderListBean extends RootEntity {
    private List<LeaderBean> object;

    public List<LeaderBean> getObject() {
        return object;
    }

    public void setObject(List<LeaderBean> object) {
        this.object = object;
    }
}
