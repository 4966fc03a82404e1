package com.dorrolor.widget.citys;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音：小写、不带声调，ü 写作 v；其他字符原样保留。
 * A character with several readings takes the one it has in place names where the library lists
 * another reading first (成都, 重庆, 长沙, 厦门, 蚌埠), else the library's first reading.
 * For example 成都 gives "chengdu", and 3D影院 gives "3Dyingyuan".
 */
public class CityPinyinHelper {

    /**
     * Created lazily in getInstance, under the class lock.
     */
    private static CityPinyinHelper instance;

    private static final Map<Character, String> PLACE_READINGS = new HashMap<>();

    static {
        // This table is checked before the library for every occurrence of these characters. 重
        // therefore always gives "chong" and 长 always "chang", in any name.
        PLACE_READINGS.put('都', "du");
        PLACE_READINGS.put('重', "chong");
        PLACE_READINGS.put('长', "chang");
        PLACE_READINGS.put('厦', "xia");
        PLACE_READINGS.put('蚌', "beng");
    }

    private final HanyuPinyinOutputFormat format;

    /**
     * Readings come out lowercase with no tone, and ü is written v, e.g. 吕 gives "lv".
     */
    private CityPinyinHelper() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CityPinyinHelper getInstance() {
        if (instance == null) {
            instance = new CityPinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        if (text == null) {
            // Null gives "", which sorts before every name.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Works per char. Each half of a surrogate pair has no reading, so both are appended
            // unchanged.
            char c = text.charAt(i);
            String placeReading = PLACE_READINGS.get(c);
            if (placeReading != null) {
                sb.append(placeReading);
                continue;
            }
            String[] readings = null;
            try {
                // pinyin4j returns null for characters that are not Chinese.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format above is a valid combination.
            }
            if (readings != null && readings.length > 0) {
                // Only the first reading is used for characters not in the table.
                sb.append(readings[0]);
            } else {
                // Digits, Latin letters and other characters stay as they are, e.g. '3' and 'D'.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
