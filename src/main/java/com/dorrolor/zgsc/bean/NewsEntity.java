/*
 * Describes one news item: identity and text (title, subtitle, summary, author, tag), link and
 * picture, column, type and display flags, counts, timestamps, live-chat labels, and an optional
 * linked LeaderInfo. Every field has a plain getter and setter. There are two constructors: an
 * empty one, and a positional one that fills every field except leaderEntity. It implements
 * Serializable with a fixed serialVersionUID, so a NewsEntity and its LeaderInfo are written out
 * and read back together. This class is the item type of NewsListEntity, MainNewsEntity,
 * LeaderNewsEntity and the related-news list of NewsDetailEntity.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/****************************************************************************
 * 类描述：    新闻信息实体
 *****************************************************************************/

public  class NewsEntity implements Serializable {

    /**
     * Declared explicitly, so the stream version stays 1 across edits to the class; altering it
     * stops earlier serialized NewsEntity data from reading back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Long, not long, so an item without an id reads null here; compare ids with equals, since ==
     * on Long compares references outside the small cached range.
     */
    private Long id;
    /**
     * 标题
     */
    private String title;

    private String picurl;
    private String replay;
    private String praise;
    /**
     * 栏目名称
     */
    private String sectionname;
    /**
     * 摘要
     */
    private String summary;

    /**
     * 消息ID
     */
    private String mid;
    /**
     * 二级标题
     */
    private String subtitle;
    /**
     * 链接的url
     */
    private String linkurl;
    /**
     * 新闻类型
     */
    private String newstype;
    /**
     * 新闻显示分类
     */
    private String showtype;
    /**
     * 作者
     */
    private String author;
    private String tag;
    /**
     * 新闻来自的类型
     */
    private Integer type;
    /**
     * 连续剧的标志
     */
    private Integer continuity;
    /**
     * 是否是大图新闻
     */
    private Boolean isBigNews;
    /**
     * 是否是推荐新闻
     */
    private Boolean isRecommendNews;
    /**
     * 是否是热点新闻
     */
    private Boolean isHots;
    /**
     * 是否政策解读新闻
     */
    private Boolean isZhengCeJieDu;
    /**
     * 是否政策发布新闻
     */
    private Boolean isZhengCeFaBu;
    /**
     * 添加时间
     */
    private Long addtime;
    /**
     * 栏目ID
     */
    private Long sectionid;
    /**
     * 发布时间
     */
    private Long publishtime;


    /**
     * 阅读数
     */
    private int viewcount;
    /**
     * 收藏数
     */
    private int collectcount;

    /**
     * 源头
     */
    private String origin;

    /**
     * Kept as a String flag, like collected and livingstatus; the class never reads its content,
     * so its meaning is left to callers.
     */
    private String deleted;
    /**
     * 是否收藏
     */
    private String collected;

    private String livingstatus;
    /**
     * 图文直播标签
     */
    private String labels;
    /**
     * 图文直播聊天我的标签
     */
    private String taggroup;

    /**
     * 关联领导人的实体
     */
    private LeaderInfo leaderEntity;

    /**
     * Assigns 32 of the 33 instance fields positionally, in declaration order; leaderEntity is
     * left null and must be set through setLeaderEntity. Long runs of same-typed parameters, such
     * as the thirteen Strings from title through tag and the five Booleans, mean a swapped pair
     * still compiles and lands in the wrong field. viewcount and collectcount are primitive ints,
     * so passing a null Integer to either one throws NullPointerException on unboxing.
     */
    public NewsEntity(Long id,String title,String picurl,String replay,String praise,
                      String sectionname,String summary,String mid,String subtitle,String linkurl,
                      String newstype,String showtype,String author,String tag,
                      Integer type,Integer continuity,Boolean isBigNews,Boolean isRecommendNews,
                      Boolean isHots,Boolean isZhengCeJieDu,Boolean isZhengCeFaBu,
                      Long addtime,Long sectionid,Long publishtime,int viewcount,int collectcount,
                      String origin,String deleted,String collected,String livingstatus,
                      String labels,String taggroup){
        this.id = id;
        this.title = title;
        this.picurl = picurl;
        this.replay = replay;
        this.praise = praise;
        this.sectionname = sectionname;
        this.summary = summary;
        this.mid = mid;
        this.subtitle = subtitle;
        this.linkurl = linkurl;
        this.newstype = newstype;
        this.showtype = showtype;
        this.author = author;
        this.tag = tag;
        this.type = type;
        this.continuity = continuity;
        this.isBigNews = isBigNews;
        this.isRecommendNews = isRecommendNews;
        this.isHots = isHots;
        this.isZhengCeJieDu = isZhengCeJieDu;
        this.isZhengCeFaBu = isZhengCeFaBu;
        this.addtime = addtime;
        this.sectionid = sectionid;
        this.publishtime = publishtime;
        this.viewcount = viewcount;
        this.collectcount = collectcount;
        this.origin = origin;
        this.deleted = deleted;
        this.collected = collected;
        this.livingstatus = livingstatus;
        this.labels = labels;
        this.taggroup = taggroup;
    }



