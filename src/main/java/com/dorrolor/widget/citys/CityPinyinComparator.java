/*
 * Sorts cities into three groups by rank. Within the letter group it orders by firstspell,
 * ignoring case, and then, in every group, by the pinyin of the names from the shared
 * CityPinyinHelper.
 */
package com.dorrolor.widget.citys;

import com.dorrolor.zgsc.bean.City;

import java.util.Comparator;

/**
 * 按拼音排序城市：定位城市（首字母 "@"）在最前，"#" 在最后，其余按首字母、再按城市名的拼音排序。
 */
public class CityPinyinComparator implements Comparator<City> {

    private final CityPinyinHelper pinyinHelper = CityPinyinHelper.getInstance();

    @Override
    public int compare(City o1, City o2) {
        int rank1 = rank(o1.getFirstspell());
        int rank2 = rank(o2.getFirstspell());
        if (rank1 != rank2) {
            // Ranks run from 0 to 2, so the difference is small and gives the group order
            // directly.
            return rank1 - rank2;
        }
        // Located and '#' cities skip the letter step and are ordered by name alone.
        if (rank1 == 1) {
            int result = o1.getFirstspell().compareToIgnoreCase(o2.getFirstspell());
            if (result != 0) {
                return result;
            }
        }
        // Pinyin strings compare char by char, so a name read "chengdu" comes before one read
        // "chongqing".
        return pinyinHelper.toPinyin(o1.getName()).compareTo(pinyinHelper.toPinyin(o2.getName()));
    }

    /** 0 for the located city, 1 for a letter, 2 for "#" or no first letter. */
    private static int rank(String firstspell) {
        if ("@".equals(firstspell)) {
            return 0;
        }
        if (firstspell == null || firstspell.length() == 0 || "#".equals(firstspell)) {
            return 2;
        }
        return 1;
    }
}
