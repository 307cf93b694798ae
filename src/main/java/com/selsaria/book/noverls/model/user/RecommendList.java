/*
 * Keeps one paged list of book lists from recommend_list.php, filtered by type and tag. Each load
 * cancels the request still running and posts type, tag and page. onResponse then replaces the
 * items for page 1 or appends them for later pages, taking each entry through the model so that
 * every list shares one object per id, and tells the observers. A failed call or a response
 * without a list changes nothing and tells the observers false.
 */
package com.selsaria.book.noverls.model.user;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One paged list of book lists (recommend_list.php: new, hot, one tag's, mine or collected); refresh
 * starts again at page 1, loadMore asks for the next page.
 */
public class RecommendList implements HttpCallback {

    final UserModel model;
    private final String type;
    private final String tag;
    final ArrayList<Recommend> items = new ArrayList<Recommend>();
    private final ArrayList<RecommendObserver2> observers = new ArrayList<RecommendObserver2>();
    /**
     * The last page that came in, 0 until the first success, so a loadMore before any refresh asks
     * for page 1.
     */
    private int page;
    /**
     * The page asked for, which becomes page only on success: from page 2, a failed loadMore
     * leaves page at 2, so the next one asks for 3 again.
     */
    private int requestedPage;
    private boolean more;
    private HttpRequest request;

    RecommendList(UserModel model, String type, String tag) {
        this.model = model;
        this.type = type;
        this.tag = tag;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(page + 1);
    }

    private void load(int pageNo) {
        // Only one request runs at a time; the older one is cancelled before the new one starts.
        if (request != null) {
            request.cancel();
        }
        requestedPage = pageNo;
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("tag", tag);
            data.put("page", pageNo);
        } catch (JSONException e) {
        }
        request = ListsCall.post("recommend_list.php", data, this);
    }

    public boolean hasMore() {
        return more;
    }

    public int itemCount() {
        return items.size();
    }

    /**
     * Null outside the list.
     */
    public Recommend itemAt(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void addObserver(RecommendObserver2 observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(RecommendObserver2 observer) {
        observers.remove(observer);
    }

    void notifyObservers(boolean succeeded) {
        // Iterates over a copy so an observer may remove itself while it is being told.
        for (RecommendObserver2 o : new ArrayList<RecommendObserver2>(observers)) {
            o.onRecommendListLoaded(succeeded);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        request = null;
        JSONArray list = response.optJSONArray("list");
        if (!ListsCall.ok(response) || list == null) {
            notifyObservers(false);
            return;
        }
        // Page 1 clears the items here rather than in refresh, so a failed refresh keeps the old
        // items.
        if (requestedPage == 1) {
            items.clear();
        }
        for (int i = 0; i < list.length(); i++) {
            items.add(model.obtain(list.optJSONObject(i)));
        }
        page = requestedPage;
        more = response.optBoolean("has_more");
        notifyObservers(true);
    }

    @Override
    public void onError(String message) {
        request = null;
        notifyObservers(false);
    }
}
