/*
 * Provides null checks and null-safe equality.
 */
package com.melneza.common.utils;

/**
 * 对象工具
 */
public class Objects {

    public static <T> T checkNotNull(T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal; a null and a non-null never are, and otherwise a.equals(b) decides.
        return a == b || (a != null && a.equals(b));
    }
}
