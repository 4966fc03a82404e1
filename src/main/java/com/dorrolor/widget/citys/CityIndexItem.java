/*
 * Holds a city name and the index letter it is filed under; the class offers only setters for
 * them.
 */
package com.dorrolor.widget.citys;

/**
 * 城市索引项：城市名及其所在的索引字母（A-Z 或 #）。
 */
public class CityIndexItem {

    private String name;
    private String indexLetter;

    public void setName(String name) {
        this.name = name;
    }

    public void setIndexLetter(String indexLetter) {
        this.indexLetter = indexLetter;
    }
}
