/*
 * Null-safe string helpers in which null and "" count as the same empty value, mostly through the
 * shared isNullOrEmpty check. Null or empty input is mostly returned unchanged.
 */
package com.melneza.common.utils;

/**
 * 字符串工具
 */
public class Strings {

    public static String EMPTY = "";

    /**
     * Uses StringBuilder.append(Object), so a null element is written as "null": contact("a", 1,
     * null) gives "a1null".
     */
    public static String contact(Object... objs) {
        StringBuilder builder = new StringBuilder();
        for (Object o : objs) builder.append(o);
        return builder.toString();
    }

    /**
     * This is the inverse of nullToEmpty; "" and null both map to null.
     */
    public static String emptyToNull(String str) {
        if (isNullOrEmpty(str)) return null;
        else return str;
    }

    /**
     * Gives false whenever str is null, even when str2 is also null.
     */
    public static boolean equalsIgnoreCase(String str, String str2) {
        return str != null && str.equalsIgnoreCase(str2);
    }

    /**
     * Only the first char changes: "abc" gives "Abc".
     */
    public static String firstWordUpperCase(String str) {
        if (!isNullOrEmpty(str)) {
            char c = str.charAt(0);
            c = Character.toUpperCase(c);
            str = c + str.substring(1);
        }
        return str;
    }

    /**
     * Placeholders are 1-based, so format("{1}-{2}", "a", "b") gives "a-b". Each placeholder is
     * replaced in turn, so if arg 1 contains "{2}", that text is then replaced by arg 2.
     */
    public static String format(String str, String... args) {
        if (!Strings.isNullOrEmpty(str)) {
            for (int i = 0; i < args.length; i++) {
                String arg = args[i];
                str = str.replace("{" + (i + 1) + "}", arg);

            }
        }
        return str;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static void main(String[] args) {
        System.out.println(firstWordUpperCase(null));
    }

    public static String nullToEmpty(String str) {
        return isNullOrEmpty(str) ? "" : str;
    }

    public static String trim(String str) {
        return isNullOrEmpty(str) ? str : str.trim();
    }
}
