/*
 * Holds the book lists of book lists: fixed new and hot lists, the user's own and collected lists,
 * and one list per tag, made on first request and kept. Each list turns server JSON into items
 * through obtain. obtain keeps one Recommend per id in a SparseArray and updates it in place, so
 * all lists share its state. Change listeners are told through notifyChanged.
 */
package com.selsaria.book.noverls.model.user;

import android.util.SparseArray;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's book lists, kept by Reader. One Recommend object per list id, so the new, hot, own and
 * collected lists show the same state.
 */
public class UserModel implements RecommendRepository {

    private final RecommendList newList = new RecommendList(this, "new", null);
    private final RecommendList hotList = new RecommendList(this, "hot", null);
    private final RecommendCreator myList = new RecommendCreator(this);
    private final RecommendCollection collectedList = new RecommendCollection(this);
    /**
     * Cached, so each call with the same tag returns the same list with its pages and observers.
     */
    private final HashMap<String, RecommendList> tagSources = new HashMap<String, RecommendList>();
    private final SparseArray<Recommend> recommends = new SparseArray<Recommend>();
    private final ArrayList<RecommendChangeListener> listeners = new ArrayList<RecommendChangeListener>();

    @Override
    public RecommendList getNewList() {
        return newList;
    }

    @Override
    public RecommendList getHotList() {
        return hotList;
    }

    @Override
    public RecommendCreator getMyList() {
        return myList;
    }

    @Override
    public RecommendCollection getCollectedList() {
        return collectedList;
    }

    @Override
    public RecommendList getTagSource(String tag) {
        RecommendList source = tagSources.get(tag);
        if (source == null) {
            source = new RecommendList(this, "tag", tag);
            tagSources.put(tag, source);
        }
        return source;
    }

    @Override
    public void addChangeListener(RecommendChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeChangeListener(RecommendChangeListener listener) {
        listeners.remove(listener);
    }

    void notifyChanged() {
        // Iterates over a copy, so a listener may remove itself while it is being notified.
        for (RecommendChangeListener l : new ArrayList<RecommendChangeListener>(listeners)) {
            l.onRecommendChanged();
        }
    }

    Recommend find(int id) {
        return recommends.get(id);
    }

    /**
     * The list of that JSON's id, made or brought up to date.
     */
    Recommend obtain(JSONObject json) {
        // The key looked up is optInt("id"), which is 0 when the JSON has no id, while a new item
        // is stored under its own getId(); the two must match for the next call to find it.
        Recommend recommend = recommends.get(json.optInt("id"));
        if (recommend == null) {
            recommend = new RecommendItem(json);
            recommends.put(recommend.getId(), recommend);
        } else {
            recommend.update(json);
        }
        return recommend;
    }
}