    public Long getAddtime() {
        return addtime;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Primitive int, so it returns 0 rather than null when never set; a count of 0 and an absent
     * count look the same.
     */
    public int getCollectcount() {
        return collectcount;
    }

    public String getCollected() {
        return collected;
    }

    public Integer getContinuity() {
        return continuity;
    }

    public String getDeleted() {
        return deleted;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the Boolean wrapper, which is null when unset, so if (item.getIsBigNews()) throws
     * NullPointerException in that case; Boolean.TRUE.equals(item.getIsBigNews()) avoids this. The
     * same holds for the other four is- getters.
     */
    public Boolean getIsBigNews() {
        return isBigNews;
    }

    public Boolean getIsHots() {
        return isHots;
    }

    public Boolean getIsRecommendNews() {
        return isRecommendNews;
    }

    public Boolean getIsZhengCeFaBu() {
        return isZhengCeFaBu;
    }

    public Boolean getIsZhengCeJieDu() {
        return isZhengCeJieDu;
    }

    public String getLabels() {
        return labels;
    }

    /**
     * Neither constructor assigns this field, so it is null until setLeaderEntity stores a
     * LeaderInfo.
     */
    public LeaderInfo getLeaderEntity() {
        return leaderEntity;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getLivingstatus() {
        return livingstatus;
    }

    public String getMid() {
        return mid;
    }

    public String getNewstype() {
        return newstype;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPraise() {
        return praise;
    }

    /**
     * May be null, like addtime; unboxing either one into long for sorting or formatting throws
     * NullPointerException when it is null.
     */
    public Long getPublishtime() {
        return publishtime;
    }

    public String getReplay() {
        return replay;
    }

    public Long getSectionid() {
        return sectionid;
    }

    public String getSectionname() {
        return sectionname;
    }

    public String getShowtype() {
        return showtype;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getTaggroup() {
        return taggroup;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An Integer that may be null; switching on a null value throws NullPointerException, so check
     * for null first.
     */
    public Integer getType() {
        return type;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCollectcount(int collectcount) {
        this.collectcount = collectcount;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setContinuity(Integer continuity) {
        this.continuity = continuity;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsBigNews(Boolean isBigNews) {
        this.isBigNews = isBigNews;
    }

    public void setIsHots(Boolean isHots) {
        this.isHots = isHots;
    }

    public void setIsRecommendNews(Boolean isRecommendNews) {
        this.isRecommendNews = isRecommendNews;
    }

    public void setIsZhengCeFaBu(Boolean isZhengCeFaBu) {
        this.isZhengCeFaBu = isZhengCeFaBu;
    }

    public void setIsZhengCeJieDu(Boolean isZhengCeJieDu) {
        this.isZhengCeJieDu = isZhengCeJieDu;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLeaderEntity(LeaderInfo leaderEntity) {
        this.leaderEntity = leaderEntity;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setLivingstatus(String livingstatus) {
        this.livingstatus = livingstatus;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setPublishtime(Long publishtime) {
        this.publishtime = publishtime;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public void setSectionid(Long sectionid) {
        this.sectionid = sectionid;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTaggroup(String taggroup) {
        this.taggroup = taggroup;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Takes any int, negatives included; no bounds are enforced here.
     */
    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }

    /**
     * Leaves every reference field null and the two int counts at 0 until the setters assign them.
     */
    public NewsEntity(){

    }
}
