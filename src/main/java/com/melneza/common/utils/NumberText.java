/*
 * Writes a non-negative number of at most 16 digits in Chinese numerals, reading it in four-digit
 * sections from the highest. Each section that is not zero is followed by its section word.
 * getInstance returns a new instance on each call.
 */
package com.melneza.common.utils;

/**
 * 阿拉伯数字转中文数字，如 "12" 为 "十二"，"105" 为 "一百零五"
 */
public class NumberText {

    public enum Lang {
        ChineseSimplified
    }

    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = { "", "十", "百", "千" };
    private static final String[] SECTIONS = { "", "万", "亿", "万亿" };

    private NumberText() {
    }

    public static NumberText getInstance(Lang lang) {
        return new NumberText();
    }

    /**
     * 超过16位或非数字时抛出异常
     */
    public String getText(String number) {
        long n = Long.parseLong(number);
        // Long.parseLong throws first on text that is not a number; this rejects negatives and
        // digit strings longer than 16.
        if (n < 0 || number.length() > 16) {
            throw new IllegalArgumentException(number);
        }
        if (n == 0) {
            return "零";
        }
        StringBuilder sb = new StringBuilder();
        // a zero read after the first digit: one 零 goes before the next non-zero digit
        boolean gap = false;
        for (int s = SECTIONS.length - 1; s >= 0; s--) {
            // Section s holds the digits from 10^(4s) up: for 123456, s = 1 gives 12 and s = 0
            // gives 3456.
            int section = (int) (n / (long) Math.pow(10000, s) % 10000);
            for (int u = 3; u >= 0; u--) {
                int d = section / (int) Math.pow(10, u) % 10;
                if (d == 0) {
                    // A zero marks a gap only once something is written, so leading zeros add
                    // nothing; trailing zeros add nothing either, since the 零 waits for a later
                    // non-zero digit.
                    gap = sb.length() > 0;
                    continue;
                }
                if (gap) {
                    sb.append('零');
                    gap = false;
                }
                // A leading 1 in the tens place is dropped: 12 gives 十二, while 112 gives 一百一十二.
                if (!(d == 1 && u == 1 && sb.length() == 0)) {
                    sb.append(DIGITS.charAt(d));
                }
                sb.append(UNITS[u]);
            }
            // An all-zero section gets no section word: 100000001 reads 一亿零一.
            if (section != 0) {
                sb.append(SECTIONS[s]);
            }
        }
        return sb.toString();
    }
}
