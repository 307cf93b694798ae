/*
 * Routes the answer to one page request back to its BookList: a response goes to onPage with the
 * page number fixed at construction, and a failure goes to onFailed with that page, without its
 * message.
 */
package com.selsaria.book.noverls.model.booklist;

import cn.cydevex.net.HttpCallback;

import org.json.JSONObject;

/**
 * Hands one page's answer to its list.
 */
class PageCallback implements HttpCallback {

    private final BookList list;
    private final int page;

    PageCallback(BookList list, int page) {
        this.list = list;
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject response) {
        list.onPage(page, response);
    }

    @Override
    public void onError(String message) {
        list.onFailed(page);
    }
}
