package com.selsaria.book.noverls.ui.ad;

import org.json.JSONObject;

/**
 * One joke or news item: its text, and the page it links to.
 */
class RecreationItem {

    final String text;
    final String url;

    RecreationItem(JSONObject json) {
        text = json.optString("text");
        url = json.optString("url");
    }
}
