/*
 * Factories for empty HashMap and LinkedHashMap instances; the LinkedHashMap keeps insertion
 * order.
 */
package com.melneza.common.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Map工具
 */
public class Maps {

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
        return new LinkedHashMap<K, V>();
    }
}
