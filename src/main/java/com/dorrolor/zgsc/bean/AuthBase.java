/*
 * Carries one user's account and verification profile as plain fields: login and display names
 * with masked variants, contact details, identity document and account numbers, and a verification
 * level for each source. Every setter stores its argument unchanged and every getter returns the
 * stored value, with no validation, trimming or cross-field checks, so a document number and its
 * level can disagree. Reference fields start null until set, and the single int field,
 * telecomLevel, starts at 0. Level values are strings, so callers compare them with equals (for
 * example "1".equals(getPassportLevel())) rather than numerically, and must allow for null.
 */
package com.dorrolor.zgsc.bean;

/**
 * 认证信息  基本信息
 */
public class AuthBase {
	
	
    /**
     * Status flags here are strings, not booleans, and a missing value is null, which matches
     * neither "0" nor "1" in an equals check.
     */
    private String modifyPassword; // 默认密码修改
    private String nodeStatus; // 账户部门状态(1:已认证 , 0: 未认证)
	
    /**
     * username and usernameMaskShow are stored independently, so setting one never updates the
     * other and the masked form is only as current as its last setter call.
     */
    private String username; // 用户名, 用于登陆， 用于声讯， OA邮箱前缀
    private String usernameMaskShow; // 用户名开头256
    
    private String employeeMobile; // 员工OA绑定的手机号码
    private String employeeMail; // 员工邮箱
    /**
     * employeeMailMaskShow is likewise not derived from employeeMail.
     */
    private String employeeMailMaskShow; // OA邮箱展示台前缀256
    
    private String uuid; // 随机唯一码, 用于展示
    private String displayName; // 用户显示名称开头256(真实名称， 昵称)
    
    private String userPassword; // v5密码
    private String socialSecurityNumber; // 个人社保号
    
    /**
     * Each identity source below is a number and level pair kept in independent fields, so
     * clearing a number does not reset its level.
     */
    private String passportNumber; // 个人护照号
    private String passportLevel; // 护照验证等级 1.二级 ,2,一级
    
    private String driverLicenseNumber; // 个人驾驶证
    private String  driverLevel; // 驾驶证验证等级. 1,二级.2,一级
    
    private String bankCardNumber; // 个人银行卡号
    private String bankLevel; // 个人银行卡认证等级.
    
    private String housingFundNumber; // 个人公积金账号
    private String housingFundLevel; // 公积金信息认证等级
    
    /**
     * publicSecurityLevel, socialLevel, localLevel and fprLevel have no matching number field;
     * only a level string is kept for these sources.
     */
    private String publicSecurityLevel; // 公安认证
    private String socialLevel; // 社保认证
    
    private String localLevel; // 当地关注信息
    
    private String fprLevel; //认证经纬度信息等级
    
    /**
     * Alipay data spans three fields (number, level, avatar), each with its own setter, and they
     * are never updated together.
     */
    private String alipayNumber; // 支付宝用户信息
    private String alipayLevel; // 支付宝认证信息等级
    private String alipayAvatar; // 支付宝头像
    
    private String weChartAvatar; // 微信头像
     
    private String faceLevel; // 人脸识别认证 二级
	
    private String contactAddress;// 联系地址
    /**
     * authLevel is a string even though its comment lists numeric values, so ordering levels needs
     * an explicit parse such as Integer.parseInt, which throws NumberFormatException on null or
     * non-numeric text.
     */
    private String authLevel; // 用户认证等级(0,1, 2, 3)
    
    /**
     * As the only primitive field, it reads 0 before setTelecomLevel is called, which is the same
     * as the unverified value, so an unset record and an explicitly unverified one look identical.
     */
    private int telecomLevel; // 0, 未验证， 1已认证
    /**
     * hkMCodeNumber/hkMLevel and taiwanCodeNumber/taiwanLevel follow the same independent number
     * and level pairing.
     */
    private String hkMCodeNumber;//个人港澳通行证
    private String hkMLevel;//个人港澳认证等级
    
    private String taiwanCodeNumber;//个人台湾通行证
    private String taiwanLevel;//个人台湾认证等级

	public String getAlipayAvatar() {
		return alipayAvatar;
	}

	public String getAlipayLevel() {
		return alipayLevel;
	}

	public String getAlipayNumber() {
		return alipayNumber;
	}

	public String getAuthLevel() {
		return authLevel;
	}

	public String getBankCardNumber() {
		return bankCardNumber;
	}

