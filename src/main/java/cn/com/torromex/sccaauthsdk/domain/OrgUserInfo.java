/*
 * Holds the data returned for an organisation login as 13 independent String fields, each with one
 * getter and one setter and no other logic. Every value, including level and faceLevel, is kept as
 * text and never parsed, and each starts null until set. deptName and socialCreditCode share their
 * names with OrgInfo, but nothing here converts between the two classes. The three
 * displaySensitive fields are set separately from deptPerson and deptPersonCode and are never
 * derived from them.
 */
package cn.com.torromex.sccaauthsdk.domain;

/**
 * 登录成功返回信息
 */
public class OrgUserInfo {
    /**
     * deptName
     */
    private String deptName;
    /**
     * deptPerson
     */
    private String deptPerson;
    /**
     * deptPersonCode
     */
    private String deptPersonCode;
    /**
     * deptPersonCodeType
     */
    private String deptPersonCodeType;
    /**
     * deptType
     */
    private String deptType;
    /**
     * jwtToken
     */
    private String jwtToken;
    /**
     * level
     */
    private String level;
    /**
     * socialCreditCode
     */
    private String socialCreditCode;
    /**
     * username
     */
    private String username;

    /**
     * Kept apart from level; this class does not relate the two values.
     */
    private String faceLevel;


    /**
     * 加密身份证号
     */
    private String displaySensitiveIdCard;

    /**
     *加密姓名
     */
    private String displaySensitiveName;
    /**
     *加密手机号
     */
    private String displaySensitivePhone;

    /**
     * Getters run in alphabetical order by property name and return the stored reference
     * unchanged.
     */
    public String getDeptName() {
        return deptName;
    }

    public String getDeptPerson() {
        return deptPerson;
    }

    public String getDeptPersonCode() {
        return deptPersonCode;
    }

    public String getDeptPersonCodeType() {
        return deptPersonCodeType;
    }

    public String getDeptType() {
        return deptType;
    }

    public String getDisplaySensitiveIdCard() {
        return displaySensitiveIdCard;
    }

    public String getDisplaySensitiveName() {
        return displaySensitiveName;
    }

    public String getDisplaySensitivePhone() {
        return displaySensitivePhone;
    }

    public String getFaceLevel() {
        return faceLevel;
    }

    /**
     * The token is returned exactly as stored, with no parsing or expiry check here.
     */
    public String getJwtToken() {
        return jwtToken;
    }

    public String getLevel() {
        return level;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setters also run alphabetically and store the passed value with no null or format check.
     */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptPerson(String deptPerson) {
        this.deptPerson = deptPerson;
    }

    public void setDeptPersonCode(String deptPersonCode) {
        this.deptPersonCode = deptPersonCode;
    }

    public void setDeptPersonCodeType(String deptPersonCodeType) {
        this.deptPersonCodeType = deptPersonCodeType;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public void setDisplaySensitiveIdCard(String displaySensitiveIdCard) {
        this.displaySensitiveIdCard = displaySensitiveIdCard;
    }

    public void setDisplaySensitiveName(String displaySensitiveName) {
        this.displaySensitiveName = displaySensitiveName;
    }

    public void setDisplaySensitivePhone(String displaySensitivePhone) {
        this.displaySensitivePhone = displaySensitivePhone;
    }

    public void setFaceLevel(String faceLevel) {
        this.faceLevel = faceLevel;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
