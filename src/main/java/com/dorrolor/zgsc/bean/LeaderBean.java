package com.dorrolor.zgsc.bean;

/**
 * A leader of a leader list: the leader record with its list name and page link.
 */
public class LeaderBean extends LeaderInfo {
    /**
     * The list name and page link come on top of the stored leader record.
     */
    private String leadername;
    private String linkurl;

    public String getLeadername() {
        return leadername;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
