package com.selsaria.book.noverls.model.network;

import java.util.HashMap;
import java.util.Map;

/**
 * When each server request last succeeded, so pages are not fetched again too soon; forgotten when
 * the last screen exits.
 */
public class NetworkState {

    static final Map<String, Long> loadTimes = new HashMap<String, Long>();

    public static void clear() {
        loadTimes.clear();
    }
}
