package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * A department that a message can be addressed to.
 */
public class ThemeAreaBean implements Serializable {
    /**
     * The id picks the department a message is addressed to.
     */
    private long id;
    private String depart;

    public long getId() {
        return id;
    }

    public String getDepart() {
        return depart;
    }
}
