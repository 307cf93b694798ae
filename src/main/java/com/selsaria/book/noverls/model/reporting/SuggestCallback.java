package com.selsaria.book.noverls.model.reporting;

import com.selsaria.book.noverls.model.Book;

import cn.cydevex.net.HttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a search answer into the suggestions a SearchResultListener hears.
 */
class SuggestCallback implements HttpCallback {

    private final SearchResultListener listener;

    SuggestCallback(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        ArrayList<Book> books = new ArrayList<Book>();
        JSONArray items = response.optJSONArray("books");
        for (int i = 0; items != null && i < items.length(); i++) {
            books.add(new Book(items.optJSONObject(i)));
        }
        listener.onSearchResult(items != null, response.optString("msg", null), books);
    }

    @Override
    public void onError(String message) {
        listener.onSearchResult(false, message, new ArrayList<Book>());
    }
}
