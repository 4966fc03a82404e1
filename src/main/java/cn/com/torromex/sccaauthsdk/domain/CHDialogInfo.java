package cn.com.torromex.sccaauthsdk.domain;

/**
 * One entry of the select dialog: the code sent to the server and the name shown.
 */
public class CHDialogInfo {
    /**
     * id is the code sent to the server, for example an ORG_TYPE_SHEET_VAL entry. Both fields are
     * null until set.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
