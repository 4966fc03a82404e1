/*
 * Holds a logged-in user's profile and token as 22 independent String fields, each with one getter
 * and one setter and no other logic. Every value, including each ...Level field and baseAuth, is
 * kept as text and never parsed. Any comparison a caller makes is therefore by string content, not
 * by number. No field has a default, so each stays null until its setter is called. Nothing links
 * one field to another: the displaySensitive fields are set separately from realName, idNumber and
 * phoneNumber and are never derived from them here.
 */
package cn.com.torromex.sccaauthsdk.domain;

public class LoginUserInfo {
    /**
     * driverLevel
     */
    private String driverLevel;
    /**
     * jwtToken
     */
    private String jwtToken;
    /**
     * phoneNumber
     */
    private String phoneNumber;
    /**
     * zipAddr
     */
    private String zipAddr;
    /**
     * Like every field here, bankLevel starts null and changes only through setBankLevel.
     */
    private String bankLevel;
    /**
     * Held apart from realName and displaySensitiveName; this class never fills one from another.
     */
    private String displayName;
    /**
     * idType
     */
    private String idType;
    /**
     * faceLevel and the other ...Level fields are separate strings; setting one never touches
     * another.
     */
    private String faceLevel;
    private String taiwanLevel;
    private String socialLevel;
    /**
     * baseAuth
     */
    private String baseAuth;
    /**
     * idNumber
     */
    private String idNumber;
    /**
     * The same independence holds for hkmLevel, housingFundLevel, passportLevel and telecomLevel.
     */
    private String hkmLevel;
    /**
     * employeeMail
     */
    private String employeeMail;
    /**
     * nation
     */
    private String nation;
    /**
     * 公积金验证
     */
    private String housingFundLevel;
    private String passportLevel;
    private String telecomLevel;
    /**
     * realName
     */
    private String realName;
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
    public String getBankLevel() {
        return bankLevel;
    }

    public String getBaseAuth() {
        return baseAuth;
    }

    public String getDisplayName() {
        return displayName;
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

    /**
     * driverLevel
     */
    public String getDriverLevel() {
        return driverLevel;
    }

    public String getEmployeeMail() {
        return employeeMail;
    }


    public String getFaceLevel() {
        return faceLevel;
    }

    public String getHkmLevel() {
        return hkmLevel;
    }
    public String getHousingFundLevel() {
        return housingFundLevel;
    }

    /**
     * idNumber
     */
    public String getIdNumber() {
        return idNumber;
    }

    /**
     * idType
     */
    public String getIdType() {
        return idType;
    }

    /**
     * jwtToken
     */
    public String getJwtToken() {
        return jwtToken;
    }

    public String getNation() {
        return nation;
    }

    public String getPassportLevel() {
        return passportLevel;
    }


    /**
     * phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * realName
     */
    public String getRealName() {
        return realName;
    }


    public String getSocialLevel() {
        return socialLevel;
    }


    public String getTaiwanLevel() {
        return taiwanLevel;
    }

    public String getTelecomLevel() {
        return telecomLevel;
    }

    /**
     * zipAddr
     */
    public String getZipAddr() {
        return zipAddr;
    }

    /**
     * Setters also run alphabetically and store the passed value as is, with no null or format
     * check.
     */
    public void setBankLevel(String bankLevel) {
        this.bankLevel = bankLevel;
    }

    public void setBaseAuth(String baseAuth) {
        this.baseAuth = baseAuth;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public void setDriverLevel(String driverLevel) {
        this.driverLevel = driverLevel;
    }

    public void setEmployeeMail(String employeeMail) {
        this.employeeMail = employeeMail;
    }

    public void setFaceLevel(String faceLevel) {
        this.faceLevel = faceLevel;
    }

    public void setHkmLevel(String hkmLevel) {
        this.hkmLevel = hkmLevel;
    }

    public void setHousingFundLevel(String housingFundLevel) {
        this.housingFundLevel = housingFundLevel;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * The token is stored and returned as given, with no parsing or expiry check in this class.
     */
    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPassportLevel(String passportLevel) {
        this.passportLevel = passportLevel;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }


    public void setSocialLevel(String socialLevel) {
        this.socialLevel = socialLevel;
    }


    public void setTaiwanLevel(String taiwanLevel) {
        this.taiwanLevel = taiwanLevel;
    }

    public void setTelecomLevel(String telecomLevel) {
        this.telecomLevel = telecomLevel;
    }

    public void setZipAddr(String zipAddr) {
        this.zipAddr = zipAddr;
    }
}
