/*
 * Lists system messages directly as the response object; each SystemMessage keeps its type, sender
 * nickname, text, handling state and time.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's system messages.
 */
public class SystemMessageEntity extends RootEntity {
    private List<SystemMessage> object;

    public List<SystemMessage> getObject() {
        return object;
    }

    /**
     * itype 1 is a friend request; bdeal "1" once handled, dealresult 1 when accepted.
     */
    public static class SystemMessage implements Serializable {
        private int id;
        private int itype;
        private String nickname;
        private String detail;
        /**
         * bdeal is a String while dealresult is an int, so bdeal is compared with "1" through
         * equals and dealresult numerically.
         */
        private String bdeal;
        /**
         * Primitive, so an unanswered request reads as 0 here rather than null.
         */
        private int dealresult;
        /**
         * A long; a missing time reads as 0.
         */
        private long addtime;

        public int getId() {
            return id;
        }

        public int getItype() {
            return itype;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDetail() {
            return detail;
        }

        public String getBdeal() {
            return bdeal;
        }

        public int getDealresult() {
            return dealresult;
        }

        public long getAddtime() {
            return addtime;
        }
    }
}
