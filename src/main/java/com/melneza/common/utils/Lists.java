/*
 * Static helpers that create lists and turn null lists into empty ones; every list returned is new
 * and mutable, except that nullToEmpty hands back a non-null list unchanged.
 */
package com.melneza.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * List工具
 */
public class Lists {

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        // Sized to the argument count; no arguments give an empty list.
        ArrayList<E> list = new ArrayList<E>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }

    public static <E> LinkedList<E> newLinkedList() {
        return new LinkedList<E>();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> List<T> emptyList() {
        // Unlike Collections.emptyList, the result accepts adds.
        return new ArrayList<T>();
    }

    public static <T> List<T> nullToEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> List<T> castType(List<? extends T> list, Class<T> type) {
        List<T> result = new ArrayList<T>();
        if (list != null) {
            // type.cast passes nulls through and throws ClassCastException for an item that is not
            // of the given type.
            for (T item : list) result.add(type.cast(item));
        }
        return result;
    }
}
