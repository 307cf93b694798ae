package com.selsaria.book.noverls.model.bookmodel;

import org.json.JSONObject;

/**
 * A member's book lists: { total, list: [ ... ] }.
 */
public interface RecommendListener {
    void onRecommendsLoaded(boolean success, String msg, JSONObject data);
}
