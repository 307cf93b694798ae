/*
 * Wraps pinyin4j with one shared lowercase, toneless output format. toPinyin spells each character
 * on its own and joins the results, so 中 becomes zhong while a Latin letter or digit stays as it
 * is; the result is used as a sort key.
 */
package com.selsaria.book.noverls.ui.local_read.sort;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin (pinyin4j), for sorting names.
 */
public class PinyinHelper {

    /**
     * Created lazily in the synchronized getInstance; the format is set once in the constructor
     * and never changed after.
     */
    private static PinyinHelper instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * Each Chinese character as its first reading; other characters as they are.
     */
    public String toPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            // pinyin4j returns null for a character with no Chinese reading; the exception comes
            // only from an invalid format combination, and in both cases the character itself is
            // appended.
            try {
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings always takes the first one listed.
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
