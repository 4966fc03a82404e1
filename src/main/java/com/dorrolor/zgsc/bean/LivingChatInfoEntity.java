/*
 * Holds live text-and-image chat messages: object wraps a LivingChatInfoObject whose only content
 * is a list of LivingChatInfo, readable at both levels but with no setters at either.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/****************************************************************************
 * 类描述：图文直播聊天实体类
 ****************************************************************************/
public class LivingChatInfoEntity extends RootEntity {
    private LivingChatInfoObject object;

    public LivingChatInfoObject getObject() {
        return object;
    }


    public static class LivingChatInfoObject{

        private List<LivingChatInfo> list;

        public List<LivingChatInfo> getList() {
            return list;
        }
    }
}
