package com.selsaria.book.noverls.model.book;

import cn.cydevex.net.HttpCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of get_book_catalog.php: the book's name, whether it is finished, and its chapters,
 * kept with the offline copies; without an answer the kept one is read.
 */
class CatalogCallback implements HttpCallback {

    final Book book;

    CatalogCallback(Book book) {
        this.book = book;
    }

    @Override
    public void onResponse(JSONObject response) {
        load(response, true);
    }

    /** Takes a catalog; one that the server answered is kept. */
    private void load(JSONObject response, boolean keep) {
        JSONArray chapters = response.optJSONArray("chapters");
        if (response.optInt("code", -1) != 0 || chapters == null) {
            book.onLoadFailed(-1);
            return;
        }
        if (keep) {
            Book.saveOffline(Book.offlineFile(book.bookId, Book.CATALOG_FILE), response.toString());
        }
        book.name = response.optString("name", book.name);
        book.finished = response.optBoolean("finished");
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject c = chapters.optJSONObject(i);
            ids.add(c.optInt("id"));
            titles.add(c.optString("title"));
        }
        book.onCatalogLoaded(titles, ids);
    }

    @Override
    public void onError(String message) {
        JSONObject saved = Book.readCatalog(book.bookId);
        load(saved == null ? new JSONObject() : saved, false);
    }
}
