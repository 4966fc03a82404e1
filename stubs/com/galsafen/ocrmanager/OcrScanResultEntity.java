// Stand-in for the OCR manager's result bean com.galsafen.ocrmanager.OcrScanResultEntity (vendor engine, obfuscated getter names kept).
package com.galsafen.ocrmanager;

/**
 * The fields read from both sides of an ID card; the card images are Base64 JPEG text.
 */
public class OcrScanResultEntity {

    private String address;
    private String authority;
    private String backBitmap;
    private String birthday;
    private String frontBitmap;
    private String gender;
    private String idNumber;
    private String name;
    private String nation;
    private String startTime;
    private String timeLimit;

    /** 住址 */
    public String a() {
        return address;
    }

    /** 签发机关 */
    public String b() {
        return authority;
    }

    /** 国徽面图片 */
    public String c() {
        return backBitmap;
    }

    /** 出生日期 */
    public String d() {
        return birthday;
    }

    /** 人像面图片 */
    public String e() {
        return frontBitmap;
    }

    /** 性别 */
    public String f() {
        return gender;
    }

    /** 身份证号 */
    public String g() {
        return idNumber;
    }

    /** 姓名 */
    public String h() {
        return name;
    }

    /** 民族 */
    public String i() {
        return nation;
    }

    /** 有效期起 */
    public String j() {
        return startTime;
    }

    /** 有效期限 */
    public String k() {
        return timeLimit;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }
}
