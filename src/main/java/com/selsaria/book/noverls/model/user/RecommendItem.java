package com.selsaria.book.noverls.model.user;

import org.json.JSONObject;

/**
 * A book list as the server's lists give it.
 */
public class RecommendItem extends Recommend {

    public RecommendItem(JSONObject json) {
        super(json);
    }
}
