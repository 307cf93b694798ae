/*
 * True for null and for the empty string; whitespace counts as content.
 */
package com.fennelin.ecom.mads.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
