/*
 * Wraps a page of comments, reached as object.list, on top of the fields of RootEntity. Both
 * nested classes are Serializable, so a comment and the page it came from can be passed whole
 * between components.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comments of a news or of a user.
 */
public class CommentEntity extends RootEntity {
    /**
     * Null unless filled, so check it before calling getList.
     */
    private CommentResult object;

    public CommentResult getObject() {
        return object;
    }

    /**
     * A page of comments.
     */
    public static class CommentResult implements Serializable {
        private List<Comment> list;

        public List<Comment> getList() {
            return list;
        }
    }

    /**
     * A comment; replay is the comment it answers.
     */
    public static class Comment implements Serializable {
        private int id;
        private int newsid;
        private String title;
        private String username;
        private String headpic;
        private String content;
        private String picList;
        private long addtime;
        private long edittime;
        private int praiseCount;
        private int praiseStatus;
        /**
         * Has the same type as the enclosing comment, so replies nest to any depth. A chain is
         * read by following getReplay until it returns null.
         */
        private Comment replay;

        public int getId() {
            return id;
        }

        public int getNewsid() {
            return newsid;
        }

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getContent() {
            return content;
        }

        public String getPicList() {
            return picList;
        }

        public long getAddtime() {
            return addtime;
        }

        public long getEdittime() {
            return edittime;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public int getPraiseStatus() {
            return praiseStatus;
        }

        public Comment getReplay() {
            return replay;
        }
    }
}