	public String getBankLevel() {
		return bankLevel;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDriverLevel() {
		return driverLevel;
	}

	public String getDriverLicenseNumber() {
		return driverLicenseNumber;
	}

	public String getEmployeeMail() {
		return employeeMail;
	}

	public String getEmployeeMailMaskShow() {
		return employeeMailMaskShow;
	}

	public String getEmployeeMobile() {
		return employeeMobile;
	}

	public String getFaceLevel() {
		return faceLevel;
	}

	public String getFprLevel() {
		return fprLevel;
	}

	public String getHkMCodeNumber() {
		return hkMCodeNumber;
	}

	public String getHkMLevel() {
		return hkMLevel;
	}

	public String getHousingFundLevel() {
		return housingFundLevel;
	}

	public String getHousingFundNumber() {
		return housingFundNumber;
	}

	public String getLocalLevel() {
		return localLevel;
	}

	public String getModifyPassword() {
		return modifyPassword;
	}

	public String getNodeStatus() {
		return nodeStatus;
	}

	public String getPassportLevel() {
		return passportLevel;
	}

	public String getPassportNumber() {
		return passportNumber;
	}

	public String getPublicSecurityLevel() {
		return publicSecurityLevel;
	}

	public String getSocialLevel() {
		return socialLevel;
	}

	public String getSocialSecurityNumber() {
		return socialSecurityNumber;
	}

	public String getTaiwanCodeNumber() {
		return taiwanCodeNumber;
	}

	public String getTaiwanLevel() {
		return taiwanLevel;
	}

	/**
	 * Returns a primitive, so unlike the other getters it can never yield null.
	 */
	public int getTelecomLevel() {
		return telecomLevel;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public String getUsername() {
		return username;
	}

	public String getUsernameMaskShow() {
		return usernameMaskShow;
	}

	public String getUuid() {
		return uuid;
	}

	public String getWeChartAvatar() {
		return weChartAvatar;
	}

	public void setAlipayAvatar(String alipayAvatar) {
		this.alipayAvatar = alipayAvatar;
	}

	public void setAlipayLevel(String alipayLevel) {
		this.alipayLevel = alipayLevel;
	}

	public void setAlipayNumber(String alipayNumber) {
		this.alipayNumber = alipayNumber;
	}

	public void setAuthLevel(String authLevel) {
		this.authLevel = authLevel;
	}

	public void setBankCardNumber(String bankCardNumber) {
		this.bankCardNumber = bankCardNumber;
	}

	public void setBankLevel(String bankLevel) {
		this.bankLevel = bankLevel;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDriverLevel(String driverLevel) {
		this.driverLevel = driverLevel;
	}

	public void setDriverLicenseNumber(String driverLicenseNumber) {
		this.driverLicenseNumber = driverLicenseNumber;
	}

	public void setEmployeeMail(String employeeMail) {
		this.employeeMail = employeeMail;
	}

	public void setEmployeeMailMaskShow(String employeeMailMaskShow) {
		this.employeeMailMaskShow = employeeMailMaskShow;
	}

	public void setEmployeeMobile(String employeeMobile) {
		this.employeeMobile = employeeMobile;
	}

	public void setFaceLevel(String faceLevel) {
		this.faceLevel = faceLevel;
	}

	public void setFprLevel(String fprLevel) {
		this.fprLevel = fprLevel;
	}

	public void setHkMCodeNumber(String hkMCodeNumber) {
		this.hkMCodeNumber = hkMCodeNumber;
	}

	public void setHkMLevel(String hkMLevel) {
		this.hkMLevel = hkMLevel;
	}

	public void setHousingFundLevel(String housingFundLevel) {
		this.housingFundLevel = housingFundLevel;
	}

	public void setHousingFundNumber(String housingFundNumber) {
		this.housingFundNumber = housingFundNumber;
	}

	public void setLocalLevel(String localLevel) {
		this.localLevel = localLevel;
	}

	public void setModifyPassword(String modifyPassword) {
		this.modifyPassword = modifyPassword;
	}

	public void setNodeStatus(String nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

	public void setPassportLevel(String passportLevel) {
		this.passportLevel = passportLevel;
	}

	public void setPassportNumber(String passportNumber) {
		this.passportNumber = passportNumber;
	}

	public void setPublicSecurityLevel(String publicSecurityLevel) {
		this.publicSecurityLevel = publicSecurityLevel;
	}

	public void setSocialLevel(String socialLevel) {
		this.socialLevel = socialLevel;
	}

	public void setSocialSecurityNumber(String socialSecurityNumber) {
		this.socialSecurityNumber = socialSecurityNumber;
	}

	public void setTaiwanCodeNumber(String taiwanCodeNumber) {
		this.taiwanCodeNumber = taiwanCodeNumber;
	}

	public void setTaiwanLevel(String taiwanLevel) {
		this.taiwanLevel = taiwanLevel;
	}

	/**
	 * Any int is accepted, and values other than 0 and 1 are stored as given.
	 */
	public void setTelecomLevel(int telecomLevel) {
		this.telecomLevel = telecomLevel;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsernameMaskShow(String usernameMaskShow) {
		this.usernameMaskShow = usernameMaskShow;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setWeChartAvatar(String weChartAvatar) {
		this.weChartAvatar = weChartAvatar;
	}
	
	
}
