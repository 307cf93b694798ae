package com.selsaria.book.noverls.model.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * Reading statistics cached in memory while screens are open.
 */
public class StatModel {

    final Map<Integer, Long> readTimes = new HashMap<Integer, Long>();

    public void close() {
        readTimes.clear();
    }
}
