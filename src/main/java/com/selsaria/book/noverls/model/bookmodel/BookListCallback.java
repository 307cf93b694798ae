package com.selsaria.book.noverls.model.bookmodel;

import org.json.JSONObject;

/**
 * A member's shelf: { total, books: [ { id, n, cc, rci, lcn, cs } ] }.
 */
public interface BookListCallback {
    void onBooksResult(boolean success, String msg, JSONObject data);
}
