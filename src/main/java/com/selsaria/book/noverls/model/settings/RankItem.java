package com.selsaria.book.noverls.model.settings;

import org.json.JSONObject;

/**
 * A chaser in a club's rank: the name and how many chapters of theirs were taken.
 */
public class RankItem {
    public String name;
    public int count;

    public RankItem(JSONObject data) {
        name = data.optString("name");
        count = data.optInt("count");
    }
}
