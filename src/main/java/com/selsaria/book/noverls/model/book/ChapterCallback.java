package com.selsaria.book.noverls.model.book;

import cn.cydevex.net.HttpCallback;

import org.json.JSONObject;

/**
 * The answer of get_chapter.php: the chapter's text, kept as the offline copy and handed to the
 * book.
 */
class ChapterCallback implements HttpCallback {

    final Book book;
    final int index;

    ChapterCallback(Book book, int index) {
        this.book = book;
        this.index = index;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.optInt("code", -1) != 0 || !response.has("content")) {
            book.onLoadFailed(index);
            return;
        }
        String text = response.optString("title") + "\n" + response.optString("content");
        Book.saveOffline(book.offlineFile(index), text);
        book.onChapterLoaded(index, text);
    }

    @Override
    public void onError(String message) {
        book.onLoadFailed(index);
    }
}
