package com.selsaria.book.noverls.model.booklist;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.BookListListener;
import com.selsaria.book.noverls.model.Reader;

import cn.cydevex.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A paged list of books from one app-server operation: refresh fetches page 1, loadMore the next
 * page. The request carries the list's own fields, "page" and the common params; the answer is
 * {"code": 0, "books": [...], "more": boolean}.
 */
public class BookList {

    private final String operation;
    private final JSONObject params;
    private final ArrayList<Book> books = new ArrayList<Book>();
    private final ArrayList<BookListListener> listeners = new ArrayList<BookListListener>();
    private int page;
    private boolean more = true;
    private boolean loaded;
    private HttpRequest task;

    public BookList(String operation, JSONObject params) {
        this.operation = operation;
        this.params = params;
    }

    protected JSONObject getParams() {
        return params;
    }

    /**
     * True until a first page arrives, and while no load runs.
     */
    public boolean needsLoad() {
        return !loaded && task == null;
    }

    public void refresh() {
        load(1);
    }

    /**
     * Fetches the next page; nothing while a load runs.
     */
    public void loadMore() {
        if (task == null) {
            load(page + 1);
        }
    }

    public boolean hasMore() {
        return more;
    }

    public int getCount() {
        return books.size();
    }

    public Book get(int index) {
        return books.get(index);
    }

    /**
     * Drops the rows and any running load; the next refresh starts over.
     */
    public void clear() {
        cancel();
        books.clear();
        page = 0;
        more = true;
        loaded = false;
        notifyDataChanged();
    }

    public void registerListener(BookListListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BookListListener listener) {
        listeners.remove(listener);
    }

    private void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void load(int pageNo) {
        cancel();
        JSONObject data = new JSONObject();
        try {
            for (Iterator<String> keys = params.keys(); keys.hasNext();) {
                String key = keys.next();
                data.put(key, params.get(key));
            }
            data.put("page", pageNo);
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(data);
        task = new HttpRequest(ApiHelper.getUrl(operation), Reader.getInstance().getRequestQueue(), true, data,
                new PageCallback(this, pageNo));
        task.execute();
    }

    /**
     * A page arrived: page 1 replaces the rows, a later page adds to them.
     */
    void onPage(int pageNo, JSONObject response) {
        task = null;
        JSONArray items = response.optJSONArray("books");
        if (response.optInt("code", -1) != 0 || items == null) {
            onFailed(pageNo);
            return;
        }
        if (pageNo == 1) {
            books.clear();
        }
        for (int i = 0; i < items.length(); i++) {
            books.add(new Book(items.optJSONObject(i)));
        }
        page = pageNo;
        more = response.optBoolean("more");
        loaded = true;
        notifyDataChanged();
        for (BookListListener listener : new ArrayList<BookListListener>(listeners)) {
            listener.onLoadFinished(pageNo > 1, true);
        }
    }

    void onFailed(int pageNo) {
        task = null;
        for (BookListListener listener : new ArrayList<BookListListener>(listeners)) {
            listener.onLoadFinished(pageNo > 1, false);
        }
    }

    private void notifyDataChanged() {
        for (BookListListener listener : new ArrayList<BookListListener>(listeners)) {
            listener.onDataChanged();
        }
    }
}
