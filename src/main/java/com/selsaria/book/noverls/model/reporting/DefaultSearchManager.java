/*
 * Holds one search result list, whose keyword setKeyword sets, and a hot-keyword list fetched from
 * query_hot_keys.php on demand. getHotKeys returns the same list object each time and starts a
 * request while it is empty. onHotKeys fills that list in place and tells the result listener.
 */
package com.selsaria.book.noverls.model.reporting;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import cn.cydevex.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Book search against the app server: the paged results, and today's hot keywords
 * (query_hot_keys.php: {"keys": [...]}).
 */
public class DefaultSearchManager implements SearchManager {

    private final SearchResultList resultList = new SearchResultList();
    private final ArrayList<String> hotKeys = new ArrayList<String>();
    private SearchResultListener listener;
    private HttpRequest keysTask;

    @Override
    public void setKeyword(String keyword) {
        resultList.setKeyword(keyword);
    }

    @Override
    public SearchResultList getResultList() {
        return resultList;
    }

    @Override
    public List getHotKeys() {
        // Asks only while the list is empty and no request runs, so repeated calls before the
        // answer send a single request.
        if (hotKeys.isEmpty() && keysTask == null) {
            JSONObject data = new JSONObject();
            ApiHelper.addCommonParams(data);
            keysTask = new HttpRequest(ApiHelper.getUrl("query_hot_keys.php"), Reader.getInstance().getRequestQueue(),
                    true, data, new HotKeysCallback(this));
            keysTask.execute();
        }
        return hotKeys;
    }

    @Override
    public void setResultListener(SearchResultListener listener) {
        this.listener = listener;
    }

    void onHotKeys(JSONArray keys) {
        keysTask = null;
        // A null answer keeps the earlier keys and tells no listener; because keysTask is already
        // cleared, a later getHotKeys asks again.
        if (keys == null) {
            return;
        }
        hotKeys.clear();
        for (int i = 0; i < keys.length(); i++) {
            hotKeys.add(keys.optString(i));
        }
        if (listener != null) {
            listener.onKeysChanged();
        }
    }
}
