/*
 * Carries one leader record: the name with its letter and spelling forms, duty and positions,
 * biography fields, contact text, and bookkeeping such as status, counts, edit user, timestamps,
 * lock flag and sort order. Every field has a plain getter and setter. There are two ways to build
 * it: an empty constructor that leaves all fields null, and a positional constructor that assigns
 * every field at once. It implements Serializable, so a LeaderInfo can be written out on its own
 * or inside a NewsEntity, which holds one in leaderEntity.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**************************************************************************
 * 说明： 领导人列表实体
 **************************************************************************/
public class LeaderInfo implements Serializable {
    /**
     * Fixed serialization version; changing it makes streams written with the old value fail to
     * read back, with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Long rather than long, so an unset id reads as null; compare two ids with equals, because ==
     * on Long objects compares references.
     */
    private Long id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 字母
     */
    private String firstletter;
    /**
     * 拼音
     */
    private String spell;
    /**
     * 全拼
     */
    private String allspell;
    /**
     * 领导职务
     */
    private String duty;
    /**
     * 图片Url
     */
    private String picurl;
    /**
     * 籍贯
     */
    private String nativeplace;
    /**
     * 民族
     */
    private String nation;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 入党时间
     */
    private String joinpartytime;
    /**
     * 毕业学校
     */
    private String school;
    /**
     * 学历
     */
    private String education;
    /**
     * 工作时间
     */
    private String jobtime;
    /**
     * 履历信息
     */
    private String detail;
    /**
     * 分工
     */
    private String dividework;
    /**
     * 状态
     */
    private Long status;
    /**
     * 消息数量
     */
    private Long newscount;
    /**
     * 编辑的用户
     */
    private String edituser;
    /**
     * 添加时间
     */
    private Long addtime;
    /**
     * 编辑时间
     */
    private Long edittime;
    /**
     * 是否锁定
     */
    private String slock;
    /**
     * 排序
     */
    private Long iorder;
    /**
     * 公务职位
     */
    private String officialposition;
    /**
     * 头衔
     */
    private String positionTitle;
    /**
     * 邮箱/微信名称
     */
    private String emailUrl;
    /**
     * 邮箱内容
     */
    private String semail;
    /**
     * 微信内容
     */
    private String smessage;

    public Long getAddtime() {
        return addtime;
    }

    public String getAllspell() {
        return allspell;
    }

    /**
     * Returned as stored text; this class never parses or validates it as a date, unlike addtime
     * and edittime, which are numeric Long values.
     */
    public String getBirthday() {
        return birthday;
    }

    public String getDetail() {
        return detail;
    }

    public String getDividework() {
        return dividework;
    }

    public String getDuty() {
        return duty;
    }

    public Long getEdittime() {
        return edittime;
    }

    public String getEdituser() {
        return edituser;
    }

    public String getEducation() {
        return education;
    }

    public String getEmailUrl() {
        return emailUrl;
    }

    public String getFirstletter() {
        return firstletter;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns a Long that may be null; unboxing it for arithmetic or a primitive comparison throws
     * NullPointerException when it is unset.
     */
    public Long getIorder() {
        return iorder;
    }

    public String getJobtime() {
        return jobtime;
    }

    public String getJoinpartytime() {
        return joinpartytime;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getNativeplace() {
        return nativeplace;
    }

    public Long getNewscount() {
        return newscount;
    }

    public String getOfficialposition() {
        return officialposition;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPositionTitle() {
        return positionTitle;
    }

    public String getSchool() {
        return school;
    }

    public String getSemail() {
        return semail;
    }

    /**
     * The lock flag is kept as a String, not a boolean, and this class never interprets its
     * content, so callers compare the text themselves.
     */
    public String getSlock() {
        return slock;
    }

    public String getSmessage() {
        return smessage;
    }

    public String getSpell() {
        return spell;
    }

    public Long getStatus() {
        return status;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public void setAllspell(String allspell) {
        this.allspell = allspell;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDividework(String dividework) {
        this.dividework = dividework;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setEdittime(Long edittime) {
        this.edittime = edittime;
    }

    public void setEdituser(String edituser) {
        this.edituser = edituser;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmailUrl(String emailUrl) {
        this.emailUrl = emailUrl;
    }

    public void setFirstletter(String firstletter) {
        this.firstletter = firstletter;
    }

    /**
     * Accepts null, after which getId returns null again; none of the setters here check their
     * input.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIorder(Long iorder) {
        this.iorder = iorder;
    }

    public void setJobtime(String jobtime) {
        this.jobtime = jobtime;
    }

    public void setJoinpartytime(String joinpartytime) {
        this.joinpartytime = joinpartytime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNativeplace(String nativeplace) {
        this.nativeplace = nativeplace;
    }

    public void setNewscount(Long newscount) {
        this.newscount = newscount;
    }

    public void setOfficialposition(String officialposition) {
        this.officialposition = officialposition;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPositionTitle(String positionTitle) {
        this.positionTitle = positionTitle;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSemail(String semail) {
        this.semail = semail;
    }

    public void setSlock(String slock) {
        this.slock = slock;
    }

    public void setSmessage(String smessage) {
        this.smessage = smessage;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    /**
     * Assigns all 28 fields from 28 positional arguments, in the same order the fields are
     * declared above. Many neighbours share a type, such as the run of Strings from name through
     * duty and from picurl through dividework, so swapping two arguments still compiles and
     * silently puts a value in the wrong field. When adding a field, extend the parameter list and
     * this body together and keep their order in step.
     */
    public LeaderInfo(Long id,String name,String firstletter,String spell,String allspell,String duty,
                      String picurl,String nativeplace,String nation,String birthday,String joinpartytime,
                      String school,String education,String jobtime,String detail,String dividework,
                      Long status,Long newscount,String edituser,Long addtime,Long edittime,String slock,
                      Long iorder,String officialposition,String positionTitle,String emailUrl,String semail,
                      String smessage){
        this.id = id;
        this.name = name;
        this.firstletter = firstletter;
        this.spell = spell;
        this.allspell = allspell;
        this.duty = duty;
        this.picurl = picurl;
        this.nativeplace = nativeplace;
        this.nation = nation;
        this.birthday = birthday;
        this.joinpartytime = joinpartytime;
        this.school = school;
        this.education = education;
        this.jobtime = jobtime;
        this.detail = detail;
        this.dividework = dividework;
        this.status = status;
        this.newscount = newscount;
        this.edituser = edituser;
        this.addtime = addtime;
        this.edittime = edittime;
        this.slock = slock;
        this.iorder = iorder;
        this.officialposition = officialposition;
        this.positionTitle = positionTitle;
        this.emailUrl = emailUrl;
        this.semail = semail;
        this.smessage = smessage;
    }

    /**
     * Leaves every field null, so an instance built this way returns null from every getter until
     * the matching setter runs.
     */
    public LeaderInfo(){}
}
