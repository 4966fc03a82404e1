/*
 * Holds the eleven string values of one recognised ID card, both sides, with plain getters and
 * setters and no checks, conversion or defaults, so any field is null until it is set.
 */
package cn.com.torromex.sccaauthsdk.domain;

/**
 * ID card data read by OCR, cached between the scan and the ID card screen.
 */
public class MyOcrIdCardData {
    private String address;
    private String authority;
    /**
     * Both image fields are kept as strings, not bitmaps; their encoding is whatever the code that
     * fills them writes.
     */
    private String backBitmap;
    private String birthday;
    private String frontBitmap;
    private String gender;
    /**
     * The ID number is stored exactly as given, with no length or checksum test.
     */
    private String idNum;
    private String name;
    private String nation;
    /**
     * The start date and the validity limit are two separate, unparsed strings; nothing here
     * checks their format or that they agree.
     */
    private String startTime;
    private String timeLimit;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getBackBitmap() {
        return backBitmap;
    }

    public void setBackBitmap(String backBitmap) {
        this.backBitmap = backBitmap;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFrontBitmap() {
        return frontBitmap;
    }

    public void setFrontBitmap(String frontBitmap) {
        this.frontBitmap = frontBitmap;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }
}
