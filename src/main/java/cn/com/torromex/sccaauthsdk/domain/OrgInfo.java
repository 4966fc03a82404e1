/*
 * Holds one organisation's department name and social credit code as two independent strings. Both
 * start null and change only through their setters.
 */
package cn.com.torromex.sccaauthsdk.domain;

public class OrgInfo {
    private String deptName;
    private String socialCreditCode;

    public String getDeptName() {
        return deptName;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }
}
